// Stand-in for com.facebook.CallbackManager (Facebook SDK facebook-core): takes activity results; none of them come from Facebook here.
package com.facebook;

import android.content.Intent;

public interface CallbackManager {
    /**
     * @return whether the result belonged to a Facebook request; always false here
     */
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    final class Factory {
        private Factory() {
        }

        public static CallbackManager create() {
            return (requestCode, resultCode, data) -> false;
        }
    }
}
