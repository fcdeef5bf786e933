package settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * The deposit screens' one-time tooltips: a small popup (icon and message) shown next to an anchor
 * view. Each tooltip has a preference key in "RDCSettings"; once the user has seen or dismissed it,
 * the key is set to false and the tooltip is not offered again.
 */
public class AppSettings extends PopupWindow {

    /** Set to keep every tooltip from showing (e.g. while tests or accessibility services run). */
    public static boolean suppressTooltips = false;

    public final String prefKey;

    public AppSettings(View content, String prefKey) {
        super(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.prefKey = prefKey;
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0xEE333333));
    }

    /** Records that the tooltip with this key has been seen, so it is not shown again. */
    public static void updateSetting(Context context, String key) {
        SharedPreferences.Editor editor = context.getSharedPreferences("RDCSettings", Context.MODE_PRIVATE).edit();
        editor.putBoolean(key, false);
        editor.apply();
    }

    /** The user went to the instructions the tooltip points at: the tooltip is done with. */
    public static void dismissTooltip(Context context, String key) {
        updateSetting(context, key);
    }

    /** Builds and shows a tooltip; arrowPosition is where along the anchor (0..1) it points. */
    public static final class TooltipBuilder {
        public final Context context;
        public String prefKey;
        public int iconRes;
        public String message;
        public float arrowPosition = 0.5f;
        public View anchorView;

        public TooltipBuilder(Context context) {
            this.context = context;
        }

        public AppSettings build() {
            LinearLayout content = new LinearLayout(context);
            content.setOrientation(LinearLayout.HORIZONTAL);
            content.setGravity(Gravity.CENTER_VERTICAL);
            int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
            content.setPadding(padding, padding, padding, padding);
            if (iconRes != 0) {
                ImageView icon = new ImageView(context);
                icon.setImageResource(iconRes);
                content.addView(icon);
            }
            TextView text = new TextView(context);
            text.setText(message);
            text.setTextColor(0xFFFFFFFF);
            text.setPadding(padding, 0, 0, 0);
            content.addView(text);

            final AppSettings popup = new AppSettings(content, prefKey);
            popup.setOnDismissListener(new OnDismissListener() {
                @Override
                public void onDismiss() {
                    if (popup.prefKey != null) {
                        updateSetting(context, popup.prefKey);
                    }
                }
            });
            if (!suppressTooltips && anchorView != null && anchorView.getWindowToken() != null) {
                content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                int xOffset = (int) (anchorView.getWidth() * arrowPosition) - content.getMeasuredWidth() / 2;
                popup.showAsDropDown(anchorView, xOffset, 0);
            }
            return popup;
        }
    }
}
