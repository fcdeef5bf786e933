/*
 * Holds a transaction row's binding and recolours its texts depending on whether the transaction
 * is void. Colours are resource ids resolved against the row's own context through
 * PermissionCompat. The static formatter is shared by every holder.
 */
package transactions;

import android.graphics.Typeface;

import androidx.recyclerview.widget.RecyclerView;

import bindings.TransactionItemBinding;

import com.banking.bankinglibrary.utils.Utils;
import com.banking.nydig.R;

import compat.PermissionCompat;

import java.time.format.DateTimeFormatter;

public final class CryptoTransactionViewHolder extends RecyclerView.ViewHolder {

    /**
     * Pattern of abbreviated month, two-digit day, year and 12-hour time with AM/PM, followed by
     * the literal text ET; the formatter does no time-zone conversion. The locale is fixed once
     * when the class loads.
     */
    public static final DateTimeFormatter dateFormatter =
            DateTimeFormatter.ofPattern("MMM dd, yyyy h:mm a 'ET'", Utils.getLocale());

    public final TransactionItemBinding binding;

    public CryptoTransactionViewHolder(TransactionItemBinding binding) {
        super(binding.root);
        this.binding = binding;
    }

    public int resolveColor(final int colorResId) {
        return PermissionCompat.ColorResolver.getColor(binding.root.getContext(), colorResId);
    }

    /**
     * Void rows use one colour for headers, bodies and status; other rows use separate header and
     * body colours. The binding passed in is styled, not necessarily the field.
     */
    public void applyTextColors(final TransactionItemBinding binding, final boolean isVoid) {
        final int headerColor;
        final int bodyColor;
        if (isVoid) {
            headerColor = resolveColor(R.color.crypto_transaction_void);
        } else {
            headerColor = resolveColor(R.color.crypto_transaction_header_normal);
        }

        if (isVoid) {
            bodyColor = resolveColor(R.color.crypto_transaction_void);
        } else {
            bodyColor = resolveColor(R.color.crypto_transaction_body_normal);
        }

        binding.primaryHeader.setTextColor(headerColor);
        binding.secondaryHeader.setTextColor(headerColor);

        binding.primaryBody.setTextColor(bodyColor);
        binding.secondaryBody.setTextColor(bodyColor);

        binding.statusText.setTextColor(bodyColor);
        // Passing the current typeface keeps its family while only the style switches between bold
        // italic and italic.
        binding.statusText.setTypeface(
                binding.statusText.getTypeface(),
                isVoid ? Typeface.BOLD_ITALIC : Typeface.ITALIC
        );
    }
}
