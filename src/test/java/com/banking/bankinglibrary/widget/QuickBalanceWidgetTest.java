/*
 * Drives the Quick Balance home-screen widget through Robolectric's shadow AppWidgetManager: a
 * widget is placed, the provider's update broadcast is sent, and the views it renders are read.
 * With the demo user enrolled, the content panel shows and the widget's RemoteViewsService factory
 * builds one row per account. With Quick Balance switched on and then off in settings, the empty
 * panel shows the enable message and a button into the app. Each test waits after the broadcast so
 * that the views are read only once it has been handled.
 */
package com.banking.bankinglibrary.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RemoteViewsService;
import android.widget.TextView;
import com.banking.AppDriver;
import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.QuickBalanceTest;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAppWidgetManager;

/** The home-screen widget: a refresh of a placed widget lists the enrolled demo user's balances. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class QuickBalanceWidgetTest {

    @Test
    public void refreshListsTheDemoBalances() throws Exception {
        // the demo user switched Quick Balance on for this device and logged out
        AppDriver app = QuickBalanceTest.enrol();
        Context ctx = RuntimeEnvironment.getApplication();

        // the launcher places the widget; its refresh button sends the provider's update broadcast
        ShadowAppWidgetManager widgets = Shadows.shadowOf(AppWidgetManager.getInstance(ctx));
        // The returned id ties the placed widget to later calls: getViewFor reads its views, and
        // the factory intent names it.
        int widgetId = widgets.createWidget(QuickBalanceWidgetProvider.class, R.layout.quick_balance_widget_layout);
        // An explicit intent aimed at the provider class, carrying the widget's own update action
        // rather than the system's APPWIDGET_UPDATE.
        ctx.sendBroadcast(new Intent(ctx, QuickBalanceWidgetProvider.class).setAction("com.banking.bankinglibrary.widget.action.UPDATE"));
        // Lets the broadcast, and any work it starts, finish before the views are inspected.
        app.waitFor(1);

        View widget = widgets.getViewFor(widgetId);
        // For an enrolled user the content panel and the empty-state panel are expected to be in
        // opposite states: one visible, the other gone.
        assertEquals(View.VISIBLE, widget.findViewById(R.id.quick_balance_content).getVisibility());
        assertEquals(View.GONE, widget.findViewById(R.id.quick_balance_widget_empty).getVisibility());

        // the host fills the list from the widget's remote views service
        RemoteViewsService service = Robolectric.buildService(QuickBalanceWidgetService.class).create().get();
        // EXTRA_APPWIDGET_ID tells the factory which widget it serves, in the same way a
        // launcher's host passes it.
        RemoteViewsService.RemoteViewsFactory factory = service.onGetViewFactory(
                new Intent(ctx, QuickBalanceWidgetService.class).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId));
        // onDataSetChanged is called before getCount, as a host does before asking for rows; the
        // expected 2 matches the two demo accounts checked below.
        factory.onDataSetChanged();
        assertEquals(2, factory.getCount());
        // the rows as the launcher shows them, in a window
        FrameLayout rows = new FrameLayout(ctx);
        ((ViewGroup) app.current.findViewById(android.R.id.content)).addView(rows);
        // apply inflates each RemoteViews row against its parent; the parent was first attached to
        // the activity's content view, so the rows sit in a real window.
        for (int i = 0; i < factory.getCount(); i++) rows.addView(factory.getViewAt(i).apply(ctx, rows));
        List<String> texts = AppDriver.texts(rows);
        // The checking row is recognised by its name and masked account suffix, the savings row by
        // its name and balance.
        assertTrue(texts.toString(), texts.contains("Everyday Checking") && texts.contains("*4821"));
        assertTrue(texts.toString(), texts.contains("Rainy Day Savings") && texts.contains("12,008.55"));
    }

    @Test
    public void switchedOffTheWidgetAsksToEnableQuickBalance() throws Exception {
        // the signed-in demo user switches Quick Balance on for this device, then off again
        AppDriver app = AppDriver.signIn("demo", "secret");
        // The switch is tapped twice: on, then off again.
        QuickBalanceTest.openQuickBalanceSettings(app);
        app.tap(R.id.btn_qb_switch);
        // The longer wait lets switching on complete before the second tap turns it off.
        app.waitFor(4);
        app.tap(R.id.btn_qb_switch);
        app.waitFor(1);
        Context ctx = RuntimeEnvironment.getApplication();

        ShadowAppWidgetManager widgets = Shadows.shadowOf(AppWidgetManager.getInstance(ctx));
        // The widget setup is the same as in the first test, but now Quick Balance is off for this
        // user.
        int widgetId = widgets.createWidget(QuickBalanceWidgetProvider.class, R.layout.quick_balance_widget_layout);
        ctx.sendBroadcast(new Intent(ctx, QuickBalanceWidgetProvider.class).setAction("com.banking.bankinglibrary.widget.action.UPDATE"));
        app.waitFor(1);

        View widget = widgets.getViewFor(widgetId);
        assertEquals(View.VISIBLE, widget.findViewById(R.id.quick_balance_widget_empty).getVisibility());
        // The message is compared with the string resource itself, so the check holds in any
        // locale.
        assertEquals(ctx.getString(R.string.qb_widget_enable_message), ((TextView) widget.findViewById(R.id.qb_widget_message)).getText().toString());
        assertEquals(View.VISIBLE, widget.findViewById(R.id.qb_widget_go_to_app).getVisibility());
    }
}
