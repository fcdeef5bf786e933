/*
 * Turns network Messages into events posted on the feature store, and the inner handler records
 * each one in its controller's lastResult. arg1 carries the status code and arg2 the result code.
 * Status 2002 produces a StatusNetworkEvent without the message; any other status produces a
 * MessageNetworkEvent that keeps the message.
 */
package com.banking.bankinglibrary.controller;

import android.os.Message;

import com.banking.bankinglibrary.interfaces.NetworkEventListener;
import com.banking.bankinglibrary.utils.Utils;

import events.MessageNetworkEvent;
import events.NetworkEvent;
import events.StatusNetworkEvent;

public final class NetworkMessageController
{

   public NetworkEvent lastResult = null;

   public static NetworkMessageController instance;

   public final class NetworkMessageHandler implements NetworkEventListener {

      @Override
      public final void onMessage(Message message) {
         int statusCode = message.arg1;

         if (statusCode != 2002) {
            NetworkEventListener.Status status = NetworkEventListener.Status.fromCode(statusCode);

            final MessageNetworkEvent result = new MessageNetworkEvent(message.arg2, status, message);
            Utils.getFeatureStore().post(result);
            lastResult = result;
         } else {
            // For status 2002 a result code of 1001 is reported as 1000
            if (message.arg2 == 1001) {
               // Example: arg1 2002 with arg2 1001 posts a StatusNetworkEvent with result 1000,
               // and the Message itself is changed in place.
               message.arg2 = 1000;
            }

            NetworkEventListener.Status status = NetworkEventListener.Status.fromCode(statusCode);

            final StatusNetworkEvent statusEvent = new StatusNetworkEvent(message.arg2, status);
            Utils.getFeatureStore().post(statusEvent);
            lastResult = statusEvent;
         }

         return;
      }
   }
}
