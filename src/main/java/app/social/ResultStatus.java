/*
 * Result outcomes, each paired with a lowercase string exposed through value.
 */
package app.social;

public enum ResultStatus {
      SUCCESS("success"),
      CANCEL("cancel"),
      ERROR("error");

      public final String value;

      ResultStatus(String value) {
            this.value = value;
      }
}
