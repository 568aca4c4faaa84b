/*
 * Lazily creates one process-wide Volley RequestQueue with a 30 MiB disk cache in the app cache
 * directory and an HttpURLConnection-based network stack.
 */
package services.api.clients;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;

import nl.daldalin.app.MyApplication;

public class ApiVolleyRequestQueue {

    private static RequestQueue instance;

    public static RequestQueue getInstance()
    {
        // Built on the first getInstance call, which needs MyApplication's context to exist
        // already.
        if(instance == null)
        {
            DiskBasedCache  diskBasedCache = new DiskBasedCache(MyApplication.getAppContext().getCacheDir(), 30 * 1024 * 1024);
            BasicNetwork network = new BasicNetwork(new HurlStack());
            instance = new RequestQueue(diskBasedCache, network);
            // start() launches the cache and network dispatcher threads that process queued
            // requests.
            instance.start();
        }

        return instance;
    }

}
