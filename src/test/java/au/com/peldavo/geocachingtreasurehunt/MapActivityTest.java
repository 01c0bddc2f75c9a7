/*
 * Opens the map from the list with two waypoints. It checks that each waypoint becomes a marker
 * with its name, in list order, and that the camera starts at zoom 3. The first GPS fix moves the
 * camera there at zoom 15; a later fix leaves it where it is.
 */
package au.com.peldavo.geocachingtreasurehunt;

import au.com.peldavo.geocachingtreasurehunt.ui.activities.InstructionsScreenActivity;
import au.com.peldavo.geocachingtreasurehunt.ui.activities.MapActivity;
import au.com.peldavo.geocachingtreasurehunt.ui.activities.WaypointListActivity;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class MapActivityTest extends AppTestBase {

    @Test
    public void mapOfAllShowsTitledPinsAndMovesToTheFirstFixOnly() {
        addWaypoint("One", -33.5, 151.25);
        addWaypoint("Two", -12.25, 130.5);
        WaypointListActivity list = open(WaypointListActivity.class);
        list.findViewById(R.id.map).performClick();
        MapActivity screen = follow(list, MapActivity.class);
        GoogleMap map = ((SupportMapFragment) screen.getSupportFragmentManager().findFragmentById(R.id.my_map_test)).getMap();

        // Markers follow list order: "One" first, "Two" second.
        assertEquals(2, map.getMarkers().size());
        assertEquals("One", map.getMarkers().get(0).getTitle());
        assertEquals(151.25, map.getMarkers().get(0).getPosition().longitude, 1e-9);
        assertEquals("Two", map.getMarkers().get(1).getTitle());
        assertEquals(-12.25, map.getMarkers().get(1).getPosition().latitude, 1e-9);
        assertEquals(-25.760654, map.getCamera().target.latitude, 1e-9);
        assertEquals(3f, map.getCamera().zoom, 0f);

        // The first fix moves the camera to the device and zooms to 15.
        fix(-37.8, 144.9, 0);
        assertEquals(-37.8, map.getCamera().target.latitude, 1e-9);
        assertEquals(144.9, map.getCamera().target.longitude, 1e-9);
        assertEquals(15f, map.getCamera().zoom, 0f);

        // A second fix 60 seconds later leaves the camera on the first fix, so only the first fix
        // moves it.
        fix(-31.9, 115.8, 60);
        assertEquals(-37.8, map.getCamera().target.latitude, 1e-9);

        screen.findViewById(R.id.waypoints_button).performClick();
        follow(screen, WaypointListActivity.class);
        screen.findViewById(R.id.home_button).performClick();
        follow(screen, InstructionsScreenActivity.class);
    }
}
