/*
 * Dialog created with the BlockingDialog style on a fragment activity, keeping the given social
 * session as its owner. Back presses use the default dialog handling.
 */
package app.social;

import android.app.Dialog;

import com.brinevo.controller.R;

/** Finestra di dialogo associata a una sessione social. */
public final class BlockingDialog extends Dialog {
    public final SocialSession owner;

    public BlockingDialog(final SocialSession owner, final androidx.fragment.app.FragmentActivity activity) {
        super(activity, R.style.BlockingDialog);
        this.owner = owner;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
