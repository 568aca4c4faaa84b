// Stand-in for com.google.firebase.dynamiclinks.ShortDynamicLink (firebase-dynamic-links): a short link.
package com.google.firebase.dynamiclinks;

import android.net.Uri;

public interface ShortDynamicLink {
    Uri getShortLink();
}
