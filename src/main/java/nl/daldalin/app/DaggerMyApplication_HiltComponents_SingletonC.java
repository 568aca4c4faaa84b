/*
 * Wires the app's object graph with Dagger Hilt: a root singleton component, then an
 * activity-retained component, and beneath it activity, fragment, view, view-with-fragment and
 * view model components, plus a service component under the root. Each child keeps references to
 * its ancestors and reads their cached providers, so one scoped object is shared by everything
 * under the component that owns it. Scoped bindings are wrapped in DoubleCheck and built on first
 * use, while view models and helpers such as MoreActionHandler are built anew on each request.
 * Control enters through builder(), and each component hands out the builder for the next level.
 */
package nl.daldalin.app;

import android.app.Activity;
import android.app.Service;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideApplicationFactory;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.LazyClassKeyMap;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import factories.AdditionalLocationsFactory;

import java.util.Map;
import java.util.Set;

import lib.developer.DebugSettingService;
import lib.followroute.services.DisplayPreferenceService;
import lib.handlers.AppbarStateHandler;
import lib.handlers.ErrorService;
import lib.handlers.LoadingHandler;
import lib.handlers.RequireAuthHandler;
import lib.locations.FacilitiesFactory;
import lib.myroutes.MyRoutesService;
import lib.utils.ImageFileUtil;
import lib.utils.KeyboardUtil;
import lib.utils.NavigationUtil;

import nl.daldalin.app.ui.activities.SupportActivity;
import nl.daldalin.app.ui.controls.location.FacilitiesView;
import nl.daldalin.app.ui.controls.location.FacilitiesView_MembersInjector;
import nl.daldalin.app.ui.controls.search.SearchView;
import nl.daldalin.app.ui.controls.search.SearchView_MembersInjector;
import nl.daldalin.app.ui.main.authentication.AuthenticationActivity;
import nl.daldalin.app.ui.main.authentication.AuthenticationActivity_MembersInjector;
import nl.daldalin.app.ui.main.authentication.login.LoginFragment;
import nl.daldalin.app.ui.main.authentication.login.LoginViewModel;
import nl.daldalin.app.ui.main.authentication.login.LoginViewModel_HiltModules;
import nl.daldalin.app.ui.main.authentication.register.RegisterFragment;
import nl.daldalin.app.ui.main.authentication.register.RegisterViewModel;
import nl.daldalin.app.ui.main.authentication.register.RegisterViewModel_HiltModules;
import nl.daldalin.app.ui.main.base.BaseActivity;
import nl.daldalin.app.ui.main.base.BaseActivity_MembersInjector;
import nl.daldalin.app.ui.main.base.BaseFragment;
import nl.daldalin.app.ui.main.base.BaseFragment_MembersInjector;
import nl.daldalin.app.ui.main.followroute.FollowRouteActivity;
import nl.daldalin.app.ui.main.followroute.FollowRouteActivity_MembersInjector;
import nl.daldalin.app.ui.main.followroute.FollowRouteFragment;
import nl.daldalin.app.ui.main.followroute.FollowRouteFragment_MembersInjector;
import nl.daldalin.app.ui.main.followroute.FollowRouteListViewFragment;
import nl.daldalin.app.ui.main.followroute.FollowRouteViewModel;
import nl.daldalin.app.ui.main.followroute.FollowRouteViewModel_HiltModules;
import nl.daldalin.app.ui.main.followroute.dialogs.RouteCompletedFragment;
import nl.daldalin.app.ui.main.followroute.dialogs.RouteCompletedFragment_MembersInjector;
import nl.daldalin.app.ui.main.followroute.dialogs.RouteCompletedViewModel;
import nl.daldalin.app.ui.main.followroute.dialogs.RouteCompletedViewModel_HiltModules;
import nl.daldalin.app.ui.main.followroute.dialogs.RouteIntroFragment;
import nl.daldalin.app.ui.main.followroute.dialogs.RouteIntroViewModel;
import nl.daldalin.app.ui.main.followroute.dialogs.RouteIntroViewModel_HiltModules;
import nl.daldalin.app.ui.main.followroute.tests.RouteAlertTestFragment;
import nl.daldalin.app.ui.main.followroute.tests.RouteAlertTestFragment_MembersInjector;
import nl.daldalin.app.ui.main.followroute.viewmodels.FollowRouteMapViewFragment;
import nl.daldalin.app.ui.main.followroute.viewmodels.FollowRouteMapViewFragment_MembersInjector;
import nl.daldalin.app.ui.main.iap.InAppPurchasesViewModel;
import nl.daldalin.app.ui.main.iap.InAppPurchasesViewModel_HiltModules;
import nl.daldalin.app.ui.main.iap.PurchaseCompleteFragment;
import nl.daldalin.app.ui.main.iap.PurchaseCompleteFragment_MembersInjector;
import nl.daldalin.app.ui.main.iap.PurchaseCompleteViewModel;
import nl.daldalin.app.ui.main.iap.PurchaseCompleteViewModel_HiltModules;
import nl.daldalin.app.ui.main.iap.SubscriptionsFragment;
import nl.daldalin.app.ui.main.iap.SubscriptionsFragment_MembersInjector;
import nl.daldalin.app.ui.main.iap.SubscriptionsViewModel;
import nl.daldalin.app.ui.main.iap.SubscriptionsViewModel_HiltModules;
import nl.daldalin.app.ui.main.imageview.ImageViewerFragment;
import nl.daldalin.app.ui.main.imageview.ImageViewerViewModel;
import nl.daldalin.app.ui.main.imageview.ImageViewerViewModel_HiltModules;
import nl.daldalin.app.ui.main.more.MoreActionHandler;
import nl.daldalin.app.ui.main.more.MoreFragment;
import nl.daldalin.app.ui.main.more.MoreFragment_MembersInjector;
import nl.daldalin.app.ui.main.more.MoreViewModel;
import nl.daldalin.app.ui.main.more.MoreViewModel_HiltModules;
import nl.daldalin.app.ui.main.more.WebviewFragment;
import nl.daldalin.app.ui.main.more.developer.DebugSettingsFragment;
import nl.daldalin.app.ui.main.more.developer.DebugSettingsViewModel;
import nl.daldalin.app.ui.main.more.developer.DebugSettingsViewModel_HiltModules;
import nl.daldalin.app.ui.main.myroutes.MyRoutesFragment;
import nl.daldalin.app.ui.main.myroutes.MyRoutesViewModel;
import nl.daldalin.app.ui.main.myroutes.MyRoutesViewModel_HiltModules;
import nl.daldalin.app.ui.main.onboarding.BaseFullScreenOnboardingFragment;
import nl.daldalin.app.ui.main.onboarding.OnboardingViewModel;
import nl.daldalin.app.ui.main.onboarding.OnboardingViewModel_HiltModules;
import nl.daldalin.app.ui.main.onboarding.VerifyEmailFragment;
import nl.daldalin.app.ui.main.onboarding.VerifyEmailViewModel;
import nl.daldalin.app.ui.main.onboarding.VerifyEmailViewModel_HiltModules;
import nl.daldalin.app.ui.main.poi.PoiDetailFragment;
import nl.daldalin.app.ui.main.poi.PoiDetailFragment_MembersInjector;
import nl.daldalin.app.ui.main.poi.PoiDetailViewModel;
import nl.daldalin.app.ui.main.poi.PoiDetailViewModel_HiltModules;
import nl.daldalin.app.ui.main.premiumcode.PremiumCodeFragment;
import nl.daldalin.app.ui.main.premiumcode.PremiumCodeViewModel;
import nl.daldalin.app.ui.main.premiumcode.PremiumCodeViewModel_HiltModules;
import nl.daldalin.app.ui.main.profile.FinishProfileFragment;
import nl.daldalin.app.ui.main.profile.FinishProfileViewModel;
import nl.daldalin.app.ui.main.profile.FinishProfileViewModel_Factory;
import nl.daldalin.app.ui.main.profile.FinishProfileViewModel_HiltModules;
import nl.daldalin.app.ui.main.profile.ProfileFragment;
import nl.daldalin.app.ui.main.profile.ProfileFragment_MembersInjector;
import nl.daldalin.app.ui.main.profile.ProfileViewModel;
import nl.daldalin.app.ui.main.profile.ProfileViewModel_Factory;
import nl.daldalin.app.ui.main.profile.ProfileViewModel_HiltModules;
import nl.daldalin.app.ui.main.profile.ProfileViewModel_MembersInjector;
import nl.daldalin.app.ui.main.profile.subscriptions.ManageSubscriptionsFragment;
import nl.daldalin.app.ui.main.profile.subscriptions.ManageSubscriptionsFragment_MembersInjector;
import nl.daldalin.app.ui.main.profile.subscriptions.ManageSubscriptionsViewModel;
import nl.daldalin.app.ui.main.profile.subscriptions.ManageSubscriptionsViewModel_HiltModules;
import nl.daldalin.app.ui.main.profile.support.SupportFragment;
import nl.daldalin.app.ui.main.profile.support.SupportFragment_MembersInjector;
import nl.daldalin.app.ui.main.profile.support.SupportViewModel;
import nl.daldalin.app.ui.main.profile.support.SupportViewModel_HiltModules;
import nl.daldalin.app.ui.main.qr.QRScannerActivity;
import nl.daldalin.app.ui.main.route.RouteDetailFragment;
import nl.daldalin.app.ui.main.route.RouteDetailViewModel;
import nl.daldalin.app.ui.main.route.RouteDetailViewModel_HiltModules;
import nl.daldalin.app.ui.main.routeTo.RouteToFragment;
import nl.daldalin.app.ui.main.search.DiscoverFragment;
import nl.daldalin.app.ui.main.search.DiscoverViewModel;
import nl.daldalin.app.ui.main.search.DiscoverViewModel_HiltModules;
import nl.daldalin.app.ui.main.search.RoutesFragment;
import nl.daldalin.app.ui.main.searchresults.MapSearchFragment;
import nl.daldalin.app.ui.main.searchresults.SearchResultsFragment;
import nl.daldalin.app.ui.main.searchresults.SearchResultsViewModel;
import nl.daldalin.app.ui.main.searchresults.SearchResultsViewModel_HiltModules;
import nl.daldalin.app.ui.main.tabbar.MainViewModel;
import nl.daldalin.app.ui.main.tabbar.MainViewModel_HiltModules;
import nl.daldalin.app.ui.main.tabbar.TabbarActivity;
import nl.daldalin.app.ui.main.tabbar.TabbarActivity_MembersInjector;
import nl.daldalin.app.ui.main.upsell.UpsellFragment;
import nl.daldalin.app.ui.main.upsell.UpsellFragment_MembersInjector;
import nl.daldalin.app.ui.main.upsell.UpsellViewModel;
import nl.daldalin.app.ui.main.upsell.UpsellViewModel_HiltModules;

import services.system.AudioService;

/**
 * Holds no state of its own. Only the static builder() and the nested classes are used, and the
 * private constructor keeps the outer class from being instantiated.
 */
public final class DaggerMyApplication_HiltComponents_SingletonC {
  private DaggerMyApplication_HiltComponents_SingletonC() {
  }

  /**
   * Each call returns a fresh Builder, and each build() on it makes a separate SingletonCImpl. Two
   * calls therefore give two independent graphs, each with its own ErrorService,
   * DebugSettingService and other singletons, so the application should hold exactly one.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Collects the single required input of the root component. Setters return the same builder so
   * calls can be chained before build().
   */
  public static final class Builder {
    /**
     * Stays null until applicationContextModule(...) is called, and build() refuses to continue
     * while it is null. Every Context and Application handed out anywhere in the graph is read
     * from this module.
     */
    private ApplicationContextModule applicationContextModule;

    private Builder() {
    }

    public Builder applicationContextModule(ApplicationContextModule applicationContextModule) {
      // A null argument fails here at once with a NullPointerException from checkNotNull, so the
      // field is only ever unset or non-null. A second call replaces the module given by the
      // first.
      this.applicationContextModule = Preconditions.checkNotNull(applicationContextModule);
      return this;
    }

    public MyApplication_HiltComponents.SingletonC build() {
      // Throws IllegalStateException if the module was never set, so a missing module shows up at
      // startup rather than at the first lookup of a Context.
      Preconditions.checkBuilderRequirement(applicationContextModule, ApplicationContextModule.class);
      // The new component only creates provider wrappers in its constructor. No ErrorService,
      // DebugSettingService or other singleton is built until something first asks for it.
      return new SingletonCImpl(applicationContextModule);
    }
  }

  /**
   * Gathers the per-view-model inputs and builds one ViewModelCImpl. It carries the singleton and
   * retained components so that view models built through it see the same retained-scope handlers
   * as the activity that requested them.
   */
  private static final class ViewModelCBuilder implements MyApplication_HiltComponents.ViewModelC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    /**
     * Null until savedStateHandle(...) is called. build() checks it before going on.
     */
    private SavedStateHandle savedStateHandle;

    /**
     * Null until viewModelLifecycle(...) is called. Like the handle, it must be set before
     * build().
     */
    private ViewModelLifecycle viewModelLifecycle;

    private ViewModelCBuilder(SingletonCImpl singletonCImpl,
                              ActivityRetainedCImpl activityRetainedCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    @Override
    public ViewModelCBuilder savedStateHandle(SavedStateHandle handle) {
      // Rejects null with a NullPointerException, so a caller that forgets to obtain a handle
      // fails here rather than deep inside a view model.
      this.savedStateHandle = Preconditions.checkNotNull(handle);
      return this;
    }

    @Override
    public ViewModelCBuilder viewModelLifecycle(ViewModelLifecycle viewModelLifecycle) {
      // Same null rule as the handle setter. Calling the setter again simply overwrites the stored
      // lifecycle.
      this.viewModelLifecycle = Preconditions.checkNotNull(viewModelLifecycle);
      return this;
    }

    @Override
    public MyApplication_HiltComponents.ViewModelC build() {
      // Both inputs are required. The first one missing causes an IllegalStateException naming
      // that class, and the second check is not reached.
      Preconditions.checkBuilderRequirement(savedStateHandle, SavedStateHandle.class);
      Preconditions.checkBuilderRequirement(viewModelLifecycle, ViewModelLifecycle.class);
      // Each build() makes a new ViewModelCImpl. Because it reuses the shared
      // activityRetainedCImpl, a view model built here gets the same LoadingHandler object that
      // BaseActivity received through injectLoadingService.
      return new ViewModelCImpl(singletonCImpl, activityRetainedCImpl, savedStateHandle, viewModelLifecycle);
    }
  }

  /**
   * Owns the objects shared by everything under one retained activity scope: the lifecycle,
   * LoadingHandler, NavigationUtil, RequireAuthHandler, AppbarStateHandler and
   * AdditionalLocationsFactory. Activities, fragments and view models beneath it read these
   * through its provider fields, so each gets the same instance for as long as this component
   * lives.
   */
  private static final class ActivityRetainedCImpl extends MyApplication_HiltComponents.ActivityRetainedC {
    private final SingletonCImpl singletonCImpl;

    /**
     * Instance field initializers run before the constructor body, so this self-reference is
     * already set when initialize() passes it to each SwitchingProvider.
     */
    private final ActivityRetainedCImpl activityRetainedCImpl = this;

    /**
     * This and the provider fields below are assigned only in initialize(). Child components read
     * them directly, so none may be used before the constructor has finished.
     */
    private Provider<ActivityRetainedLifecycle> provideActivityRetainedLifecycleProvider;

    private Provider<LoadingHandler> loadingHandlerProvider;

    private Provider<NavigationUtil> navigationUtilProvider;

    private Provider<RequireAuthHandler> requireAuthHandlerProvider;

    private Provider<AppbarStateHandler> appbarStateHandlerProvider;

    private Provider<AdditionalLocationsFactory> additionalLocationsFactoryProvider;

    /**
     * Built only by ActivityRetainedCBuilder.build(), which checks that the holder is non-null
     * before calling here.
     */
    private ActivityRetainedCImpl(SingletonCImpl singletonCImpl,
                                  SavedStateHandleHolder savedStateHandleHolderParam) {
      this.singletonCImpl = singletonCImpl;

      // The providers must exist before any child component reads them. Doing this in the
      // constructor guarantees that, because no reference to this object escapes until
      // construction ends.
      initialize(savedStateHandleHolderParam);

    }

    @SuppressWarnings("unchecked")
    private void initialize(final SavedStateHandleHolder savedStateHandleHolderParam) {
      // Each line pairs a fixed id with a SwitchingProvider wrapped by DoubleCheck. The first
      // get() runs the matching case and later calls return that cached object. The ids 0 to 5
      // here must match the case labels in SwitchingProvider.get(), or the wrong type is cast and
      // returned.
      this.provideActivityRetainedLifecycleProvider = DoubleCheck.provider(new SwitchingProvider<ActivityRetainedLifecycle>(singletonCImpl, activityRetainedCImpl, 0));
      this.loadingHandlerProvider = DoubleCheck.provider(new SwitchingProvider<LoadingHandler>(singletonCImpl, activityRetainedCImpl, 1));
      this.navigationUtilProvider = DoubleCheck.provider(new SwitchingProvider<NavigationUtil>(singletonCImpl, activityRetainedCImpl, 2));
      // RequireAuthHandler depends on LoadingHandler. Because both are read lazily, the order of
      // these assignments only matters in that all of them finish before the first get().
      this.requireAuthHandlerProvider = DoubleCheck.provider(new SwitchingProvider<RequireAuthHandler>(singletonCImpl, activityRetainedCImpl, 3));
      this.appbarStateHandlerProvider = DoubleCheck.provider(new SwitchingProvider<AppbarStateHandler>(singletonCImpl, activityRetainedCImpl, 4));
      this.additionalLocationsFactoryProvider = DoubleCheck.provider(new SwitchingProvider<AdditionalLocationsFactory>(singletonCImpl, activityRetainedCImpl, 5));
    }

    @Override
    public ActivityComponentBuilder activityComponentBuilder() {
      // A new builder per call. Every activity component it builds shares this retained component,
      // and with it the same handler instances.
      return new ActivityCBuilder(singletonCImpl, activityRetainedCImpl);
    }

    @Override
    public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
      // Goes through the cached provider, so repeated calls return the same lifecycle object. The
      // first call creates it through case 0.
      return provideActivityRetainedLifecycleProvider.get();
    }

    /**
     * One class serves all six retained bindings. The id chosen at construction selects which
     * object get() builds. It caches nothing itself; reuse comes only from the DoubleCheck wrapper
     * around it.
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final SingletonCImpl singletonCImpl;

      private final ActivityRetainedCImpl activityRetainedCImpl;

      private final int id;

      SwitchingProvider(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
          int id) {
        this.singletonCImpl = singletonCImpl;
        this.activityRetainedCImpl = activityRetainedCImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        // The unchecked cast to T is correct only because initialize() pairs each id with a
        // provider field of the matching type. For example, id 3 goes into
        // Provider<RequireAuthHandler> and case 3 returns a RequireAuthHandler.
        switch (id) {
          case 0: // dagger.hilt.android.ActivityRetainedLifecycle 
          // The lifecycle object comes from Hilt's own module factory rather than a constructor,
          // and it is cached through the DoubleCheck wrapper like the other retained bindings.
          return (T) ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory.provideActivityRetainedLifecycle();

          case 1: // lib.handlers.LoadingHandler 
          return (T) new LoadingHandler();

          case 2: // lib.utils.NavigationUtil 
          return (T) new NavigationUtil();

          case 3: // lib.handlers.RequireAuthHandler 
          // Reads the loading handler through the retained component's cached provider rather than
          // making one. If TabbarActivity was injected first, its LoadingHandler was already built
          // by case 1, and this call returns that same object, so the auth handler, the activities
          // and the view models all drive one loading state.
          return (T) new RequireAuthHandler(activityRetainedCImpl.loadingHandlerProvider.get());

          case 4: // lib.handlers.AppbarStateHandler 
          return (T) new AppbarStateHandler();

          case 5: // factories.AdditionalLocationsFactory 
          return (T) new AdditionalLocationsFactory();

          // Unreachable for the ids 0 to 5 that initialize() assigns. Any other id fails
          // immediately with the offending value as the message.
          default: throw new AssertionError(id);
        }
      }
    }
  }

  /**
   * Serves one Android activity. It stores that activity for activity-bound objects, exposes the
   * view model factory pieces, creates fragment and view builders, and sets the fields of each
   * activity type through the inject methods.
   */
  private static final class ActivityCImpl extends MyApplication_HiltComponents.ActivityC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    /**
     * This is the activity passed to ActivityCBuilder. KeyboardUtil, and the fragment-level
     * MoreActionHandler and AudioService, are all built with this reference, so they belong to
     * this one activity.
     */
    private final Activity activity;

    /**
     * Set before the constructor body runs, so initialize() can hand it to the SwitchingProvider.
     */
    private final ActivityCImpl activityCImpl = this;

    private Provider<KeyboardUtil> keyboardUtilProvider;

    private ActivityCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, Activity activityParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activity = activityParam;

      initialize(activityParam);

    }

    @SuppressWarnings("unchecked")
    private void initialize(final Activity activityParam) {
      // Wrapped in DoubleCheck, so one KeyboardUtil exists per activity component. Every
      // SearchView injected under this activity receives that same instance.
      this.keyboardUtilProvider = DoubleCheck.provider(new SwitchingProvider<KeyboardUtil>(singletonCImpl, activityRetainedCImpl, activityCImpl, 0));
    }

    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      // Each call builds a fresh key map and a fresh ViewModelCBuilder. Nothing is cached here, so
      // the factory returned always reflects the current retained component.
      return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(getViewModelKeys(), new ViewModelCBuilder(singletonCImpl, activityRetainedCImpl));
    }

    @Override
    public Map<Class<?>, Boolean> getViewModelKeys() {
      // Builds a new map on every call with 25 entries, one for each view model that
      // ViewModelCImpl can create. The expected size of 25 matches the entry count. Keys are fully
      // qualified class-name strings, and LazyClassKeyMap lets callers look them up by Class
      // through the class's name. Each Boolean value comes from that view model's KeyModule.
      return LazyClassKeyMap.<Boolean>of(ImmutableMap.<String, Boolean>builderWithExpectedSize(25).put(LazyClassKeyProvider.nl_daldalin_app_ui_main_more_developer_DebugSettingsViewModel, DebugSettingsViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.nl_daldalin_app_ui_main_search_DiscoverViewModel, DiscoverViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.nl_daldalin_app_ui_main_profile_FinishProfileViewModel, FinishProfileViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.nl_daldalin_app_ui_main_followroute_FollowRouteViewModel, FollowRouteViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.nl_daldalin_app_ui_main_imageview_ImageViewerViewModel, ImageViewerViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.nl_daldalin_app_ui_main_iap_InAppPurchasesViewModel, InAppPurchasesViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.nl_daldalin_app_ui_main_authentication_login_LoginViewModel, LoginViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.nl_daldalin_app_ui_main_tabbar_MainViewModel, MainViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.nl_daldalin_app_ui_main_profile_subscriptions_ManageSubscriptionsViewModel, ManageSubscriptionsViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.nl_daldalin_app_ui_main_more_MoreViewModel, MoreViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.nl_daldalin_app_ui_main_myroutes_MyRoutesViewModel, MyRoutesViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.nl_daldalin_app_ui_main_onboarding_OnboardingViewModel, OnboardingViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.nl_daldalin_app_ui_main_poi_PoiDetailViewModel, PoiDetailViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.nl_daldalin_app_ui_main_premiumcode_PremiumCodeViewModel, PremiumCodeViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.nl_daldalin_app_ui_main_profile_ProfileViewModel, ProfileViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.nl_daldalin_app_ui_main_iap_PurchaseCompleteViewModel, PurchaseCompleteViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.nl_daldalin_app_ui_main_authentication_register_RegisterViewModel, RegisterViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.nl_daldalin_app_ui_main_followroute_dialogs_RouteCompletedViewModel, RouteCompletedViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.nl_daldalin_app_ui_main_route_RouteDetailViewModel, RouteDetailViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.nl_daldalin_app_ui_main_followroute_dialogs_RouteIntroViewModel, RouteIntroViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.nl_daldalin_app_ui_main_searchresults_SearchResultsViewModel, SearchResultsViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.nl_daldalin_app_ui_main_iap_SubscriptionsViewModel, SubscriptionsViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.nl_daldalin_app_ui_main_profile_support_SupportViewModel, SupportViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.nl_daldalin_app_ui_main_upsell_UpsellViewModel, UpsellViewModel_HiltModules.KeyModule.provide()).put(LazyClassKeyProvider.nl_daldalin_app_ui_main_onboarding_VerifyEmailViewModel, VerifyEmailViewModel_HiltModules.KeyModule.provide()).build());
    }

    @Override
    public ViewModelComponentBuilder getViewModelComponentBuilder() {
      // Returns a new builder with no state carried over. The caller must still supply the handle
      // and the lifecycle before build().
      return new ViewModelCBuilder(singletonCImpl, activityRetainedCImpl);
    }

    @Override
    public FragmentComponentBuilder fragmentComponentBuilder() {
      // The fragment builder is given this activity component as well as its ancestors, so
      // fragments can reach the activity itself and activity-scoped objects.
      return new FragmentCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl);
    }

    @Override
    public ViewComponentBuilder viewComponentBuilder() {
      // Views built through this builder get the activity component, which is how SearchView
      // reaches the per-activity KeyboardUtil.
      return new ViewCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl);
    }

    /**
     * Each public inject method here only forwards to a private method of the same name ending in
     * 2, which sets the fields and returns the instance.
     */
    @Override
    public void injectSupportActivity(SupportActivity supportActivity) {
      injectSupportActivity2(supportActivity);
    }

    @Override
    public void injectAuthenticationActivity(AuthenticationActivity authenticationActivity) {
      injectAuthenticationActivity2(authenticationActivity);
    }

    @Override
    public void injectBaseActivity(BaseActivity baseActivity) {
      injectBaseActivity2(baseActivity);
    }

    @Override
    public void injectFollowRouteActivity(FollowRouteActivity followRouteActivity) {
      injectFollowRouteActivity2(followRouteActivity);
    }

    @Override
    public void injectQRScannerActivity(QRScannerActivity qRScannerActivity) {
      injectQRScannerActivity2(qRScannerActivity);
    }

    @Override
    public void injectTabbarActivity(TabbarActivity tabbarActivity) {
      injectTabbarActivity2(tabbarActivity);
    }

    /**
     * Sets the two fields shared by BaseActivity subclasses. The LoadingHandler comes from the
     * retained component and the ErrorService from the singleton, so every activity in the app
     * reports errors through one ErrorService.
     */
    private SupportActivity injectSupportActivity2(SupportActivity instance) {
      BaseActivity_MembersInjector.injectLoadingService(instance, activityRetainedCImpl.loadingHandlerProvider.get());
      BaseActivity_MembersInjector.injectErrorService(instance, singletonCImpl.errorServiceProvider.get());
      return instance;
    }

    /**
     * Sets the base fields, then NavigationUtil and RequireAuthHandler from the retained
     * component. The auth handler was built with the same LoadingHandler set just above it, so
     * both refer to one object.
     */
    private AuthenticationActivity injectAuthenticationActivity2(AuthenticationActivity instance) {
      BaseActivity_MembersInjector.injectLoadingService(instance, activityRetainedCImpl.loadingHandlerProvider.get());
      BaseActivity_MembersInjector.injectErrorService(instance, singletonCImpl.errorServiceProvider.get());
      AuthenticationActivity_MembersInjector.injectNavigationUtil(instance, activityRetainedCImpl.navigationUtilProvider.get());
      AuthenticationActivity_MembersInjector.injectAuthHandler(instance, activityRetainedCImpl.requireAuthHandlerProvider.get());
      return instance;
    }

    /**
     * Sets only the two base fields.
     */
    private BaseActivity injectBaseActivity2(BaseActivity instance) {
      BaseActivity_MembersInjector.injectLoadingService(instance, activityRetainedCImpl.loadingHandlerProvider.get());
      BaseActivity_MembersInjector.injectErrorService(instance, singletonCImpl.errorServiceProvider.get());
      return instance;
    }

    /**
     * Sets the base fields plus NavigationUtil. This NavigationUtil is the retained instance that
     * fragments in this scope also receive.
     */
    private FollowRouteActivity injectFollowRouteActivity2(FollowRouteActivity instance) {
      BaseActivity_MembersInjector.injectLoadingService(instance, activityRetainedCImpl.loadingHandlerProvider.get());
      BaseActivity_MembersInjector.injectErrorService(instance, singletonCImpl.errorServiceProvider.get());
      FollowRouteActivity_MembersInjector.injectNavigationUtil(instance, activityRetainedCImpl.navigationUtilProvider.get());
      return instance;
    }

    /**
     * Sets only the base fields, the same as a plain BaseActivity.
     */
    private QRScannerActivity injectQRScannerActivity2(QRScannerActivity instance) {
      BaseActivity_MembersInjector.injectLoadingService(instance, activityRetainedCImpl.loadingHandlerProvider.get());
      BaseActivity_MembersInjector.injectErrorService(instance, singletonCImpl.errorServiceProvider.get());
      return instance;
    }

    /**
     * Sets the most fields of any activity here: the two base fields, then the auth handler, app
     * bar state handler and navigation util, all three taken from the retained component.
     * Fragments under this activity receive the same AppbarStateHandler and NavigationUtil.
     */
    private TabbarActivity injectTabbarActivity2(TabbarActivity instance) {
      BaseActivity_MembersInjector.injectLoadingService(instance, activityRetainedCImpl.loadingHandlerProvider.get());
      BaseActivity_MembersInjector.injectErrorService(instance, singletonCImpl.errorServiceProvider.get());
      TabbarActivity_MembersInjector.injectAuthHandler(instance, activityRetainedCImpl.requireAuthHandlerProvider.get());
      TabbarActivity_MembersInjector.injectAppbarStateHandler(instance, activityRetainedCImpl.appbarStateHandlerProvider.get());
      TabbarActivity_MembersInjector.injectNavigationUtil(instance, activityRetainedCImpl.navigationUtilProvider.get());
      return instance;
    }

    /**
     * Serves the single activity-scoped binding. Only id 0 is ever assigned, by initialize().
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final SingletonCImpl singletonCImpl;

      private final ActivityRetainedCImpl activityRetainedCImpl;

      private final ActivityCImpl activityCImpl;

      private final int id;

      SwitchingProvider(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
          ActivityCImpl activityCImpl, int id) {
        this.singletonCImpl = singletonCImpl;
        this.activityRetainedCImpl = activityRetainedCImpl;
        this.activityCImpl = activityCImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        switch (id) {
          case 0: // lib.utils.KeyboardUtil 
          // Built with the stored activity, not the application Context. That ties the
          // KeyboardUtil to this activity, and a new one is made for each activity component.
          return (T) new KeyboardUtil(activityCImpl.activity);

          // Unreachable for id 0. Any other id fails immediately with the id as the message.
          default: throw new AssertionError(id);
        }
      }
    }

    /**
     * Supplies the string keys used by getViewModelKeys(). Each string must equal the view model's
     * fully qualified class name exactly, because LazyClassKeyMap matches by name. Moving or
     * renaming a view model class therefore needs the matching string updated here and in
     * ViewModelCImpl's copy.
     */
    private static final class LazyClassKeyProvider {
      static String nl_daldalin_app_ui_main_authentication_login_LoginViewModel = "nl.daldalin.app.ui.main.authentication.login.LoginViewModel";

      static String nl_daldalin_app_ui_main_authentication_register_RegisterViewModel = "nl.daldalin.app.ui.main.authentication.register.RegisterViewModel";

      static String nl_daldalin_app_ui_main_followroute_FollowRouteViewModel = "nl.daldalin.app.ui.main.followroute.FollowRouteViewModel";

      static String nl_daldalin_app_ui_main_followroute_dialogs_RouteCompletedViewModel = "nl.daldalin.app.ui.main.followroute.dialogs.RouteCompletedViewModel";

      static String nl_daldalin_app_ui_main_followroute_dialogs_RouteIntroViewModel = "nl.daldalin.app.ui.main.followroute.dialogs.RouteIntroViewModel";

      static String nl_daldalin_app_ui_main_iap_InAppPurchasesViewModel = "nl.daldalin.app.ui.main.iap.InAppPurchasesViewModel";

      static String nl_daldalin_app_ui_main_iap_PurchaseCompleteViewModel = "nl.daldalin.app.ui.main.iap.PurchaseCompleteViewModel";

      static String nl_daldalin_app_ui_main_iap_SubscriptionsViewModel = "nl.daldalin.app.ui.main.iap.SubscriptionsViewModel";

      static String nl_daldalin_app_ui_main_imageview_ImageViewerViewModel = "nl.daldalin.app.ui.main.imageview.ImageViewerViewModel";

      static String nl_daldalin_app_ui_main_more_MoreViewModel = "nl.daldalin.app.ui.main.more.MoreViewModel";

      static String nl_daldalin_app_ui_main_more_developer_DebugSettingsViewModel = "nl.daldalin.app.ui.main.more.developer.DebugSettingsViewModel";

      static String nl_daldalin_app_ui_main_myroutes_MyRoutesViewModel = "nl.daldalin.app.ui.main.myroutes.MyRoutesViewModel";

      static String nl_daldalin_app_ui_main_onboarding_OnboardingViewModel = "nl.daldalin.app.ui.main.onboarding.OnboardingViewModel";

      static String nl_daldalin_app_ui_main_onboarding_VerifyEmailViewModel = "nl.daldalin.app.ui.main.onboarding.VerifyEmailViewModel";

      static String nl_daldalin_app_ui_main_poi_PoiDetailViewModel = "nl.daldalin.app.ui.main.poi.PoiDetailViewModel";

      static String nl_daldalin_app_ui_main_premiumcode_PremiumCodeViewModel = "nl.daldalin.app.ui.main.premiumcode.PremiumCodeViewModel";

      static String nl_daldalin_app_ui_main_profile_FinishProfileViewModel = "nl.daldalin.app.ui.main.profile.FinishProfileViewModel";

      static String nl_daldalin_app_ui_main_profile_ProfileViewModel = "nl.daldalin.app.ui.main.profile.ProfileViewModel";

      static String nl_daldalin_app_ui_main_profile_subscriptions_ManageSubscriptionsViewModel = "nl.daldalin.app.ui.main.profile.subscriptions.ManageSubscriptionsViewModel";

      static String nl_daldalin_app_ui_main_profile_support_SupportViewModel = "nl.daldalin.app.ui.main.profile.support.SupportViewModel";

      static String nl_daldalin_app_ui_main_route_RouteDetailViewModel = "nl.daldalin.app.ui.main.route.RouteDetailViewModel";

      static String nl_daldalin_app_ui_main_search_DiscoverViewModel = "nl.daldalin.app.ui.main.search.DiscoverViewModel";

      static String nl_daldalin_app_ui_main_searchresults_SearchResultsViewModel = "nl.daldalin.app.ui.main.searchresults.SearchResultsViewModel";

      static String nl_daldalin_app_ui_main_tabbar_MainViewModel = "nl.daldalin.app.ui.main.tabbar.MainViewModel";

      static String nl_daldalin_app_ui_main_upsell_UpsellViewModel = "nl.daldalin.app.ui.main.upsell.UpsellViewModel";

      LoginViewModel nl_daldalin_app_ui_main_authentication_login_LoginViewModel2;

      RegisterViewModel nl_daldalin_app_ui_main_authentication_register_RegisterViewModel2;

      FollowRouteViewModel nl_daldalin_app_ui_main_followroute_FollowRouteViewModel2;

      RouteCompletedViewModel nl_daldalin_app_ui_main_followroute_dialogs_RouteCompletedViewModel2;

      RouteIntroViewModel nl_daldalin_app_ui_main_followroute_dialogs_RouteIntroViewModel2;

      InAppPurchasesViewModel nl_daldalin_app_ui_main_iap_InAppPurchasesViewModel2;

      PurchaseCompleteViewModel nl_daldalin_app_ui_main_iap_PurchaseCompleteViewModel2;

      SubscriptionsViewModel nl_daldalin_app_ui_main_iap_SubscriptionsViewModel2;

      ImageViewerViewModel nl_daldalin_app_ui_main_imageview_ImageViewerViewModel2;

      MoreViewModel nl_daldalin_app_ui_main_more_MoreViewModel2;

      DebugSettingsViewModel nl_daldalin_app_ui_main_more_developer_DebugSettingsViewModel2;

      MyRoutesViewModel nl_daldalin_app_ui_main_myroutes_MyRoutesViewModel2;

      OnboardingViewModel nl_daldalin_app_ui_main_onboarding_OnboardingViewModel2;

      VerifyEmailViewModel nl_daldalin_app_ui_main_onboarding_VerifyEmailViewModel2;

      PoiDetailViewModel nl_daldalin_app_ui_main_poi_PoiDetailViewModel2;

      PremiumCodeViewModel nl_daldalin_app_ui_main_premiumcode_PremiumCodeViewModel2;

      FinishProfileViewModel nl_daldalin_app_ui_main_profile_FinishProfileViewModel2;

      ProfileViewModel nl_daldalin_app_ui_main_profile_ProfileViewModel2;

      ManageSubscriptionsViewModel nl_daldalin_app_ui_main_profile_subscriptions_ManageSubscriptionsViewModel2;

      SupportViewModel nl_daldalin_app_ui_main_profile_support_SupportViewModel2;

      RouteDetailViewModel nl_daldalin_app_ui_main_route_RouteDetailViewModel2;

      DiscoverViewModel nl_daldalin_app_ui_main_search_DiscoverViewModel2;

      SearchResultsViewModel nl_daldalin_app_ui_main_searchresults_SearchResultsViewModel2;

      MainViewModel nl_daldalin_app_ui_main_tabbar_MainViewModel2;

      UpsellViewModel nl_daldalin_app_ui_main_upsell_UpsellViewModel2;
    }
  }

  /**
   * Collects the View for one ViewCImpl. It keeps the three ancestor components so the view can
   * reach singleton and activity-scoped objects.
   */
  private static final class ViewCBuilder implements MyApplication_HiltComponents.ViewC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private View view;

    private ViewCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }

    @Override
    public ViewCBuilder view(View view) {
      // Rejects null with a NullPointerException. Calling it again replaces the stored view.
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public MyApplication_HiltComponents.ViewC build() {
      // Throws IllegalStateException if view(...) was never called. Each build() makes a new
      // ViewCImpl.
      Preconditions.checkBuilderRequirement(view, View.class);
      return new ViewCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, view);
    }
  }

  /**
   * Sets fields on custom views. The view passed to the constructor is not stored; only the
   * ancestor components are kept for the inject methods.
   */
  private static final class ViewCImpl extends MyApplication_HiltComponents.ViewC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final ViewCImpl viewCImpl = this;

    private ViewCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl, View viewParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;


    }

    /**
     * Forwards to the private method that sets the field and returns the instance.
     */
    @Override
    public void injectFacilitiesView(FacilitiesView facilitiesView) {
      injectFacilitiesView2(facilitiesView);
    }

    @Override
    public void injectSearchView(SearchView searchView) {
      injectSearchView2(searchView);
    }

    private FacilitiesView injectFacilitiesView2(FacilitiesView instance) {
      // The FacilitiesFactory is the singleton instance, so every FacilitiesView and every
      // PoiDetailFragment share one factory for the life of the application.
      FacilitiesView_MembersInjector.injectTagsHelper(instance, singletonCImpl.facilitiesFactoryProvider.get());
      return instance;
    }

    private SearchView injectSearchView2(SearchView instance) {
      // Pulled from the activity component, so all SearchViews in one activity share a
      // KeyboardUtil, while views in another activity get a different one.
      SearchView_MembersInjector.injectKeyboardUtil(instance, activityCImpl.keyboardUtilProvider.get());
      return instance;
    }
  }

  /**
   * Like ViewCBuilder, but it also carries the fragment component, for views created under a
   * fragment.
   */
  private static final class ViewWithFragmentCBuilder implements MyApplication_HiltComponents.ViewWithFragmentC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final FragmentCImpl fragmentCImpl;

    private View view;

    private ViewWithFragmentCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        FragmentCImpl fragmentCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
      this.fragmentCImpl = fragmentCImpl;
    }

    @Override
    public ViewWithFragmentCBuilder view(View view) {
      // Rejects null with a NullPointerException at the moment of setting.
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public MyApplication_HiltComponents.ViewWithFragmentC build() {
      // Fails with IllegalStateException if no view was set.
      Preconditions.checkBuilderRequirement(view, View.class);
      return new ViewWithFragmentCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl, view);
    }
  }

  /**
   * Holds references to all four ancestor components for views that live inside a fragment. The
   * view passed in is not stored.
   */
  private static final class ViewWithFragmentCImpl extends MyApplication_HiltComponents.ViewWithFragmentC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final FragmentCImpl fragmentCImpl;

    private final ViewWithFragmentCImpl viewWithFragmentCImpl = this;

    private ViewWithFragmentCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        FragmentCImpl fragmentCImpl, View viewParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
      this.fragmentCImpl = fragmentCImpl;


    }
  }

  /**
   * Collects the Fragment for one FragmentCImpl. It carries the activity component so
   * fragment-level objects can be built with the activity.
   */
  private static final class FragmentCBuilder implements MyApplication_HiltComponents.FragmentC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private Fragment fragment;

    private FragmentCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }

    @Override
    public FragmentCBuilder fragment(Fragment fragment) {
      // A null fragment fails here with a NullPointerException.
      this.fragment = Preconditions.checkNotNull(fragment);
      return this;
    }

    @Override
    public MyApplication_HiltComponents.FragmentC build() {
      // Throws IllegalStateException if fragment(...) was never called.
      Preconditions.checkBuilderRequirement(fragment, Fragment.class);
      return new FragmentCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, fragment);
    }
  }

  /**
   * Sets fields on each fragment type and builds the fragment-level MoreActionHandler and
   * AudioService. Most fragments receive NavigationUtil and AppbarStateHandler from the retained
   * component, so they share them with the activity and with each other.
   */
  private static final class FragmentCImpl extends MyApplication_HiltComponents.FragmentC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final FragmentCImpl fragmentCImpl = this;

    private FragmentCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        Fragment fragmentParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;


    }

    /**
     * Unscoped, so each call makes a new MoreActionHandler. MoreFragment, ProfileFragment and
     * SupportFragment therefore get separate handlers, while the NavigationUtil and
     * RequireAuthHandler inside each one are the shared retained instances.
     */
    private MoreActionHandler moreActionHandler() {
      return new MoreActionHandler(activityCImpl.activity, activityRetainedCImpl.navigationUtilProvider.get(), activityRetainedCImpl.requireAuthHandlerProvider.get());
    }

    /**
     * A new AudioService per call, built with the hosting activity. Each PoiDetailFragment
     * injection gets its own instance.
     */
    private AudioService audioService() {
      return new AudioService(activityCImpl.activity);
    }

    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      // Delegates to the activity, so a fragment's view models are resolved with the same key set
      // and the same retained component as those of its activity.
      return activityCImpl.getHiltInternalFactoryFactory();
    }

    @Override
    public ViewWithFragmentComponentBuilder viewWithFragmentComponentBuilder() {
      // Passes this fragment component along with its ancestors to the builder for views created
      // inside the fragment.
      return new ViewWithFragmentCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl);
    }

    /**
     * Like the activity methods, each inject method here forwards to a private method ending in 2
     * that sets the fields and returns the instance.
     */
    @Override
    public void injectRegisterCompleteFragment(RegisterCompleteFragment registerCompleteFragment) {
      injectRegisterCompleteFragment2(registerCompleteFragment);
    }

    @Override
    public void injectLoginFragment(LoginFragment loginFragment) {
      injectLoginFragment2(loginFragment);
    }

    @Override
    public void injectRegisterFragment(RegisterFragment registerFragment) {
      injectRegisterFragment2(registerFragment);
    }

    @Override
    public void injectBaseFragment(BaseFragment baseFragment) {
      injectBaseFragment2(baseFragment);
    }

    @Override
    public void injectFollowRouteFragment(FollowRouteFragment followRouteFragment) {
      injectFollowRouteFragment2(followRouteFragment);
    }

    @Override
    public void injectFollowRouteListViewFragment(
        FollowRouteListViewFragment followRouteListViewFragment) {
      injectFollowRouteListViewFragment2(followRouteListViewFragment);
    }

    @Override
    public void injectRouteCompletedFragment(RouteCompletedFragment routeCompletedFragment) {
      injectRouteCompletedFragment2(routeCompletedFragment);
    }

    @Override
    public void injectRouteAlertTestFragment(RouteAlertTestFragment routeAlertTestFragment) {
      injectRouteAlertTestFragment2(routeAlertTestFragment);
    }

    @Override
    public void injectFollowRouteMapViewFragment(
        FollowRouteMapViewFragment followRouteMapViewFragment) {
      injectFollowRouteMapViewFragment2(followRouteMapViewFragment);
    }

    @Override
    public void injectPurchaseCompleteFragment(PurchaseCompleteFragment purchaseCompleteFragment) {
      injectPurchaseCompleteFragment2(purchaseCompleteFragment);
    }

    @Override
    public void injectSubscriptionsFragment(SubscriptionsFragment subscriptionsFragment) {
      injectSubscriptionsFragment2(subscriptionsFragment);
    }

    @Override
    public void injectImageViewerFragment(ImageViewerFragment imageViewerFragment) {
      injectImageViewerFragment2(imageViewerFragment);
    }

    @Override
    public void injectMoreFragment(MoreFragment moreFragment) {
      injectMoreFragment2(moreFragment);
    }

    @Override
    public void injectWebviewFragment(WebviewFragment webviewFragment) {
      injectWebviewFragment2(webviewFragment);
    }

    @Override
    public void injectDebugSettingsFragment(DebugSettingsFragment debugSettingsFragment) {
      injectDebugSettingsFragment2(debugSettingsFragment);
    }

    @Override
    public void injectMyRoutesFragment(MyRoutesFragment myRoutesFragment) {
      injectMyRoutesFragment2(myRoutesFragment);
    }

    @Override
    public void injectBaseFullScreenOnboardingFragment(
        BaseFullScreenOnboardingFragment baseFullScreenOnboardingFragment) {
      injectBaseFullScreenOnboardingFragment2(baseFullScreenOnboardingFragment);
    }

    /**
     * The body is empty, so this component sets no fields on this fragment.
     */
    @Override
    public void injectFinishProfileFragment(FinishProfileFragment finishProfileFragment) {
    }

    /**
     * The body is empty, so no fields are set on this fragment here.
     */
    @Override
    public void injectVerifyEmailFragment(VerifyEmailFragment verifyEmailFragment) {
    }

    @Override
    public void injectPoiDetailFragment(PoiDetailFragment poiDetailFragment) {
      injectPoiDetailFragment2(poiDetailFragment);
    }

    @Override
    public void injectPremiumCodeFragment(PremiumCodeFragment premiumCodeFragment) {
      injectPremiumCodeFragment2(premiumCodeFragment);
    }

    @Override
    public void injectProfileFragment(ProfileFragment profileFragment) {
      injectProfileFragment2(profileFragment);
    }

    @Override
    public void injectManageSubscriptionsFragment(
        ManageSubscriptionsFragment manageSubscriptionsFragment) {
      injectManageSubscriptionsFragment2(manageSubscriptionsFragment);
    }

    @Override
    public void injectSupportFragment(SupportFragment supportFragment) {
      injectSupportFragment2(supportFragment);
    }

    @Override
    public void injectRouteDetailFragment(RouteDetailFragment routeDetailFragment) {
      injectRouteDetailFragment2(routeDetailFragment);
    }

    @Override
    public void injectRouteToFragment(RouteToFragment routeToFragment) {
      injectRouteToFragment2(routeToFragment);
    }

    /**
     * Empty body; no fields are set on this fragment by this component.
     */
    @Override
    public void injectRouteIntroFragment(RouteIntroFragment routeIntroFragment) {
    }

    @Override
    public void injectDiscoverFragment(DiscoverFragment discoverFragment) {
      injectDiscoverFragment2(discoverFragment);
    }

    @Override
    public void injectRoutesFragment(RoutesFragment routesFragment) {
      injectRoutesFragment2(routesFragment);
    }

    @Override
    public void injectMapSearchFragment(MapSearchFragment mapSearchFragment) {
      injectMapSearchFragment2(mapSearchFragment);
    }

    @Override
    public void injectSearchResultsFragment(SearchResultsFragment searchResultsFragment) {
      injectSearchResultsFragment2(searchResultsFragment);
    }

    @Override
    public void injectUpsellFragment(UpsellFragment upsellFragment) {
      injectUpsellFragment2(upsellFragment);
    }

    /**
     * Sets the two BaseFragment fields, both from the retained component, so the navigation util
     * and app bar state match those of the hosting activity.
     */
    private RegisterCompleteFragment injectRegisterCompleteFragment2(RegisterCompleteFragment instance) {
      BaseFragment_MembersInjector.injectNavigationUtil(instance, activityRetainedCImpl.navigationUtilProvider.get());
      BaseFragment_MembersInjector.injectAppbarStateHandler(instance, activityRetainedCImpl.appbarStateHandlerProvider.get());
      return instance;
    }

    private LoginFragment injectLoginFragment2(LoginFragment instance) {
      BaseFragment_MembersInjector.injectNavigationUtil(instance, activityRetainedCImpl.navigationUtilProvider.get());
      BaseFragment_MembersInjector.injectAppbarStateHandler(instance, activityRetainedCImpl.appbarStateHandlerProvider.get());
      return instance;
    }

    private RegisterFragment injectRegisterFragment2(RegisterFragment instance) {
      BaseFragment_MembersInjector.injectNavigationUtil(instance, activityRetainedCImpl.navigationUtilProvider.get());
      BaseFragment_MembersInjector.injectAppbarStateHandler(instance, activityRetainedCImpl.appbarStateHandlerProvider.get());
      return instance;
    }

    private BaseFragment injectBaseFragment2(BaseFragment instance) {
      BaseFragment_MembersInjector.injectNavigationUtil(instance, activityRetainedCImpl.navigationUtilProvider.get());
      BaseFragment_MembersInjector.injectAppbarStateHandler(instance, activityRetainedCImpl.appbarStateHandlerProvider.get());
      return instance;
    }

    /**
     * Adds a LoadingHandler from the retained scope and a DebugSettingService from the singleton.
     * The DebugSettingService is the same object that DebugSettingsViewModel receives, so settings
     * changed there are seen here.
     */
    private FollowRouteFragment injectFollowRouteFragment2(FollowRouteFragment instance) {
      BaseFragment_MembersInjector.injectNavigationUtil(instance, activityRetainedCImpl.navigationUtilProvider.get());
      BaseFragment_MembersInjector.injectAppbarStateHandler(instance, activityRetainedCImpl.appbarStateHandlerProvider.get());
      FollowRouteFragment_MembersInjector.injectLoadingHandler(instance, activityRetainedCImpl.loadingHandlerProvider.get());
      FollowRouteFragment_MembersInjector.injectDebugSettingService(instance, singletonCImpl.debugSettingServiceProvider.get());
      return instance;
    }

    private FollowRouteListViewFragment injectFollowRouteListViewFragment2(
        FollowRouteListViewFragment instance) {
      BaseFragment_MembersInjector.injectNavigationUtil(instance, activityRetainedCImpl.navigationUtilProvider.get());
      BaseFragment_MembersInjector.injectAppbarStateHandler(instance, activityRetainedCImpl.appbarStateHandlerProvider.get());
      return instance;
    }

    /**
     * Sets only the navigation util, through this fragment's own injector. No
     * BaseFragment_MembersInjector call is made for this type, so no app bar state handler is set
     * by this method.
     */
    private RouteCompletedFragment injectRouteCompletedFragment2(RouteCompletedFragment instance) {
      RouteCompletedFragment_MembersInjector.injectNavigationUtil(instance, activityRetainedCImpl.navigationUtilProvider.get());
      return instance;
    }

    /**
     * Base fields plus the singleton DebugSettingService, the same instance that
     * FollowRouteFragment and FollowRouteMapViewFragment receive.
     */
    private RouteAlertTestFragment injectRouteAlertTestFragment2(RouteAlertTestFragment instance) {
      BaseFragment_MembersInjector.injectNavigationUtil(instance, activityRetainedCImpl.navigationUtilProvider.get());
      BaseFragment_MembersInjector.injectAppbarStateHandler(instance, activityRetainedCImpl.appbarStateHandlerProvider.get());
      RouteAlertTestFragment_MembersInjector.injectDebugSettingService(instance, singletonCImpl.debugSettingServiceProvider.get());
      return instance;
    }

    /**
     * Base fields plus the singleton DebugSettingService.
     */
    private FollowRouteMapViewFragment injectFollowRouteMapViewFragment2(
        FollowRouteMapViewFragment instance) {
      BaseFragment_MembersInjector.injectNavigationUtil(instance, activityRetainedCImpl.navigationUtilProvider.get());
      BaseFragment_MembersInjector.injectAppbarStateHandler(instance, activityRetainedCImpl.appbarStateHandlerProvider.get());
      FollowRouteMapViewFragment_MembersInjector.injectDebugSettingService(instance, singletonCImpl.debugSettingServiceProvider.get());
      return instance;
    }

    /**
     * Base fields plus the retained RequireAuthHandler.
     */
    private PurchaseCompleteFragment injectPurchaseCompleteFragment2(
        PurchaseCompleteFragment instance) {
      BaseFragment_MembersInjector.injectNavigationUtil(instance, activityRetainedCImpl.navigationUtilProvider.get());
      BaseFragment_MembersInjector.injectAppbarStateHandler(instance, activityRetainedCImpl.appbarStateHandlerProvider.get());
      PurchaseCompleteFragment_MembersInjector.injectAuthHandler(instance, activityRetainedCImpl.requireAuthHandlerProvider.get());
      return instance;
    }

    /**
     * Sets only the loading helper, which is the retained LoadingHandler. The BaseFragment fields
     * are not set here.
     */
    private SubscriptionsFragment injectSubscriptionsFragment2(SubscriptionsFragment instance) {
      SubscriptionsFragment_MembersInjector.injectLoadingHelper(instance, activityRetainedCImpl.loadingHandlerProvider.get());
      return instance;
    }

    /**
     * Sets only the two BaseFragment fields.
     */
    private ImageViewerFragment injectImageViewerFragment2(ImageViewerFragment instance) {
      BaseFragment_MembersInjector.injectNavigationUtil(instance, activityRetainedCImpl.navigationUtilProvider.get());
      BaseFragment_MembersInjector.injectAppbarStateHandler(instance, activityRetainedCImpl.appbarStateHandlerProvider.get());
      return instance;
    }

    /**
     * The auth handler set here and the one inside the new MoreActionHandler are the same retained
     * RequireAuthHandler, because moreActionHandler() reads the same provider.
     */
    private MoreFragment injectMoreFragment2(MoreFragment instance) {
      BaseFragment_MembersInjector.injectNavigationUtil(instance, activityRetainedCImpl.navigationUtilProvider.get());
      BaseFragment_MembersInjector.injectAppbarStateHandler(instance, activityRetainedCImpl.appbarStateHandlerProvider.get());
      MoreFragment_MembersInjector.injectAuthHandler(instance, activityRetainedCImpl.requireAuthHandlerProvider.get());
      MoreFragment_MembersInjector.injectMoreActionHandler(instance, moreActionHandler());
      return instance;
    }

    private WebviewFragment injectWebviewFragment2(WebviewFragment instance) {
      BaseFragment_MembersInjector.injectNavigationUtil(instance, activityRetainedCImpl.navigationUtilProvider.get());
      BaseFragment_MembersInjector.injectAppbarStateHandler(instance, activityRetainedCImpl.appbarStateHandlerProvider.get());
      return instance;
    }

    private DebugSettingsFragment injectDebugSettingsFragment2(DebugSettingsFragment instance) {
      BaseFragment_MembersInjector.injectNavigationUtil(instance, activityRetainedCImpl.navigationUtilProvider.get());
      BaseFragment_MembersInjector.injectAppbarStateHandler(instance, activityRetainedCImpl.appbarStateHandlerProvider.get());
      return instance;
    }

    private MyRoutesFragment injectMyRoutesFragment2(MyRoutesFragment instance) {
      BaseFragment_MembersInjector.injectNavigationUtil(instance, activityRetainedCImpl.navigationUtilProvider.get());
      BaseFragment_MembersInjector.injectAppbarStateHandler(instance, activityRetainedCImpl.appbarStateHandlerProvider.get());
      return instance;
    }

    private BaseFullScreenOnboardingFragment injectBaseFullScreenOnboardingFragment2(
        BaseFullScreenOnboardingFragment instance) {
      BaseFragment_MembersInjector.injectNavigationUtil(instance, activityRetainedCImpl.navigationUtilProvider.get());
      BaseFragment_MembersInjector.injectAppbarStateHandler(instance, activityRetainedCImpl.appbarStateHandlerProvider.get());
      return instance;
    }

    /**
     * Mixes three lifetimes on one fragment: base fields from the retained scope, a fresh
     * AudioService tied to the activity, and the singleton FacilitiesFactory shared with
     * FacilitiesView.
     */
    private PoiDetailFragment injectPoiDetailFragment2(PoiDetailFragment instance) {
      BaseFragment_MembersInjector.injectNavigationUtil(instance, activityRetainedCImpl.navigationUtilProvider.get());
      BaseFragment_MembersInjector.injectAppbarStateHandler(instance, activityRetainedCImpl.appbarStateHandlerProvider.get());
      PoiDetailFragment_MembersInjector.injectAudioService(instance, audioService());
      PoiDetailFragment_MembersInjector.injectTagsHelper(instance, singletonCImpl.facilitiesFactoryProvider.get());
      return instance;
    }

    private PremiumCodeFragment injectPremiumCodeFragment2(PremiumCodeFragment instance) {
      BaseFragment_MembersInjector.injectNavigationUtil(instance, activityRetainedCImpl.navigationUtilProvider.get());
      BaseFragment_MembersInjector.injectAppbarStateHandler(instance, activityRetainedCImpl.appbarStateHandlerProvider.get());
      return instance;
    }

    /**
     * Sets five fields. ErrorService is the singleton, and the MoreActionHandler is a new one that
     * is not shared with MoreFragment's.
     */
    private ProfileFragment injectProfileFragment2(ProfileFragment instance) {
      BaseFragment_MembersInjector.injectNavigationUtil(instance, activityRetainedCImpl.navigationUtilProvider.get());
      BaseFragment_MembersInjector.injectAppbarStateHandler(instance, activityRetainedCImpl.appbarStateHandlerProvider.get());
      ProfileFragment_MembersInjector.injectAuthHandler(instance, activityRetainedCImpl.requireAuthHandlerProvider.get());
      ProfileFragment_MembersInjector.injectErrorService(instance, singletonCImpl.errorServiceProvider.get());
      ProfileFragment_MembersInjector.injectMoreHandler(instance, moreActionHandler());
      return instance;
    }

    /**
     * Base fields plus the retained auth handler.
     */
    private ManageSubscriptionsFragment injectManageSubscriptionsFragment2(
        ManageSubscriptionsFragment instance) {
      BaseFragment_MembersInjector.injectNavigationUtil(instance, activityRetainedCImpl.navigationUtilProvider.get());
      BaseFragment_MembersInjector.injectAppbarStateHandler(instance, activityRetainedCImpl.appbarStateHandlerProvider.get());
      ManageSubscriptionsFragment_MembersInjector.injectAuthHandler(instance, activityRetainedCImpl.requireAuthHandlerProvider.get());
      return instance;
    }

    /**
     * Base fields plus a new MoreActionHandler built for this fragment.
     */
    private SupportFragment injectSupportFragment2(SupportFragment instance) {
      BaseFragment_MembersInjector.injectNavigationUtil(instance, activityRetainedCImpl.navigationUtilProvider.get());
      BaseFragment_MembersInjector.injectAppbarStateHandler(instance, activityRetainedCImpl.appbarStateHandlerProvider.get());
      SupportFragment_MembersInjector.injectMoreActionHandler(instance, moreActionHandler());
      return instance;
    }

    private RouteDetailFragment injectRouteDetailFragment2(RouteDetailFragment instance) {
      BaseFragment_MembersInjector.injectNavigationUtil(instance, activityRetainedCImpl.navigationUtilProvider.get());
      BaseFragment_MembersInjector.injectAppbarStateHandler(instance, activityRetainedCImpl.appbarStateHandlerProvider.get());
      return instance;
    }

    private RouteToFragment injectRouteToFragment2(RouteToFragment instance) {
      BaseFragment_MembersInjector.injectNavigationUtil(instance, activityRetainedCImpl.navigationUtilProvider.get());
      BaseFragment_MembersInjector.injectAppbarStateHandler(instance, activityRetainedCImpl.appbarStateHandlerProvider.get());
      return instance;
    }

    private DiscoverFragment injectDiscoverFragment2(DiscoverFragment instance) {
      BaseFragment_MembersInjector.injectNavigationUtil(instance, activityRetainedCImpl.navigationUtilProvider.get());
      BaseFragment_MembersInjector.injectAppbarStateHandler(instance, activityRetainedCImpl.appbarStateHandlerProvider.get());
      return instance;
    }

    private RoutesFragment injectRoutesFragment2(RoutesFragment instance) {
      BaseFragment_MembersInjector.injectNavigationUtil(instance, activityRetainedCImpl.navigationUtilProvider.get());
      BaseFragment_MembersInjector.injectAppbarStateHandler(instance, activityRetainedCImpl.appbarStateHandlerProvider.get());
      return instance;
    }

    private MapSearchFragment injectMapSearchFragment2(MapSearchFragment instance) {
      BaseFragment_MembersInjector.injectNavigationUtil(instance, activityRetainedCImpl.navigationUtilProvider.get());
      BaseFragment_MembersInjector.injectAppbarStateHandler(instance, activityRetainedCImpl.appbarStateHandlerProvider.get());
      return instance;
    }

    private SearchResultsFragment injectSearchResultsFragment2(SearchResultsFragment instance) {
      BaseFragment_MembersInjector.injectNavigationUtil(instance, activityRetainedCImpl.navigationUtilProvider.get());
      BaseFragment_MembersInjector.injectAppbarStateHandler(instance, activityRetainedCImpl.appbarStateHandlerProvider.get());
      return instance;
    }

    /**
     * Like SubscriptionsFragment, it gets only the retained LoadingHandler as its loading helper,
     * with no BaseFragment fields set.
     */
    private UpsellFragment injectUpsellFragment2(UpsellFragment instance) {
      UpsellFragment_MembersInjector.injectLoadingHelper(instance, activityRetainedCImpl.loadingHandlerProvider.get());
      return instance;
    }
  }

  /**
   * Creates view models on request. It holds 25 providers that are not wrapped in DoubleCheck, so
   * each get() builds a new instance. The map from getHiltViewModelMap() is how callers find the
   * provider for a given class.
   */
  private static final class ViewModelCImpl extends MyApplication_HiltComponents.ViewModelC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ViewModelCImpl viewModelCImpl = this;

    /**
     * Plain SwitchingProviders without caching. Reuse of a view model across recreations, if any,
     * comes from outside this component.
     */
    private Provider<DebugSettingsViewModel> debugSettingsViewModelProvider;

    private Provider<DiscoverViewModel> discoverViewModelProvider;

    private Provider<FinishProfileViewModel> finishProfileViewModelProvider;

    private Provider<FollowRouteViewModel> followRouteViewModelProvider;

    private Provider<ImageViewerViewModel> imageViewerViewModelProvider;

    private Provider<InAppPurchasesViewModel> inAppPurchasesViewModelProvider;

    private Provider<LoginViewModel> loginViewModelProvider;

    private Provider<MainViewModel> mainViewModelProvider;

    private Provider<ManageSubscriptionsViewModel> manageSubscriptionsViewModelProvider;

    private Provider<MoreViewModel> moreViewModelProvider;

    private Provider<MyRoutesViewModel> myRoutesViewModelProvider;

    private Provider<OnboardingViewModel> onboardingViewModelProvider;

    private Provider<PoiDetailViewModel> poiDetailViewModelProvider;

    private Provider<PremiumCodeViewModel> premiumCodeViewModelProvider;

    private Provider<ProfileViewModel> profileViewModelProvider;

    private Provider<PurchaseCompleteViewModel> purchaseCompleteViewModelProvider;

    private Provider<RegisterViewModel> registerViewModelProvider;

    private Provider<RouteCompletedViewModel> routeCompletedViewModelProvider;

    private Provider<RouteDetailViewModel> routeDetailViewModelProvider;

    private Provider<RouteIntroViewModel> routeIntroViewModelProvider;

    private Provider<SearchResultsViewModel> searchResultsViewModelProvider;

    private Provider<SubscriptionsViewModel> subscriptionsViewModelProvider;

    private Provider<SupportViewModel> supportViewModelProvider;

    private Provider<UpsellViewModel> upsellViewModelProvider;

    private Provider<VerifyEmailViewModel> verifyEmailViewModelProvider;

    /**
     * Built only by ViewModelCBuilder.build(), which checks both inputs are non-null first.
     */
    private ViewModelCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, SavedStateHandle savedStateHandleParam,
        ViewModelLifecycle viewModelLifecycleParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;

      initialize(savedStateHandleParam, viewModelLifecycleParam);

    }

    /**
     * Not cached, so each FollowRouteViewModel gets its own DisplayPreferenceService built with
     * the application Context.
     */
    private DisplayPreferenceService displayPreferenceService() {
      return new DisplayPreferenceService(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));
    }

    @SuppressWarnings("unchecked")
    private void initialize(final SavedStateHandle savedStateHandleParam,
          final ViewModelLifecycle viewModelLifecycleParam) {
      // Ids 0 to 24 run in alphabetical order of the view model's simple name, and each must match
      // the case label that builds that type in SwitchingProvider.get().
      this.debugSettingsViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 0);
      this.discoverViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 1);
      this.finishProfileViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 2);
      this.followRouteViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 3);
      this.imageViewerViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 4);
      this.inAppPurchasesViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 5);
      this.loginViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 6);
      this.mainViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 7);
      this.manageSubscriptionsViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 8);
      this.moreViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 9);
      this.myRoutesViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 10);
      this.onboardingViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 11);
      this.poiDetailViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 12);
      this.premiumCodeViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 13);
      this.profileViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 14);
      this.purchaseCompleteViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 15);
      this.registerViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 16);
      this.routeCompletedViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 17);
      this.routeDetailViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 18);
      this.routeIntroViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 19);
      this.searchResultsViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 20);
      this.subscriptionsViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 21);
      this.supportViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 22);
      this.upsellViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 23);
      this.verifyEmailViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 24);
    }

    @Override
    public Map<Class<?>, javax.inject.Provider<ViewModel>> getHiltViewModelMap() {
      // Same 25 class-name keys as getViewModelKeys(), each mapped to its provider. The raw
      // Provider cast lets a typed provider be stored as a provider of ViewModel; the map's value
      // type is not checked at compile time, so each key must point to the provider of that same
      // class.
      return LazyClassKeyMap.<javax.inject.Provider<ViewModel>>of(ImmutableMap.<String, javax.inject.Provider<ViewModel>>builderWithExpectedSize(25).put(LazyClassKeyProvider.nl_daldalin_app_ui_main_more_developer_DebugSettingsViewModel, (Provider) debugSettingsViewModelProvider).put(LazyClassKeyProvider.nl_daldalin_app_ui_main_search_DiscoverViewModel, (Provider) discoverViewModelProvider).put(LazyClassKeyProvider.nl_daldalin_app_ui_main_profile_FinishProfileViewModel, (Provider) finishProfileViewModelProvider).put(LazyClassKeyProvider.nl_daldalin_app_ui_main_followroute_FollowRouteViewModel, (Provider) followRouteViewModelProvider).put(LazyClassKeyProvider.nl_daldalin_app_ui_main_imageview_ImageViewerViewModel, (Provider) imageViewerViewModelProvider).put(LazyClassKeyProvider.nl_daldalin_app_ui_main_iap_InAppPurchasesViewModel, (Provider) inAppPurchasesViewModelProvider).put(LazyClassKeyProvider.nl_daldalin_app_ui_main_authentication_login_LoginViewModel, (Provider) loginViewModelProvider).put(LazyClassKeyProvider.nl_daldalin_app_ui_main_tabbar_MainViewModel, (Provider) mainViewModelProvider).put(LazyClassKeyProvider.nl_daldalin_app_ui_main_profile_subscriptions_ManageSubscriptionsViewModel, (Provider) manageSubscriptionsViewModelProvider).put(LazyClassKeyProvider.nl_daldalin_app_ui_main_more_MoreViewModel, (Provider) moreViewModelProvider).put(LazyClassKeyProvider.nl_daldalin_app_ui_main_myroutes_MyRoutesViewModel, (Provider) myRoutesViewModelProvider).put(LazyClassKeyProvider.nl_daldalin_app_ui_main_onboarding_OnboardingViewModel, (Provider) onboardingViewModelProvider).put(LazyClassKeyProvider.nl_daldalin_app_ui_main_poi_PoiDetailViewModel, (Provider) poiDetailViewModelProvider).put(LazyClassKeyProvider.nl_daldalin_app_ui_main_premiumcode_PremiumCodeViewModel, (Provider) premiumCodeViewModelProvider).put(LazyClassKeyProvider.nl_daldalin_app_ui_main_profile_ProfileViewModel, (Provider) profileViewModelProvider).put(LazyClassKeyProvider.nl_daldalin_app_ui_main_iap_PurchaseCompleteViewModel, (Provider) purchaseCompleteViewModelProvider).put(LazyClassKeyProvider.nl_daldalin_app_ui_main_authentication_register_RegisterViewModel, (Provider) registerViewModelProvider).put(LazyClassKeyProvider.nl_daldalin_app_ui_main_followroute_dialogs_RouteCompletedViewModel, (Provider) routeCompletedViewModelProvider).put(LazyClassKeyProvider.nl_daldalin_app_ui_main_route_RouteDetailViewModel, (Provider) routeDetailViewModelProvider).put(LazyClassKeyProvider.nl_daldalin_app_ui_main_followroute_dialogs_RouteIntroViewModel, (Provider) routeIntroViewModelProvider).put(LazyClassKeyProvider.nl_daldalin_app_ui_main_searchresults_SearchResultsViewModel, (Provider) searchResultsViewModelProvider).put(LazyClassKeyProvider.nl_daldalin_app_ui_main_iap_SubscriptionsViewModel, (Provider) subscriptionsViewModelProvider).put(LazyClassKeyProvider.nl_daldalin_app_ui_main_profile_support_SupportViewModel, (Provider) supportViewModelProvider).put(LazyClassKeyProvider.nl_daldalin_app_ui_main_upsell_UpsellViewModel, (Provider) upsellViewModelProvider).put(LazyClassKeyProvider.nl_daldalin_app_ui_main_onboarding_VerifyEmailViewModel, (Provider) verifyEmailViewModelProvider).build());
    }

    @Override
    public Map<Class<?>, Object> getHiltViewModelAssistedMap() {
      // Always an empty map, so no view model here takes assisted arguments.
      return ImmutableMap.<Class<?>, Object>of();
    }

    /**
     * Runs after construction, because field injection needs an existing instance. ImageFileUtil
     * is therefore not yet set while the constructor runs, and it comes from the singleton image
     * file util.
     */
    private FinishProfileViewModel injectFinishProfileViewModel(FinishProfileViewModel instance) {
      ProfileViewModel_MembersInjector.injectImageFileUtil(instance, singletonCImpl.imageFileUtilProvider.get());
      return instance;
    }

    /**
     * Same step as for FinishProfileViewModel: after the factory builds the instance, the
     * singleton ImageFileUtil is set on it.
     */
    private ProfileViewModel injectProfileViewModel(ProfileViewModel instance) {
      ProfileViewModel_MembersInjector.injectImageFileUtil(instance, singletonCImpl.imageFileUtilProvider.get());
      return instance;
    }

    /**
     * Builds one view model per get(), chosen by id. It holds the view model component so cases
     * can reach its helper methods, such as displayPreferenceService().
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final SingletonCImpl singletonCImpl;

      private final ActivityRetainedCImpl activityRetainedCImpl;

      private final ViewModelCImpl viewModelCImpl;

      private final int id;

      SwitchingProvider(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
          ViewModelCImpl viewModelCImpl, int id) {
        this.singletonCImpl = singletonCImpl;
        this.activityRetainedCImpl = activityRetainedCImpl;
        this.viewModelCImpl = viewModelCImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        switch (id) {
          case 0: // nl.daldalin.app.ui.main.more.developer.DebugSettingsViewModel 
          // The DebugSettingService passed in is the singleton, so every DebugSettingsViewModel
          // and the fragments that receive this service share one object.
          return (T) new DebugSettingsViewModel(singletonCImpl.debugSettingServiceProvider.get());

          case 1: // nl.daldalin.app.ui.main.search.DiscoverViewModel 
          return (T) new DiscoverViewModel();

          case 2: // nl.daldalin.app.ui.main.profile.FinishProfileViewModel 
          // Two steps in order: the factory constructs the view model with the Application, the
          // singleton ErrorService and the retained LoadingHandler, then
          // injectFinishProfileViewModel sets ImageFileUtil on the result before it is returned.
          return (T) viewModelCImpl.injectFinishProfileViewModel(FinishProfileViewModel_Factory.newInstance(ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonCImpl.applicationContextModule), singletonCImpl.errorServiceProvider.get(), activityRetainedCImpl.loadingHandlerProvider.get()));

          case 3: // nl.daldalin.app.ui.main.followroute.FollowRouteViewModel 
          // One view model drawing on three lifetimes: AdditionalLocationsFactory and
          // LoadingHandler are cached per retained scope, ErrorService per application, and
          // DisplayPreferenceService is new for each call.
          return (T) new FollowRouteViewModel(activityRetainedCImpl.additionalLocationsFactoryProvider.get(), activityRetainedCImpl.loadingHandlerProvider.get(), singletonCImpl.errorServiceProvider.get(), viewModelCImpl.displayPreferenceService());

          case 4: // nl.daldalin.app.ui.main.imageview.ImageViewerViewModel 
          return (T) new ImageViewerViewModel();

          case 5: // nl.daldalin.app.ui.main.iap.InAppPurchasesViewModel 
          // The Application comes from the root module. The auth handler, loading handler and
          // error service are the same cached objects the activities receive.
          return (T) new InAppPurchasesViewModel(ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonCImpl.applicationContextModule), activityRetainedCImpl.requireAuthHandlerProvider.get(), activityRetainedCImpl.loadingHandlerProvider.get(), singletonCImpl.errorServiceProvider.get());

          case 6: // nl.daldalin.app.ui.main.authentication.login.LoginViewModel 
          return (T) new LoginViewModel(activityRetainedCImpl.loadingHandlerProvider.get(), singletonCImpl.errorServiceProvider.get());

          case 7: // nl.daldalin.app.ui.main.tabbar.MainViewModel 
          return (T) new MainViewModel();

          case 8: // nl.daldalin.app.ui.main.profile.subscriptions.ManageSubscriptionsViewModel 
          // Takes the same four dependencies, in the same order, as InAppPurchasesViewModel,
          // SubscriptionsViewModel and UpsellViewModel.
          return (T) new ManageSubscriptionsViewModel(ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonCImpl.applicationContextModule), activityRetainedCImpl.requireAuthHandlerProvider.get(), activityRetainedCImpl.loadingHandlerProvider.get(), singletonCImpl.errorServiceProvider.get());

          case 9: // nl.daldalin.app.ui.main.more.MoreViewModel 
          return (T) new MoreViewModel(ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonCImpl.applicationContextModule));

          case 10: // nl.daldalin.app.ui.main.myroutes.MyRoutesViewModel 
          // MyRoutesService is a singleton, so all MyRoutesViewModels in the app share one
          // service.
          return (T) new MyRoutesViewModel(activityRetainedCImpl.loadingHandlerProvider.get(), singletonCImpl.errorServiceProvider.get(), singletonCImpl.myRoutesServiceProvider.get());

          case 11: // nl.daldalin.app.ui.main.onboarding.OnboardingViewModel 
          return (T) new OnboardingViewModel();

          case 12: // nl.daldalin.app.ui.main.poi.PoiDetailViewModel 
          return (T) new PoiDetailViewModel(singletonCImpl.errorServiceProvider.get(), activityRetainedCImpl.loadingHandlerProvider.get());

          case 13: // nl.daldalin.app.ui.main.premiumcode.PremiumCodeViewModel 
          return (T) new PremiumCodeViewModel(activityRetainedCImpl.loadingHandlerProvider.get(), singletonCImpl.errorServiceProvider.get());

          case 14: // nl.daldalin.app.ui.main.profile.ProfileViewModel 
          // Built the same way as FinishProfileViewModel: construction through the factory first,
          // then the singleton ImageFileUtil is set.
          return (T) viewModelCImpl.injectProfileViewModel(ProfileViewModel_Factory.newInstance(ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonCImpl.applicationContextModule), singletonCImpl.errorServiceProvider.get(), activityRetainedCImpl.loadingHandlerProvider.get()));

          case 15: // nl.daldalin.app.ui.main.iap.PurchaseCompleteViewModel 
          return (T) new PurchaseCompleteViewModel();

          case 16: // nl.daldalin.app.ui.main.authentication.register.RegisterViewModel 
          return (T) new RegisterViewModel(activityRetainedCImpl.loadingHandlerProvider.get(), singletonCImpl.errorServiceProvider.get());

          case 17: // nl.daldalin.app.ui.main.followroute.dialogs.RouteCompletedViewModel 
          // Note the argument order: error service first, then loading handler, which is the
          // reverse of LoginViewModel's constructor.
          return (T) new RouteCompletedViewModel(singletonCImpl.errorServiceProvider.get(), activityRetainedCImpl.loadingHandlerProvider.get());

          case 18: // nl.daldalin.app.ui.main.route.RouteDetailViewModel 
          return (T) new RouteDetailViewModel(activityRetainedCImpl.loadingHandlerProvider.get(), singletonCImpl.errorServiceProvider.get());

          case 19: // nl.daldalin.app.ui.main.followroute.dialogs.RouteIntroViewModel 
          return (T) new RouteIntroViewModel();

          case 20: // nl.daldalin.app.ui.main.searchresults.SearchResultsViewModel 
          // Gets the Application from the root module plus the singleton error service and the
          // retained loading handler.
          return (T) new SearchResultsViewModel(ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonCImpl.applicationContextModule), singletonCImpl.errorServiceProvider.get(), activityRetainedCImpl.loadingHandlerProvider.get());

          case 21: // nl.daldalin.app.ui.main.iap.SubscriptionsViewModel 
          return (T) new SubscriptionsViewModel(ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonCImpl.applicationContextModule), activityRetainedCImpl.requireAuthHandlerProvider.get(), activityRetainedCImpl.loadingHandlerProvider.get(), singletonCImpl.errorServiceProvider.get());

          case 22: // nl.daldalin.app.ui.main.profile.support.SupportViewModel 
          return (T) new SupportViewModel(ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonCImpl.applicationContextModule));

          case 23: // nl.daldalin.app.ui.main.upsell.UpsellViewModel 
          return (T) new UpsellViewModel(ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonCImpl.applicationContextModule), activityRetainedCImpl.requireAuthHandlerProvider.get(), activityRetainedCImpl.loadingHandlerProvider.get(), singletonCImpl.errorServiceProvider.get());

          case 24: // nl.daldalin.app.ui.main.onboarding.VerifyEmailViewModel 
          return (T) new VerifyEmailViewModel(singletonCImpl.errorServiceProvider.get());

          // Unreachable for the ids 0 to 24 set in initialize(). Any other id fails with its value
          // as the message.
          default: throw new AssertionError(id);
        }
      }
    }

    /**
     * A separate copy of the activity component's key strings, used by getHiltViewModelMap(). Both
     * copies must list the same names, or a class found in the keys map would have no provider in
     * this one.
     */
    private static final class LazyClassKeyProvider {
      static String nl_daldalin_app_ui_main_authentication_login_LoginViewModel = "nl.daldalin.app.ui.main.authentication.login.LoginViewModel";

      static String nl_daldalin_app_ui_main_authentication_register_RegisterViewModel = "nl.daldalin.app.ui.main.authentication.register.RegisterViewModel";

      static String nl_daldalin_app_ui_main_followroute_FollowRouteViewModel = "nl.daldalin.app.ui.main.followroute.FollowRouteViewModel";

      static String nl_daldalin_app_ui_main_followroute_dialogs_RouteCompletedViewModel = "nl.daldalin.app.ui.main.followroute.dialogs.RouteCompletedViewModel";

      static String nl_daldalin_app_ui_main_followroute_dialogs_RouteIntroViewModel = "nl.daldalin.app.ui.main.followroute.dialogs.RouteIntroViewModel";

      static String nl_daldalin_app_ui_main_iap_InAppPurchasesViewModel = "nl.daldalin.app.ui.main.iap.InAppPurchasesViewModel";

      static String nl_daldalin_app_ui_main_iap_PurchaseCompleteViewModel = "nl.daldalin.app.ui.main.iap.PurchaseCompleteViewModel";

      static String nl_daldalin_app_ui_main_iap_SubscriptionsViewModel = "nl.daldalin.app.ui.main.iap.SubscriptionsViewModel";

      static String nl_daldalin_app_ui_main_imageview_ImageViewerViewModel = "nl.daldalin.app.ui.main.imageview.ImageViewerViewModel";

      static String nl_daldalin_app_ui_main_more_MoreViewModel = "nl.daldalin.app.ui.main.more.MoreViewModel";

      static String nl_daldalin_app_ui_main_more_developer_DebugSettingsViewModel = "nl.daldalin.app.ui.main.more.developer.DebugSettingsViewModel";

      static String nl_daldalin_app_ui_main_myroutes_MyRoutesViewModel = "nl.daldalin.app.ui.main.myroutes.MyRoutesViewModel";

      static String nl_daldalin_app_ui_main_onboarding_OnboardingViewModel = "nl.daldalin.app.ui.main.onboarding.OnboardingViewModel";

      static String nl_daldalin_app_ui_main_onboarding_VerifyEmailViewModel = "nl.daldalin.app.ui.main.onboarding.VerifyEmailViewModel";

      static String nl_daldalin_app_ui_main_poi_PoiDetailViewModel = "nl.daldalin.app.ui.main.poi.PoiDetailViewModel";

      static String nl_daldalin_app_ui_main_premiumcode_PremiumCodeViewModel = "nl.daldalin.app.ui.main.premiumcode.PremiumCodeViewModel";

      static String nl_daldalin_app_ui_main_profile_FinishProfileViewModel = "nl.daldalin.app.ui.main.profile.FinishProfileViewModel";

      static String nl_daldalin_app_ui_main_profile_ProfileViewModel = "nl.daldalin.app.ui.main.profile.ProfileViewModel";

      static String nl_daldalin_app_ui_main_profile_subscriptions_ManageSubscriptionsViewModel = "nl.daldalin.app.ui.main.profile.subscriptions.ManageSubscriptionsViewModel";

      static String nl_daldalin_app_ui_main_profile_support_SupportViewModel = "nl.daldalin.app.ui.main.profile.support.SupportViewModel";

      static String nl_daldalin_app_ui_main_route_RouteDetailViewModel = "nl.daldalin.app.ui.main.route.RouteDetailViewModel";

      static String nl_daldalin_app_ui_main_search_DiscoverViewModel = "nl.daldalin.app.ui.main.search.DiscoverViewModel";

      static String nl_daldalin_app_ui_main_searchresults_SearchResultsViewModel = "nl.daldalin.app.ui.main.searchresults.SearchResultsViewModel";

      static String nl_daldalin_app_ui_main_tabbar_MainViewModel = "nl.daldalin.app.ui.main.tabbar.MainViewModel";

      static String nl_daldalin_app_ui_main_upsell_UpsellViewModel = "nl.daldalin.app.ui.main.upsell.UpsellViewModel";

      LoginViewModel nl_daldalin_app_ui_main_authentication_login_LoginViewModel2;

      RegisterViewModel nl_daldalin_app_ui_main_authentication_register_RegisterViewModel2;

      FollowRouteViewModel nl_daldalin_app_ui_main_followroute_FollowRouteViewModel2;

      RouteCompletedViewModel nl_daldalin_app_ui_main_followroute_dialogs_RouteCompletedViewModel2;

      RouteIntroViewModel nl_daldalin_app_ui_main_followroute_dialogs_RouteIntroViewModel2;

      InAppPurchasesViewModel nl_daldalin_app_ui_main_iap_InAppPurchasesViewModel2;

      PurchaseCompleteViewModel nl_daldalin_app_ui_main_iap_PurchaseCompleteViewModel2;

      SubscriptionsViewModel nl_daldalin_app_ui_main_iap_SubscriptionsViewModel2;

      ImageViewerViewModel nl_daldalin_app_ui_main_imageview_ImageViewerViewModel2;

      MoreViewModel nl_daldalin_app_ui_main_more_MoreViewModel2;

      DebugSettingsViewModel nl_daldalin_app_ui_main_more_developer_DebugSettingsViewModel2;

      MyRoutesViewModel nl_daldalin_app_ui_main_myroutes_MyRoutesViewModel2;

      OnboardingViewModel nl_daldalin_app_ui_main_onboarding_OnboardingViewModel2;

      VerifyEmailViewModel nl_daldalin_app_ui_main_onboarding_VerifyEmailViewModel2;

      PoiDetailViewModel nl_daldalin_app_ui_main_poi_PoiDetailViewModel2;

      PremiumCodeViewModel nl_daldalin_app_ui_main_premiumcode_PremiumCodeViewModel2;

      FinishProfileViewModel nl_daldalin_app_ui_main_profile_FinishProfileViewModel2;

      ProfileViewModel nl_daldalin_app_ui_main_profile_ProfileViewModel2;

      ManageSubscriptionsViewModel nl_daldalin_app_ui_main_profile_subscriptions_ManageSubscriptionsViewModel2;

      SupportViewModel nl_daldalin_app_ui_main_profile_support_SupportViewModel2;

      RouteDetailViewModel nl_daldalin_app_ui_main_route_RouteDetailViewModel2;

      DiscoverViewModel nl_daldalin_app_ui_main_search_DiscoverViewModel2;

      SearchResultsViewModel nl_daldalin_app_ui_main_searchresults_SearchResultsViewModel2;

      MainViewModel nl_daldalin_app_ui_main_tabbar_MainViewModel2;

      UpsellViewModel nl_daldalin_app_ui_main_upsell_UpsellViewModel2;
    }
  }

  /**
   * Root of the graph. It owns the application context module and the app-wide singletons, and it
   * hands out builders for retained and service components. Every other component keeps a
   * reference to this one.
   */
  private static final class SingletonCImpl extends MyApplication_HiltComponents.SingletonC {
    /**
     * Read by the view model and singleton providers whenever they need the Context or
     * Application. It is set once and never replaced.
     */
    private final ApplicationContextModule applicationContextModule;

    /**
     * Set before the constructor body, so initialize() can pass it to each SwitchingProvider.
     */
    private final SingletonCImpl singletonCImpl = this;

    private Provider<ErrorService> errorServiceProvider;

    private Provider<DebugSettingService> debugSettingServiceProvider;

    private Provider<FacilitiesFactory> facilitiesFactoryProvider;

    private Provider<ImageFileUtil> imageFileUtilProvider;

    private Provider<MyRoutesService> myRoutesServiceProvider;

    private SingletonCImpl(ApplicationContextModule applicationContextModuleParam) {
      this.applicationContextModule = applicationContextModuleParam;
      initialize(applicationContextModuleParam);

    }

    @SuppressWarnings("unchecked")
    private void initialize(final ApplicationContextModule applicationContextModuleParam) {
      // Each binding is wrapped in DoubleCheck, so it is built on first get() and then reused for
      // the life of this component. ErrorService, for example, is one object shared by every
      // activity and view model.
      this.errorServiceProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 0));
      this.debugSettingServiceProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 1));
      this.facilitiesFactoryProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 2));
      this.imageFileUtilProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 3));
      this.myRoutesServiceProvider = DoubleCheck.provider(new SwitchingProvider<>(singletonCImpl, 4));
    }

    @Override
    public void injectMyApplication(MyApplication myApplication) {
    }

    @Override
    public Set<Boolean> getDisableFragmentGetContextFix() {
      // Returns an empty set, so no value is supplied for this flag.
      return ImmutableSet.<Boolean>of();
    }

    @Override
    public ActivityRetainedComponentBuilder retainedComponentBuilder() {
      // A new builder per call. Each retained component it builds gets its own LoadingHandler,
      // NavigationUtil and the other retained objects, while sharing this component's singletons.
      return new ActivityRetainedCBuilder(singletonCImpl);
    }

    @Override
    public ServiceComponentBuilder serviceComponentBuilder() {
      // A new builder per call. Service components get only the singleton component.
      return new ServiceCBuilder(singletonCImpl);
    }

    /**
     * Serves the five singleton bindings, chosen by id. Caching comes from the DoubleCheck
     * wrappers set up in initialize().
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final SingletonCImpl singletonCImpl;

      private final int id;

      SwitchingProvider(SingletonCImpl singletonCImpl, int id) {
        this.singletonCImpl = singletonCImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        switch (id) {
          case 0: // lib.handlers.ErrorService 
          return (T) new ErrorService();

          case 1: // lib.developer.DebugSettingService 
          // Uses the application Context rather than an activity, which fits an object kept for as
          // long as this component lives.
          return (T) new DebugSettingService(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 2: // lib.locations.FacilitiesFactory 
          // Also built with the application Context, and shared by FacilitiesView and
          // PoiDetailFragment.
          return (T) new FacilitiesFactory(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 3: // lib.utils.ImageFileUtil 
          return (T) new ImageFileUtil();

          case 4: // lib.myroutes.MyRoutesService 
          return (T) new MyRoutesService();

          // Unreachable for the ids 0 to 4 that initialize() assigns.
          default: throw new AssertionError(id);
        }
      }
    }
  }

  /**
   * Collects the Service for one ServiceCImpl.
   */
  private static final class ServiceCBuilder implements MyApplication_HiltComponents.ServiceC.Builder {
    private final SingletonCImpl singletonCImpl;

    private Service service;

    private ServiceCBuilder(SingletonCImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;
    }

    @Override
    public ServiceCBuilder service(Service service) {
      // A null service fails here with a NullPointerException.
      this.service = Preconditions.checkNotNull(service);
      return this;
    }

    @Override
    public MyApplication_HiltComponents.ServiceC build() {
      // Throws IllegalStateException if service(...) was never called.
      Preconditions.checkBuilderRequirement(service, Service.class);
      return new ServiceCImpl(singletonCImpl, service);
    }
  }

  /**
   * Keeps only the singleton component. The service passed in is not stored.
   */
  private static final class ServiceCImpl extends MyApplication_HiltComponents.ServiceC {
    private final SingletonCImpl singletonCImpl;

    private final ServiceCImpl serviceCImpl = this;

    private ServiceCImpl(SingletonCImpl singletonCImpl, Service serviceParam) {
      this.singletonCImpl = singletonCImpl;


    }
  }

  /**
   * Collects the SavedStateHandleHolder and builds one ActivityRetainedCImpl on top of the
   * singleton component.
   */
  private static final class ActivityRetainedCBuilder implements MyApplication_HiltComponents.ActivityRetainedC.Builder {
    private final SingletonCImpl singletonCImpl;

    private SavedStateHandleHolder savedStateHandleHolder;

    private ActivityRetainedCBuilder(SingletonCImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;
    }

    @Override
    public ActivityRetainedCBuilder savedStateHandleHolder(SavedStateHandleHolder savedStateHandleHolder) {
      // A null holder fails here with a NullPointerException.
      this.savedStateHandleHolder = Preconditions.checkNotNull(savedStateHandleHolder);
      return this;
    }

    @Override
    public MyApplication_HiltComponents.ActivityRetainedC build() {
      // Throws IllegalStateException if no holder was set.
      Preconditions.checkBuilderRequirement(savedStateHandleHolder, SavedStateHandleHolder.class);
      // Each build() starts a new retained scope, with fresh handler instances that are not shared
      // with any other retained component.
      return new ActivityRetainedCImpl(singletonCImpl, savedStateHandleHolder);
    }
  }

  /**
   * Collects the Activity for one ActivityCImpl under a given retained component.
   */
  private static final class ActivityCBuilder implements MyApplication_HiltComponents.ActivityC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private Activity activity;

    private ActivityCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    @Override
    public ActivityCBuilder activity(Activity activity) {
      // A null activity fails here with a NullPointerException.
      this.activity = Preconditions.checkNotNull(activity);
      return this;
    }

    @Override
    public MyApplication_HiltComponents.ActivityC build() {
      // Throws IllegalStateException if activity(...) was never called.
      Preconditions.checkBuilderRequirement(activity, Activity.class);
      // The new activity component shares the retained component passed to this builder, so its
      // activities see the same handlers as that scope's view models.
      return new ActivityCImpl(singletonCImpl, activityRetainedCImpl, activity);
    }
  }
}
