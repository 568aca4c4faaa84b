package nl.daldalin.app

import android.content.pm.ApplicationInfo

/**
 * First access must follow MyApplication.onCreate setting appContext, or reading it throws.
 */
object BuildConfig {
  // Debuggable flag of the app; treated as debug when no application info is available
  @JvmField
  var DEBUG: Boolean = (MyApplication.appContext?.applicationInfo?.flags?.and(ApplicationInfo.FLAG_DEBUGGABLE) ?: false) != 0
}
