package au.com.peldavo.geocachingtreasurehunt.managers;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import au.com.peldavo.geocachingtreasurehunt.datatypes.WaypointBO;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Process-wide store of waypoints, kept in shared preferences as one JSON string.
 */
public class WaypointManager {

    //Tag
    public static final String TAG = "WaypointManager";

    private List<WaypointBO> waypointList;
    private Context context;

    private static WaypointManager instance = null;

    //Key of WaypointManager to save information
    public static final String KEY_WAYPOINTLIST = "waypointList";

    //Key intent to broadast when WaypointList is updated
    public static final String BROADCAST_LIST_UPDATED = "BROADCAST_LIST_UPDATED";

    private WaypointManager() {

    }

    /**
     * Only creation is synchronized; the list methods below are not.
     */
    public static synchronized WaypointManager getInstance(Context context) {
        if (instance == null) {
            instance = new WaypointManager();
            // The application context is kept so the singleton never holds an Activity; later
            // callers' contexts are ignored.
            instance.context = context.getApplicationContext();
        }
        return instance;
    }

    //Method to add a waypoint in the waypointList
    public void addWaypoint(WaypointBO waypoint) {
        getWaypointList().add(waypoint);
        saveWaypointList();
    }

    //Method to replace a waypoint in the waypointList
    public void replaceWaypoint(WaypointBO waypointToDelete, WaypointBO waypointToAdd) {
        // Matching relies on WaypointBO equality; if nothing matches, nothing is replaced, saved
        // or broadcast.
        if (getWaypointList().contains(waypointToDelete)) {
            int index = getWaypointList().indexOf(waypointToDelete);
            getWaypointList().set(index, waypointToAdd);
            saveWaypointList();
        }
    }

    //Method to delete a waypoint in the waypointList
    public void deleteWaypoint(WaypointBO waypoint) {
        if (getWaypointList().contains(waypoint)) {
            // Only the first matching element is removed.
            getWaypointList().remove(waypoint);
            saveWaypointList();
        }
    }

    //Method to get the current waypointList
    public List<WaypointBO> getWaypointList() {
        //If there is no waypointList already created -> Search for saved waypointList
        if (waypointList == null) {
            // The list is loaded lazily, on first use, and cached from then on.
            String waypointListStr = SharedPreferencesManager.getInstance(context).readString(KEY_WAYPOINTLIST);

            if (waypointListStr != null) {
                Gson gson = new Gson();
                Type type = new TypeToken<List<WaypointBO>>() {
                }.getType();
                List<WaypointBO> waypointList = gson.fromJson(waypointListStr, type);

                // A saved list that is empty is treated the same as no saved list.
                if (waypointList != null && waypointList.size() > 0) {
                    // The loaded items are copied into an ArrayList so that the add, set and
                    // remove calls here have a list they can change.
                    this.waypointList = new ArrayList<WaypointBO>();
                    this.waypointList.addAll(waypointList);
                }
            }
        }
        //If there is still no save waypointList -> Create a new empty waypointList
        if (waypointList == null) {
            waypointList = new ArrayList<WaypointBO>();
        }
        return waypointList;
    }

    //Method to save the waypointList via JSON
    private void saveWaypointList() {
        Gson gson = new Gson();
        Type type = new TypeToken<List<WaypointBO>>() {
        }.getType();
        // The whole list is rewritten on every change, not just the changed item.
        String waypointListStr = gson.toJson(getWaypointList(), type);

        SharedPreferencesManager.getInstance(context).saveString(KEY_WAYPOINTLIST, waypointListStr);

        Log.d(TAG, "WaypointList Updated");
        //Sending a local broadcast to notify that the list was updated
        Intent intent = new Intent(BROADCAST_LIST_UPDATED);
        // Sent after every save so that listeners reload; it is delivered only inside this app.
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }


}
