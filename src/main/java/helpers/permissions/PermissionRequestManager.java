/*
 * Holds one pending callback per permission request code and routes each permission result to it.
 * registerRequest refuses a code that is still pending. The callback is removed when its result is
 * handled, so a code can be reused only after its result arrives.
 */
package helpers.permissions;

import android.content.pm.PackageManager;

import java.util.HashMap;

import nl.daldalin.app.ui.main.base.BaseActivity;

public class PermissionRequestManager {
    private final HashMap<Integer, BaseActivity.IPermissionRequestCallback> runningRequests = new HashMap<>();
    private static PermissionRequestManager instance;

    private PermissionRequestManager() {
    }

    public static PermissionRequestManager getInstance() {
        if (instance == null) {
            instance = new PermissionRequestManager();
        }
        return instance;
    }

    /**
     * Returns false without replacing the stored callback when the code is still pending, so the
     * second requester gets no callback for that code.
     */
    public boolean registerRequest(int requestCode, BaseActivity.IPermissionRequestCallback callback){
        if(this.runningRequests.containsKey(requestCode)){
            return false;
        }

        this.runningRequests.put(requestCode, callback);
        return true;
    }

    public BaseActivity.IPermissionRequestCallback getCallbackForRequest(int requestCode){
        if(!this.runningRequests.containsKey(requestCode)){
            return null;
        }

        BaseActivity.IPermissionRequestCallback callback = this.runningRequests.get(requestCode);
        // Removing on read makes each callback fire at most once; a later lookup for the same code
        // returns null and handleRequestCallback then does nothing.
        this.runningRequests.remove(requestCode);
        return callback;
    }

    public boolean hasCallbackForRequestCode(int requestCode) {
        return  this.runningRequests.containsKey(requestCode);
    }

    public void handleRequestCallback(int requestCode, String[] permissions, int[] grantResults){
        BaseActivity.IPermissionRequestCallback callback = this.getCallbackForRequest(requestCode);
        if(callback == null){
            return;
        }

        // An empty results array is reported as a cancel, since no permission got an answer.
        if (grantResults.length <= 0) {
            callback.onCancel();
            return;
        }

        // One granted entry is enough: results {denied, granted} lead to onAccept. Both accept and
        // reject report only the first permission name.
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_GRANTED) {
                callback.onAccept(permissions[0]);
                return;
            }
        }

        callback.onReject(permissions[0]);
    }
}
