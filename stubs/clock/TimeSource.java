// Stand-in for the transport runtime's clock.
package clock;

public interface TimeSource {
  long getTime();
}
