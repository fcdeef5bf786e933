/*
 * Hilt entry point on the fragment component whose method injects fields into a BankingFragment.
 */
package com.banking.bankinglibrary.controller;

import dagger.hilt.EntryPoint;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;

@EntryPoint
@InstallIn(FragmentComponent.class)
public interface FragmentInjector {

   void injectFragment(BankingFragment fragment);

}
