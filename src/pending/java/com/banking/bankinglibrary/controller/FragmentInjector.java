package com.banking.bankinglibrary.controller;

public interface FragmentInjector {

   /**
    * Called once from InjectableFragment.injectOnce.
    */
   void injectFragment(BankingFragment fragment);

}
