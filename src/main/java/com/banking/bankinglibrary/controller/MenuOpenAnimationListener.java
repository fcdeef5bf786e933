/*
 * Does the reverse of MenuCloseAnimationListener. At the start of the side menu's opening
 * animation, it pins the helper view to the parent's right edge and drops its LEFT_OF anchor, so
 * the view does not trail the slide menu during the animation.
 */
package com.banking.bankinglibrary.controller;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

import app.banking.VisibilityAnimationListener;

public final class MenuOpenAnimationListener extends VisibilityAnimationListener
{


   public final MenuAnimationHelper helper;

   public MenuOpenAnimationListener( MenuAnimationHelper animation, Animation visibility, View listener)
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
      // Align to the parent's right edge and drop the anchor to the slide menu
      int verb = 11;
      int value = -1;
      // Value -1 (RelativeLayout.TRUE) enables the right-edge rule; value 0 then removes the verb
      // 0 LEFT_OF rule.
      param.addRule(verb, value);
      value = 0;
      verb = 0;
      param.addRule(verb, value);
      this.helper.setLayoutParams(param);
   }
}
