/*
 * Inflates one trade history row and keeps its five text views, each found by id once in the
 * private constructor, so the row can be refilled without searching its view tree again.
 */
package bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.banking.nydig.R;

/**
 * One row of the crypto trade history (item_crypto_transaction): side and amount on the first
 * line, date and value on the second, and the status.
 */
public final class TransactionItemBinding {

    /**
     * Typed as View, so the row layout's top-level view may be of any class; no cast is made.
     */
    @NonNull public final View root;
    @NonNull public final TextView primaryHeader;
    @NonNull public final TextView secondaryHeader;
    @NonNull public final TextView primaryBody;
    @NonNull public final TextView secondaryBody;
    @NonNull public final TextView statusText;

    private TransactionItemBinding(@NonNull View root) {
        this.root = root;
        primaryHeader = root.findViewById(R.id.primary_header);
        secondaryHeader = root.findViewById(R.id.secondary_header);
        primaryBody = root.findViewById(R.id.primary_body);
        secondaryBody = root.findViewById(R.id.secondary_body);
        statusText = root.findViewById(R.id.status_text);
    }

    @NonNull
    public static TransactionItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // LayoutInflater.inflate returns the parent itself when attachToParent is true and parent
        // is non-null. root would then be the parent, and the id lookups would search all of its
        // children, so pass true only when that is intended.
        return new TransactionItemBinding(inflater.inflate(R.layout.item_crypto_transaction, parent, attachToParent));
    }
}
