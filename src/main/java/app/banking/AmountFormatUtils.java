package app.banking;

import android.text.TextUtils;

import com.banking.bankinglibrary.utils.Utils;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Amount helpers: display as currency (the institution's symbol, grouping, two decimals),
 * plain two-decimal amounts for requests, and reading typed or displayed amounts back.
 */
public final class AmountFormatUtils {

    private AmountFormatUtils() {
    }

    /** "$1,234.50" style text for an amount string; empty or unreadable input comes back as is. */
    public static String formatCurrency(String amount) {
        return Utils.formatCurrency(amount);
    }

    public static String formatCurrency(double amount) {
        return formatCurrency(BigDecimal.valueOf(amount).toPlainString());
    }

    public static String formatCurrency(BigDecimal amount) {
        return amount == null ? "" : formatCurrency(amount.toPlainString());
    }

    /**
     * The amount with exactly two decimals and no grouping or symbol ("1234.50"); empty or
     * unreadable input comes back as is.
     */
    public static String formatAmount(String amount) {
        if (TextUtils.isEmpty(amount)) {
            return amount;
        }
        try {
            final BigDecimal value = new BigDecimal(clean(amount));
            final DecimalFormat format = new DecimalFormat("0.00", DecimalFormatSymbols.getInstance(Locale.US));
            return format.format(value);
        } catch (NumberFormatException e) {
            return amount;
        }
    }

    /** Reads a typed or displayed amount ("$1,234.50", "1234.5", "-$3"); 0 when unreadable. */
    public static float parseAmount(String amount) {
        if (TextUtils.isEmpty(amount)) {
            return 0f;
        }
        try {
            return Float.parseFloat(clean(amount));
        } catch (NumberFormatException e) {
            return 0f;
        }
    }

    /** Drops currency symbols, grouping and spaces, keeping digits, the point and a sign. */
    private static String clean(String amount) {
        final StringBuilder sb = new StringBuilder(amount.length());
        for (int i = 0; i < amount.length(); i++) {
            final char c = amount.charAt(i);
            if (Character.isDigit(c) || c == '.' || c == '-') {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
