/*
 * Supplies the widget list's RemoteViewsFactory, built from the application context and the
 * per-widget intent that the provider sets as the list's remote adapter.
 */
package com.banking.bankinglibrary.widget;

import android.content.Intent;
import android.widget.RemoteViewsService;

import app.widget.quickbalance.WidgetRemoteViewsFactory;

public class QuickBalanceWidgetService extends RemoteViewsService {

    @Override
    public final RemoteViewsFactory onGetViewFactory(Intent intent) {
        return new WidgetRemoteViewsFactory(this.getApplicationContext(), intent);
    }
}
