/*
 * Android foreground service that keeps route following running and wraps the shared
 * FollowRouteService, acting as its inactivity tracker. On creation and on each start command it
 * checks location permissions, then either shows a location notification and goes to the
 * foreground or stops itself. A STOP_SERVICE action ends the route and the service; a LOAD_ACTIVE
 * action reloads the stored active route from the repository and the route API. Starting, resuming
 * or reloading a route arms a four-hour timeout that pauses and stops the route unless reset
 * again. Activities reach it through the local binder.
 */
package services.follow_route;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.location.Location;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import helpers.IBoolCallback;
import helpers.followroute.FollowRouteUtils;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import models.Junction;
import models.route.Route;

import nl.daldalin.app.R;
import nl.daldalin.app.ui.main.followroute.FollowRouteActivity;

import objects.ActiveRoute;

import repository.ActiveRouteRepository;

import services.api.routes.RouteService;

import utils.MyLogger;

public class FollowRouteForegroundService extends Service implements FollowRouteService.IFollowRouteInactivityTracked {

    private final IBinder binder = new FollowRouteServiceBinder();
    private static String CHANNEL_ID_FOREGROUND = "foreground_channel";
    public static final String STOP_SERVICE = "STOP_SERVICE";
    public static final String LOAD_ACTIVE = "LOAD_ACTIVE";
    /**
     * Holds the pending four-hour timeout; only its run method is used, posted through handler.
     */
    private TimerTask pullBatteryStatusFromDevice;
    /**
     * Bound to the thread that creates the service, so the timeout runs on the main thread.
     */
    private Handler handler = new Handler();

    private Timer timer;

    /*
    *   Wrapper for the actual FollowRouteService
    * */
    public FollowRouteService followRouteService;

    @Override
    public void onCreate() {
        super.onCreate();


        this.followRouteService = FollowRouteService.getInstance(this);
        this.followRouteService.rebindListeners();
        this.followRouteService.inactivityTracker = this;

        // handlePermissions calls back at once, so the service either goes to the foreground or
        // stops before onCreate returns.
        this.handlePermissions(granted -> {
            if(granted) {
                startService();
            } else {
                stopForeground(true);
                stopSelf();
            }
        }, this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Dropping every pending callback stops a queued timeout from firing after destruction.
        handler.removeCallbacksAndMessages(null);
        this.followRouteService.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    private void startService(){
        createNotificationChannel();
        Notification notification = getForgroundNotification("Route fietsen");

        // FOREGROUND_SERVICE_TYPE_LOCATION for all Android 10 >= devices.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Uses the same id that updateForgroundNotification posts with, so later title updates
            // replace this notification.
            startForeground(FOREGROUND_NOTIFICATION, notification, (ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION));
        } else {
            startForeground(FOREGROUND_NOTIFICATION, notification);
        }

        this.followRouteService.rebindListeners();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A stop request skips the permission check and returns NOT_STICKY so the system doesn't
        // recreate the service.
        if (intent != null && intent.getAction() != null && intent.getAction().equals(STOP_SERVICE)) {
            this.stopRoute();
            return START_NOT_STICKY;
        }

        // Runs on every start command, so the channel and foreground notification are set up again
        // each time.
        this.handlePermissions(granted -> {
            if(granted) {
                FollowRouteForegroundService.this.startService();
            } else {
                // STOP the service if we don't have permissions
                stopForeground(false);
                stopSelf();
                return;
            }

            //Load active route and resume it
            if (intent != null && intent.getAction() != null && intent.getAction().equals(LOAD_ACTIVE)) {
                // Reloading happens only once permissions pass and only for LOAD_ACTIVE; with no
                // stored active route there is nothing to resume.
                ActiveRouteRepository repo = new ActiveRouteRepository();
                repo.hasActiveRoute(new ActiveRouteRepository.HasActiveRouteCallback() {
                    @Override
                    public void finished(ActiveRoute activeRoute) {
                        if (activeRoute == null) {
                            return;
                        }
                        RouteService routeService = new RouteService();

                        routeService.getRouteById(activeRoute.routeId, new RouteService.IRouteDetailCallback() {
                            @Override
                            public void fetchedRoute(Route route) {
                                FollowRouteForegroundService.this.followRouteService.reloadRoute(route, activeRoute.getReachedJunctions());
                                // The timeout is rearmed only after a successful reload; fetch
                                // errors are just logged.
                                resetTimer();
                            }

                            @Override
                            public void onError(Exception e) {
                                MyLogger.instance.log(this, e);
                            }
                        });
                    }
                });

            }
        }, this);

        // STICKY lets the system restart the service with a null intent, which the null checks
        // above handle.
        return START_STICKY;
    }

    public void startRoute(Route r) {
        this.followRouteService.startRoute(r);
        // The notification title follows the route that was started.
        this.updateForgroundNotification(r.title);
        this.resetTimer();
    }

    public void resume(Route r) {
        this.followRouteService.resume(r);
        this.resetTimer();
    }

    public void stopRoute() {
        this.followRouteService.stopRoute();

        stopForeground(true);
        stopSelf();
    }

    public boolean hasActiveRoute() {
        return this.followRouteService.hasActiveRoute();
    }

    public Junction getClosestJunctionTo(Location topLeft, List<Junction> junctions) {
        FollowRouteUtils utils = new FollowRouteUtils();
        // Only the second element of the returned pair is used, cast to Junction.
        return (Junction) utils.getClosestJunctionTo(
                this.followRouteService.getActiveRoute(), topLeft, junctions).second;
    }

    public List<Junction> getReachedJunctions() {
        return this.followRouteService.reachedJunctions;
    }

    public Junction getNextJunction() {
        return this.followRouteService.getNextJunction();
    }

    @Override
    public void resetTimer() {
        // Removing the old task first makes only the latest reset count: each call pushes the stop
        // four hours past now.
        handler.removeCallbacks(pullBatteryStatusFromDevice);

        pullBatteryStatusFromDevice = new TimerTask() {
            @Override
            public void run() {
                // Pausing comes before stopRoute, which ends the route and then the service.
                handler.post(() -> {
                    FollowRouteForegroundService.this.followRouteService.pauzeRoute();
                    FollowRouteForegroundService.this.stopRoute();
                });
            }
        };

        // 1000 × 60 × 60 × 4 = 14 400 000 ms.
        handler.postDelayed(pullBatteryStatusFromDevice, 1000*60*60*4); // wait another 4 hours
    }

// -- NOTIFICATIONS

    public static final Integer FOREGROUND_NOTIFICATION = 542;

    private Notification getForgroundNotification(String title) {

        Intent notificationIntent = new Intent(this, FollowRouteActivity.class)
            .setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

        // Android 12 and later require an explicit mutability flag on a PendingIntent.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_MUTABLE);

        Notification notification = new NotificationCompat.Builder(this, CHANNEL_ID_FOREGROUND)
                .setContentTitle("Daldalin")
                .setContentText(title)
                .setSmallIcon(R.mipmap.fiets_icon_zwart)
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setContentIntent(pendingIntent)
                .build();

        return notification;
    }

    private void updateForgroundNotification(String title) {
        NotificationManager mNotificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        Notification notification = getForgroundNotification(title);
        mNotificationManager.notify(FOREGROUND_NOTIFICATION, notification);
    }

    private void createNotificationChannel() {
        // LOW importance keeps the ongoing notification silent; recreating a channel with an
        // existing id doesn't add a second one.
        NotificationChannel serviceChannel = new NotificationChannel(
                CHANNEL_ID_FOREGROUND,
                "Fietnetwerk route fietsen",
                NotificationManager.IMPORTANCE_LOW
        );

        NotificationManager manager = getSystemService(NotificationManager.class);
        manager.createNotificationChannel(serviceChannel);
    }

    // ----------- RE-USABLE STUFF ---------

    /*
    * Re-usable code snippet to check if the agent has location permissions
    * */
    public static void handlePermissions(IBoolCallback c, Context context) {
        // Starts as allowed; either check below can deny.
        Boolean permissionDenied = false;

        // From Android 14, a location foreground service also needs FOREGROUND_SERVICE_LOCATION.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.FOREGROUND_SERVICE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                permissionDenied = true;
            }
        }

        // Denied only when both fine and coarse location are missing; either one is enough.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            permissionDenied = true;
        }

        if (permissionDenied) {
            c.accept(false);
        } else {
            c.accept(true);
        }
    }


// ---------- PUBLIC BINDER CLASS ---------
    public class FollowRouteServiceBinder extends Binder {
        /**
         * Hands same-process clients the running service instance itself.
         */
        public FollowRouteForegroundService getService() {
            return FollowRouteForegroundService.this;
        }
    }
}
