/*
 * Base screen for P2P features. It supplies empty or false defaults for the P2P hooks and fetches
 * the P2P data containers from the SessionManager singleton. Each container is looked up by its
 * class's fully qualified name, and the cast throws ClassCastException if another type is stored
 * under that key.
 */
package com.banking.bankinglibrary.controller;

import android.content.Intent;
import android.os.Bundle;

import app.session.SessionManager;

import com.banking.bankinglibrary.model.datacontainer.p2p.P2PContactsDataContainer;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PFIDataContainer;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PPaymentsDataContainer;
import com.banking.bankinglibrary.model.datacontainer.p2p.P2PUserDataContainer;
import com.banking.bankinglibrary.p2p.P2POOBNotificationEnum;

public abstract class P2PBaseActivity extends BankingFragment
{
   public void onP2PResult(int requestCode, Bundle data)
   {}

   public void onP2PEvent(int eventType, Bundle data)
   {}

   public void onP2PSessionEnd()
   {}

   public void onP2PRefresh(boolean updateTodoCount)
   {}

   /**
    * These three default to false; subclasses that handle P2P intents or notifications must
    * override them.
    */
   public boolean handleP2PIntent(final Intent intent)
   {
      return false;
   }

   public boolean canHandleNotification()
   {
      return false;
   }

   public boolean handleOobNotification(P2POOBNotificationEnum type, Intent intent)
   {
      return false;
   }

   public final P2PFIDataContainer getFiContainer()
   {
      Class<?> fiDataContainerClass = P2PFIDataContainer.class;
      SessionManager sessionManager = SessionManager.getInstance();
      String mainReturn = fiDataContainerClass.getName();

      // Unlike getTodoCount, no null check is made; the caller receives the cast result directly.
      Object sessionManagerClass = sessionManager.getDataContainer(mainReturn);
      return (P2PFIDataContainer)sessionManagerClass;
   }

   public final P2PContactsDataContainer getContactsContainer()
   {
      Class<?> p2pContactsDataContainerClass = P2PContactsDataContainer.class;
      SessionManager sessionManager = SessionManager.getInstance();
      String mainReturn = p2pContactsDataContainerClass.getName();

      Object sessionManagerClass = sessionManager.getDataContainer(mainReturn);
      return (P2PContactsDataContainer)sessionManagerClass;
   }

   /**
    * Static, unlike the FI and contacts getters, so it can be called without a screen instance.
    */
   public static P2PPaymentsDataContainer getPaymentsContainer()
   {
      Class<?> p2pPaymentsDataContainerClass = P2PPaymentsDataContainer.class;
      SessionManager sessionManager = SessionManager.getInstance();
      String mainReturn = p2pPaymentsDataContainerClass.getName();

      Object sessionManagerClass = sessionManager.getDataContainer(mainReturn);
      return (P2PPaymentsDataContainer)sessionManagerClass;
   }

   public static int getTodoCount()
   {
      int mainReturn = 0;

      Class<?> p2pUserDataContainerClass = P2PUserDataContainer.class;
      SessionManager sessionManager = SessionManager.getInstance();
      String mainActivity = p2pUserDataContainerClass.getName();

      Object sessionManagerClass = sessionManager.getDataContainer(mainActivity);
      P2PUserDataContainer result = (P2PUserDataContainer)sessionManagerClass;
      // With no user container stored, the count stays 0.
      if (result != null) {
         mainReturn = result.getTodoCountWithoutOnHold();
      }

      return mainReturn;
   }

}
