// Stand-in for the in-app review error codes: message and name per code.
package errors;

import java.util.HashMap;

public final class ReviewErrors {
  public static final HashMap<Integer, String> messages = new HashMap<>();
  public static final HashMap<Integer, String> codeNames = new HashMap<>();

  static {
    // Only -1; the library maps more.
    messages.put(-1, "The Play Store app is either not installed or not the official version.");
    codeNames.put(-1, "PLAY_STORE_NOT_FOUND");
  }

  private ReviewErrors() {}
}
