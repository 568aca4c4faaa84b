/*
 * Writes log lines under a fixed tag in debug builds only, prefixed with the caller's class name
 * and a main-thread marker.
 */
package utils;

import android.os.Looper;
import android.util.Log;

import javax.inject.Singleton;

import nl.daldalin.app.BuildConfig;

@Singleton
public class MyLogger {

    public static MyLogger instance =  new MyLogger();


    private static String TAG = "fnw_android";
    public void log(Object object, String string){
        if (BuildConfig.DEBUG) {
            boolean isMainThread = Looper.myLooper() == Looper.getMainLooper();
            String string1 = object != null ? object.getClass().getName() : "";
            // Keeps the last 20 characters of the class name:
            // utils.MapLibre.LocationComponentHelper has 38, so it starts at 18 and logs
            // ationComponentHelper; a null object gives an empty prefix.
            int startIndex = string1.length() - 20 >= 0 ? string1.length() - 20: 0;
            string1 = string1.substring(startIndex);
            string = "[" + string1 + "]: " + (isMainThread ? "(mainThread) " : "") + string;
            Log.d(TAG, string);
        }
    }
    public void log(Object object, Exception e){
        log(object, e.getLocalizedMessage());
    }

}
