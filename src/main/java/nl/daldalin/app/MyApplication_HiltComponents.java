/*
 * Declares the Dagger component tree Hilt uses for this app, rooted at SingletonC.
 * ActivityRetainedC and ServiceC sit below SingletonC, ActivityC and ViewModelC below
 * ActivityRetainedC, FragmentC and ViewC below ActivityC, and ViewWithFragmentC below FragmentC. A
 * parent learns of each child in two ways: it installs a small builder module that names the child
 * subcomponent and binds its Builder to the matching Hilt builder type, and it implements an entry
 * point that lets Hilt's component managers fetch that builder at runtime. The injector interfaces
 * each component implements decide which level injects which application, activity, fragment or
 * view.
 */
package nl.daldalin.app;

import dagger.Binds;
import dagger.Component;
import dagger.Module;
import dagger.Subcomponent;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.android.components.ViewComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.components.ViewWithFragmentComponent;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.flags.HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_DefaultViewModelFactories_ActivityModule;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ViewModelModule;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_LifecycleModule;
import dagger.hilt.android.internal.managers.HiltWrapper_SavedStateHandleModule;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.HiltWrapper_ActivityModule;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedComponent;

import javax.inject.Singleton;

import nl.daldalin.app.ui.activities.SupportActivity_GeneratedInjector;
import nl.daldalin.app.ui.controls.location.FacilitiesView_GeneratedInjector;
import nl.daldalin.app.ui.controls.search.SearchView_GeneratedInjector;
import nl.daldalin.app.ui.main.authentication.AuthenticationActivity_GeneratedInjector;
import nl.daldalin.app.ui.main.authentication.login.LoginFragment_GeneratedInjector;
import nl.daldalin.app.ui.main.authentication.login.LoginViewModel_HiltModules;
import nl.daldalin.app.ui.main.authentication.register.RegisterFragment_GeneratedInjector;
import nl.daldalin.app.ui.main.authentication.register.RegisterViewModel_HiltModules;
import nl.daldalin.app.ui.main.base.BaseActivity_GeneratedInjector;
import nl.daldalin.app.ui.main.base.BaseFragment_GeneratedInjector;
import nl.daldalin.app.ui.main.followroute.FollowRouteActivity_GeneratedInjector;
import nl.daldalin.app.ui.main.followroute.FollowRouteFragment_GeneratedInjector;
import nl.daldalin.app.ui.main.followroute.FollowRouteListViewFragment_GeneratedInjector;
import nl.daldalin.app.ui.main.followroute.FollowRouteViewModel_HiltModules;
import nl.daldalin.app.ui.main.followroute.dialogs.RouteCompletedFragment_GeneratedInjector;
import nl.daldalin.app.ui.main.followroute.dialogs.RouteCompletedViewModel_HiltModules;
import nl.daldalin.app.ui.main.followroute.dialogs.RouteIntroFragment_GeneratedInjector;
import nl.daldalin.app.ui.main.followroute.dialogs.RouteIntroViewModel_HiltModules;
import nl.daldalin.app.ui.main.followroute.tests.RouteAlertTestFragment_GeneratedInjector;
import nl.daldalin.app.ui.main.followroute.viewmodels.FollowRouteMapViewFragment_GeneratedInjector;
import nl.daldalin.app.ui.main.iap.InAppPurchasesViewModel_HiltModules;
import nl.daldalin.app.ui.main.iap.PurchaseCompleteFragment_GeneratedInjector;
import nl.daldalin.app.ui.main.iap.PurchaseCompleteViewModel_HiltModules;
import nl.daldalin.app.ui.main.iap.SubscriptionsFragment_GeneratedInjector;
import nl.daldalin.app.ui.main.iap.SubscriptionsViewModel_HiltModules;
import nl.daldalin.app.ui.main.imageview.ImageViewerFragment_GeneratedInjector;
import nl.daldalin.app.ui.main.imageview.ImageViewerViewModel_HiltModules;
import nl.daldalin.app.ui.main.more.MoreFragment_GeneratedInjector;
import nl.daldalin.app.ui.main.more.MoreViewModel_HiltModules;
import nl.daldalin.app.ui.main.more.WebviewFragment_GeneratedInjector;
import nl.daldalin.app.ui.main.more.developer.DebugSettingsFragment_GeneratedInjector;
import nl.daldalin.app.ui.main.more.developer.DebugSettingsViewModel_HiltModules;
import nl.daldalin.app.ui.main.myroutes.MyRoutesFragment_GeneratedInjector;
import nl.daldalin.app.ui.main.myroutes.MyRoutesViewModel_HiltModules;
import nl.daldalin.app.ui.main.onboarding.BaseFullScreenOnboardingFragment_GeneratedInjector;
import nl.daldalin.app.ui.main.onboarding.OnboardingViewModel_HiltModules;
import nl.daldalin.app.ui.main.onboarding.VerifyEmailFragment_GeneratedInjector;
import nl.daldalin.app.ui.main.onboarding.VerifyEmailViewModel_HiltModules;
import nl.daldalin.app.ui.main.poi.PoiDetailFragment_GeneratedInjector;
import nl.daldalin.app.ui.main.poi.PoiDetailViewModel_HiltModules;
import nl.daldalin.app.ui.main.premiumcode.PremiumCodeFragment_GeneratedInjector;
import nl.daldalin.app.ui.main.premiumcode.PremiumCodeViewModel_HiltModules;
import nl.daldalin.app.ui.main.profile.FinishProfileFragment_GeneratedInjector;
import nl.daldalin.app.ui.main.profile.FinishProfileViewModel_HiltModules;
import nl.daldalin.app.ui.main.profile.ProfileFragment_GeneratedInjector;
import nl.daldalin.app.ui.main.profile.ProfileViewModel_HiltModules;
import nl.daldalin.app.ui.main.profile.subscriptions.ManageSubscriptionsFragment_GeneratedInjector;
import nl.daldalin.app.ui.main.profile.subscriptions.ManageSubscriptionsViewModel_HiltModules;
import nl.daldalin.app.ui.main.profile.support.SupportFragment_GeneratedInjector;
import nl.daldalin.app.ui.main.profile.support.SupportViewModel_HiltModules;
import nl.daldalin.app.ui.main.qr.QRScannerActivity_GeneratedInjector;
import nl.daldalin.app.ui.main.route.RouteDetailFragment_GeneratedInjector;
import nl.daldalin.app.ui.main.route.RouteDetailViewModel_HiltModules;
import nl.daldalin.app.ui.main.routeTo.RouteToFragment_GeneratedInjector;
import nl.daldalin.app.ui.main.search.DiscoverFragment_GeneratedInjector;
import nl.daldalin.app.ui.main.search.DiscoverViewModel_HiltModules;
import nl.daldalin.app.ui.main.search.RoutesFragment_GeneratedInjector;
import nl.daldalin.app.ui.main.searchresults.MapSearchFragment_GeneratedInjector;
import nl.daldalin.app.ui.main.searchresults.SearchResultsFragment_GeneratedInjector;
import nl.daldalin.app.ui.main.searchresults.SearchResultsViewModel_HiltModules;
import nl.daldalin.app.ui.main.tabbar.MainViewModel_HiltModules;
import nl.daldalin.app.ui.main.tabbar.TabbarActivity_GeneratedInjector;
import nl.daldalin.app.ui.main.upsell.UpsellFragment_GeneratedInjector;
import nl.daldalin.app.ui.main.upsell.UpsellViewModel_HiltModules;

public final class MyApplication_HiltComponents {
  /**
   * Private because the outer class only groups the nested component types and is never
   * instantiated.
   */
  private MyApplication_HiltComponents() {
  }

  @Component(
    modules = {
        ApplicationContextModule.class,
        HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule.class,
        ActivityRetainedCBuilderModule.class,
        ServiceCBuilderModule.class
    }
  )
  @Singleton
  public static abstract class SingletonC implements MyApplication_GeneratedInjector,
      FragmentGetContextFix.FragmentGetContextFixEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
      ServiceComponentManager.ServiceComponentBuilderEntryPoint, SingletonComponent,
      GeneratedComponent {
  }

  /**
   * Installing this module in SingletonC is what makes ActivityRetainedC a child of SingletonC.
   */
  @Module(
    subcomponents = ActivityRetainedC.class
  )
  interface ActivityRetainedCBuilderModule {
    @Binds
    ActivityRetainedComponentBuilder bind(ActivityRetainedC.Builder builder);
  }

  /**
   * Same pattern for ServiceC, installed in SingletonC alongside the ActivityRetainedC builder
   * module.
   */
  @Module(
    subcomponents = ServiceC.class
  )
  interface ServiceCBuilderModule {
    @Binds
    ServiceComponentBuilder bind(ServiceC.Builder builder);
  }

  /**
   * Same pattern for ActivityC. It is installed in ActivityRetainedC, which also implements
   * ActivityComponentBuilderEntryPoint to hand the bound builder out.
   */
  @Module(
    subcomponents = ActivityC.class
  )
  interface ActivityCBuilderModule {
    @Binds
    ActivityComponentBuilder bind(ActivityC.Builder builder);
  }

  /**
   * Installed in ActivityRetainedC rather than ActivityC, so a ViewModelC is created from the
   * retained level and not from any single activity.
   */
  @Module(
    subcomponents = ViewModelC.class
  )
  interface ViewModelCBuilderModule {
    @Binds
    ViewModelComponentBuilder bind(ViewModelC.Builder builder);
  }

  /**
   * Installed in ActivityC, which pairs it with ViewComponentBuilderEntryPoint.
   */
  @Module(
    subcomponents = ViewC.class
  )
  interface ViewCBuilderModule {
    @Binds
    ViewComponentBuilder bind(ViewC.Builder builder);
  }

  /**
   * Installed in ActivityC, which pairs it with FragmentComponentBuilderEntryPoint.
   */
  @Module(
    subcomponents = FragmentC.class
  )
  interface FragmentCBuilderModule {
    @Binds
    FragmentComponentBuilder bind(FragmentC.Builder builder);
  }

  /**
   * Installed in FragmentC, which pairs it with ViewWithFragmentComponentBuilderEntryPoint.
   */
  @Module(
    subcomponents = ViewWithFragmentC.class
  )
  interface ViewWithFragmentCBuilderModule {
    @Binds
    ViewWithFragmentComponentBuilder bind(ViewWithFragmentC.Builder builder);
  }

  /**
   * Per-view-model component holding each view model's BindsModule plus the HiltViewModelFactory
   * module. It implements ViewModelFactoriesEntryPoint so the factory can read those bindings from
   * it. Because it is built from ActivityRetainedC, its bindings can use the retained level,
   * including the SavedStateHandle module there, and SingletonC, but not activity or fragment
   * bindings. Adding a view model means adding its BindsModule here and its KeyModule to
   * ActivityRetainedC; both lists currently name the same 25 view model types.
   */
  @Subcomponent(
    modules = {
        DebugSettingsViewModel_HiltModules.BindsModule.class,
        DiscoverViewModel_HiltModules.BindsModule.class,
        FinishProfileViewModel_HiltModules.BindsModule.class,
        FollowRouteViewModel_HiltModules.BindsModule.class,
        HiltWrapper_HiltViewModelFactory_ViewModelModule.class,
        ImageViewerViewModel_HiltModules.BindsModule.class,
        InAppPurchasesViewModel_HiltModules.BindsModule.class,
        LoginViewModel_HiltModules.BindsModule.class,
        MainViewModel_HiltModules.BindsModule.class,
        ManageSubscriptionsViewModel_HiltModules.BindsModule.class,
        MoreViewModel_HiltModules.BindsModule.class,
        MyRoutesViewModel_HiltModules.BindsModule.class,
        OnboardingViewModel_HiltModules.BindsModule.class,
        PoiDetailViewModel_HiltModules.BindsModule.class,
        PremiumCodeViewModel_HiltModules.BindsModule.class,
        ProfileViewModel_HiltModules.BindsModule.class,
        PurchaseCompleteViewModel_HiltModules.BindsModule.class,
        RegisterViewModel_HiltModules.BindsModule.class,
        RouteCompletedViewModel_HiltModules.BindsModule.class,
        RouteDetailViewModel_HiltModules.BindsModule.class,
        RouteIntroViewModel_HiltModules.BindsModule.class,
        SearchResultsViewModel_HiltModules.BindsModule.class,
        SubscriptionsViewModel_HiltModules.BindsModule.class,
        SupportViewModel_HiltModules.BindsModule.class,
        UpsellViewModel_HiltModules.BindsModule.class,
        VerifyEmailViewModel_HiltModules.BindsModule.class
    }
  )
  public static abstract class ViewModelC implements ViewModelComponent,
      HiltViewModelFactory.ViewModelFactoriesEntryPoint, GeneratedComponent {
    // Declares no methods of its own and takes all of them from ViewModelComponentBuilder, the
    // type ViewModelCBuilderModule binds it to.
    @Subcomponent.Builder
    interface Builder extends ViewModelComponentBuilder {
    }
  }

  /**
   * Component for views under an activity, created from ActivityC. It installs no modules, so
   * SearchView and FacilitiesView, which it injects, can only receive bindings that come from
   * ActivityC or the levels above it.
   */
  @Subcomponent
  public static abstract class ViewC implements ViewComponent, SearchView_GeneratedInjector,
      FacilitiesView_GeneratedInjector, GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ViewComponentBuilder {
    }
  }

  /**
   * Child of FragmentC with no modules and no view injectors, so it only passes down what it
   * inherits.
   */
  @Subcomponent
  public static abstract class ViewWithFragmentC implements ViewWithFragmentComponent,
      GeneratedComponent {
    @Subcomponent.Builder
    interface Builder extends ViewWithFragmentComponentBuilder {
    }
  }

  /**
   * Activity-level component built from ActivityRetainedC that injects the six activities listed.
   * It supplies default view model factories through the two view model entry points. It is the
   * parent of FragmentC and ViewC: each child needs both its builder module installed here and its
   * builder entry point implemented here.
   */
  @Subcomponent(
    modules = {
        HiltWrapper_ActivityModule.class,
        HiltWrapper_DefaultViewModelFactories_ActivityModule.class,
        FragmentCBuilderModule.class,
        ViewCBuilderModule.class
    }
  )
  public static abstract class ActivityC implements ActivityComponent, SupportActivity_GeneratedInjector,
      AuthenticationActivity_GeneratedInjector, BaseActivity_GeneratedInjector,
      FollowRouteActivity_GeneratedInjector, QRScannerActivity_GeneratedInjector,
      TabbarActivity_GeneratedInjector, DefaultViewModelFactories.ActivityEntryPoint,
      HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint,
      FragmentComponentManager.FragmentComponentBuilderEntryPoint,
      ViewComponentManager.ViewComponentBuilderEntryPoint, GeneratedComponent {
    // Bound to ActivityComponentBuilder by ActivityCBuilderModule, which is how Hilt's activity
    // manager starts an ActivityC.
    @Subcomponent.Builder
    interface Builder extends ActivityComponentBuilder {
    }
  }

  /**
   * Level between the application and activities. It holds each view model's KeyModule together
   * with the retained-lifecycle and SavedStateHandle modules. It installs the builder modules for
   * both ActivityC and ViewModelC, so view models and activities are siblings here. It implements
   * ActivityComponentBuilderEntryPoint so activities obtain ActivityC.Builder from it, and the
   * retained-lifecycle entry point so that lifecycle object can be read from outside the graph.
   */
  @Subcomponent(
    modules = {
        DebugSettingsViewModel_HiltModules.KeyModule.class,
        DiscoverViewModel_HiltModules.KeyModule.class,
        FinishProfileViewModel_HiltModules.KeyModule.class,
        FollowRouteViewModel_HiltModules.KeyModule.class,
        HiltWrapper_ActivityRetainedComponentManager_LifecycleModule.class,
        HiltWrapper_SavedStateHandleModule.class,
        ImageViewerViewModel_HiltModules.KeyModule.class,
        InAppPurchasesViewModel_HiltModules.KeyModule.class,
        LoginViewModel_HiltModules.KeyModule.class,
        MainViewModel_HiltModules.KeyModule.class,
        ManageSubscriptionsViewModel_HiltModules.KeyModule.class,
        MoreViewModel_HiltModules.KeyModule.class,
        ActivityCBuilderModule.class,
        ViewModelCBuilderModule.class,
        MyRoutesViewModel_HiltModules.KeyModule.class,
        OnboardingViewModel_HiltModules.KeyModule.class,
        PoiDetailViewModel_HiltModules.KeyModule.class,
        PremiumCodeViewModel_HiltModules.KeyModule.class,
        ProfileViewModel_HiltModules.KeyModule.class,
        PurchaseCompleteViewModel_HiltModules.KeyModule.class,
        RegisterViewModel_HiltModules.KeyModule.class,
        RouteCompletedViewModel_HiltModules.KeyModule.class,
        RouteDetailViewModel_HiltModules.KeyModule.class,
        RouteIntroViewModel_HiltModules.KeyModule.class,
        SearchResultsViewModel_HiltModules.KeyModule.class,
        SubscriptionsViewModel_HiltModules.KeyModule.class,
        SupportViewModel_HiltModules.KeyModule.class,
        UpsellViewModel_HiltModules.KeyModule.class,
        VerifyEmailViewModel_HiltModules.KeyModule.class
    }
  )
  public static abstract class ActivityRetainedC implements ActivityRetainedComponent,
      ActivityComponentManager.ActivityComponentBuilderEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint,
      GeneratedComponent {
    // Bound to ActivityRetainedComponentBuilder by ActivityRetainedCBuilderModule in SingletonC.
    @Subcomponent.Builder
    interface Builder extends ActivityRetainedComponentBuilder {
    }
  }

  /**
   * Child of SingletonC with no modules and no service injectors, so it offers only inherited
   * bindings.
   */
  @Subcomponent
  public static abstract class ServiceC implements ServiceComponent, GeneratedComponent {
    /**
     * Bound to ServiceComponentBuilder by ServiceCBuilderModule, which SingletonC exposes through
     * ServiceComponentBuilderEntryPoint.
     */
    @Subcomponent.Builder
    interface Builder extends ServiceComponentBuilder {
    }
  }

  /**
   * Fragment-level component built from ActivityC, so fragments see activity, retained and
   * singleton bindings. Every fragment injected this way needs its injector interface listed here,
   * including RegisterCompleteFragment_GeneratedInjector from the root package. A fragment left
   * off the list has no injection method on this component. It also supplies default fragment view
   * model factories and is the parent of ViewWithFragmentC.
   */
  @Subcomponent(
    modules = {
        ViewWithFragmentCBuilderModule.class
    }
  )
  public static abstract class FragmentC implements FragmentComponent,
      BaseFragment_GeneratedInjector, BaseFullScreenOnboardingFragment_GeneratedInjector,
      DebugSettingsFragment_GeneratedInjector, DiscoverFragment_GeneratedInjector,
      FinishProfileFragment_GeneratedInjector, FollowRouteFragment_GeneratedInjector,
      FollowRouteListViewFragment_GeneratedInjector, FollowRouteMapViewFragment_GeneratedInjector,
      ImageViewerFragment_GeneratedInjector, LoginFragment_GeneratedInjector,
      ManageSubscriptionsFragment_GeneratedInjector, MapSearchFragment_GeneratedInjector,
      MoreFragment_GeneratedInjector, MyRoutesFragment_GeneratedInjector,
      PoiDetailFragment_GeneratedInjector, PremiumCodeFragment_GeneratedInjector,
      ProfileFragment_GeneratedInjector, PurchaseCompleteFragment_GeneratedInjector,
      RegisterCompleteFragment_GeneratedInjector, RegisterFragment_GeneratedInjector,
      RouteAlertTestFragment_GeneratedInjector, RouteCompletedFragment_GeneratedInjector,
      RouteDetailFragment_GeneratedInjector, RouteIntroFragment_GeneratedInjector,
      RouteToFragment_GeneratedInjector, RoutesFragment_GeneratedInjector,
      SearchResultsFragment_GeneratedInjector, SubscriptionsFragment_GeneratedInjector,
      SupportFragment_GeneratedInjector, UpsellFragment_GeneratedInjector,
      VerifyEmailFragment_GeneratedInjector, WebviewFragment_GeneratedInjector,
      DefaultViewModelFactories.FragmentEntryPoint,
      ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint,
      GeneratedComponent {
    // Bound to FragmentComponentBuilder by FragmentCBuilderModule in ActivityC.
    @Subcomponent.Builder
    interface Builder extends FragmentComponentBuilder {
    }
  }
}
