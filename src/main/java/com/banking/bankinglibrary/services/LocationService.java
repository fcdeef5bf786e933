/*
 * Looks up bank locations and delivers them to the location screen. onStartCommand either searches
 * from a "bundle" extra (an address and/or a map-area latitude and longitude) or asks
 * LocationFinder for the device position, which arrives through onLocationFound. Both paths send a
 * LocationDetailInfoObj to NetworkService via sendRequest. onMessage merges adjacent ATM and
 * Branch entries at identical coordinates on success, then notifies the active LocationFragment
 * or, when none is active, stores a LocationStatusDataContainer. Error statuses become a message
 * through showResult, and the service stops after success and after each error status it handles.
 */
package com.banking.bankinglibrary.services;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.fragment.LocationFragment;
import com.banking.bankinglibrary.interfaces.NetworkEventListener;
import com.banking.bankinglibrary.model.datacontainer.ErrorDataContainer;
import com.banking.bankinglibrary.model.datacontainer.LocationDataContainer;
import com.banking.bankinglibrary.model.datacontainer.LocationStatusDataContainer;
import com.banking.bankinglibrary.model.datacontainer.location.Location;
import com.banking.bankinglibrary.model.request.beans.BaseInfoObj;
import com.banking.bankinglibrary.model.request.beans.LocationDetailInfoObj;
import com.banking.bankinglibrary.utils.Utils;
import com.google.android.gms.common.api.GoogleApiClient;

import app.banking.LocationFinder;
import helpers.RequestTracker;

import java.util.ArrayList;
import java.util.List;

import app.locator.ActiveView;
import callbacks.LocationCallback;

import app.session.SessionManager;

public class LocationService extends Service implements NetworkEventListener, LocationCallback {
    public static final int defaultCode = 0;
    /**
     * When true, onStartCommand goes straight to checkSettingsAndRequest instead of first
     * connecting the API client.
     */
    public boolean clientReady;
    /**
     * Coordinates from onLocationFound; bundle searches never set them, so they stay 0.0 there.
     */
    public double latitude;
    public double longitude;
    /**
     * Created lazily in onStartCommand and torn down in onDestroy.
     */
    public LocationFinder playServicesHelper;

    @Override
    public final void onMessage(Message status) {
        int state = status.arg1;
        if (2002 == state) {
            LocationDataContainer dataContainer = (LocationDataContainer) SessionManager.getInstance().getDataContainer(LocationDataContainer.class.getName());
            ArrayList<Location> results = new ArrayList<>();
            // A missing container or list skips the merge, but the screen is still notified below.
            if (!(dataContainer == null || dataContainer.getList() == null)) {
                List<Location> list = dataContainer.getList();
                int size = list.size();
                for (int idx = 0; idx < size; idx++) {
                    Location loc0 = list.get(idx);
                    Location loc1 = null;
                    // Only neighbours are compared, so co-located entries merge only when they are
                    // adjacent. Example: [ATM@A, Branch@A, ATM@B] yields the Branch entry retyped
                    // as "ATM & Branch" with the ATM's services added; idx then jumps to 2, and
                    // ATM@B is added unchanged, giving 2 results.
                    if (idx < size - 1) {
                        loc1 = list.get(idx + 1);
                    }
                    // Coordinates are compared as strings ignoring case, so "40.10" and "40.1"
                    // count as different places.
                    if (loc1 == null || !loc0.getLatitude().equalsIgnoreCase(loc1.getLatitude()) || !loc0.getLongitude().equalsIgnoreCase(loc1.getLongitude())) {
                        results.add(loc0);
                    } else {
                        // Same coordinates: merge an ATM and a Branch into one combined entry
                        if ("ATM".equalsIgnoreCase(loc0.getLocationType()) && "Branch".equalsIgnoreCase(loc1.getLocationType())) {
                            loc1.setLocationType("ATM & Branch");
                            List<String> resultServices = loc1.getServices();
                            for (String serv : loc0.getServices()) {
                                if (!resultServices.contains(serv)) {
                                    resultServices.add(serv);
                                }
                            }
                            results.add(loc1);
                        } else if ("Branch".equalsIgnoreCase(loc0.getLocationType()) && "ATM".equalsIgnoreCase(loc1.getLocationType())) {
                            loc0.setLocationType("ATM & Branch");
                            List<String> resultServices2 = loc0.getServices();
                            for (String serv2 : loc1.getServices()) {
                                if (!resultServices2.contains(serv2)) {
                                    resultServices2.add(serv2);
                                }
                            }
                            results.add(loc0);
                        } else {
                            // For co-located entries that are not an ATM/Branch pair, continue
                            // skips both the add and the extra increment, so loc0 is dropped and
                            // loc1 becomes the next loc0; two Branch entries at one spot keep only
                            // the second.
                            continue;
                        }
                        // Skips the partner that was merged, so it is not added again on the next
                        // pass.
                        idx++;
                    }
                }
                // The merged list replaces the container's list, so later readers of the container
                // see merged entries.
                dataContainer.setListLocationList(results);
            }
            // activeUser is cast to LocationFragment, so any active view at this point has to be
            // that fragment.
            ActiveView listener = SessionManager.getInstance().activeUser;
            if (listener != null) {
                ((LocationFragment) listener).showNoResultsIfEmpty();
            } else {
                // With no active screen, the outcome is stored as status 1003 together with the
                // last coordinates.
                publishStatus(1003, null);
            }
            stopSelf();
            return;
        }
        // 2004 and 2016 share the generic network message.
        if (2004 == state || 2016 == state) {
            showResult(Utils.getStringResource(R.string.Network_Error), null);
            return;
        }
        if (2007 == state) {
            showResult(Utils.getStringResource(R.string.AlertMessage_NetworkError), null);
            return;
        }
        if (2008 == state) {
            // arg2 carries the key of this response's error container.
            ErrorDataContainer container = SessionManager.getInstance().getErrorContainer(status.arg2);
            if (container != null && container.getErrorCode() != null) {
                // User errors whose code matches either update error code pass that code on to the
                // fragment; other user errors pass only the message.
                if (container.getErrorType().equalsIgnoreCase("USER_ERROR")) {
                    if (container.getErrorCode().equals(getResources().getString(R.string.app_update_error_code)) || container.getErrorCode().equals(getResources().getString(R.string.os_update_error_code))) {
                        showResult(SessionManager.getInstance().getErrorContainer(status.arg2).getErrorMessage(), container.getErrorCode());
                        return;
                    } else {
                        showResult(SessionManager.getInstance().getErrorContainer(status.arg2).getErrorMessage(), null);
                        return;
                    }
                } else if (Utils.getStringResource(R.string.system_error_with_server_msg).contains(container.getErrorCode())) {
                    showResult(container.getErrorMessage(), null);
                    return;
                }
            }
            // Any 2008 response not handled above falls back to the backend-error message;
            // statuses outside the listed ones reach no branch and leave the service running.
            showResult(Utils.getStringResource(R.string.AlertMessage_BackendServerError), null);
        }
    }

    /**
     * With an active screen, the map is first re-centered on the last found position and the error
     * is then shown on the fragment; otherwise the error is stored as status 1002. The service
     * stops in both cases.
     */
    public final void showResult(String errMessage, String appUpdateError) {
        ActiveView currentActiveUser = SessionManager.getInstance().activeUser;
        if (currentActiveUser != null) {
            updateFragmentLocation();
            LocationFragment fragment = (LocationFragment) currentActiveUser;
            if (appUpdateError != null) {
                fragment.onLocationError(errMessage, appUpdateError);
            } else {
                fragment.onLocationError(errMessage, null);
            }
        } else {
            publishStatus(1002, errMessage);
        }
        stopSelf();
    }

    /**
     * The device-location path ends here: the coordinates go on the request as strings and are
     * also kept for updateFragmentLocation and publishStatus.
     */
    public final void onLocationFound(double latitude, double longitude) {
        LocationDetailInfoObj locInfo = new LocationDetailInfoObj();
        locInfo.setLatitude(String.valueOf(latitude));
        locInfo.setLongitude(String.valueOf(longitude));
        locInfo.setFiid(Utils.getStringResource(R.string.fiid));
        this.latitude = latitude;
        this.longitude = longitude;
        sendRequest(locInfo);
    }

    @Override
    public final void onDestroy() {
        // Cancels the finder's timeout and disconnects its client, then unlinks both sides so the
        // finder holds no reference to this service.
        if (playServicesHelper != null) {
            if (playServicesHelper.timeoutTimer != null) {
                playServicesHelper.timeoutTimer.cancel();
                playServicesHelper.timeoutTimer = null;
            }
            GoogleApiClient apiClient = playServicesHelper.apiClient;
            if (apiClient != null) {
                apiClient.disconnect();
            }
            playServicesHelper.locationService = null;
            playServicesHelper = null;
        }
    }

    public final void sendRequest(BaseInfoObj requestObj) {
        SessionManager sessionMgr = SessionManager.getInstance();
        // This request's type overwrites the shared currentStatus.
        sessionMgr.currentStatus = requestObj.getRequestType();
        sessionMgr.putInfoObj(requestObj, requestObj.getRequestId());
        sessionMgr.addListener(requestObj.getRequestId(), this);
        RequestTracker tracker = RequestTracker.getInstance();
        tracker.startTracking();
        tracker.flush();
        Intent requestIntent = new Intent(getApplicationContext(), NetworkService.class);
        requestIntent.putExtra("requestId", requestObj.getRequestId());
        startService(requestIntent);
    }

    @Override
    public final IBinder onBind(Intent intent) {
        return null;
    }

    public final void publishStatus(int statusCode, String message) {
        LocationStatusDataContainer data = new LocationStatusDataContainer();
        data.setLocationErrorMessage(message);
        data.setLocationRetrivalStatus(statusCode);
        data.setLatitude(latitude);
        data.setLongitude(longitude);
        SessionManager.getInstance().putDataContainer(data);
    }

    public final void updateFragmentLocation() {
        ActiveView activeUser = SessionManager.getInstance().activeUser;
        // 0.0 in either coordinate counts as "no position", so after a bundle search the map is
        // not re-centered.
        if (activeUser != null && this.latitude != 0.0 && this.longitude != 0.0) {
            LocationFragment fragment = (LocationFragment) activeUser;
            fragment.startLatitude = Double.toString(this.latitude);
            fragment.startLongitude = Double.toString(this.longitude);
            fragment.setupMap();
        }
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        // Without a "bundle" extra, including a null intent, the search runs around the device's
        // position.
        if (intent == null || !intent.hasExtra("bundle")) {
            // The finder is created once per service instance and reused by later start commands.
            if (playServicesHelper == null) {
                playServicesHelper = new LocationFinder(this);
                playServicesHelper.locationService = this;
            }
            if (clientReady) {
                playServicesHelper.checkSettingsAndRequest();
            } else {
                GoogleApiClient apiClient = playServicesHelper.apiClient;
                if (apiClient != null) {
                    apiClient.connect();
                }
            }
        } else {
            Bundle bundle = intent.getBundleExtra("bundle");
            LocationDetailInfoObj detailInfoObj = new LocationDetailInfoObj();
            detailInfoObj.setFiid(Utils.getStringResource(R.string.fiid));
            String searchAddress = bundle.getString("search");
            if (searchAddress != null) {
                detailInfoObj.setAddressLine(searchAddress);
            }
            String searchlatkey = bundle.getString("SEARCH_THIS_AREA_LATITUDE");
            String searchlongkey = bundle.getString("SEARCH_THIS_AREA_LONGITUDE");
            // Latitude and longitude are applied only as a pair; if just one is present, neither
            // is set. An address and an area can both be set.
            if (!(searchlatkey == null || searchlongkey == null)) {
                detailInfoObj.setLatitude(searchlatkey);
                detailInfoObj.setLongitude(searchlongkey);
            }
            sendRequest(detailInfoObj);
        }
        // 0 is the value of START_STICKY_COMPATIBILITY.
        return 0;
    }
}
