package com.banking.bankinglibrary.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TextView;
import com.banking.AppDriver;
import com.banking.PlayServicesShadows.PlayServices;
import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.navigation.StaticNavigationItem;
import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.google.android.gms.maps.internal.IUiSettingsDelegate;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLog;

/**
 * Find branches and ATMs: the signed-in user opens Locations from the More page (the device has a maps app); a typed search asks the bank for the branches and ATMs
 * near that address (1004), the list shows them and a row opens its detail. The device has Google Play services
 * and OpenGL ES 2 here: the map engine (the closed module inside the Play services app) stands in as a map that
 * only keeps its camera.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = {PlayServices.class, LocationsTest.MapEngine.class})
public class LocationsTest {

    @Test
    public void aSearchListsTheBranchesAndAtmsAndARowOpensItsDetail() throws Exception {
        PlayServices.present = false;
        installMaps();
        AppDriver app = AppDriver.signIn("demo", "secret");
        app.waitFor(2);
        PlayServices.present = true;
        ShadowLog.clear();
        app.navigate(StaticNavigationItem.LOCATIONS.getId());
        app.waitForActivity(LocationActivity.class, 5);
        app.waitFor(1);
        // this device can't tell where it is, and says so: OK
        app.tap(((android.app.AlertDialog) org.robolectric.shadows.ShadowAlertDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE));

        app.type(R.id.map_action_location_search, "San Francisco, CA", EditorInfo.IME_ACTION_SEARCH);
        app.waitFor(3);
        assertTrue(sent("GET /location-detail/DI123?search=San+Francisco++CA"));

        // the map shows, so only List is offered; after List, only Map
        assertEquals(View.GONE, app.view(R.id.map_action_map_location).getVisibility());
        assertEquals(View.GONE, app.view(R.id.map_locations_list).getVisibility());
        app.tap(R.id.map_action_list_location);
        ListView list = app.view(R.id.map_locations_list);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, app.view(R.id.map_action_list_location).getVisibility());
        assertEquals(View.VISIBLE, app.view(R.id.map_action_map_location).getVisibility());
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
            rows.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.Txt_address)).getText().toString());
        }
        assertEquals(2, rows.size());
        assertTrue(rows.toString(), rows.get(0).contains("Civic Center Branch") && rows.get(1).contains("Union Square ATM"));

        app.tapRow(list, "Civic Center Branch");
        app.waitForActivity(LocationDetailActivity.class, 5);
        app.waitFor(1);
        assertEquals("Civic Center Branch", ((TextView) app.view(R.id.location_name_text)).getText().toString());
        assertTrue(((TextView) app.view(R.id.location_address_text)).getText().toString().contains("101 Market Street"));
        // its services read on their table's white
        TableLayout services = app.view(R.id.services_list_table);
        TextView service = services.findViewById(R.id.rowtext);
        AppDriver.readsOn(service, services.getBackground());
    }

    /** Without Google Play services (and OpenGL ES 2) the maps can't run: Locations says so and goes back. */
    @Test
    public void withoutPlayServicesLocationsExplainsAndGoesBack() throws Exception {
        PlayServices.present = false;
        installMaps();
        AppDriver app = AppDriver.signIn("demo", "secret");
        app.waitFor(2);
        ShadowLog.clear();
        app.navigate(StaticNavigationItem.LOCATIONS.getId());
        app.waitForActivity(DispAttributionActivity.class, 5);
        app.waitFor(1);
        android.app.AlertDialog dialog = (android.app.AlertDialog) org.robolectric.shadows.ShadowAlertDialog.getLatestDialog();
        assertEquals(app.current.getString(R.string.AlertMessage_gmapv2),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertTrue(!sent("GET /location-detail/"));

        app.tap(dialog.getButton(android.content.DialogInterface.BUTTON_NEUTRAL));
        app.waitForActivity(MoreOptionsActivity.class, 5);
    }

    /** The device has a maps app (Utils.isMapsAvailable looks for one): the session's menu then offers Locations. */
    public static void installMaps() {
        android.content.ComponentName maps = new android.content.ComponentName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
        org.robolectric.shadows.ShadowPackageManager pm = org.robolectric.Shadows.shadowOf(
                androidx.test.core.app.ApplicationProvider.getApplicationContext().getPackageManager());
        pm.addActivityIfNotPresent(maps);
        android.content.IntentFilter geo = new android.content.IntentFilter(android.content.Intent.ACTION_VIEW);
        geo.addCategory(android.content.Intent.CATEGORY_DEFAULT);
        geo.addDataScheme("geo");
        pm.addIntentFilterForActivity(maps, geo);
    }

    private static boolean sent(String prefix) {
        return AppDriver.requests().stream().anyMatch(r -> r.startsWith(prefix));
    }

    /**
     * The Play services map engine: the map fragment hands its callback a map that keeps its camera (moves and
     * animations land at once) and draws nothing; camera updates and marker icons are plain values.
     */
    @Implements(SupportMapFragment.class)
    public static class MapEngine {
        @Implementation
        protected void getMapAsync(OnMapReadyCallback callback) {
            CameraUpdateFactory.zza(inert(ICameraUpdateFactoryDelegate.class, (name, args) -> {
                switch (name) {
                    case "newLatLngZoom": return ObjectWrapper.wrap(new Object[] {args[0], args[1]});
                    case "newLatLng": return ObjectWrapper.wrap(new Object[] {args[0], null});
                    case "zoomTo": return ObjectWrapper.wrap(new Object[] {null, args[0]});
                    case "newCameraPosition": return ObjectWrapper.wrap(new Object[] {((CameraPosition) args[0]).target, ((CameraPosition) args[0]).zoom});
                    default: return ObjectWrapper.wrap(new Object[] {null, null});
                }
            }));
            BitmapDescriptorFactory.zza(inert(com.google.android.gms.internal.maps.zzi.class, (name, args) -> ObjectWrapper.wrap(args)));
            CameraPosition[] camera = {new CameraPosition(new LatLng(0, 0), 1, 0, 0)};
            IGoogleMapDelegate map = inert(IGoogleMapDelegate.class, (name, args) -> {
                switch (name) {
                    case "getCameraPosition": return camera[0];
                    case "getUiSettings": return inert(IUiSettingsDelegate.class, (n, a) -> null);
                    case "addMarker": return inert(com.google.android.gms.internal.maps.zzah.class, (n, a) -> null);
                    case "moveCamera": case "animateCamera": case "animateCameraWithCallback": case "animateCameraWithDurationAndCallback":
                        Object[] to = (Object[]) ObjectWrapper.unwrap((IObjectWrapper) args[0]);
                        camera[0] = new CameraPosition(to[0] != null ? (LatLng) to[0] : camera[0].target,
                                to[1] != null ? (Float) to[1] : camera[0].zoom, 0, 0);
                        return null;
                    default: return null;
                }
            });
            new Handler(Looper.getMainLooper()).post(() -> callback.onMapReady(new GoogleMap(map)));
        }
    }

    interface Answer { Object answer(String name, Object[] args); }

    /** An engine object that answers the named calls and gives the type's empty value to the rest. */
    @SuppressWarnings("unchecked")
    static <T> T inert(Class<T> type, Answer answer) {
        return (T) Proxy.newProxyInstance(LocationsTest.class.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) -> {
            Object result = method.getDeclaringClass() == Object.class ? null : answer.answer(method.getName(), args);
            Class<?> r = method.getReturnType();
            if (result != null || !r.isPrimitive() || r == void.class) return result;
            return r == boolean.class ? (Object) false : r == float.class ? (Object) 0f : r == double.class ? (Object) 0d
                    : r == long.class ? (Object) 0L : (Object) 0;
        });
    }
}
