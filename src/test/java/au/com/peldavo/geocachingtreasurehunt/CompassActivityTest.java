/*
 * Reaches the compass screen the way a user does: it adds a waypoint, opens the list and picks go
 * to from that row's dialog. It then feeds GPS fixes and orientation events, checking the distance
 * text, the swap from loader to compass views and the arrow rotation against expectedArrow. The
 * static filter3D smoothing is tested directly with fixed numbers.
 */
package au.com.peldavo.geocachingtreasurehunt;

import android.content.Context;
import android.hardware.GeomagneticField;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import au.com.peldavo.geocachingtreasurehunt.ui.activities.CompassActivity;
import au.com.peldavo.geocachingtreasurehunt.ui.activities.InstructionsScreenActivity;
import au.com.peldavo.geocachingtreasurehunt.ui.activities.MapActivity;
import au.com.peldavo.geocachingtreasurehunt.ui.activities.WaypointListActivity;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class CompassActivityTest extends AppTestBase {

    private Sensor orientation;

    @Before
    public void orientationSensor() {
        // Must be registered before CompassActivity is built, so the screen finds an orientation
        // sensor to listen to.
        orientation = ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION);
        shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE)).addSensor(orientation);
    }

    private CompassActivity goTo(double latitude, double longitude) {
        addWaypoint("Cache", latitude, longitude);
        WaypointListActivity list = open(WaypointListActivity.class);
        // The last position is the waypoint just added, because addWaypoint appends. Action 0 is
        // go to.
        pick((ListView) list.findViewById(R.id.list_view), manager().getWaypointList().size() - 1, 0);
        return follow(list, CompassActivity.class);
    }

    private void heading(float degrees) {
        // For TYPE_ORIENTATION, values[0] is the azimuth in degrees.
        shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE)).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder().setSensor(orientation).setValues(new float[] {degrees, 0, 0}).build());
    }

    /** The arrow's rotation for a device at (latitude, longitude) with this magnetic heading. */
    private static float expectedArrow(double latitude, double longitude, double toLatitude, double toLongitude, float heading) {
        float[] results = new float[2];
        // results[0] is the distance in metres; results[1] is the initial bearing in degrees, in
        // the range -180 to 180.
        Location.distanceBetween(latitude, longitude, toLatitude, toLongitude, results);
        // Declination at altitude 0 and the current time, so the expected value follows the date
        // just as the screen's does.
        float declination = new GeomagneticField((float) latitude, (float) longitude, 0, System.currentTimeMillis()).getDeclination();
        // Adding 360 and 720 keeps the left operand positive, so Java's % gives 0 up to 360. For
        // example, with bearing 90, heading 30 and declination d: 450 - (30 - d) + 720 = 1140 + d,
        // and 1140 % 360 = 60, giving 60 + d.
        return ((results[1] + 360) - (heading - declination) + 720) % 360;
    }

    private static String text(CompassActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void goToShowsWaypointThenDistanceOnFixAndArrowOnHeading() {
        // At 33° S, 0.01° of longitude is about 935 m.
        CompassActivity screen = goTo(-33.0, 151.01);
        assertEquals("Cache", text(screen, R.id.textName));
        // Until the first fix, only the loader shows.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.compass_loader).getVisibility());
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.imageCompass).getVisibility());

        fix(-33.0, 151.0, 0);
        // Under 1 km the distance is shown in whole metres.
        assertEquals("935 m to go", text(screen, R.id.textDistance));
        assertEquals(View.GONE, screen.findViewById(R.id.compass_loader).getVisibility());
        for (int id : new int[] {R.id.imageCompass, R.id.textN, R.id.textS, R.id.textE, R.id.textW}) {
            assertEquals(View.VISIBLE, screen.findViewById(id).getVisibility());
        }

        heading(30);
        assertEquals(expectedArrow(-33.0, 151.0, -33.0, 151.01, 30), screen.findViewById(R.id.imageCompass).getRotation(), 0.01f);

        screen.findViewById(R.id.buttonWaypoints).performClick();
        follow(screen, WaypointListActivity.class);
        // Each button press starts one activity, and follow consumes them in the order they were
        // started.
        screen.findViewById(R.id.buttonHome).performClick();
        follow(screen, InstructionsScreenActivity.class);
    }

    @Test
    public void withoutAWaypointHeadingChangesLeaveTheScreenRunning() {
        // No waypoint is passed; the test passes if the heading event does not throw.
        open(CompassActivity.class);
        heading(30);
    }

    @Test
    public void mapButtonShowsOnlyThisWaypointAndStaysOnIt() {
        // Added first, so the map must leave it out and show only the compass's waypoint.
        addWaypoint("Other", 10, 20);
        CompassActivity screen = goTo(-33.5, 151.25);
        screen.findViewById(R.id.buttonMap).performClick();
        MapActivity map = follow(screen, MapActivity.class);
        GoogleMap googleMap = ((SupportMapFragment) map.getSupportFragmentManager().findFragmentById(R.id.my_map_test)).getMap();

        // After the fix the camera stays on the waypoint at zoom 15 rather than moving to the
        // device.
        fix(-33.0, 151.0, 0);
        assertEquals(1, googleMap.getMarkers().size());
        assertEquals("Cache", googleMap.getMarkers().get(0).getTitle());
        assertEquals(-33.5, googleMap.getMarkers().get(0).getPosition().latitude, 1e-9);
        assertEquals(-33.5, googleMap.getCamera().target.latitude, 1e-9);
        assertEquals(151.25, googleMap.getCamera().target.longitude, 1e-9);
        assertEquals(15f, googleMap.getCamera().zoom, 0f);
    }

    @Test
    public void farWaypointShowsKilometresAndArrowWrapsPastNorth() {
        CompassActivity screen = goTo(-34.0, 151.0);
        fix(-33.0, 151.0, 0);
        // 1° of latitude is about 110.9 km; above 1 km the distance is shown in kilometres with
        // one decimal.
        assertEquals("110.9 km to go", text(screen, R.id.textDistance));

        heading(350);
        float rotation = screen.findViewById(R.id.imageCompass).getRotation();
        assertEquals(expectedArrow(-33.0, 151.0, -34.0, 151.0, 350), rotation, 0.01f);
        // The rotation must stay within 0 up to 360 even when the heading of 350 passes north.
        assertEquals(true, rotation >= 0 && rotation < 360);
    }

    @Test
    public void filter3DSmoothsAcrossTheWrapAndJumpsOnLargeChanges() {
        // The first argument is the new reading and the second the previous one. Small changes
        // move a fifth of the way, for example 10 + 0.2 × 10 = 12, along the short way across
        // north: 350 + 0.2 × 20 = 354 and 10 - 0.2 × 20 = 6. Changes of 160° or 190° adopt the new
        // value at once.
        assertEquals(12f, CompassActivity.filter3D(20, 10), 1e-4f);
        assertEquals(170f, CompassActivity.filter3D(170, 10), 1e-4f);
        assertEquals(354f, CompassActivity.filter3D(10, 350), 1e-4f);
        assertEquals(6f, CompassActivity.filter3D(350, 10), 1e-4f);
        assertEquals(200f, CompassActivity.filter3D(200, 10), 1e-4f);
    }
}
