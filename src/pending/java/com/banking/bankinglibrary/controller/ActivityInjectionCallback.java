package com.banking.bankinglibrary.controller;

import callbacks.ActionCallback;

/**
 * Runs the host's one-time injection when the context callback fires.
 */
public final class ActivityInjectionCallback implements ActionCallback {

   public final InjectableActivity host;

   public ActivityInjectionCallback(InjectableActivity host)
   {
      this.host = host;
   }

   @Override
   public final void injectHost()
   {
      final InjectableActivity host = this.host;
      // injectOnce guards itself, so a repeated callback does not inject twice.
      host.injectOnce();
   }
}
