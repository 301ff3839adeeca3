// Stand-in for the AndroidX activity-result library: a launcher registered on a CompatActivity.
package androidx.activity.result;

import android.content.Intent;
import androidx.fragment.app.H_2;
import ui.CompatActivity;

public final class d extends c_2 {
  public final CompatActivity activity;
  public final int requestCode;
  public final H_2 contract;
  public final b_2 callback;

  public d(CompatActivity activity, int requestCode, H_2 contract, b_2 callback) {
    this.activity = activity;
    this.requestCode = requestCode;
    this.contract = contract;
    this.callback = callback;
  }

  @Override
  public void a(Object input) {
    if (contract.mode == H_2.REQUEST_PERMISSION) {
      activity.requestPermissions(new String[] {(String) input}, requestCode);
    } else {
      activity.startActivityForResult((Intent) input, requestCode);
    }
  }
}
