/*
 * Reads and writes strings in the app's private shared preferences file, which is named after the
 * package. MainActivity keeps its unlock flags here, keyed by resource ids.
 */
package com.solritia.hypnosistrancesimulator;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

public class DataKeeper {
    public Activity activity;
    public SharedPreferences sPref;

    public DataKeeper(Activity activity) {
        this.activity = activity;
    }

    /**
     * Returns the stored string, or "" when the key is absent or reading fails, so callers treat
     * "" as never set.
     */
    public String loadText(String key) {
        String str = "";
        try {
            sPref = activity.getSharedPreferences(
                    activity.getPackageName(), Context.MODE_PRIVATE);
            str = sPref.getString(key, "");
        }catch (Exception e){
            // On any error the empty string is returned
        }
        return str;
    }

    public void saveText(String key, String str) {
        sPref = activity.getSharedPreferences(
                activity.getPackageName(), Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = sPref.edit();
        ed.putString(key, str);
        // apply() commits in memory at once and writes to disk in the background, without
        // reporting failure.
        ed.apply();
    }
}
