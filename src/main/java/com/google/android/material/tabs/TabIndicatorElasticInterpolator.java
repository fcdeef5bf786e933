/*
 * Moves a tab indicator between two tabs with an elastic stretch, easing its left and right edges
 * by different curves from the progress value. Both tabs' indicator rectangles are computed each
 * call. Only horizontal bounds change; top and bottom are kept.
 */
package com.google.android.material.tabs;

import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

import animation.Interpolation;


public final class TabIndicatorElasticInterpolator extends TabIndicatorInterpolator {
    @Override
    public final void updateIndicatorForOffset(TabLayout tabLayout, View startTitle, View endTitle, float progress, Drawable indicator) {
        RectF targetIndicator = TabIndicatorInterpolator.calculateIndicatorWidthForTab(tabLayout, startTitle);
        RectF nextIndicator = TabIndicatorInterpolator.calculateIndicatorWidthForTab(tabLayout, endTitle);
        float leftFraction;
        float rightFraction;
        // Moving right, the right edge follows sin(πp/2) and leads while the left trails on
        // 1−cos(πp/2); moving left, they swap. At p=0.5 the fractions are about 0.707 and 0.293,
        // so the indicator stretches.
        if (targetIndicator.left < nextIndicator.left) {
            leftFraction = (float) (1.0d - Math.cos((progress * 3.141592653589793d) / 2.0d));
            rightFraction = (float) Math.sin((progress * 3.141592653589793d) / 2.0d);
        } else {
            leftFraction = (float) Math.sin((progress * 3.141592653589793d) / 2.0d);
            rightFraction = (float) (1.0d - Math.cos((progress * 3.141592653589793d) / 2.0d));
        }
        indicator.setBounds(Interpolation.lerp(leftFraction, (int) targetIndicator.left, (int) nextIndicator.left), indicator.getBounds().top, Interpolation.lerp(rightFraction, (int) targetIndicator.right, (int) nextIndicator.right), indicator.getBounds().bottom);
    }
}
