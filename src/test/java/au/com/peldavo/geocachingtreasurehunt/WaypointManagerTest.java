/*
 * Checks that WaypointManager keeps its list in shared preferences. Waypoints are added, the
 * singletons are dropped with freshProcess, and a new manager must load the same entries in order.
 * Replacing or deleting a waypoint not in the list changes neither the list nor the saved string.
 * Replacing keeps the entry's position, and both changes survive a restart.
 */
package au.com.peldavo.geocachingtreasurehunt;

import au.com.peldavo.geocachingtreasurehunt.datatypes.WaypointBO;
import au.com.peldavo.geocachingtreasurehunt.managers.SharedPreferencesManager;
import au.com.peldavo.geocachingtreasurehunt.managers.WaypointManager;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

public class WaypointManagerTest extends AppTestBase {

    @Test
    public void savedListIsLoadedAgainOnNextStart() throws Exception {
        WaypointBO waypoint = new WaypointBO();
        waypoint.setName("Kept");
        waypoint.setLatitude("-33.5");
        waypoint.setLongitude("151.25");
        waypoint.setLatDegrees("33");
        waypoint.setSouthNorthValue("S");
        // Distance is set so the test shows it is saved and loaded too.
        waypoint.setDistance(12f);
        manager().addWaypoint(waypoint);
        addWaypoint("Second", 1, 2);

        // Drops only the singleton instances; the saved preferences data stays.
        freshProcess();
        List<WaypointBO> loaded = manager().getWaypointList();

        assertEquals(2, loaded.size());
        assertEquals("Kept", loaded.get(0).getName());
        assertEquals("-33.5", loaded.get(0).getLatitude());
        assertEquals("151.25", loaded.get(0).getLongitude());
        assertEquals("33", loaded.get(0).getLatDegrees());
        assertEquals("S", loaded.get(0).getSouthNorthValue());
        assertEquals(12f, loaded.get(0).getDistance(), 0f);
        assertEquals("Second", loaded.get(1).getName());
    }

    @Test
    public void replaceAndDeleteChangeOnlyAWaypointInTheList() throws Exception {
        WaypointBO first = addWaypoint("First", 1, 1);
        WaypointBO second = addWaypoint("Second", 2, 2);
        // Never added, so neither replaceWaypoint nor deleteWaypoint below finds it.
        WaypointBO stranger = new WaypointBO();
        // A snapshot of the stored text, compared after the no-op calls.
        String saved = SharedPreferencesManager.getInstance(app).readString(WaypointManager.KEY_WAYPOINTLIST);

        manager().replaceWaypoint(stranger, new WaypointBO());
        manager().deleteWaypoint(stranger);
        assertEquals(2, manager().getWaypointList().size());
        // The stored string is unchanged. Rewriting the same text would also pass this check.
        assertEquals(saved, SharedPreferencesManager.getInstance(app).readString(WaypointManager.KEY_WAYPOINTLIST));

        WaypointBO replacement = new WaypointBO();
        replacement.setName("Replacement");
        manager().replaceWaypoint(first, replacement);
        // The replacement takes the first entry's index.
        assertSame(replacement, manager().getWaypointList().get(0));
        manager().deleteWaypoint(second);
        assertEquals(1, manager().getWaypointList().size());

        freshProcess();
        assertEquals("Replacement", manager().getWaypointList().get(0).getName());
        assertEquals(1, manager().getWaypointList().size());
    }
}
