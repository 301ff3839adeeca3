// Stand-in for the transport runtime's scheduler config: a clock and a schedule per priority.
package scheduling;

import java.util.Map;

import clock.TimeSource;
import priority.JobPriority;

public final class SchedulingConfig {
  public final TimeSource clock;
  public final Map<JobPriority, PriorityConfig> values;

  public SchedulingConfig(TimeSource clock, Map<JobPriority, PriorityConfig> values) {
    this.clock = clock;
    this.values = values;
  }
}
