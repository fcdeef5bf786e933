/*
 * Does the reverse of the bottom close listener. As the bottom menu's opening animation starts, it
 * pins the helper view to the parent's bottom and removes its ABOVE anchor, so the view stops
 * stacking over the slide menu while the animation runs.
 */
package com.banking.bankinglibrary.controller;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

import app.banking.VisibilityAnimationListener;

public final class MenuBottomOpenAnimationListener extends VisibilityAnimationListener
{
   public final MenuAnimationHelper helper;

   public MenuBottomOpenAnimationListener( MenuAnimationHelper animation, Animation visibility, View listener)
   {
      super(visibility, listener, 8);
      helper = animation;
   }

   @Override
   public final void onAnimationStart(Animation animation)
   {
      super.onAnimationStart(animation);
      ViewGroup.LayoutParams backupParams =  this.helper.getLayoutParams();
      RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) backupParams;
      // Align to the parent's bottom and drop the anchor above the slide menu
      int verb = 12;
      // Value -1 is RelativeLayout.TRUE and turns the bottom rule on; value 0 below clears the
      // ABOVE rule (verb 2).
      int value = -1;
      param.addRule(verb, value);
      value = 0;
      verb = 2;
      param.addRule(verb, value);
      this.helper.setLayoutParams(param);
   }
}
