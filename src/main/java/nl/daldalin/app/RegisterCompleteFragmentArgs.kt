/*
 * Holds the optional User passed to the registration-complete screen and moves it in and out of a
 * Bundle or a SavedStateHandle under the key "user". The write methods pick putParcelable or
 * putSerializable by checking at runtime whether User implements Parcelable, then Serializable.
 * The read factories do the same check and throw if User implements neither. If nothing was
 * written under "user", both factories return args with a null user.
 */
package nl.daldalin.app

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import java.io.Serializable
import models.User

/**
 * NavArgs for RegisterCompleteFragment.
 */
data class RegisterCompleteFragmentArgs(
  val user: User? = null
) : NavArgs {
  /**
   * The cast to Parcelable or Serializable is only reached in the branch whose isAssignableFrom
   * check passed, so it cannot fail at runtime there.
   */
  @Suppress("CAST_NEVER_SUCCEEDS")
  fun toBundle(): Bundle {
    val result = Bundle()
    // Parcelable is tried first, so a User implementing both interfaces is always stored as
    // Parcelable; if it implements neither, no key is written.
    if (Parcelable::class.java.isAssignableFrom(User::class.java)) {
      result.putParcelable("user", this.user as Parcelable?)
    } else if (Serializable::class.java.isAssignableFrom(User::class.java)) {
      result.putSerializable("user", this.user as Serializable?)
    }
    return result
  }

  @Suppress("CAST_NEVER_SUCCEEDS")
  fun toSavedStateHandle(): SavedStateHandle {
    val result = SavedStateHandle()
    if (Parcelable::class.java.isAssignableFrom(User::class.java)) {
      result.set("user", this.user as Parcelable?)
    } else if (Serializable::class.java.isAssignableFrom(User::class.java)) {
      result.set("user", this.user as Serializable?)
    }
    return result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): RegisterCompleteFragmentArgs {
      // Sets the app's class loader so a parcelled User can be rebuilt when it is read back from
      // the bundle.
      bundle.setClassLoader(RegisterCompleteFragmentArgs::class.java.classLoader)
      val __user : User?
      if (bundle.containsKey("user")) {
        if (Parcelable::class.java.isAssignableFrom(User::class.java) ||
            Serializable::class.java.isAssignableFrom(User::class.java)) {
          // A key stored with a null value passes containsKey and still gives a null user here.
          __user = bundle.get("user") as User?
        } else {
          throw UnsupportedOperationException(User::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        __user = null
      }
      return RegisterCompleteFragmentArgs(__user)
    }

    @JvmStatic
    fun fromSavedStateHandle(savedStateHandle: SavedStateHandle):
        RegisterCompleteFragmentArgs {
      val __user : User?
      if (savedStateHandle.contains("user")) {
        if (Parcelable::class.java.isAssignableFrom(User::class.java) ||
            Serializable::class.java.isAssignableFrom(User::class.java)) {
          // The same two-step rule as fromBundle, but no class loader is needed because
          // SavedStateHandle holds the object itself.
          __user = savedStateHandle.get<User?>("user")
        } else {
          throw UnsupportedOperationException(User::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        __user = null
      }
      return RegisterCompleteFragmentArgs(__user)
    }
  }
}
