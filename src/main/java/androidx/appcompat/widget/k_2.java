package androidx.appcompat.widget;

import com.banking.bankinglibrary.utils.Utils;

/**
 * Lost helper (name kept from the build that merged it): builds a request URL from a base and a
 * string resource pattern filled with the arguments.
 */
public final class k_2 {

    private k_2() {
    }

    /** builder + the formatted string resource. */
    public static String c(int patternRes, Object[] args, StringBuilder builder) {
        return builder.append(Utils.getFormattedString(patternRes, args)).toString();
    }
}
