/*
 * Glide listener for the login screen's brand logo that adapts the layout to the load result. On
 * success it shows the logo and applies the activity's light background and dark disclaimer text
 * colours. On failure it hides the logo, repositions the switch-user button for the current
 * orientation, and falls back to theme default colours. Both paths return false.
 */
package com.banking.bankinglibrary.activities;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ScrollView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.utils.Utils;
import theme.ThemeColors;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;


public final class LoginImageCallback implements RequestListener<Drawable> {
    public final LoginActivity activity;

    /**
     * The imageUrl argument is neither stored nor used.
     */
    public LoginImageCallback(LoginActivity loginActivity, String imageUrl) {
        activity = loginActivity;
    }

    @Override
    public final boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        LoginActivity loginActivity = activity;
        loginActivity.brandLogoView.setVisibility(View.VISIBLE);
        loginActivity.loginParentView.setBackgroundColor(loginActivity.lightColor);
        loginActivity.depositInsuranceText.setTextColor(loginActivity.darkColor);
        // false: Glide still puts the image into the logo view.
        return false;
    }

    @Override
    public final boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        LoginActivity loginActivity = activity;
        // The hidden logo takes up no layout space.
        loginActivity.brandLogoView.setVisibility(View.GONE);
        int switchUserId = R.id.switch_user;
        // The button may be absent from the layout, in which case only the colours are reset.
        View findViewById = (ImageButton) loginActivity.findViewById(switchUserId);
        if (findViewById != null) {
            // In landscape a ConstraintSet edits the whole parent; in portrait the button's own
            // layout params change, and only while it is visible.
            if (Utils.isLandscape()) {
                ConstraintSet constraintSet = new ConstraintSet();
                ConstraintLayout constraintLayout = loginActivity.findViewById(R.id.loginParent);
                constraintSet.clone(constraintLayout);
                // Detach the switch-user button's end constraint (and its end margins).
                constraintSet.clear(switchUserId, ConstraintSet.END);
                constraintSet.applyTo(constraintLayout);
            } else if (findViewById.getVisibility() == View.VISIBLE) {
                ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) findViewById.getLayoutParams();
                // With start and end both tied to the parent, the default bias centres the button
                // horizontally.
                layoutParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
                layoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
                layoutParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
                // Adding 0.5 before truncating rounds dp to the nearest pixel: at density 1.33, 16
                // dp is 21.28 + 0.5 = 21.78, giving 21 px, and 100 dp gives 133 px.
                int sideMargin = (int) ((loginActivity.getResources().getDisplayMetrics().density * 16.0f) + 0.5f);
                int topMargin = (int) ((loginActivity.getResources().getDisplayMetrics().density * 100.0f) + 0.5f);
                ConstraintLayout.LayoutParams layoutParams2 = (ConstraintLayout.LayoutParams) ((ScrollView) loginActivity.findViewById(R.id.scroll)).getLayoutParams();
                // The scroll view gets 16 dp side margins, a 100 dp top margin and no bottom
                // margin.
                layoutParams2.setMargins(sideMargin, topMargin, sideMargin, 0);
            }
        }
        // These defaults replace the brand colours that the success path applies.
        loginActivity.loginParentView.setBackgroundColor(ThemeColors.getDefaultBackgroundColor());
        loginActivity.depositInsuranceText.setTextColor(ThemeColors.getDefaultTextColor());
        return false;
    }
}
