/*
 * Tab layout of the location finder: a map with a list overlay and a floating detail panel.
 * openSelectedLocation moves the camera to a location and then calls openLocationDetail, which
 * replaces the LocationDetailFragment in the location_details container. That method also places
 * the panel next to the map centre through positionDetail and highlights the row through
 * adapter.selectedDetail. hideDetail undoes this, and back keys, searches, resets and map touches
 * outside the panel call it. The selected position and panel visibility survive recreation through
 * the saved bundle; restorePending postpones reopening until onVisibilityChanged finds the
 * activity and map ready.
 */
package com.banking.bankinglibrary.tab.fragment;

import android.annotation.TargetApi;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.banking.bankinglibrary.R;
import com.banking.bankinglibrary.activities.LocationActivity;
import com.banking.bankinglibrary.activities.fragment.LocationDetailFragment;
import com.banking.bankinglibrary.activities.fragment.LocationFragment;
import com.banking.bankinglibrary.controller.BackStackActivity;
import com.banking.bankinglibrary.controller.BankingFragment;
import com.banking.bankinglibrary.controller.IFSActivityController;
import com.banking.bankinglibrary.model.datacontainer.LocationDataContainer;
import com.banking.bankinglibrary.model.datacontainer.location.Location;
import com.banking.bankinglibrary.utils.Utils;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

import app.banking.BankIconSize;

import app.session.SessionManager;

import com.banking.bankinglibrary.adapters.LocationAdapter;

public class LocationTabFragment extends LocationFragment implements View.OnTouchListener {

    /**
     * Looked up from the activity in openLocationDetail or during a restore, and null before that,
     * which is why most uses check it.
     */
    public FrameLayout detailsLayout;

    public LocationDetailFragment detailFragment;

    // The reference to the Adapter to fill the ListView.
    public LocationAdapter adapter;

    /**
     * Index of the location whose detail is open; it is saved across recreation and used to
     * reselect the list row.
     */
    public int selectedPosition;
    /**
     * Set only when the saved state had a visible detail; onVisibilityChanged clears it after
     * reopening the panel.
     */
    public boolean restorePending;

    public ScaleAnimation scaleAnimation;

    /**
     * Bundle keys are resolved from string resources when the fragment instance is constructed.
     */
    public final String keyListPosition = Utils.getStringResource(R.string.key_list_loc_pos);
    public final String keyListVisibility = Utils.getStringResource(R.string.key_list_visibility);
    public final String keyListDetailVisibility = Utils.getStringResource(R.string.key_list_detail_visibility);

    @Override
    public final void resetToDefaultState() {
        hideDetail();
        super.resetToDefaultState();
    }

    @Override
    public final boolean handleKeyDown(KeyEvent event) {
        // Back first closes a visible panel, after flushing queued fragment transactions.
        // Otherwise, when the activity was started with extras, it opens the back-stack target and
        // finishes. False leaves the key to the caller.
        if (detailsLayout != null && detailsLayout.getVisibility() == View.VISIBLE && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            getActivity().getSupportFragmentManager().executePendingTransactions();
            findViewByIdSafe(R.id.location_details).setVisibility(View.INVISIBLE);
            return true;
        } else if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && (event.getAction() == KeyEvent.ACTION_DOWN || event.getAction() == KeyEvent.ACTION_DOWN)
                && getActivity().getIntent().getExtras() != null) {
            startActivity(BackStackActivity.popBackIntent(hostContext));
            onPrepareUi();
            finishActivity();

            return true;
        } else {
            return false;
        }

    }

    @Override
    public final void handleLocationStatus(Bundle savedInstance) {
        super.handleLocationStatus(savedInstance);
        if (savedInstance != null) {
            // A missing key reads as false, so the list comes back INVISIBLE.
            listView.setVisibility(savedInstance.getBoolean(keyListVisibility) ? View.VISIBLE : View.INVISIBLE);

            boolean isDetailVisible = savedInstance.getBoolean(keyListDetailVisibility);
            // The map may not exist yet, so the detail is only recorded here and reopened later.
            if (isDetailVisible) {
                selectedPosition = savedInstance.getInt(keyListPosition);
                restorePending = true;
            }
        }
    }

    @Override
    public final void clearSearch() {
        // The host activity must be a LocationActivity; the search-this-area button is hidden even
        // when no field exists.
        TextView searchedLocationEditText = ((LocationActivity) getActivity()).searchField;
        if (searchedLocationEditText != null) {
            searchedLocationEditText.getEditableText().clear();
        }
        searchThisAreaButton.setVisibility(View.GONE);
    }

    @Override
    public final void openSelectedLocation(final int position) {

        Location loc = locations.get(position);

        // Coordinates are stored as strings; a non-numeric value throws NumberFormatException
        // here.
        float latitude = Float.parseFloat(loc.getLatitude());
        float longitude = Float.parseFloat(loc.getLongitude());

        LatLng angleToLatLng = new LatLng(latitude, longitude);

        // Both axes within 0.00001 degrees count as the same spot, e.g. 52.500001 against
        // 52.500004 differ by 0.000003, so the detail opens at once with no animation.
        boolean atSamePosition = Math.abs(previousGeoPoint.latitude - angleToLatLng.latitude) < 0.00001
                && Math.abs(previousGeoPoint.longitude - angleToLatLng.longitude) < 0.00001; // check if previous location is same

        if (atSamePosition) {
            openLocationDetail(position);

        } else {
            CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLng(angleToLatLng);

            // The detail opens only after the 500 ms pan finishes, so positioning reads the new
            // camera target; a cancelled pan opens nothing.
            googleMap.animateCamera(cameraUpdate, 500, new GoogleMap.CancelableCallback() {

                @Override
                public void onFinish() {
                    openLocationDetail(position);
                }

                @Override
                public void onCancel() {
                    // Not needed here
                }

            });
        }


    }

    @Override
    public final boolean onKeyAction(int keyCode, KeyEvent event) {
        // The panel is looked up through the activity, so this works before detailsLayout is
        // cached, but the activity must contain location_details.
        if (keyCode == KeyEvent.KEYCODE_BACK && getActivity().findViewById(R.id.location_details).getVisibility() == View.VISIBLE) {
            hideDetail();
            return true;
        }

        return super.onKeyAction(keyCode, event);
    }

    @Override
    public final void search(String searchString) {
        hideDetail();
        listView.setVisibility(View.GONE);
        listShown = false;
        // The spinner is shown only for non-blank input; a blank search still reaches the base
        // class.
        if(searchString != null && !searchString.trim().isEmpty()){
        	progressBarLayout.setVisibility(View.VISIBLE);
        }
        super.search(searchString);
    }

    @Override
    public final void showCurrentLocationPlaceholder() {
        hideDetail();
        listView.setVisibility(View.GONE);
        listShown = false;
        listView.setVisibility(View.GONE);
        super.showCurrentLocationPlaceholder();
    }

    @Override
    public final void toggleListMap() {
        if (listShown) {
            listView.setVisibility(View.GONE);
            listShown = false;
        } else {
            // Toggles between VISIBLE and INVISIBLE; listShown then follows the resulting
            // visibility.
            listView.setVisibility(listView.getVisibility() == View.VISIBLE ? View.INVISIBLE : View.VISIBLE);
            listShown = (listView.getVisibility() == View.VISIBLE);
            if (detailsLayout != null && detailsLayout.getVisibility() == View.VISIBLE) {
                // With the panel open the highlight follows selectedPosition; otherwise -1 clears
                // any highlighted row.
                adapter.selectedDetail = selectedPosition;
            } else if (adapter != null && adapter != null) {
                adapter.selectedDetail = -1;
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public final void onActivityCreated(Bundle savedInstance) {
        super.onActivityCreated(savedInstance);
        // Shows the spinner again if a location lookup was still running when the activity was
        // recreated.
        if (retrievingLocation && progressBarLayout != null) {
            progressBarLayout.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        getActivityWindow().setSoftInputMode(241);
        super.onCreate(savedInstanceState);
    }


    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = wrapInflater(inflater).inflate(R.layout.map_common_layout, container, false);
        return view;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Registered on every resume so map touches reach onTouch; mapFragment may be null before
        // the map is set up.
        if(mapFragment != null) {
            mapFragment.touchListener = this;
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putInt(keyListPosition, selectedPosition);
        // A null panel counts as hidden, so no detail is restored.
        boolean isDetailsVisible = detailsLayout != null && detailsLayout.getVisibility() == View.VISIBLE;
        savedInstanceState.putBoolean(keyListDetailVisibility, isDetailsVisible);
    }

    @Override
    public final boolean onTouch(View touchedView, MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        FrameLayout detailsView = detailsLayout;
        if (detailsView != null) {
            float boundsLeft = detailsView.getX();
            float boundsTop = detailsView.getY();
            float boundsRight = boundsLeft + detailsView.getWidth();
            int measuredHeight = detailsView.getMeasuredHeight();
            boolean isDetailsTouched = false;
            // Touch coordinates are compared directly with the panel's position in its parent. The
            // bottom edge excludes twice the icon height plus 4 px, e.g. top 100, height 300, icon
            // 40 gives 316. A touch at y 320 inside the horizontal bounds therefore counts as
            // outside and closes the panel.
            if (x > boundsLeft && y > boundsTop && x < boundsRight) {
                BankIconSize.loadIconSize();
                float boundsBottom = boundsTop + measuredHeight - BankIconSize.iconHeight * 2 - 4;
                isDetailsTouched = y < boundsBottom;
            }

            if (!isDetailsTouched) {
                if (detailsLayout.getVisibility() == View.VISIBLE) {
                    hideDetail();
                }

            }
        }
        // Returning false lets the map still handle the gesture.
        return false;
    }

    @Override
    public final void onVisibilityChanged(boolean isVisible) {
        if (restorePending) {
            // Without an activity or map, the flag stays set for a later visibility change. A
            // missing panel returns before the touch listener and list are updated.
            if (getActivity() != null && googleMap != null) {
                detailsLayout = (FrameLayout) getActivity().findViewById(R.id.location_details);

                if (detailsLayout == null) {
                    return;
                }
                positionDetail(detailsLayout, selectedPosition);
                findViewByIdSafe(R.id.location_details).setVisibility(View.VISIBLE);
                restorePending = false;
            }

            if (mapViewContainer != null) {
                mapViewContainer.setOnTouchListener(LocationTabFragment.this);
            }

            if (adapter != null && listView != null) {
                adapter.selectedDetail = selectedPosition;
                adapter.notifyDataSetChanged();
                listView.setSelection(selectedPosition);
            }

        }
    }

    @Override
    public final void populateList() {
        ViewGroup.LayoutParams layoutParams = listView.getLayoutParams();
        if (locations != null) {
            // A fresh adapter replaces the previous reference, dropping its selectedDetail.
            adapter = new LocationAdapter(getAppContext(), locations);
            listView.setAdapter(adapter);
        } else {
            super.populateList();
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
    }


    @Override
    public final void findViews() {
        super.findViews();

        if (scaleAnimation == null) {
            // Scales x from 0 to 1 with y fixed, pivoting at 1.2 widths from the left and at mid
            // height, so the view grows from just beyond its right edge. The duration is set again
            // on every findViews call, even when the animation is reused.
            scaleAnimation = new ScaleAnimation(0.0f, 1.0f, 1.0f, 1.0f, ScaleAnimation.RELATIVE_TO_SELF, 1.2f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        }
        scaleAnimation.setDuration(700);
    }

    @Override
    public final void openLocationDetail(int position) {
        // Nothing happens unless the activity, map container and location list all exist.
        if (getActivity() != null && mapViewContainer != null && locations != null) {

            // Installed here so a touch outside the opened panel closes it.
            mapViewContainer.setOnTouchListener(this);

            selectedPosition = position;

            detailsLayout = (FrameLayout) getActivity().findViewById(R.id.location_details);

            // The position and start coordinates are stored on the activity's intent before the
            // new detail fragment is created.
            getActivityIntent().putExtra("position", position);
            getActivityIntent().putExtra("KEY_LATITUDE", startLatitude);
            getActivityIntent().putExtra("KEY_LONGITUDE", startLongitude);

            positionDetail(detailsLayout, position);
            if (detailsLayout.getVisibility() == View.VISIBLE) {
                // Pending transactions are flushed first so controller.fragments reflects what is
                // really attached. The old fragment is removed from the manager and from the
                // controller's map under the controller's lock.
                getActivity().getSupportFragmentManager().executePendingTransactions();
                IFSActivityController controller = (IFSActivityController) getActivity();
                LocationDetailFragment previousDetail = detailFragment;
                // Remove the detail fragment that is currently shown in the container
                synchronized (controller) {
                    if (previousDetail != null && controller.fragments.get(R.id.location_details) != null) {
                        FragmentManager fragmentManager = controller.getSupportFragmentManager();
                        FragmentTransaction transaction = fragmentManager.beginTransaction();
                        transaction.remove(previousDetail);
                        transaction.commit();
                        controller.removeFragment(R.id.location_details);
                    }
                }
            }

            // A new detail fragment is created and added on every open, even for the same
            // position.
            detailFragment = new LocationDetailFragment();
            ((IFSActivityController) getActivity()).addFragment(detailFragment, R.id.location_details);

            detailsLayout.setVisibility(View.VISIBLE);
            if (adapter != null && listView != null) {
                adapter.selectedDetail = position;
                adapter.notifyDataSetChanged();
                listView.setSelection(position);
            }
        }
    }

    public final void hideDetail() {
        // Only acts while the panel is visible, and then requires an attached activity.
        if (detailsLayout != null && detailsLayout.getVisibility() == View.VISIBLE) {
            if (itemClickHandler != null) {
                // Drops queued handler messages with what 0 before hiding.
                itemClickHandler.removeMessages(0);
            }
            getActivity().getSupportFragmentManager().executePendingTransactions();
            detailsLayout.setVisibility(View.INVISIBLE);
            if (adapter != null) {
                adapter.selectedDetail = -1;
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Does nothing if the session has no LocationDataContainer. The location is taken from that
     * container, not from the fragment's list. The panel is placed left of and above the camera
     * target's screen point: x = point.x - panel width - icon width and y = point.y - icon height.
     * E.g. point (800, 600), width 300 and 40 px icons give (460, 560). With an active session y
     * rises by another half menu height plus 20 on xlarge screens, or plus 10 otherwise. The
     * camera then jumps without animation to the location, after previousGeoPoint has recorded the
     * pre-move target.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public final void positionDetail(FrameLayout details, int position) {

        SessionManager sessionManager = SessionManager.getInstance();
        LocationDataContainer locationDataContainer = (LocationDataContainer) sessionManager.getDataContainer(LocationDataContainer.class.getName());
        if (locationDataContainer != null) {

            Location loc = (Location) locationDataContainer.getList().get(position);

            LatLng angleToLatLng = new LatLng(Double.parseDouble(loc.getLatitude()), Double.parseDouble(loc.getLongitude()));
            Point point = googleMap.getProjection().toScreenLocation(googleMap.getCameraPosition().target);
            previousGeoPoint = googleMap.getCameraPosition().target;
            int xPosition = point.x - detailsLayout.getWidth();
            BankIconSize.loadIconSize();
            xPosition -= BankIconSize.iconWidth;


            int yPosition = point.y;
            BankIconSize.loadIconSize();
            yPosition -= BankIconSize.iconHeight;
            if (BankingFragment.isSessionActive()) {
                yPosition -= ((getAppContext().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == 4) ? (int) getResources()
                        .getDimension(R.dimen.Menu_height_portrait) / 2 + 20 : (int) getResources().getDimension(R.dimen.Menu_height_portrait) / 2 + 10;
            }
            details.setX(xPosition);
            details.setY(yPosition);
            CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLng(angleToLatLng);
            googleMap.moveCamera(cameraUpdate);

        }
    }
}
