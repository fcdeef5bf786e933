/*
 * Reads the login message of the day from configuration and shows it in a modal alert dialog with
 * tappable links. With universal login on, the text comes from the LoginPageConfiguration's locale
 * map; otherwise it comes from the FISpecificConfiguration. hasMessageOfTheDayChanged compares the
 * stored MESSAGE_OF_THE_DAY preference with the default-locale text, while showLoginMessage
 * renders the current-locale text as HTML and keeps its anchors alongside the links Linkify adds.
 */
package app.banking;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.text.Html;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.util.Pair;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.model.JSON.fiConfiguration.FISpecificConfiguration;
import com.banking.bankinglibrary.model.JSON.fiConfiguration.LoginPageConfiguration;
import com.banking.bankinglibrary.utils.Utils;
import com.banking.bankinglibrary.wearplugin.services.ServiceLocator;

import java.util.HashMap;
import java.util.Set;

public final class LoginMessageDialog {
    /**
     * Compares against the default-locale text, so a change of device language alone does not
     * count as a new message; a missing preference defaults to the empty string.
     */
    public static boolean hasMessageOfTheDayChanged() {
        return !PrefsStore.getStringOrDefault("MESSAGE_OF_THE_DAY", "").equals(getMessageOfTheDay(true));
    }

    public static String getMessageOfTheDay(boolean forceEnglish) {
        String messageOfTheDay = "";
        if (Utils.isUniversalLoginEnabled()) {
            LoginPageConfiguration loginPageConfiguration = (LoginPageConfiguration) ServiceLocator.getConfiguration(LoginPageConfiguration.class);
            // With universal login on but no LoginPageConfiguration found, the result stays the
            // empty string.
            if (loginPageConfiguration != null) {
                if (forceEnglish) {
                    messageOfTheDay = loginPageConfiguration.getLoginMessageMap().getStringForDefaultLocale();
                } else {
                    messageOfTheDay = loginPageConfiguration.getLoginMessageMap().getStringForLocale(Utils.getCurrentLocale());
                }
            }
        } else {
            messageOfTheDay = ((FISpecificConfiguration) ServiceLocator.getConfiguration(FISpecificConfiguration.class)).getMessageOfTheDay();
        }
        return messageOfTheDay;
    }

    public static void showLoginMessage(final FragmentActivity fragmentActivity, DialogInterface.OnClickListener onClickListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(fragmentActivity);

        // Flag 0 is the legacy HTML mode; anchor tags become URLSpans that the loop below records.
        CharSequence messageText = Html.fromHtml(getMessageOfTheDay(false), 0);
        SpannableString spannableString;
        if (messageText == null) {
            spannableString = new SpannableString("");
        } else {
            spannableString = new SpannableString(messageText);
            // remember the existing links so Linkify does not drop them
            final HashMap hashMap = new HashMap();
            URLSpan[] urlSpanArr = (URLSpan[]) spannableString.getSpans(0, messageText.length(), URLSpan.class);
            if (urlSpanArr != null) {
                for (URLSpan span : urlSpanArr) {
                    // Each span maps to its start and end offsets, e.g. an anchor over characters
                    // 10 to 18 stores the pair (10, 18).
                    hashMap.put(span, new Pair(Integer.valueOf(spannableString.getSpanStart(span)), Integer.valueOf(spannableString.getSpanEnd(span))));
                }
            }
            // Linkify.addLinks removes any URLSpans already on the text before adding its own,
            // which is why the saved spans are put back at their recorded offsets afterwards.
            Linkify.addLinks(spannableString, Linkify.ALL);
            for (URLSpan span : (Set<URLSpan>) hashMap.keySet()) {
                spannableString.setSpan(span, (Integer) ((Pair) hashMap.get(span)).first, (Integer) ((Pair) hashMap.get(span)).second, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        builder.setMessage(spannableString);
        // Neither the back key nor an outside tap closes the dialog, so the Close button and its
        // listener are the only way out.
        builder.setCancelable(false);
        builder.setNegativeButton(Utils.getStringResource(R.string.close), onClickListener);
        final Dialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        // The message TextView can be found only after show(), so link handling and 1.5x line
        // spacing are set after it; without LinkMovementMethod the link spans would not respond to
        // taps.
        dialog.show();
        ((TextView) dialog.findViewById(android.R.id.message)).setMovementMethod(LinkMovementMethod.getInstance());
        ((TextView) dialog.findViewById(android.R.id.message)).setLineSpacing(0.0f, 1.5f);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }
}
