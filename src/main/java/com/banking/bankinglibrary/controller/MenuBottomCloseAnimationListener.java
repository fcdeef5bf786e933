/*
 * When the bottom menu's closing animation ends, re-anchors the helper view so it sits above the
 * slide menu instead of at the parent's bottom. The helper's layout params must be
 * RelativeLayout.LayoutParams, or the cast fails.
 */
package com.banking.bankinglibrary.controller;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

import com.banking.bankinglibrary.R;

import app.banking.VisibilityAnimationListener;

public final class MenuBottomCloseAnimationListener extends VisibilityAnimationListener
{
   public final MenuAnimationHelper helper;

   public MenuBottomCloseAnimationListener( MenuAnimationHelper animation, Animation visibility, View listener)
   {
      super(visibility, listener, 0);
      helper = animation;
   }

   @Override
   public final void onAnimationEnd(Animation animation)
   {
      super.onAnimationEnd(animation);
      ViewGroup.LayoutParams backupParams =  this.helper.getLayoutParams();
      RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) backupParams;
      // Stop aligning to the parent's bottom and sit above the slide menu
      int value = 0;
      int verb = 12;
      params.addRule(verb, value);
      final int anchorId = R.id.slidemenu;
      params.addRule(2, anchorId);
      // Setting the params back makes the view request a new layout with the changed rules.
      this.helper.setLayoutParams(params);
   }
}
