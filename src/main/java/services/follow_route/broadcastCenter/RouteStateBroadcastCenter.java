/*
 * Relays route state changes within the app process through LocalBroadcastManager. postEvent packs
 * a State into an intent as its int value. Each receiver added through register turns that int
 * back into a State and passes it to its listener. Receivers are kept in a static map under a
 * caller-chosen key, so unRegister can later find them and detach them with the application
 * context.
 */
package services.follow_route.broadcastCenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.HashMap;
import java.util.Map;

import nl.daldalin.app.MyApplication;

public class RouteStateBroadcastCenter {
    public static String BROADCAST_EVENT_INTENT =  "route_state_updated";
    public static String BROADCAST_EVENT_EXTRA_KEY =  "route_state";
    private static final Map<String, BroadcastReceiver> registeredEvents = new HashMap<>();

    /**
     * A null context returns without registering anything. Registering again under a key already
     * in the map replaces the old receiver and unregisters it, so each key keeps at most one live
     * receiver from this class.
     */
    public static void register(final Context context, final String eventKey, final RouteStateChangedListener listener){
        if(context == null){
            return;
        }
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A missing extra falls back to Unkown's value of -1, which fromValue maps back to
                // Unkown.
                int stateInt = intent.getIntExtra(BROADCAST_EVENT_EXTRA_KEY, State.Unkown.getValue());
                State state = State.fromValue(stateInt);
                listener.stateChanged(state);
            }
        };
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, new IntentFilter(BROADCAST_EVENT_INTENT));
        BroadcastReceiver previous = registeredEvents.put(eventKey, receiver);
        if(previous != null) LocalBroadcastManager.getInstance(context).unregisterReceiver(previous);
    }

    /**
     * An unknown key is ignored; a known one is removed from the map before its receiver is
     * detached.
     */
    public static void unRegister(String eventKey){
        if(registeredEvents.containsKey(eventKey)){
            BroadcastReceiver receiver = registeredEvents.remove(eventKey);
            if(receiver != null) {
                LocalBroadcastManager.getInstance(MyApplication.getInstance().getApplicationContext()).unregisterReceiver(receiver);
            }
        }
    }

    public static void postEvent(State state){
        Intent intent = new Intent(BROADCAST_EVENT_INTENT);
        intent.putExtra(BROADCAST_EVENT_EXTRA_KEY, state.getValue());
        LocalBroadcastManager.getInstance(MyApplication.getInstance().getApplicationContext()).sendBroadcast(intent);
    }
    public interface RouteStateChangedListener{
        void stateChanged(State state);
    }

    public enum State {
        Unkown(-1),
        Stopped(0),
        Started(1),
        Pauzed(2),
        Resumed(3);

        private final int value;

        State(final int newValue) {
            value = newValue;
        }

        public int getValue(){ return value; }

        /**
         * Any int outside 0 to 3 maps to Unkown, so both 7 and -1 yield Unkown.
         */
        public static State fromValue(int i){
            switch (i){
                case 0:
                    return Stopped;
                case 1:
                    return Started;
                case 2:
                    return Pauzed;
                case 3:
                    return Resumed;
                default:
                    return Unkown;
            }
        }
    }
}
