/*
 * Shows a live pointer and the remaining distance to one stored waypoint, chosen by the list index
 * passed in INTENT_WAYPOINT. onCreate parses the waypoint's text coordinates into
 * locationWaypoint, binds the views and builds a Google API client. onStart connects the client,
 * onConnected asks the fused location provider for fixes, and each onLocationChanged stores
 * deviceLocation and refreshes the distance text. Between onResume and onPause the orientation
 * sensor drives onSensorChanged, which places the N, S, E and W labels around the white circle and
 * rotates imageCompass toward the bearing from deviceLocation to the waypoint. Buttons lead to the
 * waypoint list, the map and the instructions screen.
 */
package au.com.peldavo.geocachingtreasurehunt.ui.activities;

import android.app.Activity;
import android.content.Intent;
import android.hardware.GeomagneticField;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import au.com.peldavo.geocachingtreasurehunt.R;
import au.com.peldavo.geocachingtreasurehunt.datatypes.WaypointBO;
import au.com.peldavo.geocachingtreasurehunt.managers.WaypointManager;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

public class CompassActivity extends Activity implements SensorEventListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener{

    ////////////  INITIALISE VARIABLE  //////////////

    private static final String STATE_RESOLVING_ERROR = "resolving_error";

    /**
     * Tag for the Log.e calls in onStart and onStop.
     */
    public static final String TAG = "CompassActivity";

    private SensorManager mSensorManager;
    private ImageView imageWhite;
    private ImageView imageCompass;

    /**
     * Intent extra key holding an int index into WaypointManager's waypoint list; getIntExtra
     * returns -1 when the extra is absent.
     */
    public static final String INTENT_WAYPOINT = "INTENT_WAYPOINT";

    private Button buttonWaypoints;
    private Button buttonMap;
    private Button buttonHome;
    private TextView textN;
    private TextView textS;
    private TextView textE;
    private TextView textW;
    private TextView textName;
    private TextView textDistance;
    private TextView textTop;
    private TextView textKm;
    private ProgressBar loader;

    private float currentDegree = 0f;

    private WaypointBO waypoint;
    /**
     * Kept after onCreate so the map button can pass the same index on to MapActivity.
     */
    private int waypointIndex;

    /**
     * Raw coordinate strings from the waypoint; onResume registers the sensor listener only when
     * both are non-null.
     */
    private String lat;
    private String longi;

    private GoogleApiClient mGoogleApiClient;
    private LocationRequest mLocationRequest;

    /**
     * Target position, filled from latDouble and longDouble in onCreate; used by distanceTo and
     * bearingTo.
     */
    private Location locationWaypoint = new Location("");
    /**
     * Latest fix from onLocationChanged. Until the first fix arrives it is the empty Location from
     * this initialiser, whose coordinates keep their defaults.
     */
    private Location deviceLocation = new Location("");

    /**
     * Parsed waypoint coordinates, kept so onSensorChanged can set locationWaypoint again on each
     * event.
     */
    private double latDouble;
    private double longDouble;

    /**
     * Distance to the waypoint in metres, read from the waypoint in onCreate and replaced on each
     * fix.
     */
    private float distance;

    /////////////////////  CALLED BACK FUNCTIONS  ////////////////////

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_compass);

        mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        // With the -1 default (no extra), nothing below runs: no views are bound and no Google API
        // client is built.
        waypointIndex = getIntent().getIntExtra(INTENT_WAYPOINT, -1);
        if(waypointIndex != -1) {
            // The index must lie within the list's size, or get throws IndexOutOfBoundsException.
            waypoint = WaypointManager.getInstance(this).getWaypointList().get(waypointIndex);
            lat = waypoint.getLatitude();
            longi = waypoint.getLongitude();
            if(lat != null && longi != null) {
                // parseDouble throws NumberFormatException if a coordinate string is not numeric.
                latDouble = Double.parseDouble(lat);
                longDouble = Double.parseDouble(longi);
                locationWaypoint.setLatitude(latDouble);
                locationWaypoint.setLongitude(longDouble);

                loader = (ProgressBar) findViewById(R.id.compass_loader);

                textTop = (TextView) findViewById(R.id.textTop);

                textN = (TextView) findViewById(R.id.textN);
                textS = (TextView) findViewById(R.id.textS);
                textE = (TextView) findViewById(R.id.textE);
                textW = (TextView) findViewById(R.id.textW);

                imageWhite = (ImageView) findViewById(R.id.imageWhite);
                imageCompass = (ImageView) findViewById(R.id.imageCompass);
                // Starting offset only; each sensor event and each fix later centres imageCompass
                // on imageWhite.
                imageCompass.setY(200f);

                textName = (TextView) findViewById(R.id.textName);
                textName.setText(waypoint.getName());

                textDistance = (TextView) findViewById(R.id.textDistance);
                distance = waypoint.getDistance();

                String wpDistance;
                // Example: 850 shows "850 m to go", while 1234 shows "1.2 km to go" (1234 / 1000
                // rounded to one decimal).
                if(distance < 1000) {
                    wpDistance = String.format("%.0f m", distance);
                } else {
                    wpDistance = String.format("%.1f km", (distance / 1000));
                }

                textDistance.setText(wpDistance + " to go");

                buttonWaypoints = (Button) findViewById(R.id.buttonWaypoints);
                // These helpers only attach click listeners, and each one skips its button if
                // findViewById returned null.
                openWaypointList();

                buttonMap = (Button) findViewById(R.id.buttonMap);
                openMap();

                buttonHome = (Button) findViewById(R.id.buttonHome);
                openInstructions();

                // Using GoogleAPIClient interface for location update
                mGoogleApiClient = new GoogleApiClient.Builder(this)
                        .addConnectionCallbacks(this)
                        .addOnConnectionFailedListener(this)
                        .addApi(LocationServices.API)
                        .build();
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {

    }

    //accept the arugment from GoogleApiClient.onConnected, initialise and request auto refresh location
    @Override
    public void onConnected(Bundle bundle){
        // Asks for a high-accuracy fix about every 8000 ms (8 s).
        mLocationRequest = LocationRequest.create();
        mLocationRequest.setInterval(8000);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        // Passing this as the listener routes each fix to onLocationChanged.
        LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, this);
    }

    @Override
    public void onConnectionSuspended(int i){

        // Only logged; nothing here reconnects or retries.
        Log.d("result:", "connection has been suspended");
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult){
        // Only logged, so the activity keeps running without location updates and the distance
        // text keeps its value from onCreate.
        Log.d("result:", "not connected with GoogleApiClient");
    }

    @Override
    public void onLocationChanged(Location location){
        //save new location as deviceLocation - this updates the compass
        deviceLocation = location;
        // Distance in metres from this fix to locationWaypoint, which holds the waypoint coordinates
        // from onCreate.
        distance = location.distanceTo(locationWaypoint);
        // Same metre/kilometre formatting as onCreate, so the text does not change style when the
        // first fix arrives.
        String wpDistance;
        if(distance < 1000) {
            wpDistance = String.format("%.0f m", distance);
        } else {
            wpDistance = String.format("%.1f km", (distance / 1000));
        }
        textDistance.setText(wpDistance + " to go");

        // Stores the new distance on the waypoint object fetched in onCreate, the same value
        // onCreate reads back through getDistance.
        waypoint.setDistance(distance);

        //move the compass into the centre of the white circle
        float xCompass = (imageWhite.getX() + (imageWhite.getWidth() / 2))
                - (imageCompass.getWidth() / 2);
        float yCompass  = (imageWhite.getY() + (imageWhite.getHeight() / 2))
                - (imageCompass.getHeight() / 2);
        // Centres imageCompass on imageWhite using integer half-sizes. Example: white circle at x
        // 40 and width 601 gives a centre of 40 + 300 = 340; a compass 201 wide then sits at 340 -
        // 100 = 240.
        imageCompass.setX(xCompass);
        imageCompass.setY(yCompass);

        //make the direction TextViews visible
        textE.setVisibility(View.VISIBLE);
        // The direction labels are made visible only once a location fix has arrived.
        textS.setVisibility(View.VISIBLE);
        textN.setVisibility(View.VISIBLE);
        textW.setVisibility(View.VISIBLE);

        loader.setVisibility(View.GONE); // hide loader
        imageCompass.setVisibility(View.VISIBLE); // show compass

    }

    /////////////// FUNCTIONS FOR THE COMPASS ////////////////////

    @Override
    public void onSensorChanged(SensorEvent event) {

        // move the image of the compass into the centre /////
        float xCompass = (imageWhite.getX() + (imageWhite.getWidth() / 2))
                - (imageCompass.getWidth() / 2);
        float yCompass  = (imageWhite.getY() + (imageWhite.getHeight() / 2))
                - (imageCompass.getHeight() / 2);

        // The centring is repeated on every sensor event, so the compass stays in place even
        // before any location fix.
        imageCompass.setX(xCompass);
        imageCompass.setY(yCompass);

        ///////////// movez the N,S,E,W to correct position /////////

        float degree = Math.round(event.values[0]);

        // degree (above) is values[0] rounded to a whole degree, for example 89.6 becomes 90. The
        // N label's width serves as both the horizontal and the vertical offset for all four
        // labels.
        float textLength = textN.getWidth();
        float xCircle = imageWhite.getX() + (imageWhite.getWidth() / 2);
        float yCircle = imageWhite.getY() + (imageWhite.getHeight() / 2);
        float startX;
        float startY;
        // Labels run on a circle inside imageWhite: half its height, less half a label width, less
        // 10 px of margin.
        float radius = (imageWhite.getHeight() / 2) - (textLength / 2) - 10f;
        double X;
        double Y;
        double angle;
        double screenX;
        double screenY;
        float scrX;
        float scrY;
        // The start point (0, radius) is the top of the circle, measured from its centre with y
        // pointing up.
        startX = 0;
        startY = radius;

        // Heading in radians, negated so the labels turn against the device's heading and N keeps
        // pointing north on screen.
        angle = (-degree / 180) * Math.PI;

        // Y reduces to radius * cos(angle), so the point is (r sin a, r cos a). Example: at degree
        // 0 N sits at the top; at degree 90 the angle is -π/2, giving X = -radius and Y = 0, so N
        // sits at the left edge of the circle.
        X = startX + radius * Math.sin(angle);
        Y = startY - (radius * (1 - Math.cos(angle)));

        screenX = (X + xCircle);
        // Screen y grows downward, so Y is subtracted from the centre instead of added.
        screenY = (yCircle - Y);

        scrX = (float) screenX;
        scrY = (float) screenY;

        // Shifting by half the label width centres the label on the computed point rather than
        // hanging it from its top-left corner.
        textN.setX(scrX - (textLength / 2));
        textN.setY(scrY - (textLength / 2));


        // S is offset by π, so it always sits opposite N.
        angle = ((-degree / 180) * Math.PI) + Math.PI;

        X = startX + radius * Math.sin(angle);
        Y = startY - (radius * (1 - Math.cos(angle)));

        screenX = (X + xCircle);
        screenY = (yCircle - Y);

        scrX = (float) screenX;
        scrY = (float) screenY;

        textS.setX(scrX - (textLength / 2));
        textS.setY(scrY - (textLength / 2));


        // E is offset by π/2: at degree 0, X = radius and Y = 0, which puts it at the right of the
        // circle.
        angle = ((-degree / 180) * Math.PI) + (Math.PI / 2);

        X = startX + radius * Math.sin(angle);
        Y = startY - (radius * (1 - Math.cos(angle)));

        screenX = (X + xCircle);
        screenY = (yCircle - Y);

        scrX = (float) screenX;
        scrY = (float) screenY;

        textE.setX(scrX - (textLength / 2));
        textE.setY(scrY - (textLength / 2));


        // W is offset by 1.5π, which puts it at the left at degree 0, opposite E.
        angle = ((-degree / 180) * Math.PI) + (1.5 * Math.PI);

        X = startX + radius * Math.sin(angle);
        Y = startY - (radius * (1 - Math.cos(angle)));

        screenX = (X + xCircle);
        screenY = (yCircle - Y);

        scrX = (float) screenX;
        scrY = (float) screenY;

        textW.setX(scrX - (textLength / 2));
        textW.setY(scrY - (textLength / 2));


        ////////////////////////////////// calculate arrow to point in correct direction  //////////

        // Get the azimuth value (orientation of the compass)
        float azimuth = event.values[0];

        // Calculate the north position according to current location
        if (deviceLocation != null) {
            // store current lat long from location device as float
            // then add geo magnetic info into query to get accurate bearing
            float latDevFloat = (float) deviceLocation.getLatitude();
            float longDevFloat = (float) deviceLocation.getLongitude();

            // getting the geo magnetic info and using this to adjust the azimuth
            // so we can use this as the base compass bearing
            // The altitude passed to GeomagneticField is 0. Declination is taken for the current
            // fix and the current time.
            GeomagneticField geomagneticField = new GeomagneticField(
                    latDevFloat, longDevFloat, 0f, System.currentTimeMillis());
            azimuth -= geomagneticField.getDeclination(); // converts magnetic north into true north

            // Store the bearingTo in the bearTo variable from our new waypoint lat/long
            locationWaypoint.setLatitude(latDouble);
            locationWaypoint.setLongitude(longDouble);

            // If the bearTo is smaller than 0, add 360 to get the rotation clockwise.
            float bearTo = deviceLocation.bearingTo(locationWaypoint);
            // bearingTo returns degrees in -180..180; adding 360 to a negative value maps it into
            // 0..360, so -30 becomes 330.
            if (bearTo < 0) {
                bearTo = bearTo + 360;
            }

            //This is where we choose to point it
            float direction = bearTo - azimuth;

            // If the direction is smaller than 0, add 360 to get the rotation clockwise.
            if (direction < 0) {
                // A single +360 brings the result into range. Example: bearTo 10 and azimuth 350
                // give -340, then 20, so the compass turns 20° clockwise.
                direction = direction + 360;
            }

            // set the rotation for the compass animation
            imageCompass.setRotation(direction);

        }
    }

    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    public void onProviderEnabled(String provider) {

    }

    public void onProviderDisabled(String provider) {

    }



    static final float SmoothThresholdCompass=150,
            SmoothFactorCompass =0.2f,
            oldCompass=0f;

    public static float filter3D(float newCompass, float oldCompass) {
        if(Math.abs(newCompass-oldCompass)<180)
        {
            if(Math.abs(newCompass-oldCompass)>SmoothThresholdCompass)
                oldCompass=newCompass;
            else
                oldCompass=oldCompass +SmoothFactorCompass *(newCompass-oldCompass);
        }
        else
        {
            if(360.0-Math.abs(newCompass-oldCompass)>SmoothThresholdCompass)
                oldCompass=newCompass;
            else
            if(oldCompass>newCompass)
                oldCompass=(oldCompass+SmoothFactorCompass *((360+newCompass-oldCompass)%360)+360)%360;
            else
                oldCompass=(oldCompass- SmoothFactorCompass *((360-newCompass+oldCompass)%360)+360)%360;
        }
        return oldCompass;
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Registered here and removed in onPause, so sensor events only arrive while the activity
        // is in the foreground. For this sensor type, values[0] is the azimuth in degrees. Only a
        // waypoint with both coordinates has the compass views that the listener moves.
        if(lat != null && longi != null) {
            mSensorManager.registerListener(this,
                    mSensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION),
                    SensorManager.SENSOR_DELAY_GAME);
        }
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        mSensorManager.unregisterListener(this);
    }

    /**
     * Connect the GoogleApiClient in onStart(); onConnected() is called back once connected.
     */
    @Override
    public void onStart()
    {
        super.onStart();
        //Connect Google client API to find current location.
        try{
            // mGoogleApiClient is built only when onCreate found a waypoint with both coordinates.
            // Any exception thrown here, including when no client was built, is logged and the
            // activity keeps starting.
            mGoogleApiClient.connect();
        } catch(Exception e) {
            Log.e(TAG, "Could not connect to Google API", e);
        }
    }

    @Override
    public void onStop() {
        try {
            // Mirrors onStart: a failure, including a missing client, is logged, and super.onStop
            // still runs.
            mGoogleApiClient.disconnect();
        } catch(Exception e){
            Log.e(TAG, "Could not disconnect from Google API", e);
        }
        super.onStop();
    }

    private void openWaypointList(){
        // Skips wiring when the layout has no such button, so no NullPointerException occurs.
        if(buttonWaypoints != null) {
            buttonWaypoints.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        Intent intent = new Intent(CompassActivity.this, WaypointListActivity.class);
                                                        startActivity(intent);
                                                    }
                                                }
            );
        }
    }

    private void openMap(){
        if(buttonMap != null) {
            buttonMap.setOnClickListener(new View.OnClickListener() {
                                             @Override
                                             public void onClick(View v) {
                                                 Intent intent = new Intent(CompassActivity.this, MapActivity.class);
                                                 // Passing the index makes MapActivity centre on this
                                                 // waypoint with a single pin, rather than showing
                                                 // every waypoint.
                                                 intent.putExtra(MapActivity.INTENT_WAYPOINT_TO_GO, waypointIndex);
                                                 startActivity(intent);
                                             }
                                         }
            );
        }
    }

    private void openInstructions(){
        // Same null guard as the other button helpers; this one opens the instructions screen.
        if(buttonHome != null) {
            buttonHome.setOnClickListener(new View.OnClickListener() {
                                              @Override
                                              public void onClick(View v) {
                                                  Intent intent = new Intent(CompassActivity.this, InstructionsScreenActivity.class);
                                                  startActivity(intent);
                                              }
                                          }
            );
        }
    }

}
