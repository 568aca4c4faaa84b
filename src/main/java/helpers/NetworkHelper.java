/*
 * Static connectivity checks: two ask Android's ConnectivityManager through a Context, and one
 * resolves a host name by DNS.
 */
package helpers;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.net.InetAddress;
import java.net.UnknownHostException;

public class NetworkHelper {
    public static boolean hasNetworkAccess(Context context) {
        // A null context counts as online; otherwise an active network must exist and report
        // itself connected.
        if(context == null){
            return true;
        }
        final ConnectivityManager conMgr = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        return conMgr.getActiveNetworkInfo() != null
                && conMgr.getActiveNetworkInfo().isConnected();
    }

    /**
     * Performs a blocking DNS lookup, so it must not run on the main thread; a name that cannot be
     * resolved gives false.
     */
    public static boolean isInternetAvailable(String url)
    {
        try
        {
            InetAddress ipAddr = InetAddress.getByName(url);

            boolean b = ipAddr.equals("");
            return ! b;
        } catch (UnknownHostException e) {
            return false;
        }
    }

    public static boolean isWifi(Context context) {
        // Starts as true, so a missing Wi-Fi entry still yields true; only a Wi-Fi network that is
        // present but disconnected gives false.
        boolean isWiFi = true;

        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

        if (activeNetwork != null)
        {
            isWiFi = activeNetwork.isConnected();
        }

        return isWiFi;
    }
}
