/*
 * Shows the not-enrolled P2P screen. onCreateView inflates the layout and wires the enroll button.
 * onActivityCreated then styles the texts and button, tints a head image and a dollar-sign image
 * with the theme accent color, and places the dollar sign in the holder according to orientation
 * and screen width. Tapping enroll records an analytics event, opens P2PRegistrationActivity with
 * the bottom-navigation flag, and closes this screen.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.P2PRegistrationActivity;
import com.banking.bankinglibrary.analytics.IfsAppState;
import com.banking.bankinglibrary.controller.BankingFragment;
import com.banking.bankinglibrary.utils.Utils;

import tracking.AnalyticsTracker;
import theme.ThemeColors;
import fonts.FontLoader;

import java.util.Objects;

public class P2PUnregisteredFragment extends BankingFragment {

    /**
     * Created in onCreateView, which runs before onActivityCreated sets its typeface.
     */
    public Button enrollButton;
    /**
     * Number of horizontal spacing steps used to place the dollar sign; it is fixed at 5 in
     * landscape and computed from the screen width in portrait.
     */
    public int dollarCount;

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        notifyHostAction(0);

        Typeface titleTypeface = FontLoader.load(hostContext, 13);
        Typeface topTypeface = FontLoader.load(hostContext, 9);

        TextView title = (TextView) findViewByIdSafe(R.id.text_title);
        title.setTypeface(titleTypeface);

        TextView main = (TextView) findViewByIdSafe(R.id.text_top);
        main.setTypeface(topTypeface);

        enrollButton.setTypeface(topTypeface);

        boolean landscape = Utils.isLandscape();

        int accentColor = ThemeColors.getAccentColor();


        Drawable d = Utils.getDrawableResource(R.drawable.p2p_not_enrolled_head);
        // SRC_IN keeps the drawable's shape but paints it entirely in the accent color.
        d.setColorFilter(accentColor, PorterDuff.Mode.SRC_IN);
        int headWidth = d.getIntrinsicWidth();

        ImageView head = (ImageView) findViewByIdSafe(R.id.p2p_head);
        head.setImageDrawable(d);
        int hSpace = head.getPaddingLeft();
        int vSpace = head.getPaddingTop();

        if (!landscape) {
            // In portrait the head is pushed right by a fifth of its intrinsic width; for example,
            // a 200 px wide image with 16 px left padding ends up with 56 px.
            hSpace += (int) (headWidth * 0.2);
            head.setPadding(hSpace, vSpace, head.getPaddingRight(),
                    head.getPaddingBottom());
        }

        // 12 dp and 4 dp are converted to pixels and rounded; at density 2 these are 24 px and 8
        // px.
        int horizontalSpacing = Math.round(12 * getAppContext().getResources().getDisplayMetrics().density);
        int verticalSpacing = Math.round(4 * getAppContext().getResources().getDisplayMetrics().density);

        Bitmap dSignOriginal = BitmapFactory.decodeResource(getResources(), R.drawable.p2p_not_enrolled_dollar_sign);
        int dollarWidth = dSignOriginal.getWidth();

        if (landscape) {
            dollarCount = 5;
        } else {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            Objects.toString(getActivity());
            Utils.logIfEnabled();
            (getActivity() == null ? null : getActivity().getWindowManager())
                    .getDefaultDisplay().getMetrics(displayMetrics);
            int screenWidth = (displayMetrics.widthPixels);
            int wholeContentWidth = screenWidth - headWidth;
            int contentMargin = wholeContentWidth / 2;

            // Integer division truncates. With a 1080 px screen, a 200 px head, hSpace 56, a 40 px
            // dollar sign and 24 px spacing, contentMargin is 440 and the count is (56 + 440 - 20)
            // / 24 = 19.
            dollarCount = (hSpace + contentMargin - dollarWidth / 2) / horizontalSpacing;
        }
        ViewGroup animHolder = (FrameLayout) findViewByIdSafe(R.id.p2p_anim_holder);

        // Wraps a mutable copy of the decoded bitmap, so the view gets its own drawable.
        Bitmap bitmap = dSignOriginal.copy(dSignOriginal.getConfig(), true);
        Drawable drawable = new BitmapDrawable(bitmap);

        ImageView currentView = new ImageView(getActivity());
        currentView.setVisibility(View.VISIBLE);

        drawable.setColorFilter(accentColor, PorterDuff.Mode.SRC_IN);
        currentView.setImageDrawable(drawable);
        FrameLayout.LayoutParams imageParams = new FrameLayout.LayoutParams(dSignOriginal.getWidth(), dSignOriginal.getHeight(), Gravity.LEFT);

        // Only one dollar sign is added, at the last slot: 24 * (19 - 1) = 432 px from the left in
        // the portrait example, or 4 steps in landscape.
        imageParams.leftMargin = horizontalSpacing * (dollarCount - 1);
        imageParams.topMargin = verticalSpacing;
        animHolder.addView(currentView, imageParams);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        inflater = wrapInflater(inflater);
        view = inflater.inflate(R.layout.p2p_unregistered_layout, null);
        enrollButton = (Button) findViewByIdSafe(R.id.Btn_P2PEnroll);
        enrollButton.setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        AnalyticsTracker.trackEvent(IfsAppState.TRACK_POPMONEY_USER_REGISTRATION);
        Intent intent = new Intent(getAppContext(),
                P2PRegistrationActivity.class);
        // The bottom-navigation flag from the hosting activity's intent is forwarded, defaulting
        // to false when the extra is absent.
        if(getActivity().getIntent()!= null){
            intent.putExtra("IS_BOTTOM_NAVIGATION_MENU_ITEM",getActivity().getIntent().getBooleanExtra("IS_BOTTOM_NAVIGATION_MENU_ITEM",false));
        }
        startActivity(intent);
        // This screen is closed so that registration replaces it.
        finishActivity();
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

}
