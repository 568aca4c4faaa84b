package services;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import nl.daldalin.app.MyApplication;

import services.follow_route.BatteryMonitoringService;

import utils.MyLogger;

public class AppLifecycleObserver implements LifecycleEventObserver {
    @Override
    public void onStateChanged(LifecycleOwner lifecycleOwner, Lifecycle.Event event) {
        // Class for detecting when the app goes to the background or becoming active again

        MyLogger.instance.log(this, "Application state changed: " + event.toString());

        // ON_PAUSE and ON_STOP both clear the flag, and ON_START and ON_RESUME both set it, so one
        // move to or from the background logs two tracking events. ON_DESTROY and ON_ANY leave the
        // flag unchanged.
        switch (event) {
            case ON_CREATE:
            case ON_RESUME:
            case ON_START: {
                // App came to the foreground
                MyApplication.applicationIsActive = true;

                BatteryMonitoringService.logEventForTracking("App went to foreground");
            } break;
            case ON_STOP:
            case ON_PAUSE: {
                // App went to the background
                MyApplication.applicationIsActive = false;

                BatteryMonitoringService.logEventForTracking("App went to background");
            } break;
            default:
                break;
        }

    }

}
