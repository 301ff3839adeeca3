// Stand-in for the transport runtime's clocks: the default is a supplier of the wall clock.
package clock;

import inject.ValueSupplier;

public final class TimeSources {
  public static final ValueSupplier defaultSource = () -> (TimeSource) System::currentTimeMillis;

  private TimeSources() {}
}
