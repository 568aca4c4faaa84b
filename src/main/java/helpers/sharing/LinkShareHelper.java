/*
 * Builds share links for a route from its id. One method returns a plain link directly. The other
 * asks Firebase Dynamic Links to shorten the same link and reports through the given listener.
 */
package helpers.sharing;

import android.net.Uri;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.firebase.dynamiclinks.DynamicLink;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.ShortDynamicLink;

import models.route.Route;

import utils.MyLogger;

public class LinkShareHelper {
    @Deprecated(since = "Firebase dyanmiclinking is deprecated")
    public static void createShortRouteShareLink(Route route, OnCompleteListener<ShortDynamicLink> onCompleteCallback)
    {
        // A null route returns without calling the listener, so a caller waiting on it never gets
        // an answer.
        if(route == null){
            return;
        }

        Uri longLink = Uri.parse("https://my.cycleroutes.example/route?routeId=" + route.id);
        // Shortening runs asynchronously; the listener receives the finished task whether it
        // succeeded or failed.
        FirebaseDynamicLinks.getInstance().createDynamicLink()
                .setLink(longLink)
                .setDomainUriPrefix("https://links.cycleroutes.example")
                .setAndroidParameters(new DynamicLink.AndroidParameters.Builder()
                 .build())
                .setIosParameters(new DynamicLink.IosParameters.Builder("IOS_BUNDLE_ID")
                                .setAppStoreId("APP_STORE_ID")
                                .build())
                .buildShortDynamicLink()
                .addOnCompleteListener(onCompleteCallback);
    }

    public static Uri createRouteShareLink(Route route){
        if(route == null){
            // Callers get null for a null route and must check before sharing.
            return null;
        }

        // Built the same way as the long link used for shortening, so both forms point to the same
        // route id.
        Uri shareLink = Uri.parse("https://my.cycleroutes.example/route?routeId=" + route.id);
        MyLogger.instance.log(null, "\uD83C\uDF0E Created share URL: " + shareLink.toString());
        return shareLink;
    }
}
