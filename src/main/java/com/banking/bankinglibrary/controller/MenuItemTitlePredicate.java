package com.banking.bankinglibrary.controller;

import android.view.MenuItem;

import com.banking.bankinglibrary.model.JSON.navigation.item.Item;

import java.util.function.Predicate;

/**
 * Matches navigation items whose label equals the title of the menu item.
 */
public final class MenuItemTitlePredicate implements Predicate<Item> {

   /**
    * Matches by title text only, so two items with the same label both match.
    */
   public final MenuItem menuItem;

   public MenuItemTitlePredicate(MenuItem menuItem)
   {
      this.menuItem = menuItem;
   }

   @Override
   public final boolean test(Item item)
   {
      // The value read here is never used and has no effect on the result.
      boolean running = IFSActivityController.isRunning;
      // contentEquals compares characters, so a styled title with the same text still matches.
      return item.fetchLabel().contentEquals(this.menuItem.getTitle());
   }
}
