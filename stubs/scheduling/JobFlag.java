// Stand-in for the transport runtime's job scheduling flags.
package scheduling;

public enum JobFlag {
  DEVICE_IDLE
}
