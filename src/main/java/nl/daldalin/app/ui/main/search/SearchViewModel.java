/*
 * Holds search-screen state that outlives the fragment's view: the typed query and whether the
 * premium banner should show. loadData checks the subscription on a worker thread and then
 * notifies the listener on the main thread.
 */
package nl.daldalin.app.ui.main.search;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;

import services.SubscriptionService;

public class SearchViewModel extends ViewModel {

    public String searchQuery = "";
    public boolean showPremiumBanner = false;
    public IOnDataChangeListener listener;

    public SearchViewModel() { }

    public void loadData(){

        new Thread(() -> {

            SubscriptionService subService = new SubscriptionService();
            this.showPremiumBanner = subService.hasActiveSubscription();

            if(listener != null) {
                // The flag is written on the worker thread, but the listener runs on the main
                // looper so it can update views.
                new Handler(Looper.getMainLooper()).post(() -> listener.dateChanged(this));
            }
        }).start();
    }

    interface IOnDataChangeListener {
        void dateChanged(@NonNull ViewModel sender);
    }
}
