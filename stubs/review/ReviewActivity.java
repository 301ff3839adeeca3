// Stand-in for the store's review dialog: opens and finishes at once.
package review;

import android.app.Activity;
import android.os.Bundle;

public final class ReviewActivity extends Activity {
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    finish();
  }
}
