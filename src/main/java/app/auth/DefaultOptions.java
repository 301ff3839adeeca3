package app.auth;

import java.util.Arrays;

import options.ClientOptions;
import util.ObjectUtils;

/** Opzioni predefinite senza valori impostati. */
public final class DefaultOptions
    implements ClientOptions {
  /**
   * A shared instance; all instances compare equal anyway.
   */
  public static final DefaultOptions instance = new DefaultOptions();

  @Override
  public boolean equals(final Object other) {
      if (other == this) {
      return true;
    } else if (!(other instanceof DefaultOptions)) {
      return false;
    } else {
        // Every compared field is null, so any two DefaultOptions are equal.
        return ObjectUtils.equal((Object) null, (Object) null) && ObjectUtils.equal((Object) null, (Object) null) && ObjectUtils.equal((Object) null, (Object) null) && ObjectUtils.equal((Object) null, (Object) null) && ObjectUtils.equal((Object) null, (Object) null);
    }
  }

  @Override
  public int hashCode() {
    // A fixed array gives every instance the same hash, matching equals.
    return Arrays.hashCode(
        new Object[] {false, false, (Object) null, false, false, (Object) null, (Object) null, (Object) null, (Object) null});
  }
}
