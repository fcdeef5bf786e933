/*
 * Switches a tab indicator between tabs with a fade: it fades out on the start tab, then jumps to
 * the end tab and fades in.
 */
package com.google.android.material.tabs;

import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

import animation.Interpolation;


public final class TabIndicatorFadeInterpolator extends TabIndicatorInterpolator {
    @Override
    public final void updateIndicatorForOffset(TabLayout tabLayout, View startTitle, View endTitle, float progress, Drawable indicator) {
        View child = startTitle;
        // At exactly 0.5 the end tab is used.
        if (!(progress < 0.5f)) {
            child = endTitle;
        }
        RectF indicatorRect = TabIndicatorInterpolator.calculateIndicatorWidthForTab(tabLayout, child);
        float alpha = progress < 0.5f ? Interpolation.lerpInRange(1.0f, 0.0f, 0.0f, 0.5f, progress) : Interpolation.lerpInRange(0.0f, 1.0f, 0.5f, 1.0f, progress);
        indicator.setBounds((int) indicatorRect.left, indicator.getBounds().top, (int) indicatorRect.right, indicator.getBounds().bottom);
        // Alpha is scaled to 0–255, so a full alpha of 1 gives 255.
        indicator.setAlpha((int) (255.0f * alpha));
    }
}
