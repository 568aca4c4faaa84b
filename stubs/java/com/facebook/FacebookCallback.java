// Stand-in for com.facebook.FacebookCallback (Facebook SDK facebook-core): told how a login or share ended.
package com.facebook;

public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
