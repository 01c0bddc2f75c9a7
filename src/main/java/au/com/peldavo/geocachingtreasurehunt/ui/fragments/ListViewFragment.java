/*
 * Shows the waypoints held by WaypointManager in a ListView through ListViewAdapter, and lets the
 * user act on a tapped row through a small dialog. Between onStart and onStop it connects to
 * Google Play location services. Once connected, it asks for high-accuracy updates every 60
 * seconds, and each update recomputes every waypoint's distance from the device. A local broadcast
 * receiver is registered only while the fragment is resumed, and it refreshes the list when
 * WaypointManager reports a change. Because the adapter reads the manager's list directly on every
 * call, calling notifyDataSetChanged is all a refresh needs.
 */
package au.com.peldavo.geocachingtreasurehunt.ui.fragments;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import au.com.peldavo.geocachingtreasurehunt.R;
import au.com.peldavo.geocachingtreasurehunt.datatypes.WaypointBO;
import au.com.peldavo.geocachingtreasurehunt.managers.WaypointManager;
import au.com.peldavo.geocachingtreasurehunt.ui.activities.AddWaypointActivity;
import au.com.peldavo.geocachingtreasurehunt.ui.activities.CompassActivity;
import au.com.peldavo.geocachingtreasurehunt.ui.adaptaters.ListViewAdapter;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

public class ListViewFragment extends Fragment implements AdapterView.OnItemClickListener, GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, LocationListener {
    public static final String TAG = ListViewFragment.class.getSimpleName();

    /**
     * Extra keys put on the intent that opens AddWaypointActivity for editing: a true flag, and
     * the list index of the waypoint to edit.
     */
    public static final String INTENT_EDITING_STATE = "INTENT_EDITING_STATE";
    public static final String INTENT_WAYPOINT_TO_EDIT = "INTENT_WAYPOINT_TO_EDIT";

    private ListViewAdapter listViewAdapter;
    private ListView listView;
    private LayoutInflater inflater;
    private GoogleApiClient mGoogleApiClient;
    private LocationRequest mLocationRequest;
    /**
     * Index of the option last ticked in the action dialog (0 Go to, 1 Edit, 2 Delete); it
     * outlives each dialog, so the next dialog preselects the previous choice, starting at 0.
     */
    private int itemCliked;
    /**
     * List position of the row that opened the dialog, read later when Ok is pressed.
     */
    private int chosenWaypointIndex;

    /**
     * Only triggers a refresh, since the adapter re-reads WaypointManager's list when the ListView
     * asks for rows.
     */
    private BroadcastReceiver onListUpdated = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (WaypointManager.BROADCAST_LIST_UPDATED.equals(action)) {
                listViewAdapter.notifyDataSetChanged();
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_list_view, container, false);

        listView = (ListView) view.findViewById(R.id.list_view);
        listView.setVisibility(View.VISIBLE);

        if (listView != null && getActivity() != null) {
            // The adapter gets the application context, which it uses only to reach
            // WaypointManager.
            listViewAdapter = new ListViewAdapter(getActivity().getApplicationContext(), inflater);
            listView.setAdapter(listViewAdapter);
            listView.setOnItemClickListener(this);
            listViewAdapter.notifyDataSetChanged();
        }

        // Built here but connected only in onStart; connection and failure callbacks come back to
        // this fragment.
        mGoogleApiClient = new GoogleApiClient.Builder(getActivity())
                .addApi(LocationServices.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Paired with the unregister in onPause, so broadcasts sent while paused are not received;
        // the list then catches up on the next broadcast or location update.
        IntentFilter intentFilter = new IntentFilter(WaypointManager.BROADCAST_LIST_UPDATED);
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(onListUpdated, intentFilter);
    }

    @Override
    public void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(onListUpdated);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        showPopUp(i);
    }

    public void showPopUp(final int i) {
        chosenWaypointIndex = i;

        CharSequence options[] = new CharSequence[] {"Go to", "Edit", "Delete"};

        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), AlertDialog.THEME_HOLO_LIGHT);

        builder.setTitle("Action");

        // Ticking an option only records it; nothing happens until Ok. For example, ticking Delete
        // sets itemCliked to 2, and Ok then deletes the waypoint.
        builder.setSingleChoiceItems(options, itemCliked, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                itemCliked = which;
            }
        });

        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });

        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {

                // The index is looked up in the list as it stands when Ok is pressed; only the
                // delete branch uses the fetched object.
                WaypointBO waypoint = WaypointManager.getInstance(getActivity()).getWaypointList().get(chosenWaypointIndex);

                if (itemCliked == 0) {
                    Intent intent = new Intent(getActivity(), CompassActivity.class);
                    // CompassActivity receives the list index, not the waypoint itself.
                    intent.putExtra(CompassActivity.INTENT_WAYPOINT, chosenWaypointIndex);
                    startActivity(intent);
                } else if (itemCliked == 1) {
                    Intent intent = new Intent(getActivity(), AddWaypointActivity.class);
                    intent.putExtra(INTENT_EDITING_STATE, true);
                    intent.putExtra(INTENT_WAYPOINT_TO_EDIT, chosenWaypointIndex);
                    startActivity(intent);
                } else if (itemCliked == 2) {
                    WaypointManager.getInstance(getActivity()).deleteWaypoint(waypoint);
                } else {
                    dialog.dismiss();
                }
            }
        });

        builder.create().show();
    }

    @Override
    public void onStart() {
        super.onStart();
        try {
            // Connect and disconnect are paired with onStart and onStop; any exception is logged
            // and not rethrown, so the lifecycle carries on.
            mGoogleApiClient.connect();
        } catch (Exception e) {
            Log.e(TAG, "Could not connect to Google API", e);
        }
    }

    @Override
    public void onStop() {
        try {
            mGoogleApiClient.disconnect();
        } catch (Exception e) {
            Log.e(TAG, "Could not disconnect from Google API", e);
        }
        super.onStop();
    }

    @Override
    public void onConnected(Bundle bundle) {

        // A new request is built on each connection, and its updates are delivered to
        // onLocationChanged on this fragment.
        mLocationRequest = LocationRequest.create();
        // Other priority's include PRIORITY_LOW_POWER (battery efficient)
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        // Set the update interval to 60 seconds
        mLocationRequest.setInterval(60000);

        LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, this);
    }

    /**
     * Nothing is done on suspension; the list keeps its last distances until updates resume.
     */
    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onLocationChanged(Location location) {

        // For each non-null waypoint with both coordinates, the coordinate strings are parsed as
        // degrees and distanceTo gives metres. The adapter formats that distance: 850 shows "850
        // m", 1530 shows "1.5 km", and 0 shows "-". A coordinate string that is not a number makes
        // Double.parseDouble throw.
        for(int i = 0; i < WaypointManager.getInstance(getActivity()).getWaypointList().size(); i++) {
            if(WaypointManager.getInstance(getActivity()).getWaypointList().get(i) != null) {
                WaypointBO waypoint = WaypointManager.getInstance(getActivity()).getWaypointList().get(i);
                Location waypointLocation = new Location("");
                if (waypoint.getLatitude() != null && waypoint.getLongitude() != null) {
                    waypointLocation.setLatitude(Double.parseDouble(waypoint.getLatitude()));
                    waypointLocation.setLongitude(Double.parseDouble(waypoint.getLongitude()));
                    float distance = waypointLocation.distanceTo(location);
                    waypoint.setDistance(distance);

                    listViewAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * A failed connection is ignored, so distances stay at whatever values the waypoints already
     * hold.
     */
    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }
}
