/*
 * When the side menu's closing animation ends, swaps the helper view's horizontal rules so it lies
 * left of the slide menu instead of against the parent's right edge. The rules change only after
 * super's end handling and take effect through setLayoutParams.
 */
package com.banking.bankinglibrary.controller;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

import com.banking.bankinglibrary.R;

import app.banking.VisibilityAnimationListener;

public final class MenuCloseAnimationListener extends VisibilityAnimationListener
{
   public final MenuAnimationHelper helper;

   public MenuCloseAnimationListener(MenuAnimationHelper animation, Animation visibility, View listener)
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
      // Stop aligning to the parent's right edge and sit left of the slide menu
      int value = 0;
      int verb = 11;
      params.addRule(verb, value);
      final int anchorId = R.id.slidemenu;
      // Verb 0 is RelativeLayout.LEFT_OF; the anchor id has to name a sibling in the same
      // RelativeLayout for the rule to apply.
      params.addRule(0, anchorId);
      this.helper.setLayoutParams(params);
   }
}
