/*
 * Drives the add screen as a user would: it fills the seven fields, taps add, then checks what
 * WaypointManager holds and which screen is started next. Valid input is turned into signed
 * decimal degrees, with a comma accepted as the decimal mark. Each bad input must show an alert
 * with a specific title, save nothing and start no activity.
 */
package au.com.peldavo.geocachingtreasurehunt;

import android.app.AlertDialog;
import android.widget.EditText;
import android.widget.Switch;

import au.com.peldavo.geocachingtreasurehunt.datatypes.WaypointBO;
import au.com.peldavo.geocachingtreasurehunt.ui.activities.AddWaypointActivity;
import au.com.peldavo.geocachingtreasurehunt.ui.activities.WaypointListActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AddWaypointActivityTest extends AppTestBase {

    /**
     * Values must come in FIELDS order: name, then latitude degrees, minutes and seconds, then
     * longitude degrees, minutes and seconds. Passing fewer than seven throws
     * ArrayIndexOutOfBoundsException.
     */
    private static void fill(AddWaypointActivity screen, String... values) {
        for (int i = 0; i < FIELDS.length; i++) {
            ((EditText) screen.findViewById(FIELDS[i])).setText(values[i]);
        }
    }

    @Test
    public void addSavesDecimalDegreesWithCommaAsPointAndOpensList() {
        AddWaypointActivity screen = open(AddWaypointActivity.class);
        // The switches are left untouched, and the test expects S and E, so those are their
        // defaults. Latitude 33 + 30/60 + 36.5/3600 = 33.510139 is stored negative; longitude 151
        // + 12/60 = 151.2 stays positive.
        fill(screen, "Cache", "33", "30", "36,5", "151", "12", "0");
        screen.findViewById(R.id.add_button).performClick();

        assertEquals(1, manager().getWaypointList().size());
        WaypointBO saved = manager().getWaypointList().get(0);
        assertEquals("Cache", saved.getName());
        assertEquals(-33.51014f, Float.parseFloat(saved.getLatitude()), 1e-5f);
        assertEquals(151.2f, Float.parseFloat(saved.getLongitude()), 1e-5f);
        assertEquals("36.5", saved.getLatSec());
        assertEquals("S", saved.getSouthNorthValue());
        assertEquals("E", saved.getEastWestValue());
        follow(screen, WaypointListActivity.class);
    }

    @Test
    public void northAndWestSwitchesGiveSigns() {
        AddWaypointActivity screen = open(AddWaypointActivity.class);
        // An unchecked south_north switch means north and a checked east_west switch means west.
        // So 10 + 30/60 = 10.5 stays positive and 20 + 15/60 = 20.25 turns negative.
        fill(screen, "Far", "10", "30", "0", "20", "15", "0");
        ((Switch) screen.findViewById(R.id.south_north_switch)).setChecked(false);
        ((Switch) screen.findViewById(R.id.east_west_switch)).setChecked(true);
        screen.findViewById(R.id.add_button).performClick();

        WaypointBO saved = manager().getWaypointList().get(0);
        assertEquals(10.5f, Float.parseFloat(saved.getLatitude()), 1e-5f);
        assertEquals(-20.25f, Float.parseFloat(saved.getLongitude()), 1e-5f);
        assertEquals("N", saved.getSouthNorthValue());
        assertEquals("W", saved.getEastWestValue());
    }

    @Test
    public void badInputShowsAlertAndSavesNothing() {
        // Each row holds the expected alert title followed by the seven field values. 90°0'0" is
        // rejected as a latitude, and 179°60'0", which adds up to 180°, is rejected as a
        // longitude.
        String[][] cases = {
                {"Empty Field", "Cache", "33", "", "0", "151", "0", "0"},
                {"Invalid characters", "Cache", "33", "x", "0", "151", "0", "0"},
                {"Invalid latitude", "Cache", "90", "0", "0", "151", "0", "0"},
                {"Invalid longitude", "Cache", "33", "0", "0", "179", "60", "0"},
        };
        for (String[] c : cases) {
            // The manager is not reset between cases, so the isEmpty check below covers every case
            // run so far.
            AddWaypointActivity screen = open(AddWaypointActivity.class);
            fill(screen, c[1], c[2], c[3], c[4], c[5], c[6], c[7]);
            screen.findViewById(R.id.add_button).performClick();

            AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(alert.isShowing());
            assertEquals(c[0], shadowOf(alert).getTitle());
            assertTrue(manager().getWaypointList().isEmpty());
            // Nothing was started, so bad input keeps the user on the add screen.
            assertNull(shadowOf(screen).getNextStartedActivity());
            alert.dismiss();
        }
    }
}
