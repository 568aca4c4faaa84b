/*
 * Hosts the follow-route navigation graph and answers app bar, route loader and authentication
 * requests from its fragments. onCreate inflates the layout and points navigationUtil at the
 * navigation graph. If the launch intent carries a "routeId" string, it then fades to
 * followRouteFragment with that id. Each auth request stores the caller's listener and launches
 * AuthenticationActivity with a target. The one registered result callback then tells that
 * listener whether login succeeded or was skipped.
 */
package nl.daldalin.app.ui.main.followroute

import android.content.Intent
import android.os.Build
import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.navigation.NavController
import androidx.navigation.findNavController
import dagger.hilt.android.AndroidEntryPoint
import helpers.interfaces.ICallback
import javax.inject.Inject
import lib.handlers.AppbarStateHandler
import lib.handlers.RequireAuthHandler
import lib.utils.NavigationUtil
import nl.daldalin.app.R
import nl.daldalin.app.databinding.ActivityFollowRouteBinding
import nl.daldalin.app.ui.activities.SplashActivity
import nl.daldalin.app.ui.controls.views.loading.RouteLoaderView
import nl.daldalin.app.ui.main.authentication.AuthenticationActivity
import nl.daldalin.app.ui.main.authentication.contracts.OnAuthResultContract
import nl.daldalin.app.ui.main.authentication.login.ILoginSucceeded
import nl.daldalin.app.ui.main.base.BaseActivity
import nl.daldalin.app.ui.main.tabbar.TabbarActivity
import services.api.User.UserService
import utils.BearingUtil

/**
 * App bar and tab bar requests are ignored here. Only the route loader and the auth calls do work.
 */
@AndroidEntryPoint
class FollowRouteActivity : Hilt_FollowRouteActivity(),
  AppbarStateHandler.IAppbarStateHandler,
  RequireAuthHandler.IRequireAuthHandlerListener {
  
  /********************************************************* VARIABLES  *********************************************************/
  
  // Handler callbacks for the login
  private var loginListener : ILoginSucceeded? = null
  
  // The layout
  var _binding : ActivityFollowRouteBinding? = null
  
  // Inject the navigation util
  @Inject lateinit var navigationUtil : NavigationUtil
  
  // Contract for logging in
  val authResult = registerForActivityResult(OnAuthResultContract()) { result ->
    if (result != null) this.loginListener?.loginSucceeded(result)
    else this.loginListener?.loginSkipped()
  }
  
  // The controller instance
  val navController : NavController
    get() = findNavController(R.id.nav_host_fragment_content_main)
  
  // The binding property
  val binding : ActivityFollowRouteBinding get() = this._binding!!
  
  // The route loader
  private var routeLoaderView: RouteLoaderView? = null
  
  override fun onCreate(savedInstanceState : Bundle?) {
    
    super.onCreate(savedInstanceState)
    
    BearingUtil.recreateWithActivity(this)
    
    this._binding = ActivityFollowRouteBinding.inflate(layoutInflater)
    // The content view must be set before the nav controller is looked up, since navController
    // finds it through the nav host view in this layout.
    this.setContentView(this.binding.root)
    
    this.navigationUtil.rootNavigationResource = R.id.navigation_navigation
    
    intent.extras?.let {
      // From API 33 the typed getString is used. Older versions read the raw value through the
      // deprecated get and cast it to String?.
      val routeId = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        it.getString("routeId")
      } else {
        @Suppress("DEPRECATION")
        it.get("routeId") as String?
      }
      // Without a routeId the graph stays on its start destination.
      if (routeId != null) {
        val args = bundleOf("routeId" to routeId)
        this.navigationUtil.fadeToFragment(
          R.id.followRouteFragment,
          navController,
          true,
          args
        )
      }
    }
    
    // Until this runs, showRouteLoader and hideRouteLoader do nothing, because routeLoaderView is
    // still null.
    routeLoaderView = RouteLoaderView(this, rootView)
    
  }
  
  override fun onDestroy() {
    super.onDestroy()
    
    // When BaseActivity.activity_count reads 0 while this activity is destroyed, TabbarActivity is
    // started.
    if (BaseActivity.activity_count == 0) {
      
      val intent = Intent(this, TabbarActivity::class.java)
      startActivity(intent)
      
    }
    
  }
  
  
  /********************************************************* ACTIONS *********************************************************/
  
  override fun handleAuth(listener : ILoginSucceeded) {
    // Only the most recently passed listener receives the result, because each call replaces the
    // stored one.
    this.loginListener = listener
    this.authResult.launch(AuthenticationActivity.AuthTarget.WELCOME)
  }
  
  override fun handleRegister(listener: ILoginSucceeded) {
    this.loginListener = listener
    this.authResult.launch(AuthenticationActivity.AuthTarget.REGISTER)
  }
  
  override fun handleLogin(listener: ILoginSucceeded) {
    this.loginListener = listener
    this.authResult.launch(AuthenticationActivity.AuthTarget.LOGIN)
  }
  
  /**
   * Logs the user out through UserService, restarts at SplashActivity and finishes this activity.
   * The callback is not invoked.
   */
  override fun logout(callback: ICallback?) {
    
    UserService().logOut()
    this.startActivity(Intent(this, SplashActivity::class.java))
    this.finish()
    
  }
  
  override fun showAppBar (state : Boolean) {}
  override fun showTabBar (state : Boolean) {}
  /**
   * Uses the loading_route string when the caller passes no message.
   */
  override fun showRouteLoader(message: String?) {
    this.routeLoaderView?.display(
      message = message ?: resources.getString(R.string.loading_route)
    )
  }
  override fun hideRouteLoader() {
    this.routeLoaderView?.hide()
  }
  override fun setTitle (title : String) {}
}
