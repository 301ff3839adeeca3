// Stand-in for the Play services task source as the remote-call code names it.
package gmstasks;

public class TaskSource extends tasks.TaskSource {}
