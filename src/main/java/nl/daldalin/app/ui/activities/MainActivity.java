/*
 * Hosts a four-tab pager (search, nearby, favorites, more) and stacks detail, onboarding and login
 * fragments in one container on top of it. Route ids come from query-parameter deep links, dynamic
 * links, the QR scanner result and request code 231, and each is passed to openRouteDetails, which
 * fetches the route and adds a RouteDetailFragment. Selecting a tab sets the title, decides which
 * tab fragment is active and whether the QR button or the display-toggle button is visible.
 * onCreate also starts background syncs and a repeating timer that sets system UI visibility from
 * the orientation; onDestroy cancels that timer.
 */
package nl.daldalin.app.ui.activities;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;

import enums.SearchDisplayMode;

import helpers.AndroidHelper;
import helpers.ErrorHandler;
import helpers.PreferenceHelper;

import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import models.route.Route;

import nl.daldalin.app.MyApplication;
import nl.daldalin.app.R;
import nl.daldalin.app.databinding.ActivityMainBinding;
import nl.daldalin.app.ui.main.SectionsPagerAdapter;
import nl.daldalin.app.ui.main.authentication.WelcomeFragment;
import nl.daldalin.app.ui.main.base.BaseActivity;
import nl.daldalin.app.ui.main.base.BaseFragment;
import nl.daldalin.app.ui.main.onboarding.OnboardingFragment;
import nl.daldalin.app.ui.main.onboarding.OnboardingViewModel;
import nl.daldalin.app.ui.main.route.RouteDetailFragment;

import repository.FavoriteRepository;

import services.AnalyticsService;
import lib.favorites.FavoritesService;
import lib.favorites.FinishedRoutesService;
import services.api.routes.RouteService;
import services.api.User.UserService;

import utils.MyLogger;

/**
 * Implements the tab-bar container interface so fragments can switch tabs through goToTab and push
 * overlays through showFragment.
 */
public class MainActivity extends BaseActivity implements BaseFragment.TabbarContainerInterface {
    /**
     * Intent extra key: when true and no route link was handled, handleIntent shows the welcome
     * fragment to a user who is not logged in.
     */
    public static final String BUNDLE_SHOW_LOGIN = "show_login";

    private ActivityMainBinding binding;
    public SectionsPagerAdapter sectionsPagerAdapter;

    /**
     * Set by startSystemUIObserver at the end of onCreate and kept so onDestroy can stop the timer
     * thread; null before that and after destroy.
     */
    Timer mTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = ActivityMainBinding.inflate(getLayoutInflater());
        View view = binding.getRoot();
        setContentView(view);

        // The adapter exposes its tab fragments as fields (searchFragment, searchHostFragment,
        // favoritesFragment), which the page listener and button handlers below use directly.
        sectionsPagerAdapter = new SectionsPagerAdapter(this, getSupportFragmentManager(), this, this);
        binding.viewPager.setAdapter(sectionsPagerAdapter);
        binding.tabs.setupWithViewPager(binding.viewPager);
        // setupTabIcons calls getTabAt(0..3) without null checks, so it must run after
        // setupWithViewPager has created the tabs from the adapter.
        setupTabIcons();
        binding.viewPager.addOnPageChangeListener(viewPagerPageChangeListener);
        // ViewPager does not fire onPageSelected for the page shown on attach, so it is called by
        // hand for position 0 to refresh search, set its title and show the QR button.
        viewPagerPageChangeListener.onPageSelected(0);

        // The title is hidden or shown once per creation; a rotation recreates the activity and
        // runs this again.
        if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
            binding.title.setVisibility(View.GONE);
        else
            binding.title.setVisibility(View.VISIBLE);
        binding.qrButton.setOnClickListener(v -> {
            // From API 23 the camera permission has to be granted at runtime before the scanner
            // opens; on older versions it is granted at install. Reject and cancel do nothing, so
            // the tap has no effect.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissionsWithCallback(Arrays.asList(new String[]{"android.permission.CAMERA"}),
                        842,
                        new IPermissionRequestCallback() {
                            @Override
                            public void onAccept(String permission) {
                                openQRScanner();
                            }

                            @Override
                            public void onReject(String permission) {

                            }

                            @Override
                            public void onCancel() {

                            }

                        });
            } else {
                openQRScanner();
            }
        });
        binding.displayToggleButton.setOnClickListener(view1 -> {
            sectionsPagerAdapter.searchHostFragment.mViewModel.toggleDisplayMode(this);
            updateDisplayModeButton();
        });

        // Register dynamic links
        registerDynamicLinks();

        // Handle deep link
        handleIntent(getIntent());

        // On first open, show onboarding
        PreferenceHelper prefs = new PreferenceHelper(this);
        // The flag is written only in onFinish, so onboarding is shown again on every launch until
        // the user completes it.
        if (!prefs.getReadable().getBoolean(PreferenceHelper.HAS_SHOWN_ONBOARDING, false)) {
            OnboardingFragment nextFrag = OnboardingFragment.newInstance(OnboardingViewModel.OnboardingType.basic);
            nextFrag.onFinish = (context) -> {
                prefs.getWritable().putBoolean(PreferenceHelper.HAS_SHOWN_ONBOARDING, true).apply();
            };
            showFragment(nextFrag);
        }

        // The review prompt fires only when the count is exactly 5; raising it to 6 stops a
        // recreated activity in the same process from asking again.
        if (MyApplication.getInstance().numberOfStartups == 5) {
            AndroidHelper.requestReview(this, this, true);
            MyApplication.getInstance().numberOfStartups++;
        }

        // The sync runs without waiting; success and failure are only logged.
        new FavoritesService().syncFavoritesRoutesToServer(new FavoritesService.FavoriteItemsCallback() {
            @Override
            public void onFetch(List<FavoriteRepository.FavoriteRoute> items) {
                MyLogger.instance.log(this, "Synced favorites");
            }

            @Override
            public void onError(Exception e) {
                MyLogger.instance.log(this, e);
            }
        });

        // These refreshes run on every onCreate, including recreations after a configuration
        // change.
        MyApplication.getInstance().updateUser(true);

        new FinishedRoutesService().downloadFromServer();

        startSystemUIObserver();
        updateDisplayModeButton();
    }

    /**
     * The button offers the other mode: in List mode it shows the map icon and title, in any other
     * mode the list ones. It returns without change while the view model does not exist yet.
     */
    private void updateDisplayModeButton() {
        if (sectionsPagerAdapter.searchHostFragment.mViewModel == null) return;

        if (sectionsPagerAdapter.searchHostFragment.mViewModel.displayMode == SearchDisplayMode.List) {
            binding.displayToggleButton.setImageResource(R.drawable.icon_map);
            binding.displayToggleButton.setTitle(getString(R.string.display_button_map));
        } else {
            binding.displayToggleButton.setImageResource(R.drawable.icon_list);
            binding.displayToggleButton.setTitle(getString(R.string.display_button_list));
        }
    }

    /**
     * Registered as a field initializer because registerForActivityResult must be called before
     * the activity is started. The scanner returns the route id as the result's data string;
     * non-OK results, such as backing out, are ignored.
     */
    private ActivityResultLauncher<Intent> qrCodeSnaccerActivityLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            new ActivityResultCallback<ActivityResult>() {
                @Override
                public void onActivityResult(ActivityResult result) {
                    if (result.getResultCode() == RESULT_OK) {
                        String id = result.getData().getDataString();
                        openRouteDetails(id);
                    }
                }
            });

    private void openQRScanner() {
        Intent intent = new Intent(this, QRScannerActivity.class);
        qrCodeSnaccerActivityLauncher.launch(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // cancel stops the timer thread and its queued task, purge clears the cancelled task, and
        // null marks the timer as gone.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer.purge();
            mTimer = null;
        }
    }

    /**
     * Runs at once and then every 5000 ms, posting to the UI thread to hide system UI in landscape
     * and show it in portrait. Each tick sets the state again, so a change made elsewhere lasts at
     * most one interval.
     */
    private void startSystemUIObserver() {
        mTimer = new Timer();
        TimerTask newTask = new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
                            hideSystemUI();
                        else
                            showSystemUI();
                    }
                });
            }
        };
        mTimer.scheduleAtFixedRate(newTask, 0, 5000);
    }

    /**
     * Handle deep links & other things like "Log in"
     *
     * @param intent app's intent
     */
    private void handleIntent(Intent intent) {
        // A route link wins over the login extra: an intent with ?routeId=abc and show_login true
        // opens route abc and skips login.
        boolean routeIntentHandled = false;

        String action = intent.getAction();
        Uri data = intent.getData();

        if (data != null && data.getQueryParameterNames().contains("routeId")) {
            String path = data.getQueryParameter("routeId");
            // An empty value, as in ?routeId=, counts as not handled, so the login extra can still
            // apply.
            if (path != null && !path.equals("")) {
                routeIntentHandled = true;
                openRouteDetails(path);
            }
        }

        if (!routeIntentHandled && intent.getBooleanExtra(BUNDLE_SHOW_LOGIN, false)) {
            showLogin();
        }
    }

    private void showLogin() {
        UserService userService = new UserService();
        boolean loggedIn = userService.loggedIn();

        // A logged-in user gets nothing, so the extra is ignored.
        if (!loggedIn) {
            showFragment(WelcomeFragment.newInstance());
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only handleIntent runs for a new intent; dynamic links are resolved only from the launch
        // intent in onCreate.
        handleIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        boolean result = false;
        // Only request code 231 with RESULT_OK is treated as a route id in the data URI; every
        // other result goes to the superclass.
        if (requestCode == 231 && resultCode == RESULT_OK) result = true;

        if (result) {
            String content = data.getData().toString();
            openRouteDetails(content);
        } else
            super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Shows the load view, then fetches the route asynchronously. On success it switches to the UI
     * thread to add the detail fragment over the current content and hide the load view; on error
     * the ErrorHandler reports the exception and the load view is hidden.
     */
    private void openRouteDetails(String id) {
        showLoadView();
        RouteService service = new RouteService();
        service.getRouteById(id, new RouteService.IRouteDetailCallback() {
            @Override
            public void fetchedRoute(Route route) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        RouteDetailFragment nextFragment = RouteDetailFragment.newInstance(route);
                        showFragment(nextFragment, FragmentShowMode.ADD);
                        hideLoadView();
                    }
                });
            }

            @Override
            public void onError(Exception e) {
                ErrorHandler errorHandler = new ErrorHandler(MainActivity.this, MainActivity.this);
                errorHandler.handleError(e);
                hideLoadView();
            }
        });
    }

    @Override
    public void setTitle(int id) {
        // Exceptions are swallowed: for example showFragment passes nextFragment.Title, and an id
        // that is not a string resource makes setText throw, which leaves the old title in place.
        try {
            binding.title.setText(id);
        } catch (Exception ex) {
        }
    }

    /**
     * Both tab fragments are deactivated first and then only the one matching the position is
     * reactivated, so at most one is active. The second switch shows the display toggle and hides
     * the QR button on nearby (1), and does the reverse on 0, 2 and 3. Any other position changes
     * neither the title nor the buttons.
     */
    private final ViewPager.OnPageChangeListener viewPagerPageChangeListener =
            new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageSelected(final int position) {
                    sectionsPagerAdapter.favoritesFragment.setActive(false);
                    sectionsPagerAdapter.searchHostFragment.setActive(false);

                    switch (position) {
                        case 0: // search
                            sectionsPagerAdapter.searchFragment.refresh();
                            setTitle(R.string.tab_search);
                            break;
                        case 1: // nearby
                            setTitle(R.string.tab_nearby);
                            sectionsPagerAdapter.searchHostFragment.setActive(true);
                            // Reload the nearby data after a short delay
                            Thread timerThread = new Thread(new Runnable() {
                                public void run() {
                                    // reloadData runs on this background thread, not the UI
                                    // thread, and each selection of tab 1 starts a new thread. An
                                    // interrupt ends the wait early but still reloads, and the
                                    // null check covers a view model not created yet.
                                    try {
                                        // Wait 500 MS before reloading.
                                        Thread.sleep(500);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                    if (sectionsPagerAdapter.searchHostFragment.mViewModel != null)
                                        sectionsPagerAdapter.searchHostFragment.mViewModel.reloadData();
                                }
                            });
                            timerThread.start();
                            break;
                        case 2: // favorites
                        {
                            setTitle(R.string.tab_favorites);
                            sectionsPagerAdapter.favoritesFragment.setActive(true);
                            sectionsPagerAdapter.favoritesFragment.loadIfEmpty();
                            break;
                        }
                        case 3: // more
                            setTitle(R.string.tab_more);
                            break;
                    }

                    switch (position) {
                        case 0: // search
                        case 2: // favorites
                        case 3: // more
                            binding.displayToggleButton.setVisibility(View.GONE);
                            binding.qrButton.setVisibility(View.VISIBLE);
                            break;

                        case 1: // nearby
                            binding.displayToggleButton.setVisibility(View.VISIBLE);
                            updateDisplayModeButton();
                            binding.qrButton.setVisibility(View.GONE);
                            break;
                    }
                }

                @Override
                public void onPageScrollStateChanged(final int state) {
                }

                @Override
                public void onPageScrolled(int pos, float f, int i2) {
                }
            };

    /**
     * Icons are in tab order 0..3, matching the positions handled in the page listener.
     */
    final int ICONS[] = new int[]{
            R.drawable.search,
            R.drawable.location,
            R.drawable.favourite,
            R.drawable.more
    };

    private void setupTabIcons() {
        binding.tabs.getTabAt(0).setIcon(ICONS[0]);
        binding.tabs.getTabAt(1).setIcon(ICONS[1]);
        binding.tabs.getTabAt(2).setIcon(ICONS[2]);
        binding.tabs.getTabAt(3).setIcon(ICONS[3]);
    }

    /**
     * Dismisses the keyboard and sets the title, then adds the fragment on top of the container
     * under its own tag, so earlier overlays stay beneath it. The back-stack entry is named after
     * the fragment class. commitAllowingStateLoss lets this run after state has been saved, at the
     * cost of the change being lost if the activity is restored.
     */
    @Override
    public void showFragment(BaseFragment nextFragment, FragmentShowMode mode) {
        dismissKeyboard();

        setTitle(nextFragment.Title);

        final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_right);
        transaction.add(R.id.fragment_container_view_tag, nextFragment, nextFragment.getFragmentTag());
        transaction.commitAllowingStateLoss();
        transaction.addToBackStack(nextFragment.getClass().toString());
    }


    /**
     * Resolves a pending dynamic link from the launch intent asynchronously; listeners registered
     * with the activity are removed when it stops. No data or no link returns silently. A
     * non-empty routeId opens the route and logs a share_link_opened analytics event with that id,
     * and failures are only logged.
     */
    public void registerDynamicLinks() {
        FirebaseDynamicLinks.getInstance()
                .getDynamicLink(getIntent())
                .addOnSuccessListener(this, new OnSuccessListener<PendingDynamicLinkData>() {
                    @Override
                    public void onSuccess(PendingDynamicLinkData pendingDynamicLinkData) {
                        Uri deepLink = null;
                        if (pendingDynamicLinkData != null)
                            deepLink = pendingDynamicLinkData.getLink();

                        if (deepLink == null)
                            return;

                        if (deepLink.getQueryParameterNames().contains("routeId")) {
                            String path = deepLink.getQueryParameter("routeId");
                            if (path != null && !path.equals("")) {
                                openRouteDetails(path);

                                AnalyticsService analyticsService = AnalyticsService.getInstance(MainActivity.this);
                                analyticsService.logRouteEvent("share_link_opened", null, null, path);
                            }
                        }
                    }
                })
                .addOnFailureListener(this, new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        MyLogger.instance.log(this, e);
                    }
                });
    }

    @Override
    public void goToTab(int index) {
        // setCurrentItem fires onPageSelected only when the index differs from the current page,
        // so selecting the current tab does not reapply its title or buttons.
        binding.viewPager.setCurrentItem(index);
    }

    @Override
    public void onBackPressed() {
        // With an empty back stack the activity finishes without calling super.
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            finish();
            return;
        }

        Fragment topFragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container_view_tag);
        if (topFragment != null) {
            // popBackStackImmediate runs the pop synchronously, so the lookup below already sees
            // the fragment that is now on top.
            getSupportFragmentManager().popBackStackImmediate();
            if (topFragment instanceof BaseFragment) {
                hideFragment((BaseFragment) topFragment, false);
            }
        }
        hideLoadView();
        // The fragment uncovered by the pop is refreshed so it can update after the overlay
        // closes; if the container is now empty, nothing is refreshed and the tabs show.
        topFragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container_view_tag);
        if (topFragment instanceof BaseFragment) {
            BaseFragment nextFragment = (BaseFragment) topFragment;
            nextFragment.refresh();
        }
    }

}
