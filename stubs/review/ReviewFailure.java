// Stand-in for the in-app review exception: its message is the failing status's.
package review;

import com.google.android.gms.common.api.Status;

public final class ReviewFailure extends Exception {
  public ReviewFailure(Status status) {
    super(status.statusMessage);
  }
}
