/*
 * Layout that inflates a banner template holding a message text and an action button into itself,
 * and slides it in or out when its visibility changes. Each constructor calls initViews, which
 * finds the two views and loads both animations once; the setters then only update text or the
 * click listener.
 */
package com.banking.bankinglibrary.components;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.utils.Utils;

public class BannerLayout extends LinearLayout{

    public TextView messageView;
    public Button actionButton;
    public Animation slideInAnimation;
    public Animation slideOutAnimation;
    public View bannerView;

    public BannerLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    public BannerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public BannerLayout(Context context) {
        super(context);
        initViews(context);
    }

    public final void initViews(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With attachToRoot true, inflate returns the root, so bannerView is this layout itself
        // and the lookups search the inflated children.
        bannerView = inflater.inflate(R.layout.banner_layout_template, this, true);
        messageView = (TextView)bannerView.findViewById(R.id.banner_message);
        actionButton = (Button)bannerView.findViewById(R.id.banner_action);
        slideInAnimation = AnimationUtils.loadAnimation(Utils.appContext, R.anim.slide_up);
        slideOutAnimation = AnimationUtils.loadAnimation(Utils.appContext, R.anim.slide_down);
    }


    public void setBannerActionLabel(String label) {
        // Null or empty labels are ignored and the previous text stays.
        if(actionButton!=null && !TextUtils.isEmpty(label)){
            actionButton.setText(label);
        }
    }

    public void setBannerActionListener(OnClickListener listener) {
        if(null!=listener){
            actionButton.setOnClickListener(listener);
        }
    }

    public void setBannerMessage(String message) {
        // Null or empty messages are ignored and the previous text stays.
        if(messageView!=null && !TextUtils.isEmpty(message)){
            messageView.setText(message);
        }
    }

    @Override
    public void setVisibility(int visibility) {
        // VISIBLE starts the slide-in, GONE and INVISIBLE both start the slide-out; the animation
        // begins before super changes the state, and any other value is passed on without
        // animation.
        switch (visibility){
            case View.VISIBLE:
                bannerView.startAnimation(slideInAnimation);
                break;
            case View.GONE:
            case View.INVISIBLE:
                bannerView.startAnimation(slideOutAnimation);
                break;
        }
        super.setVisibility(visibility);
    }
}
