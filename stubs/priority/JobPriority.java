// Stand-in for the transport runtime's job priorities.
package priority;

public enum JobPriority {
  DEFAULT,
  VERY_LOW,
  HIGHEST
}
