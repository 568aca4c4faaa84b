/*
 * Reads the current battery charge as an integer percentage from the system BatteryManager through
 * the application context.
 */
package helpers;

import android.content.Context;
import android.os.BatteryManager;

import nl.daldalin.app.MyApplication;

public class BatteryHelper {
    public static int getBatteryLevel() {
        BatteryManager bm = (BatteryManager)MyApplication.getAppContext().getSystemService(Context.BATTERY_SERVICE);
        return bm.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
    }
}
