/*
 * Covers the list screen. Its rows show name and distance, and it redraws when the manager's list
 * changes or a fix arrives. Its buttons open the add, map and start screens. Row dialog action 1
 * opens the add screen filled for editing, and saving there replaces the waypoint in place; action
 * 2 deletes it.
 */
package au.com.peldavo.geocachingtreasurehunt;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import au.com.peldavo.geocachingtreasurehunt.datatypes.WaypointBO;
import au.com.peldavo.geocachingtreasurehunt.ui.activities.AddWaypointActivity;
import au.com.peldavo.geocachingtreasurehunt.ui.activities.InstructionsScreenActivity;
import au.com.peldavo.geocachingtreasurehunt.ui.activities.MapActivity;
import au.com.peldavo.geocachingtreasurehunt.ui.activities.WaypointListActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WaypointListActivityTest extends AppTestBase {

    private static String row(ListView list, int position) {
        // Builds a fresh row view from the adapter and joins the name and distance texts with a
        // space.
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(R.id.waypoint_name)).getText() + " "
                + ((TextView) row.findViewById(R.id.waypoint_distance)).getText();
    }

    @Test
    public void listShowsDistancesRedrawsOnChangesAndFixesAndOpensOtherScreens() {
        addWaypoint("Near", 0, 0.005);
        WaypointListActivity screen = open(WaypointListActivity.class);
        ListView list = screen.findViewById(R.id.list_view);
        // Before any fix the distance shows "-".
        assertEquals("Near -", row(list, 0));

        addWaypoint("Far", 0, 0.01);
        // The change reaches the list through the main looper, so that work must run before the
        // count is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, list.getCount());

        fix(0, 0, 0);
        // At the equator 0.005° of longitude is about 557 m, and 0.01° is about 1113 m, shown as
        // 1.1 km.
        assertEquals("Near 557 m", row(list, 0));
        assertEquals("Far 1.1 km", row(list, 1));

        screen.findViewById(R.id.add_waypoint).performClick();
        follow(screen, AddWaypointActivity.class);
        screen.findViewById(R.id.map).performClick();
        // The list's map button passes no waypoint index: the extra is absent or -1.
        assertEquals(-1, shadowOf(screen).peekNextStartedActivity().getIntExtra(MapActivity.INTENT_WAYPOINT_TO_GO, -1));
        follow(screen, MapActivity.class);
        screen.findViewById(R.id.home).performClick();
        follow(screen, InstructionsScreenActivity.class);
    }

    @Test
    public void editFromTheListFillsTheAddScreenAndReplacesInPlace() {
        // Entered with a comma; when read back below, the seconds have a point.
        String[] values = {"Cache", "1", "2", "3,5", "4", "5", "6"};
        AddWaypointActivity add = open(AddWaypointActivity.class);
        for (int i = 0; i < FIELDS.length; i++) {
            ((EditText) add.findViewById(FIELDS[i])).setText(values[i]);
        }
        ((Switch) add.findViewById(R.id.south_north_switch)).setChecked(false);
        ((Switch) add.findViewById(R.id.east_west_switch)).setChecked(true);
        // Saved with north and west, then the add screen starts the list.
        add.findViewById(R.id.add_button).performClick();
        // Appended after the saved one, so it sits at position 1.
        WaypointBO second = addWaypoint("Second", 3, 4);

        WaypointListActivity screen = follow(add, WaypointListActivity.class);
        // Action 1 is edit, on row 0.
        pick((ListView) screen.findViewById(R.id.list_view), 0, 1);
        AddWaypointActivity edit = follow(screen, AddWaypointActivity.class);

        values[3] = "3.5";
        for (int i = 0; i < FIELDS.length; i++) {
            assertEquals(values[i], ((EditText) edit.findViewById(FIELDS[i])).getText().toString());
        }
        // The add screen changes its title when opened for editing.
        assertEquals("Edit a Waypoint", ((TextView) edit.findViewById(R.id.title)).getText().toString());
        assertFalse(((Switch) edit.findViewById(R.id.south_north_switch)).isChecked());
        assertTrue(((Switch) edit.findViewById(R.id.east_west_switch)).isChecked());

        ((EditText) edit.findViewById(R.id.name_textField)).setText("Edited");
        edit.findViewById(R.id.add_button).performClick();

        assertEquals(2, manager().getWaypointList().size());
        WaypointBO edited = manager().getWaypointList().get(0);
        assertEquals("Edited", edited.getName());
        // 4 + 5/60 + 6/3600 = 4.085, negative because the west switch was kept.
        assertEquals(-4.085f, Float.parseFloat(edited.getLongitude()), 1e-5f);
        assertEquals("N", edited.getSouthNorthValue());
        // The other entry is the very same object, so the edit touched only index 0.
        assertSame(second, manager().getWaypointList().get(1));
        follow(edit, WaypointListActivity.class);
    }

    @Test
    public void deleteFromTheListRemovesItAndRedraws() {
        addWaypoint("First", 1, 2);
        addWaypoint("Second", 3, 4);
        WaypointListActivity screen = open(WaypointListActivity.class);
        ListView list = screen.findViewById(R.id.list_view);

        // Action 2 is delete.
        pick(list, 0, 2);

        assertEquals(1, manager().getWaypointList().size());
        assertEquals("Second", manager().getWaypointList().get(0).getName());
        // The view's count drops too, so the list redrew after the delete.
        assertEquals(1, list.getCount());
    }
}
