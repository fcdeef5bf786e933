package com.banking.bankinglibrary.controller;

public interface ActivityInjector {

   /**
    * Called once from InjectableActivity.injectOnce.
    */
   void injectActivity(IFSActivityController activity);

}
