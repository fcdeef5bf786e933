/*
 * Holds the views of one scheduled transfer row so their contents can be set without repeated
 * lookups: inflate builds the row and finds each view by its srt_ id, and the constructor only
 * stores what it is given.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.banking.bankinglibrary.R;

/**
 * Views of a scheduled transfer row (layout schedule_transfer_item): date, accounts, amount, memo
 * and frequency lines, and the remove button revealed by a swipe.
 */
public final class ScheduleTransferItemBinding {

    public final View root;
    public final View listContainer;
    public final View contentLayout;
    public final TextView dateText;
    public final TextView fromAccountText;
    public final TextView toAccountText;
    public final TextView amountText;
    public final TextView memoText;
    public final TextView frequencyText;
    /**
     * A plain View rather than a TextView; its label is the separate removeButtonText.
     */
    public final View removeButton;
    public final TextView removeButtonText;

    public ScheduleTransferItemBinding(View root, View listContainer, View contentLayout, TextView dateText,
            TextView fromAccountText, TextView toAccountText, TextView amountText, TextView memoText,
            TextView frequencyText, View removeButton, TextView removeButtonText) {
        this.root = root;
        this.listContainer = listContainer;
        this.contentLayout = contentLayout;
        this.dateText = dateText;
        this.fromAccountText = fromAccountText;
        this.toAccountText = toAccountText;
        this.amountText = amountText;
        this.memoText = memoText;
        this.frequencyText = frequencyText;
        this.removeButton = removeButton;
        this.removeButtonText = removeButtonText;
    }

    public View getRoot() {
        return root;
    }

    public static ScheduleTransferItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating against the parent without attaching gives the row the parent's layout params;
        // when attachToParent is true, parent must not be null, because addView is called on it.
        View view = inflater.inflate(R.layout.schedule_transfer_item, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        // Each cast throws ClassCastException if a layout id names a view of another type; the
        // container, the content layout and the remove button stay untyped Views, so any view
        // class fits them.
        return new ScheduleTransferItemBinding(view,
                view.findViewById(R.id.srt_list_container),
                view.findViewById(R.id.srt_content_layout),
                (TextView) view.findViewById(R.id.srt_date_text),
                (TextView) view.findViewById(R.id.srt_from_account_text),
                (TextView) view.findViewById(R.id.srt_to_account_text),
                (TextView) view.findViewById(R.id.srt_amount_text),
                (TextView) view.findViewById(R.id.srt_memo_text),
                (TextView) view.findViewById(R.id.srt_frequency_text),
                view.findViewById(R.id.srt_remove_button),
                (TextView) view.findViewById(R.id.srt_remove_button_text));
    }
}
