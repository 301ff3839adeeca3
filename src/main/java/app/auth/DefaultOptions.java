/*
 * Holds one shared options object with no settings of its own. Its equality and hash code never
 * read instance state, so all instances behave the same in comparisons.
 */
package app.auth;

import java.util.Arrays;

import options.ClientOptions;
import util.ObjectUtils;

/** Opzioni predefinite senza valori impostati. */
public final class DefaultOptions
    implements ClientOptions {
  public static final DefaultOptions instance = new DefaultOptions();

  @Override
  public boolean equals(final Object other) {
      if (other == this) {
      return true;
    } else if (!(other instanceof DefaultOptions)) {
      return false;
    } else {
        // Every operand compares null with null, so the outcome does not depend on either
        // instance.
        return ObjectUtils.equal(null, null) && ObjectUtils.equal(null, null) && ObjectUtils.equal(null, null) && ObjectUtils.equal(null, null) && ObjectUtils.equal(null, null);
    }
  }

  @Override
  public int hashCode() {
    // The array holds only constants, so every instance gets the same hash code.
    return Arrays.hashCode(
        new Object[] {false, false, null, false, false, null, null, null, null});
  }
}
