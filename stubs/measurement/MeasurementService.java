// Stand-in for the Analytics measurement service's loggers: each writes to the device log at its
// level, the line starting with the logger's name in brackets.
package measurement;

import android.util.Log;

public final class MeasurementService {
  private final Loggers loggers = new Loggers();

  public Loggers logger() {
    return loggers;
  }

  /** Monitored and unreported loggers only log here: nothing is reported off the device. */
  public static final class Loggers {
    public final Logger infoLogger = new Logger(Log.INFO, "info");
    public final Logger monitoredErrorLogger = new Logger(Log.ERROR, "monitoredError");
    public final Logger unreportedErrorLogger = new Logger(Log.ERROR, "unreportedError");
    public final Logger errorLogger = new Logger(Log.ERROR, "error");
    public final Logger monitoredWarningLogger = new Logger(Log.WARN, "monitoredWarning");
    public final Logger unreportedWarningLogger = new Logger(Log.WARN, "unreportedWarning");
    public final Logger warningLogger = new Logger(Log.WARN, "warning");
    public final Logger debugLogger = new Logger(Log.DEBUG, "debug");
    public final Logger verboseLogger = new Logger(Log.VERBOSE, "verbose");
  }

  public static final class Logger {
    private final int priority;
    private final String name;

    Logger(int priority, String name) {
      this.priority = priority;
      this.name = name;
    }

    public void logOneArg(Object arg, String message) {
      write(message, arg);
    }

    public void logTwoArgs(Object first, Object second, String message) {
      write(message, first, second);
    }

    public void logThreeArgs(String message, Object first, Object second, Object third) {
      write(message, first, second, third);
    }

    public void logMessage(String message) {
      write(message);
    }

    private void write(String message, Object... args) {
      StringBuilder line = new StringBuilder("[" + name + "] ").append(message);
      for (int i = 0; i < args.length; i++) {
        line.append(i == 0 ? ": " : ", ").append(args[i]);
      }
      // Every call is written, with no check of the log level such as the Analytics logger makes.
      Log.println(priority, "Measurement", line.toString());
    }
  }
}
