/*
 * Base for the Robolectric tests. Before each test it drops three singletons by reflection and
 * keeps the application context in app. Its helpers build activities, follow the intent an
 * activity started, feed GPS fixes and pick actions from a list row's dialog. The tests chain
 * these helpers to walk through the app screen by screen.
 */
package au.com.peldavo.geocachingtreasurehunt;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.ListView;

import au.com.peldavo.geocachingtreasurehunt.datatypes.WaypointBO;
import au.com.peldavo.geocachingtreasurehunt.managers.SharedPreferencesManager;
import au.com.peldavo.geocachingtreasurehunt.managers.WaypointManager;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs each test in a fresh app: the process-wide singletons are dropped, as a new process would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /** The add screen's text fields, in the order that a user fills them. */
    protected static final int[] FIELDS = {R.id.name_textField, R.id.lat_degree_textField, R.id.lat_min_textField,
            R.id.lat_sec_textField, R.id.long_degree_textField, R.id.long_min_textField, R.id.long_sec_textField};

    protected Context app;

    @Before
    public void freshProcess() throws Exception {
        // The next manager() call builds a new instance, which loads its list again from shared
        // preferences. The preferences file itself is not touched, so calling this mid-test keeps
        // saved data; WaypointManagerTest relies on that.
        clearStatic(WaypointManager.class, "instance");
        clearStatic(SharedPreferencesManager.class, "instance");
        // Its singleton would otherwise keep the receivers registered by activities from an
        // earlier test.
        clearStatic(LocalBroadcastManager.class, "mInstance");
        app = RuntimeEnvironment.getApplication();
    }

    protected static void clearStatic(Class<?> type, String name) throws Exception {
        // Throws NoSuchFieldException if the field is renamed. setAccessible is needed because the
        // field is private.
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    protected WaypointManager manager() {
        // Goes through getInstance on each call, so after freshProcess it returns the new
        // instance.
        return WaypointManager.getInstance(app);
    }

    /**
     * Sets only name and coordinates; for example, String.valueOf(-33.5) gives "-33.5".
     */
    protected WaypointBO addWaypoint(String name, double latitude, double longitude) {
        WaypointBO waypoint = new WaypointBO();
        waypoint.setName(name);
        waypoint.setLatitude(String.valueOf(latitude));
        waypoint.setLongitude(String.valueOf(longitude));
        manager().addWaypoint(waypoint);
        return waypoint;
    }

    protected static <T extends Activity> T open(Class<T> type) {
        return Robolectric.buildActivity(type).setup().get();
    }

    /** Starts the activity that the given one last asked for, as Android would. */
    protected static <T extends Activity> T follow(Activity from, Class<T> type) {
        // getNextStartedActivity consumes the intent, so each start can be followed once and in
        // order. If nothing was started, next is null and the test fails with a
        // NullPointerException.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }

    /** Feeds a GPS fix to LocationManager, secondsLater after the test's start, and delivers it. */
    protected void fix(double latitude, double longitude, int secondsLater) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        // Moves the fix's elapsed-realtime stamp forward by secondsLater, so a later call carries
        // a newer stamp.
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos() + secondsLater * 1000000000L);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        // Runs the queued main-looper work, so the listeners have handled the fix before the test
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps a row and picks an action of its dialog, as a user would. */
    protected static void pick(ListView list, int position, int action) {
        // Uses the position as the item id too. Action indexes in the tests are 0 to go to, 1 to
        // edit and 2 to delete.
        list.performItemClick(null, position, position);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(dialog).clickOnItem(action);
        // Confirms the chosen item with the dialog's positive button.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
