/*
 * Gets a single device location through Google Play services for a LocationService and reports
 * either coordinates or a not-available message back to it. The constructor builds a
 * GoogleApiClient with this object as its callbacks. Once connected, checkSettingsAndRequest
 * checks the location settings and LocationResultCallback acts on the outcome. On success it
 * requests one update with this object as listener and arms a 30-second Timer whose
 * LocationTimeoutTask posts to TimeoutHandler, so whichever of onLocationChanged or the timeout
 * runs first reports and cancels the timer.
 */
package app.banking;

import android.app.PendingIntent;
import android.content.Context;
import android.content.IntentSender;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import app.locator.ActiveView;
import app.session.SessionManager;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.fragment.LocationFragment;
import com.banking.bankinglibrary.services.LocationService;
import com.banking.bankinglibrary.utils.Utils;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;

import java.lang.ref.WeakReference;
import java.util.Timer;

public final class LocationFinder implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener {
    /**
     * Receiver of every result. It is assigned from outside after construction, so each callback
     * does nothing when it is null.
     */
    public LocationService locationService;
    /**
     * The pending timeout, if any. It is canceled and cleared both by onLocationChanged and by the
     * timeout handling itself.
     */
    public Timer timeoutTimer;
    public TimeoutHandler timeoutHandler;
    public GoogleApiClient apiClient;

    public LocationFinder(Context context) {
        synchronized (this) {
            this.apiClient = new GoogleApiClient.Builder(context).addConnectionCallbacks(this).addOnConnectionFailedListener(this).addApi(LocationServices.API).build();
        }
    }

    /**
     * Requests one high-accuracy fix that expires after 30000 ms, the same length as the timer.
     * The settings check runs asynchronously and continues in LocationResultCallback.
     */
    public final void checkSettingsAndRequest() {
        LocationRequest locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setNumUpdates(1);
        locationRequest.setExpirationDuration(30000L);
        LocationSettingsRequest.Builder settingsRequestBuilder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);
        PendingResult<LocationSettingsResult> settingsResult = LocationServices.SettingsApi.checkLocationSettings(this.apiClient, settingsRequestBuilder.build());
        ResultCallback resultCallback = new LocationResultCallback(locationRequest);
        settingsResult.setResultCallback(resultCallback);
    }

    @Override
    public final void onConnected(Bundle bundle) {
        LocationService locationService = this.locationService;
        if (locationService != null) {
            Utils.logIfEnabled();
            locationService.clientReady = true;
        }
        checkSettingsAndRequest();
    }

    @Override
    public final void onConnectionFailed(ConnectionResult connectionResult) {
        LocationService locationService = this.locationService;
        if (locationService != null) {
            Utils.logIfEnabled();
            locationService.showResult(Utils.getStringResource(R.string.AlertMessage_Locator_LocationNotAvailable), null);
        }
    }

    @Override
    public final void onConnectionSuspended(int cause) {
        LocationService locationService = this.locationService;
        if (locationService != null) {
            Utils.logIfEnabled();
            LocationFinder finder = locationService.playServicesHelper;
            Location lastKnownLocation;
            try {
                lastKnownLocation = LocationServices.FusedLocationApi.getLastLocation(finder.apiClient);
            } catch (SecurityException e) {
                e.getMessage();
                Utils.logIfEnabled();
                lastKnownLocation = null;
            }
            if (lastKnownLocation != null) {
                locationService.onLocationFound(lastKnownLocation.getLatitude(), lastKnownLocation.getLongitude());
            } else {
                locationService.showResult(Utils.getStringResource(R.string.AlertMessage_Locator_LocationNotAvailable), null);
            }
        }
    }

    @Override
    public final void onLocationChanged(Location location) {
        Timer timer = this.timeoutTimer;
        if (timer != null) {
            timer.cancel();
            this.timeoutTimer = null;
        }
        LocationService locationService = this.locationService;
        if (locationService != null) {
            double latitude = location.getLatitude();
            double longitude = location.getLongitude();
            String.valueOf(latitude);
            String.valueOf(longitude);
            Utils.logIfEnabled();
            locationService.onLocationFound(latitude, longitude);
        }
    }

    /**
     * Holds the finder weakly, so a result that arrives after the finder is gone is dropped.
     */
    public final class LocationResultCallback implements ResultCallback {
        public final WeakReference<LocationFinder> weakFinder = new WeakReference<>(LocationFinder.this);
        public final LocationRequest request;

        public LocationResultCallback(LocationRequest locationRequest) {
            this.request = locationRequest;
        }

        @Override
        public final void onResult(Result result) {
            LocationSettingsResult locationSettingsResult = (LocationSettingsResult) result;
            LocationFinder locationFinder = this.weakFinder.get();
            if (locationFinder != null) {
                Status status = locationSettingsResult.getStatus();
                // Play services status codes: 0 is SUCCESS and 6 is RESOLUTION_REQUIRED. Any other
                // code reports location not available.
                switch (status.getStatusCode()) {
                    case 0:
                        try {
                            LocationServices.FusedLocationApi.requestLocationUpdates(locationFinder.apiClient, this.request, locationFinder);
                            // The handler is created lazily on the thread running this callback.
                            // Any earlier timer is canceled so that only one timeout is ever
                            // pending.
                            if (locationFinder.timeoutHandler == null) {
                                locationFinder.timeoutHandler = new TimeoutHandler(locationFinder);
                            }
                            if (locationFinder.timeoutTimer != null) {
                                locationFinder.timeoutTimer.cancel();
                            }
                            locationFinder.timeoutTimer = new Timer();
                            locationFinder.timeoutTimer.schedule(new LocationTimeoutTask(locationFinder), 30000L);
                            return;
                        } catch (SecurityException e) {
                            e.getMessage();
                            Utils.logIfEnabled();
                            if (locationFinder.locationService != null) {
                                locationFinder.locationService.showResult(Utils.getStringResource(R.string.AlertMessage_Locator_LocationNotAvailable), null);
                            }
                            return;
                        }
                    case 6:
                        // The resolution needs an active view. It is launched from the
                        // LocationFragment's activity with request code 11111, so the answer
                        // returns through that activity's result callback. The cast requires
                        // activeUser to be a LocationFragment. The service stops afterwards
                        // whether or not a view was active.
                        if (status.hasResolution()) {
                            PendingIntent resolution = status.getResolution();
                            LocationService locationService = locationFinder.locationService;
                            if (locationService != null) {
                                ActiveView activeView = SessionManager.getInstance().activeUser;
                                if (activeView != null) {
                                    locationService.updateFragmentLocation();
                                    LocationFragment locationFragment = (LocationFragment) activeView;
                                    try {
                                        locationFragment.getActivity().startIntentSenderForResult(resolution.getIntentSender(), 11111, null, 0, 0, 0);
                                        locationFragment.setControlsEnabled(true);
                                    } catch (IntentSender.SendIntentException e2) {
                                        e2.getMessage();
                                        Utils.logIfEnabled();
                                        locationFragment.onLocationError(Utils.getStringResource(R.string.AlertMessage_Locator_LocationNotAvailable), null);
                                    }
                                } else {
                                    // Without an active view, the status is published with code
                                    // 1002 instead of launching the resolution.
                                    locationService.publishStatus(1002, Utils.getStringResource(R.string.AlertMessage_Locator_LocationNotAvailable));
                                }
                                locationService.stopSelf();
                                return;
                            }
                            return;
                        }
                        // Resolution is required but none is offered, so the attempt reports
                        // location not available.
                        LocationService noResolutionService = locationFinder.locationService;
                        if (noResolutionService != null) {
                            noResolutionService.showResult(Utils.getStringResource(R.string.AlertMessage_Locator_LocationNotAvailable), null);
                            return;
                        }
                        return;
                    default:
                        LocationService otherStatusService = locationFinder.locationService;
                        if (otherStatusService != null) {
                            otherStatusService.showResult(Utils.getStringResource(R.string.AlertMessage_Locator_LocationNotAvailable), null);
                            return;
                        }
                        return;
                }
            }
        }
    }

    /**
     * Moves the timeout from the Timer thread onto the looper of the thread that created the
     * handler. Message 0 is the only one handled.
     */
    public static final class TimeoutHandler extends Handler {
        public final WeakReference<LocationFinder> weakFinder;

        public TimeoutHandler(LocationFinder locationFinder) {
            this.weakFinder = new WeakReference<>(locationFinder);
        }

        @Override
        public final void handleMessage(Message message) {
            // Clears the timer so that a later onLocationChanged finds nothing to cancel, then
            // reports location not available.
            if (message.what == 0) {
                LocationFinder locationFinder = this.weakFinder.get();
                if (locationFinder != null) {
                    if (locationFinder.timeoutTimer != null) {
                        locationFinder.timeoutTimer.cancel();
                        locationFinder.timeoutTimer = null;
                    }
                    LocationService locationService = locationFinder.locationService;
                    if (locationService != null) {
                        Utils.logIfEnabled();
                        locationService.showResult(Utils.getStringResource(R.string.AlertMessage_Locator_LocationNotAvailable), null);
                    }
                }
            }
        }
    }
}
