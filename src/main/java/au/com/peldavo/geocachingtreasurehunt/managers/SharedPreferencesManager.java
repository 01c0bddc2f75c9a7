package au.com.peldavo.geocachingtreasurehunt.managers;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Process-wide access to the app's own shared preferences, for values kept between starts.
 */
public class SharedPreferencesManager {

    //Tag, also the name of the preferences file
    public static final String TAG = "SharedPreferencesManager";

    private SharedPreferences sharedPreferences;

    private static SharedPreferencesManager instance = null;

    private SharedPreferencesManager() {

    }

    public static synchronized SharedPreferencesManager getInstance(Context context) {
        if (instance == null) {
            instance = new SharedPreferencesManager();
            instance.sharedPreferences = context.getApplicationContext().getSharedPreferences(TAG, Context.MODE_PRIVATE);
        }
        return instance;
    }

    //Method to read a saved string, null when there is none
    public String readString(String key) {
        return sharedPreferences.getString(key, null);
    }

    //Method to save a string
    public void saveString(String key, String value) {
        sharedPreferences.edit().putString(key, value).apply();
    }
}
