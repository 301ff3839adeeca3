// Stand-in for the Play services API options marker interface.
package options;

public interface ClientOptions {}
