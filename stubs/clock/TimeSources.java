// Stand-in for the transport runtime's clocks: the default is the wall clock.
package clock;

public final class TimeSources {
  public static final TimeSource defaultSource = System::currentTimeMillis;

  private TimeSources() {}
}
