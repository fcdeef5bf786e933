package databinding;

import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

/** Views of the mobile deposit pre-launch page (layout rdc_pre_launch_screen): its root and error text. */
public final class RemoteDepositBinding {

    public final ConstraintLayout root;
    public final TextView rdcErrorMsgTv;

    public RemoteDepositBinding(ConstraintLayout root, TextView rdcErrorMsgTv) {
        this.root = root;
        this.rdcErrorMsgTv = rdcErrorMsgTv;
    }

    public ConstraintLayout getRoot() {
        return root;
    }
}
