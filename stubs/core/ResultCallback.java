// Stand-in for Facebook's activity result callback.
package core;

import android.content.Intent;

public interface ResultCallback {
    void onResult(int resultCode, Intent data);
}
