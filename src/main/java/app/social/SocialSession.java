package app.social;

import androidx.fragment.app.v_2;

/** A social sharing session: a blocking dialog is shown while it runs, and it ends with a status. */
public final class SocialSession {
    public final SocialNetwork network;
    public BlockingDialog dialog;
    public ResultStatus status;

    public SocialSession(final SocialNetwork network) {
        this.network = network;
    }

    public void start(final v_2 activity) {
        dialog = new BlockingDialog(this, activity);
        dialog.show();
    }

    public void finish(final ResultStatus status) {
        this.status = status;
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
