/*
 * Shows waypoints on a Google map, with buttons to the waypoint list and the instructions screen.
 * Given a valid INTENT_WAYPOINT_TO_GO index, onCreate centres the camera on that waypoint at
 * DEFAULT_ZOOM and pins it, and onConnected requests no location updates. Without an index, the
 * camera starts zoomed out at a fixed point with a pin for each stored waypoint that has both
 * coordinates; the first fix after connecting then animates the camera to the device and stops
 * further updates. The Google API client exists only when initMap obtained a map, so onStart and
 * onStop check it for null.
 */
package au.com.peldavo.geocachingtreasurehunt.ui.activities;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;

import au.com.peldavo.geocachingtreasurehunt.R;
import au.com.peldavo.geocachingtreasurehunt.datatypes.WaypointBO;
import au.com.peldavo.geocachingtreasurehunt.managers.WaypointManager;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

public class MapActivity extends FragmentActivity implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener {

    /**
     * Extra key holding an int index into WaypointManager's list; a missing extra reads as -1 and
     * means "show all waypoints".
     */
    public static final String INTENT_WAYPOINT_TO_GO = "INTENT_WAYPOINT_TO_GO";

    /**
     * Used both for a single waypoint and for the device's first fix; the all-waypoints start view
     * uses 3 instead.
     */
    private static final float DEFAULT_ZOOM = 15;

    private GoogleMap googleMap;

    private Button waypointsButton;
    private Button homeButton;

    private GoogleApiClient mGoogleApiClient;
    private LocationRequest mLocationRequest;

    /**
     * Non-null only when a valid index was passed; this choice sets the mode for onCreate,
     * onConnected and onLocationChanged.
     */
    private WaypointBO waypoint;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);

        int waypointIndex = getIntent().getIntExtra(INTENT_WAYPOINT_TO_GO, -1);
        if(waypointIndex != -1) {
            // The index must be within the list's size, or get throws IndexOutOfBoundsException.
            waypoint = WaypointManager.getInstance(this).getWaypointList().get(waypointIndex);
        }

        // When no map is available, all marker and camera work is skipped and no client is built;
        // the buttons below are still wired.
        if (initMap()) {

            googleMap.setMyLocationEnabled(true);
            // Using GoogleAPIClient interface for location update
            mGoogleApiClient = new GoogleApiClient.Builder(this)
                    .addApi(LocationServices.API)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .build();

            if(waypoint != null) {

                if(waypoint.getLatitude() != null && waypoint.getLongitude() != null) {
                    // set latitude and longitude
                    goToLocation(Double.parseDouble(waypoint.getLatitude()), Double.parseDouble(waypoint.getLongitude()), DEFAULT_ZOOM, false);
                    //make a pin for the map
                    LatLng latLng = new LatLng(Double.parseDouble(waypoint.getLatitude()), Double.parseDouble(waypoint.getLongitude()));
                    MarkerOptions options = new MarkerOptions().position(latLng);
                    // The marker gets a title only when the waypoint has a name.
                    if(waypoint.getName() != null) {
                        options.title(waypoint.getName());
                    }
                    googleMap.addMarker(options);
                }

            } else {

                // set default map position: latitude and longitude
                double baseLocationLat = -25.760654;
                double baseLocationLong = 134.466387;

                // Zoom 3 gives a wide starting view before the first device fix moves the camera.
                goToLocation(baseLocationLat, baseLocationLong, 3, false);

                // add a pin for every stored waypoint
                for (int i = 0; i < WaypointManager.getInstance(this).getWaypointList().size(); i++) {
                    // Null entries are skipped, as are entries missing either coordinate (checked
                    // below).
                    if (WaypointManager.getInstance(this).getWaypointList().get(i) != null) {
                        WaypointBO waypointBO = WaypointManager.getInstance(this).getWaypointList().get(i);

                        if (waypointBO.getLatitude() != null && waypointBO.getLongitude() != null) {

                            //make a pin for the map
                            LatLng latLng = new LatLng(Double.parseDouble(waypointBO.getLatitude()), Double.parseDouble(waypointBO.getLongitude()));
                            MarkerOptions options = new MarkerOptions().position(latLng).title(waypointBO.getName());

                            // add the pin to map
                            googleMap.addMarker(options);
                        }
                    }
                }

            }

        }

        // Wired in every mode, including when the map could not be loaded.
        waypointsButton = (Button) findViewById(R.id.waypoints_button);
        homeButton = (Button) findViewById(R.id.home_button);

        waypointsButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MapActivity.this, WaypointListActivity.class);
                startActivity(intent);
            }
        });

        homeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MapActivity.this, InstructionsScreenActivity.class);
                startActivity(intent);

            }
        });

    }

    /** Function to load map. If map is not created it will create it for you */
    private boolean initMap(){
        // The map is looked up only once; getMap can return null when the map is not ready, and
        // initMap then returns false.
        if (googleMap == null){
            SupportMapFragment mapFrag = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.my_map_test);
            googleMap = mapFrag.getMap();

        }
        return (googleMap != null);

    }

    /** Function to move the map. If animate is true then it will animate the movement */
    private void goToLocation(double lati, double lngi, float zoom, boolean animate){
        LatLng latLng = new LatLng(lati,lngi);
        CameraUpdate update = CameraUpdateFactory.newLatLngZoom(latLng, zoom);
        // animate = true glides the camera; false jumps it at once.
        if(animate)
            googleMap.animateCamera(update);
        else
            googleMap.moveCamera(update);
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        //Connect Google client API to find current location. There is no client when no map came.
        if (mGoogleApiClient != null) {
            mGoogleApiClient.connect();
        }
    }

    @Override
    protected void onStop() {
        if (mGoogleApiClient != null) {
            mGoogleApiClient.disconnect();
        }
        super.onStop();
    }

    //Called back by GoogleApiClient after connect(); when no waypoint is shown,
    //request location updates with a LocationListener.
    @Override
    public void onConnected(Bundle bundle){
        // With a single waypoint shown, no updates are requested, so the camera stays on its pin.
        if(waypoint == null) {
            mLocationRequest = LocationRequest.create();
            mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
            mLocationRequest.setInterval(10000); //10 sec, in milliseconds
            LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, this);
        }
    }

    @Override
    public void onConnectionSuspended(int i){
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult){
        //something wrong in connecting
    }

    /**
     * Acts only in all-waypoints mode. The first non-null fix animates the camera to the device at
     * DEFAULT_ZOOM, then removes the updates so later fixes cannot pull the camera back.
     */
    @Override
    public void onLocationChanged(Location location){
        //Parameter Location will detect current location variables & permorming upon it!!

        if (location != null  && waypoint == null) {
            //use location variable to get lat,long values for other use
            goToLocation(location.getLatitude(), location.getLongitude(), DEFAULT_ZOOM, true);

            //stop location update.
            LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
        }

    }

}
