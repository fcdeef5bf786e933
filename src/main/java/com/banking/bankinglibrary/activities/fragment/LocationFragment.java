/*
 * Shows bank locations both as Google Map markers and as a list, fed by a background
 * LocationService whose results are read back from SessionManager data containers.
 * onActivityCreated requests the map asynchronously; MapReadyCallback stores it and calls
 * initLocationFlow, which binds the views, and then performSearch. performSearch runs setupMap,
 * which clears the map, positions the camera, adds the current-location marker and calls
 * loadLocations to draw markers and fill the list, and requestLocation starts the service. Results
 * are picked up by handleLocationStatus, and every setControlsEnabled(true) runs setupMap again,
 * redrawing the whole map. The index of each location in locations doubles as the marker snippet
 * and the list position, which lets marker and row taps share selectLocation; the static
 * selectedLatLng carries the camera position across to the next fragment instance.
 */
package com.banking.bankinglibrary.activities.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.LocationActivity;
import com.banking.bankinglibrary.activities.LocationDetailActivity;
import com.banking.bankinglibrary.adapters.LocationAdapter;
import com.banking.bankinglibrary.adapters.NoDataAdapter;
import com.banking.bankinglibrary.controller.BankingFragment;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.model.datacontainer.ErrorDataContainer;
import com.banking.bankinglibrary.model.datacontainer.LocationDataContainer;
import com.banking.bankinglibrary.model.datacontainer.LocationStatusDataContainer;
import com.banking.bankinglibrary.model.datacontainer.location.Location;
import com.banking.bankinglibrary.services.LocationService;
import com.banking.bankinglibrary.tab.components.CustomSupportMapFragment;
import com.banking.bankinglibrary.utils.Utils;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import compat.PermissionCompat;
import app.banking.DeviceCapabilities;
import app.banking.PermissionUtils;
import app.locator.ActiveView;
import listeners.SearchStateListener;
import app.session.SessionManager;

import java.lang.ref.WeakReference;

import locations.LocationScreen;
import java.util.ArrayList;
import java.util.List;

public class LocationFragment extends BankingFragment
        implements AdapterView.OnItemClickListener, ActiveView, SearchStateListener, LocationScreen {

    /**
     * Passed to PermissionUtils.requestPermissionForFragment and matched in
     * onRequestPermissionsResult, so both places must keep the same value.
     */
    private static final int REQUEST_PERMISSION_CODE = 3;

    /**
     * Null until MapReadyCallback assigns it, and reset to null by onPrepareUi; loadLocations
     * calls addMarker inside a per-location try, so with no map every marker attempt ends in that
     * catch.
     */
    public GoogleMap googleMap;

    public CustomSupportMapFragment mapFragment;
    /**
     * Taken from LocationDataContainer; position i in this list is both the marker snippet and the
     * adapter position that selectLocation receives.
     */
    public List<Location> locations;

    /**
     * Camera target saved when a location is opened; onResume moves back to it, and error and
     * no-result paths set it to null.
     */
    public LatLng previousGeoPoint;
    /**
     * Camera target recorded in onPause; performSearch and onResume compare it with the live
     * camera target. Resetting it to (0,0) makes the next comparison see a change unless the
     * camera is itself at (0,0).
     */
    public LatLng mapCenter = new LatLng(0, 0); // Initialize default map center
    /**
     * Any negative value means no zoom chosen yet, which makes setupMap pick 14 or 1 from the
     * start coordinates; CameraChangeListener keeps it current afterwards.
     */
    public float zoomLevel = -1; // Initialize with default zoom level

    public ProgressBar progressBar;
    public View progressBarLayout;

    public View mapViewContainer;
    public ListView listView;
    public ImageButton mapButton, listButton;
    public EditText searchEditText;
    public boolean listShown = false;
    /**
     * Host activity, assigned in onActivityCreated; the list-mode paths call updateHeaderButtons
     * on it directly, so they depend on onActivityCreated having run.
     */
    public LocationActivity activity2;
    /**
     * Kept as strings and parsed with Float.parseFloat in setupMap; filled from
     * LocationStatusDataContainer (Double.toString) or LocationDataContainer, and passed on to the
     * detail screen.
     */
    public String startLatitude, startLongitude;
    /**
     * Position of the CURRENT_LOC marker; setupMap fills it only while it is null, so later start
     * coordinates move the camera without moving this marker.
     */
    public LatLng currentLocLatLng;
    public String currentLocation = "";
    public String searchLine;
    public Button searchThisAreaButton;
    public String searchAreaLatitude, searchAreaLongitude;

    /**
     * Bundle given to onActivityCreated; null means a fresh start, which makes performSearch
     * always request a location. handleNewIntent sets it back to null.
     */
    public Bundle savedState;
    /**
     * Extras sent to LocationService under the key "bundle"; null means no search text or area, as
     * set by searchNearCurrentLocation. onSaveInstanceState sets it to null right after saving it.
     */
    public Bundle searchBundle;

    /**
     * While true, performSearch skips setupMap, so the markers already drawn stay on the map
     * during a search-this-area request.
     */
    public boolean searchingThisArea;

    /**
     * Blocks a second LocationService start while one request is running; handleLocationStatus
     * only acts while it is true, and setControlsEnabled(true) clears it.
     */
    public boolean retrievingLocation;

    public View hintLayout;
    /**
     * Static, so it outlives this fragment instance; the next MapReadyCallback or permission
     * result restores the camera there once and then sets it to null.
     */
    public static LatLng selectedLatLng;

    /**
     * Set by loadLocations and cleared by MapLoadedCallback; while true, camera moves do not bring
     * back the search-this-area button.
     */
    public boolean mapLoading;

    public ResultHandler resultHandler;

    /**
     * Holds the fragment through a WeakReference, so a queued message does not keep a destroyed
     * fragment reachable; handleMessage does nothing once it has been collected.
     */
    public static final class ResultHandler extends Handler {
        public final WeakReference<LocationFragment> fragmentRef;

        public ResultHandler(LocationFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public final void handleMessage(Message msg) {
            LocationFragment fragment = fragmentRef.get();
            if (fragment == null)
                return;

            try {
                // Message data comes from scheduleTimeStampCheck, which attaches savedState.
                Bundle dataBundle = msg.getData();
                if (dataBundle != null) {
                    fragment.handleLocationStatus(dataBundle);
                } else {
                    // When the launch intent carries the KEY_DO_NOT_HITGPS extra, the status read
                    // is skipped.
                    if (!fragment.getActivityIntent().hasExtra("KEY_DO_NOT_HITGPS")) {
                        fragment.handleLocationStatus(null); // read status
                    }
                }
            } catch (Exception e) {
                e.toString();
                e.getMessage();
                Utils.logIfEnabled();
            }
        }
    }

    public ItemClickHandler itemClickHandler;

    /**
     * Delivers list taps that onItemClick posts 50 ms later, again through a WeakReference so the
     * fragment can be collected meanwhile.
     */
    public static final class ItemClickHandler extends Handler {
        public final WeakReference<LocationFragment> fragmentRef;

        public ItemClickHandler(LocationFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public final void handleMessage(Message msg) {
            // Only messages with what 0, as onItemClick builds them, are handled; arg1 carries the
            // tapped list position.
            if (msg.what != 0)
                return;

            LocationFragment fragment = fragmentRef.get();
            if (fragment != null) {
                fragment.selectLocation(msg.arg1);
            }
        }
    }

    /**
     * A single instance is shared by every control that findViews wires up; the action is chosen
     * from the clicked view's id.
     */
    public final class ControlClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            // The typed text is cleared before searching, so the field no longer shows the
            // previous query.
            if (id == R.id.map_action_current_location) {
                if (searchEditText != null) {
                    searchEditText.getEditableText().clear();
                }
                searchNearCurrentLocation();
            } else if (id == R.id.map_action_map_location || id == R.id.map_action_list_location) {
                // Clearing searchingThisArea lets the next performSearch run setupMap again; both
                // buttons simply toggle, because only one of them is visible at a time.
                searchingThisArea = false;
                toggleListMap();
            } else if (id == R.id.search_this_area) {
                // The camera target becomes both the service's area coordinates and the start
                // coordinates; with the camera at (51.5, -0.12) the bundle holds "51.5" and
                // "-0.12". loadLocations redraws the current results, and performSearch, which
                // skips setupMap here, then starts the service with this bundle.
                LatLng center = googleMap.getCameraPosition().target;
                searchAreaLatitude = String.valueOf(center.latitude);
                searchAreaLongitude = String.valueOf(center.longitude);
                searchBundle = new Bundle();
                searchBundle.putString("SEARCH_THIS_AREA_LATITUDE", searchAreaLatitude);
                searchBundle.putString("SEARCH_THIS_AREA_LONGITUDE", searchAreaLongitude);
                searchingThisArea = true;
                clearSearch();
                startLatitude = String.valueOf(center.latitude);
                startLongitude = String.valueOf(center.longitude);
                loadLocations();
                performSearch();
            } else if (id == R.id.map_action_location_search) {
                // Tapping the search field hides the search-this-area button.
                if (searchThisAreaButton != null) {
                    searchThisAreaButton.setVisibility(View.GONE);
                }
            }
        }
    }

    public final class CameraChangeListener implements GoogleMap.OnCameraChangeListener {
        @Override
        public final void onCameraChange(CameraPosition cameraPosition) {
            updateZoomAndSearchButton(cameraPosition);
        }

        /**
         * Tracks zoom for the next setupMap and onResume. The button is hidden while the progress
         * view is up for a non-search request, shown only when no progress, no list and no map
         * load are in the way, and left as it is otherwise.
         */
        public final void updateZoomAndSearchButton(CameraPosition cameraPosition) {
            zoomLevel = cameraPosition.zoom;
            if (progressBarLayout != null && searchThisAreaButton != null) {
                if (progressBarLayout.getVisibility() == View.VISIBLE && searchBundle == null) {
                    searchThisAreaButton.setVisibility(View.GONE);
                } else if (progressBarLayout.getVisibility() != View.VISIBLE
                        && listView.getVisibility() != View.VISIBLE && !mapLoading) {
                    searchThisAreaButton.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Fires when the map finishes rendering; it ends the mapLoading period that loadLocations
     * starts.
     */
    public final class MapLoadedCallback implements GoogleMap.OnMapLoadedCallback {
        @Override
        public final void onMapLoaded() {
            hideSearchButton();
        }

        public final void hideSearchButton() {
            if (searchThisAreaButton != null) {
                searchThisAreaButton.setVisibility(View.GONE);
            }
            mapLoading = false;
        }
    }

    /**
     * Map setup begins here because every camera and marker call needs the GoogleMap instance.
     */
    public final class MapReadyCallback implements OnMapReadyCallback {
        @Override
        public final void onMapReady(GoogleMap googleMapObject) {
            googleMap = googleMapObject;
            // initLocationFlow binds the views before performSearch, setupMap and loadLocations
            // read them.
            initLocationFlow();

            // No search runs while a selected position is waiting to be restored; if
            // checkLocationPermission starts a permission request it returns false, and
            // onRequestPermissionsResult carries on from there.
            if (googleMap != null && checkLocationPermission() && selectedLatLng == null) {
                performSearch();
            }

            // Returning from a location: the camera animates over 500 ms to the saved position at
            // zoom 14, and the current-location marker and the location markers are added again.
            if (selectedLatLng != null) {
                if (googleMap != null) {
                    LatLng latLng = new LatLng(selectedLatLng.latitude, selectedLatLng.longitude);
                    zoomLevel = 14;
                    CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(latLng, zoomLevel);

                    if (googleMap != null) {
                        googleMap.animateCamera(cameraUpdate, 500, null);
                    }

                    googleMap.setOnMarkerClickListener(new MarkerClickListener());

                    if (currentLocLatLng != null) {
                        MarkerOptions currentLocMarkerOptions = new MarkerOptions().position(currentLocLatLng)
                                .icon(BitmapDescriptorFactory.fromResource(Utils.getTabDrawableId(R.drawable.currentloc)))
                                .anchor(0.5f, 1.0f).draggable(false).title("CURRENT_LOC").snippet("" + 0);

                        if (googleMap != null) {
                            googleMap.addMarker(currentLocMarkerOptions);
                        }
                    }

                    loadLocations();
                } else {
                    LatLng latLng = new LatLng(0.0f, 0.0f);
                    zoomLevel = 14;
                    CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(latLng, zoomLevel);

                    if (googleMap != null) {
                        googleMap.animateCamera(cameraUpdate, 200, null);
                    }
                }

                // Cleared so the restore happens only once.
                selectedLatLng = null;
            }
        }
    }

    public final class MarkerClickListener implements GoogleMap.OnMarkerClickListener {
        @Override
        public final boolean onMarkerClick(Marker marker) {
            // Only location markers react; the CURRENT_LOC marker is excluded by its title even
            // though its snippet is "0".
            if (marker.getTitle().equalsIgnoreCase("ATM") || marker.getTitle().equalsIgnoreCase("Branch")
                    || marker.getTitle().equalsIgnoreCase("ATM & Branch")) {
                // A snippet that does not parse leaves -1, so nothing is selected.
                int postn = -1;
                try {
                    postn = Integer.parseInt(marker.getSnippet());
                } catch (Exception e) {
                    e.getMessage();
                    Utils.logIfEnabled();
                }
                if (postn >= 0) {
                    selectLocation(postn);
                }
            }
            // Returning true consumes the tap, so the Maps default of centering and showing an
            // info window does not run.
            return true;
        }
    }

    /**
     * Runs a search on the Enter key. When the keyboard's action button fires instead, the event
     * is null, getKeyCode throws, and the catch block does the same search and keyboard hiding;
     * both paths return false so the widget's own handling still runs.
     */
    public final class SearchEditorActionListener implements TextView.OnEditorActionListener {
        @Override
        public final boolean onEditorAction(TextView textView, int actionId,
                KeyEvent event) {
            try {
                // Resetting the remembered center makes performSearch see a moved camera when
                // restored state exists.
                mapCenter = new LatLng(0, 0);
                if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    search(textView.getText().toString());
                    InputMethodManager manager = (InputMethodManager) getSystemServiceSafe(Context.INPUT_METHOD_SERVICE);
                    manager.hideSoftInputFromWindow(getActivityWindow().getDecorView().getWindowToken(), 0);
                }
            } catch (Exception e) {
                search(textView.getText().toString());
                InputMethodManager manager = (InputMethodManager) getSystemServiceSafe(Context.INPUT_METHOD_SERVICE);
                manager.hideSoftInputFromWindow(getActivityWindow().getDecorView().getWindowToken(), 0);
                return false;
            }

            return false;
        }
    }

    /**
     * Reads the latest results from the session, adds one marker per location with an icon chosen
     * by type and device, then wires and fills the list. Types "Branch", "ATM & Branch" and null
     * give the titles Branch, ATM & Branch and ATM with snippets "0", "1" and "2". If there is no
     * container, the previous locations list is kept.
     */
    public final void loadLocations() {
        SessionManager session = SessionManager.getInstance();
        LocationDataContainer locationDataContainer = (LocationDataContainer) session
                .getDataContainer(LocationDataContainer.class.getName());
        if (locationDataContainer != null) {
            if (locationDataContainer.getStartLatitude() != null) {
                startLatitude = locationDataContainer.getStartLatitude();
            }
            if (locationDataContainer.getStartLongitude() != null) {
                startLongitude = locationDataContainer.getStartLongitude();
            }
            locations = locationDataContainer.getList();
        }

        // Set before markers are added; MapLoadedCallback clears it once rendering completes.
        mapLoading = true;

        if (locations != null) {
            for (int i = 0; i < locations.size(); i++) {
                Location location = locations.get(i);
                try {
                    // A location whose coordinates do not parse is skipped by the catch, but i
                    // still advances, so later snippets stay equal to their list positions.
                    float latitude = Float.parseFloat(location.getLatitude());
                    float longitude = Float.parseFloat(location.getLongitude());
                    LatLng point = new LatLng(latitude, longitude);
                    String locationType = location.getLocationType();
                    // Default icon, kept for types that match none of the branches below.
                    int resId = R.drawable.atm_tab;
                    if (locationType == null) {
                        locationType = "ATM";
                        boolean tabletMode = IFSActivityController.isRunning;
                        resId = DeviceCapabilities.isTablet() ? R.drawable.atm_tab : R.drawable.atm;
                    } else if ("ATM & Branch".equalsIgnoreCase(locationType)) {
                        boolean tabletMode = IFSActivityController.isRunning;
                        resId = DeviceCapabilities.isTablet() ? R.drawable.bank_tab : R.drawable.bank;
                    } else if ("ATM".equalsIgnoreCase(locationType)) {
                        boolean tabletMode = IFSActivityController.isRunning;
                        resId = DeviceCapabilities.isTablet() ? R.drawable.atm_tab : R.drawable.atm;
                    } else if ("Branch".equalsIgnoreCase(locationType)) {
                        boolean tabletMode = IFSActivityController.isRunning;
                        resId = DeviceCapabilities.isTablet() ? R.drawable.bank_tab : R.drawable.bank;
                    } else {
                        // An unknown type such as "Kiosk" gets the title ATM but keeps the atm_tab
                        // icon on any device.
                        locationType = "ATM";
                    }

                    MarkerOptions markerOptions = new MarkerOptions().position(point)
                            .icon(BitmapDescriptorFactory.fromResource(resId)).anchor(0.4f, 1.0f).draggable(false)
                            .title(locationType).visible(true).snippet("" + i);

                    Marker temp = googleMap.addMarker(markerOptions);
                    temp.setVisible(true);

                } catch (Exception e) {
                    e.getMessage();
                    Utils.logIfEnabled();
                }
            }
        }

        // Rows are clickable only when there is data; the no-data row gets no listener.
        if (listView != null) {
            if (locations != null) {
                listView.setOnItemClickListener(this);
            } else {
                listView.setOnItemClickListener(null);
            }
        }

        populateList();
    }

    /**
     * Drops the map and view references and resets zoom to -1, so the next setupMap picks the
     * start-coordinate zoom again; the back key calls this.
     */
    @Override
    public final void onPrepareUi() {
        mapFragment = null;
        mapViewContainer = null;
        googleMap = null;
        zoomLevel = -1;
        locations = null;
        listView = null;
    }

    @Override
    public void resetToDefaultState() {
        searchingThisArea = false;
        toggleListMap();
        setControlsEnabled(true);
    }

    @Override
    public final View findViewByIdSafe(int resId) {
        View view = super.findViewByIdSafe(resId);
        if (view == null) {
            view = mapViewContainer.findViewById(resId);
        }
        return view;
    }

    /**
     * Returns true when fine location is granted or when PermissionUtils.permissionRequested is
     * already set; only the remaining case starts a request and returns false.
     */
    public final boolean checkLocationPermission() {
        if (!PermissionUtils.permissionRequested && (PermissionCompat.checkSelfPermission(getContext(),
                "android.permission.ACCESS_FINE_LOCATION") != PackageManager.PERMISSION_GRANTED)) {
            PermissionUtils.requestPermissionForFragment(REQUEST_PERMISSION_CODE, this,
                    "android.permission.ACCESS_FINE_LOCATION");
            return false;
        }
        return true;
    }

    /**
     * Acts only on a non-null bundle while a request is running; the null passed by
     * initLocationFlow changes nothing. After any status, controls are enabled and the container
     * is removed, so each status is handled once.
     */
    public void handleLocationStatus(Bundle resData) {
        SessionManager session = SessionManager.getInstance();
        LocationStatusDataContainer container = (LocationStatusDataContainer) session
                .getDataContainer(LocationStatusDataContainer.class.getName());

        if (resData != null && retrievingLocation) {
            if (container != null) {
                startLatitude = Double.toString(container.getLatitude());
                startLongitude = Double.toString(container.getLongitude());

                int locationRetrivalStatus = container.getLocationRetrivalStatus();

                // 1001 shows the location-not-available warning, 1002 shows the service's own
                // message, 1003 checks for empty results; other values only re-enable the controls
                // below.
                switch (locationRetrivalStatus) {
                    case 1001:
                        int id = R.string.AlertTitle_Warning;
                        int id1 = R.string.AlertMessage_Locator_LocationNotAvailable;

                        showErrorWithMessage(id1, id);

                        // The search line falls back to the last shown location text.
                        searchLine = currentLocation;
                        break;

                    case 1002:
                        String message = container.getLocationErrorMessage();
                        id = R.string.AlertTitle_Warning;
                        showErrorMessage(id, message);

                        searchLine = currentLocation;
                        break;

                    case 1003:
                        showNoResultsIfEmpty();
                        break;
                }

                setControlsEnabled(true);
                session.removeDataContainer(LocationStatusDataContainer.class.getName());

            } else {
                // Without a status container the controls stay disabled and the progress view
                // stays up until a later call finds one.
                setControlsEnabled(false);
            }
        }
    }

    /**
     * A fresh start always requests a location; with restored state the request goes out only when
     * the remembered center differs from the camera target in both latitude and longitude.
     * mapCenter (0,0) against a camera at (12.9, 77.6) differs in both, so it requests.
     */
    public final void performSearch() {
        if (!searchingThisArea) {
            setupMap();
        }

        if (listShown) {
            showListView();
            activity2.updateHeaderButtons(true);
        }

        if (savedState == null) {
            requestLocation();
            showCurrentLocationPlaceholder();
        } else {
            if (googleMap != null && mapCenter != null) {
                LatLng currentCenter = googleMap.getCameraPosition().target;
                if (mapCenter.latitude != currentCenter.latitude && mapCenter.longitude != currentCenter.longitude) {
                    requestLocation();
                    showCurrentLocationPlaceholder();
                }
            }
        }
    }

    /**
     * Starts the service only when no request is running, but always disables the controls, even
     * when a request is already under way.
     */
    public final void requestLocation() {
        if (!retrievingLocation) {
            Intent intent = new Intent(getAppContext(), LocationService.class);

            if (searchBundle != null) {
                intent.putExtra("bundle", searchBundle);
            }

            retrievingLocation = true;
            startBackgroundService(intent);
        }
        // Disable Search Controls
        setControlsEnabled(false);
    }

    /**
     * Commas and hyphens become spaces before the text is sent: "Main St, Springfield-5" becomes
     * "Main St  Springfield 5", while searchLine and currentLocation keep the typed text. Null or
     * blank input shows an error alert instead.
     */
    public void search(String queryString) {
        // Reject blank queries
        if (queryString != null && !queryString.trim().isEmpty()) {
            InputMethodManager manager = (InputMethodManager) getSystemServiceSafe(Context.INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(getActivityWindow().getDecorView().getWindowToken(), 0);
            searchBundle = new Bundle();
            searchLine = queryString;
            currentLocation = queryString;
            queryString = queryString.replace(",", " ");
            queryString = queryString.replace("-", " ");
            searchBundle.putString("search", queryString);
            Utils.logIfEnabled();

            performSearch();

        } else {
            showErrorWithMessage(R.string.AlertMessage_Shouldbealphanumeric, R.string.AlertTitle_Error);
        }
    }

    /**
     * Stops when checkLocationPermission returns false; clearing searchBundle sends no search
     * extras, and resetting mapCenter forces a request when restored state exists.
     */
    public final void searchNearCurrentLocation() {

        if (!checkLocationPermission()) {
            return;
        }

        searchBundle = null;
        searchingThisArea = false;
        mapCenter = new LatLng(0, 0);

        performSearch();
    }

    /**
     * Rebuilds the whole map: listeners, a clear, the current results, the camera position, the
     * current-location marker and then every location marker through loadLocations.
     */
    public final void setupMap() {
        if (googleMap != null) {
            googleMap.getUiSettings().setZoomControlsEnabled(false);
            googleMap.setOnCameraChangeListener(new CameraChangeListener());
            googleMap.setOnMapLoadedCallback(new MapLoadedCallback());
            // clear removes every marker, which is why the current-location marker and the
            // location markers are added again below.
            googleMap.clear();
        }

        // Only a request for garbage collection; the runtime may ignore it.
        System.gc();

        SessionManager session = SessionManager.getInstance();
        LocationDataContainer locationDataContainer = (LocationDataContainer) session
                .getDataContainer(LocationDataContainer.class.getName());
        if (locationDataContainer != null) {
            if (locationDataContainer.getStartLatitude() != null) {
                startLatitude = locationDataContainer.getStartLatitude();
            }

            if (locationDataContainer.getStartLongitude() != null) {
                startLongitude = locationDataContainer.getStartLongitude();
            }

            locations = locationDataContainer.getList();
        }

        if (googleMap != null) {
            // Zoom still unset: zoom 14 on the start coordinates, or zoom 1 on (0,0) when there
            // are none. Otherwise only the saved zoom is applied.
            if (0 > zoomLevel) {
                if (startLatitude != null && startLongitude != null) {
                    zoomLevel = 14;
                    float startLatitudef = Float.parseFloat(startLatitude);
                    float startLongitudef = Float.parseFloat(startLongitude);
                    LatLng startLatLng = new LatLng(startLatitudef, startLongitudef);
                    CameraUpdate cu = CameraUpdateFactory.newLatLngZoom(startLatLng, zoomLevel);
                    googleMap.moveCamera(cu);

                } else {
                    zoomLevel = 1;
                    LatLng latlng = new LatLng(0, 0);
                    googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latlng, zoomLevel));

                }
            } else {
                googleMap.moveCamera(CameraUpdateFactory.zoomTo(zoomLevel));
            }
        }

        boolean currentLocationSet = false;
        try {
            // With start "40.7" and "-74.0" the camera animates to (40.7, -74.0) over 500 ms and
            // the CURRENT_LOC marker is added at currentLocLatLng.
            if (startLatitude != null && startLongitude != null) {
                float startLatitudef = Float.parseFloat(startLatitude);
                float startLongitudef = Float.parseFloat(startLongitude);
                LatLng startLatLng = new LatLng(startLatitudef, startLongitudef);
                if (currentLocLatLng == null) {
                    currentLocLatLng = startLatLng;
                }

                CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLng(startLatLng);
                if (googleMap != null) {
                    googleMap.animateCamera(cameraUpdate, 500, null);
                }

                MarkerOptions markerOptions = new MarkerOptions().position(currentLocLatLng)
                        .icon(BitmapDescriptorFactory.fromResource(Utils.getTabDrawableId(R.drawable.currentloc)))
                        .anchor(0.5f, 1.0f).draggable(false).title("CURRENT_LOC").snippet("" + 0);

                if (googleMap != null) {
                    googleMap.addMarker(markerOptions);
                }

                currentLocationSet = true;
            }
        } catch (Exception e) {
            e.toString();
            Utils.logIfEnabled();
        }

        // Missing start coordinates, or ones that fail to parse inside the try, leave the flag
        // false, and the camera animates to (0,0) at zoom 14 over 200 ms.
        if (!currentLocationSet) {
            LatLng latLng = new LatLng(0, 0);
            zoomLevel = 14;
            CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(latLng, zoomLevel);

            if (googleMap != null) {
                googleMap.animateCamera(cameraUpdate, 200, null);
            }
        }

        if (googleMap != null) {
            googleMap.setOnMarkerClickListener(new MarkerClickListener());
        }

        loadLocations();
    }

    /**
     * On tablets the host activity's searchField is toggled, otherwise this fragment's field.
     * Enabling also hides the progress view, clears retrievingLocation and runs setupMap, so each
     * enable redraws the map.
     */
    public final void setControlsEnabled(boolean value) {
        boolean tabletMode = IFSActivityController.isRunning;
        if (DeviceCapabilities.isTablet()) {
            if (activity2 != null) {
                if (activity2.searchField != null) {
                    activity2.searchField.setFocusable(value);
                    activity2.searchField.setEnabled(value);
                    activity2.searchField.setFocusableInTouchMode(value);
                }
            }
        } else {
            if (searchEditText != null) {
                searchEditText.setFocusable(value);
                searchEditText.setEnabled(value);
                searchEditText.setFocusableInTouchMode(value);
            }
        }

        if (activity2 != null) {
            activity2.updateHeaderButtons(value);
        }

        if (value) {
            if (progressBarLayout != null) {
                progressBarLayout.setVisibility(View.GONE);
            }
            retrievingLocation = false;
            setupMap();
        } else {
            // The progress layout and the search-this-area button are changed only when the
            // progress bar was found.
            if (progressBar != null) {
                if (progressBarLayout != null) {
                    progressBarLayout.setVisibility(View.VISIBLE);
                }
                if (searchThisAreaButton != null) {
                    searchThisAreaButton.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public final void scheduleTimeStampCheck() {
        super.scheduleTimeStampCheck();
        Message handlerMessage = new Message();
        handlerMessage.setData(savedState);
        resultHandler.sendMessage(handlerMessage);
    }

    /**
     * Resets the query text and the search-this-area button; both text fields fall back to the
     * current-location label.
     */
    public void clearSearch() {
        if (searchEditText != null) {
            searchEditText.getEditableText().clear();
        }

        if (searchThisAreaButton != null) {
            searchThisAreaButton.setVisibility(View.GONE);
        }

        searchLine = Utils.getStringResource(R.string.current_location);
        currentLocation = Utils.getStringResource(R.string.current_location);
    }

    /**
     * Only when no results are stored: shows the progress view, resets the texts and drops the
     * locations list; existing results are left as they are.
     */
    public void showCurrentLocationPlaceholder() {
        SessionManager session = SessionManager.getInstance();
        LocationDataContainer locationDataContainer = (LocationDataContainer) session
                .getDataContainer(LocationDataContainer.class.getName());
        if (locationDataContainer == null) {
            if (progressBarLayout != null) {
                progressBarLayout.setVisibility(View.VISIBLE);
            }
            if (searchThisAreaButton != null) {
                searchThisAreaButton.setVisibility(View.GONE);
            }
            searchLine = Utils.getStringResource(R.string.current_location);
            currentLocation = Utils.getStringResource(R.string.current_location);
            locations = null;
        }
    }

    /**
     * Cancels any map gesture in progress before leaving. A position outside the list, including
     * the empty footer at index size, is ignored, and a null list or negative index ends in the
     * catch.
     */
    public final void selectLocation(int index) {
        // Cancel any touch gesture in progress on the map
        MotionEvent cancelEvent = MotionEvent.obtain(SystemClock.uptimeMillis(),
                SystemClock.uptimeMillis(), MotionEvent.ACTION_CANCEL, 0, 0, 0);
        if (mapViewContainer != null) {
            mapViewContainer.dispatchTouchEvent(cancelEvent);
        }
        cancelEvent.recycle();

        try {
            if (index < locations.size()) {
                Location location = locations.get(index);
                Toast.makeText(getActivity(), location.getAddressLine(), Toast.LENGTH_SHORT).show();
                // The camera target is saved so onResume, and later selectedLatLng, can return to
                // it.
                previousGeoPoint = googleMap.getCameraPosition().target;
                openSelectedLocation(index);
            }
        } catch (Exception exception) {
            Utils.logIfEnabled();
        }
    }

    public void openSelectedLocation(int location) {
        // Copies the saved target into the static field so the next MapReadyCallback restores the
        // camera there.
        selectedLatLng = previousGeoPoint;
        openLocationDetail(location);
    }

    @Override
    public boolean onKeyAction(int keyCode, KeyEvent event) {
        // S and Z are consumed with no action; Back clears the map state and finishes the activity
        // when no user is logged in, and otherwise falls through to the base handling.
        switch (keyCode) {
            case KeyEvent.KEYCODE_S:
                return true;
            case KeyEvent.KEYCODE_Z:
                return true;
            case KeyEvent.KEYCODE_BACK:
                onPrepareUi();
                SessionManager session = SessionManager.getInstance();
                if (!session.loggedIn) {
                    finishActivity();
                    return true;
                }
        }
        return super.onKeyAction(keyCode, event);
    }

    @Override
    public final void handleNewIntent(Intent intent) {
        // Clearing savedState makes initLocationFlow and performSearch treat the new intent as a
        // fresh start.
        savedState = null;
        initLocationFlow();
    }

    public void toggleListMap() {
        // Switch back to map mode when the list is showing
        if (listShown) {
            if (hintLayout != null) {
                hintLayout.setVisibility(View.VISIBLE);
            }
            listShown = false;
            if (mapViewContainer != null) {
                mapViewContainer.setVisibility(View.VISIBLE);
            }
            if (listView != null) {
                listView.setVisibility(View.GONE);
            }
            if (mapButton != null) {
                mapButton.setVisibility(View.GONE);
            }
            if (listButton != null) {
                listButton.setVisibility(View.VISIBLE);
            }
            // Going back to the map shows the no-results alert when needed and re-enables the
            // controls, which redraws the map.
            showNoResultsIfEmpty();
        } else {
            showListView();
        }
    }

    public final void showListView() {
        if (hintLayout != null) {
            hintLayout.setVisibility(View.GONE);
        }
        listShown = true;
        // On tablets the map stays visible beside the list; on phones the list replaces it.
        if (!DeviceCapabilities.isTablet()) {
            if (mapViewContainer != null) {
                mapViewContainer.setVisibility(View.GONE);
            }
        }

        if (listView != null) {
            listView.setVisibility(View.VISIBLE);
        }
        if (searchThisAreaButton != null) {
            searchThisAreaButton.setVisibility(View.GONE);
        }
        if (listButton != null) {
            listButton.setVisibility(View.GONE);
        }
        if (mapButton != null) {
            mapButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * findViews runs first because everything after it reads the view fields.
     */
    public final void initLocationFlow() {
        findViews();
        if (listShown) {
            showListView();
            activity2.updateHeaderButtons(true);
        }
        Bundle bundle = savedState;
        if (bundle == null) {
            if (!getActivityIntent().hasExtra("KEY_DO_NOT_HITGPS")) {
                handleLocationStatus(null);
            }
        } else {
            handleLocationStatus(bundle);
        }
    }

    /**
     * Alerts when there is no result container or its list is empty; both cases then clear
     * previousGeoPoint and enable the controls.
     */
    public final void showNoResultsIfEmpty() {
        SessionManager session = SessionManager.getInstance();
        LocationDataContainer container = (LocationDataContainer) session
                .getDataContainer(LocationDataContainer.class.getName());
        if (container == null) {
            showErrorWithMessage(R.string.AlertMessage_Locator_NoResultsFound, R.string.AlertTitle_Warning);
        } else if (container.getList().isEmpty()) {
            showErrorWithMessage(R.string.AlertMessage_Locator_NoResultsFound, R.string.AlertTitle_Warning);
        }
        previousGeoPoint = null;
        setControlsEnabled(true);
    }

    /**
     * Runs on every loadLocations, so the footer count check keeps it to one empty footer; with no
     * data a single "not found" row is shown.
     */
    public void populateList() {
        if (listView != null) {
            if (locations != null) {
                int footerViewCount = listView.getFooterViewsCount();
                if (footerViewCount == 0) {
                    LayoutInflater inflater = (LayoutInflater) getSystemServiceSafe(Context.LAYOUT_INFLATER_SERVICE);
                    View view = inflater.inflate(R.layout.empty_footer, listView, false);
                    listView.addFooterView(view);
                }
                listView.setAdapter(new LocationAdapter(getAppContext(), locations));
            } else {
                ArrayList<String> list = new ArrayList<String>();
                String noDataMsg = Utils.getStringResource(R.string.Location_not_found);
                list.add(noDataMsg);
                NoDataAdapter adapter = new NoDataAdapter(getAppContext(), list);
                listView.setAdapter(adapter);
            }
        }
    }

    public void findViews() {
        ControlClickListener controlClick = new ControlClickListener();

        // These two views come straight from the root stored in onCreateView, the rest through
        // findViewByIdSafe; the actions layout must exist, since its children are looked up
        // without a null check.
        searchThisAreaButton = (Button) view.findViewById(R.id.search_this_area);
        if (searchThisAreaButton != null) {
            searchThisAreaButton.setOnClickListener(controlClick);
        }

        progressBarLayout = view.findViewById(R.id.progress_bar_layout);

        progressBar = (ProgressBar) findViewByIdSafe(R.id.location_progress_bar);

        listView = (ListView) findViewByIdSafe(R.id.map_locations_list);

        View viewparent = findViewByIdSafe(R.id.map_common_actions_layout);
        searchEditText = (EditText) viewparent.findViewById(R.id.map_action_location_search);
        if (searchEditText != null) {
            searchEditText.setEnabled(true);
            searchEditText.setOnEditorActionListener(new SearchEditorActionListener());
            searchEditText.setOnClickListener(controlClick);
        }

        mapButton = (ImageButton) viewparent.findViewById(R.id.map_action_map_location);
        if (mapButton != null) {
            mapButton.setOnClickListener(controlClick);
        }
        listButton = (ImageButton) viewparent.findViewById(R.id.map_action_list_location);
        if (listButton != null) {
            listButton.setOnClickListener(controlClick);
        }
        ImageButton currLocButton = (ImageButton) viewparent
                .findViewById(R.id.map_action_current_location);
        if (currLocButton != null) {
            currLocButton.setOnClickListener(controlClick);
        }
        hintLayout = findViewByIdSafe(R.id.hint_layout);
    }

    /**
     * Restores the search text and controls, then shows activity dialog 1005 or 1006 when the code
     * equals the app-update or OS-update error code resource, and otherwise a warning with the
     * message.
     */
    public final void onLocationError(String message, String errorCode) {
        searchLine = currentLocation;
        previousGeoPoint = null;
        setControlsEnabled(true);
        ErrorDataContainer container = new ErrorDataContainer();
        container.setErrorCode(errorCode);
        container.setErrorMessage(message);
        if (container.getErrorCode() != null
                && errorCode.equals(getResources().getString(R.string.app_update_error_code))) {
            requireActivity().showDialog(1005);
        } else if (container.getErrorCode() != null
                && errorCode.equals(getResources().getString(R.string.os_update_error_code))) {
            requireActivity().showDialog(1006);
        } else {
            showErrorMessage(R.string.AlertTitle_Warning, message);
        }
    }

    /**
     * Requests the map only when none is held, then restores the saved fields or reads LIST_SHOW
     * from the launch intent. savedState and itemClickHandler are set last, after the host
     * activity link is made.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mapFragment = (CustomSupportMapFragment) getChildFragmentManager()
                .findFragmentById(R.id.map_fragment);
        if (googleMap == null && mapFragment != null) {
            mapFragment.getMapAsync(new MapReadyCallback());
        }

        resultHandler = new ResultHandler(this);
        mapViewContainer = findViewByIdSafe(R.id.map_view_container);
        if (savedInstanceState != null) {
            super.onSaveInstanceState(savedInstanceState);
            listShown = savedInstanceState.getBoolean("LIST_SHOW");
            retrievingLocation = savedInstanceState.getBoolean("IS_RETRIEVING_LOCATION");
            zoomLevel = savedInstanceState.getFloat("ZOOM_LEVEL");
            mapCenter = savedInstanceState.getParcelable("MAP_CENTER");
            searchLine = savedInstanceState.getString("SEARCH_LINE");
            currentLocation = savedInstanceState.getString("CURRENT_LOCATION");
            currentLocLatLng = savedInstanceState.getParcelable("CURRENT_LOC");
            startLatitude = savedInstanceState.getString("STR_LATITUDE");
            startLongitude = savedInstanceState.getString("STR_LONGITUDE");
            previousGeoPoint = savedInstanceState.getParcelable("PREV_GEO_POINTS");
            searchBundle = savedInstanceState.getBundle("IS_BUNDLE");

        } else {
            if (getActivityIntent().hasExtra("LIST_SHOW")) {
                listShown = getActivityIntent().getBooleanExtra(
                        "LIST_SHOW", false);
            }
        }

        // The host must be a LocationActivity, or this cast throws ClassCastException; the
        // activity gets a reference back to this fragment.
        activity2 = (LocationActivity) getActivity();
        activity2.fragment = this;

        if (isSessionActive()) {
            notifyHostAction(0);
        }

        savedState = savedInstanceState;
        itemClickHandler = new ItemClickHandler(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // The inflated root is kept in the base class's view field, which findViews reads.
        view = wrapInflater(inflater).inflate(R.layout.map_common_layout, container,
                false);
        return view;
    }

    @Override
    public final void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        // Cancels any map gesture, then hands the row position to ItemClickHandler with a 50 ms
        // delay instead of selecting at once.
        MotionEvent cancelEvent = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_CANCEL, 0, 0, 0);
        if (mapViewContainer != null) {
            mapViewContainer.dispatchTouchEvent(cancelEvent);
        }
        cancelEvent.recycle();

        Message msg = new Message();
        msg.arg1 = arg2;
        msg.what = 0;
        itemClickHandler.sendMessageDelayed(msg, 50);
    }

    @Override
    public final void onPause() {
        super.onPause();
        SessionManager session = SessionManager.getInstance();
        // Clears the active-user link that onResume sets, and keeps the camera target for onResume
        // and for saved state.
        session.activeUser = null;

        if (googleMap != null) {
            CameraPosition cameraPosition = googleMap.getCameraPosition();
            mapCenter = cameraPosition.target;
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Any result clears the pending flag, so checkLocationPermission can ask again. A grant
        // either restores a selected position at the current zoom or runs the same steps as a
        // fresh performSearch.
        if (requestCode == REQUEST_PERMISSION_CODE) {
            PermissionUtils.permissionRequested = false;
            if (PermissionUtils.allGranted(grantResults)) {
                if (selectedLatLng != null) {
                    googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(selectedLatLng, zoomLevel));
                    selectedLatLng = null;
                } else {
                    setupMap();
                    if (listShown) {
                        showListView();
                        activity2.updateHeaderButtons(true);
                    }
                    requestLocation();
                    showCurrentLocationPlaceholder();
                }
            } else {
                FragmentActivity activity = getActivity();
                PermissionUtils.permissionRequested = false;
                // A denial shows a dialog that cannot be dismissed by touch or Back, with only the
                // Back and settings buttons to leave it.
                Dialog dialog = new AlertDialog.Builder(activity)
                        .setTitle(R.string.location_permission_explanation_title)
                        .setMessage(R.string.error_location_permission_denied)
                        .setNegativeButton(R.string.Back, new PermissionDeniedBackListener(this))
                        .setPositiveButton(R.string.gotosetting_btn, new OpenSettingsListener(activity))
                        .create();
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                dialog.show();
            }
        }
    }

    /**
     * Passes the row position, the start coordinates and the list mode; LIST_SHOW is the same key
     * this fragment reads from its own launch intent in onActivityCreated.
     */
    public void openLocationDetail(int pos) {
        Intent intent = new Intent(getAppContext(),
                LocationDetailActivity.class);
        intent.putExtra("position", pos);
        intent.putExtra("KEY_LATITUDE", startLatitude);
        intent.putExtra("KEY_LONGITUDE", startLongitude);
        intent.putExtra("LIST_SHOW", listShown);
        startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();

        SessionManager session = SessionManager.getInstance();
        // Registers this fragment as the session's active user until onPause clears it.
        session.activeUser = this;

        boolean tabletMode = IFSActivityController.isRunning;
        // On phones only: the camera returns to the opened location's position first, or else to
        // the remembered center when both coordinates differ from the live target.
        if (!DeviceCapabilities.isTablet()) {
            if (googleMap != null) {
                CameraPosition cameraPosition = googleMap.getCameraPosition();
                LatLng currentCenter = cameraPosition.target;

                if (previousGeoPoint != null) {
                    googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(previousGeoPoint, zoomLevel));
                } else if (mapCenter != null
                        && mapCenter.latitude != currentCenter.latitude
                        && mapCenter.longitude != currentCenter.longitude) {
                    googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(mapCenter, zoomLevel));
                }
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // Keys must match the reads in onActivityCreated; searchBundle is set to null after
        // saving, so later requests send no search extras unless the state is restored.
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putBoolean("LIST_SHOW", listShown);
        savedInstanceState.putBoolean("IS_RETRIEVING_LOCATION", retrievingLocation);
        savedInstanceState.putFloat("ZOOM_LEVEL", zoomLevel);
        savedInstanceState.putParcelable("MAP_CENTER", mapCenter);
        savedInstanceState.putString("SEARCH_LINE", searchLine);
        savedInstanceState.putString("CURRENT_LOCATION", currentLocation);
        savedInstanceState.putParcelable("CURRENT_LOC", currentLocLatLng);
        savedInstanceState.putString("STR_LATITUDE", startLatitude);
        savedInstanceState.putString("STR_LONGITUDE", startLongitude);
        savedInstanceState.putParcelable("PREV_GEO_POINTS", previousGeoPoint);
        savedInstanceState.putString("SEARCH_THIS_AREA_LATITUDE", searchAreaLatitude);
        savedInstanceState.putString("SEARCH_THIS_AREA_LONGITUDE", searchAreaLongitude);
        savedInstanceState.putBundle("IS_BUNDLE", searchBundle);
        searchBundle = null;
    }

    /**
     * Ignores visibility changes; the body is empty.
     */
    public void onVisibilityChanged(boolean visible) {

    }

}
