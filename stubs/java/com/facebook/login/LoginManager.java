// Stand-in for com.facebook.login.LoginManager (Facebook SDK facebook-login): every login ends as cancelled, as if the user closed the Facebook dialog.
package com.facebook.login;

import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class LoginManager {
    private static final LoginManager instance = new LoginManager();

    private final List<FacebookCallback<LoginResult>> callbacks = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private LoginManager() {
    }

    public static LoginManager getInstance() {
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        synchronized (callbacks) {
            callbacks.add(callback);
        }
    }

    /**
     * Every registered callback gets onCancel, posted to the main looper.
     */
    public void logIn(Fragment fragment, Collection<String> permissions) {
        List<FacebookCallback<LoginResult>> current;
        synchronized (callbacks) {
            current = new ArrayList<>(callbacks);
        }
        mainHandler.post(() -> {
            for (FacebookCallback<LoginResult> callback : current) callback.onCancel();
        });
    }

    public void logOut() {
    }
}
