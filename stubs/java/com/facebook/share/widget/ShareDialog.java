// Stand-in for com.facebook.share.widget.ShareDialog (Facebook SDK facebook-share): every share ends as cancelled, as if the user closed the Facebook dialog.
package com.facebook.share.widget;

import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;

public final class ShareDialog {
    public enum Mode {
        AUTOMATIC,
        NATIVE,
        WEB,
        FEED
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private FacebookCallback<Sharer.Result> callback;

    public ShareDialog(Fragment fragment) {
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
        this.callback = callback;
    }

    /**
     * The registered callback gets onCancel, posted to the main looper.
     */
    public void show(ShareLinkContent content, Mode mode) {
        FacebookCallback<Sharer.Result> current = callback;
        if (current != null) mainHandler.post(current::onCancel);
    }
}
