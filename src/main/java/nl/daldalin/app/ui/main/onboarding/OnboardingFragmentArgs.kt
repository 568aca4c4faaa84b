/*
 * Holds the onboarding screen's two navigation arguments, an onboarding type and a pager display
 * style, and converts them to and from a Bundle or a SavedStateHandle under the keys "onboarding"
 * and "display". The to-methods pick the Parcelable or Serializable form by checking each
 * argument's declared class. The from-methods read the same keys back, so a value written by
 * toBundle comes back equal from fromBundle. A missing key falls back to the constructor default,
 * intro or NEW, while a key that is present but holds null is rejected.
 */
package nl.daldalin.app.ui.main.onboarding

import android.os.Bundle
import android.os.Parcelable
import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs
import cells.OnboardingPagerAdapter
import java.io.Serializable

/**
 * Both parameters have defaults, so OnboardingFragmentArgs() equals the result of reading an empty
 * Bundle, and as a data class two instances compare equal by value.
 */
data class OnboardingFragmentArgs(
    val onboarding: OnboardingViewModel.OnboardingType = OnboardingViewModel.OnboardingType.intro,
    val display: OnboardingPagerAdapter.DisplayStyle = OnboardingPagerAdapter.DisplayStyle.NEW
) : NavArgs {
    /**
     * The class checks test the declared types, not the values, so every call takes the same
     * branch. OnboardingType is an enum that does not implement Parcelable, so it is always
     * written with putSerializable.
     */
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        if (Parcelable::class.java.isAssignableFrom(OnboardingViewModel.OnboardingType::class.java)) {
            result.putParcelable("onboarding", this.onboarding as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(OnboardingViewModel.OnboardingType::class.java)) {
            result.putSerializable("onboarding", this.onboarding as Serializable)
        }
        // If DisplayStyle were neither Parcelable nor Serializable, no "display" key would be
        // written, and fromBundle would then return NEW rather than the value held here.
        if (Parcelable::class.java.isAssignableFrom(OnboardingPagerAdapter.DisplayStyle::class.java)) {
            result.putParcelable("display", this.display as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(OnboardingPagerAdapter.DisplayStyle::class.java)) {
            result.putSerializable("display", this.display as Serializable)
        }
        return result
    }

    /**
     * Writes the same keys with the same branch choice as toBundle, so fromSavedStateHandle reads
     * back what this method stores.
     */
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        if (Parcelable::class.java.isAssignableFrom(OnboardingViewModel.OnboardingType::class.java)) {
            result.set("onboarding", this.onboarding as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(OnboardingViewModel.OnboardingType::class.java)) {
            result.set("onboarding", this.onboarding as Serializable)
        }
        if (Parcelable::class.java.isAssignableFrom(OnboardingPagerAdapter.DisplayStyle::class.java)) {
            result.set("display", this.display as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(OnboardingPagerAdapter.DisplayStyle::class.java)) {
            result.set("display", this.display as Serializable)
        }
        return result
    }

    companion object {
        /**
         * Each key is read only if present, checked against the argument's class, cast, and tested
         * for null, in that order.
         */
        @JvmStatic
        fun fromBundle(bundle: Bundle): OnboardingFragmentArgs {
            // Sets the class loader before any get, so that reading the stored values can resolve
            // this app's argument classes.
            bundle.setClassLoader(OnboardingFragmentArgs::class.java.getClassLoader())
            val __onboarding : OnboardingViewModel.OnboardingType?
            if (bundle.containsKey("onboarding")) {
                if (Parcelable::class.java.isAssignableFrom(OnboardingViewModel.OnboardingType::class.java) ||
                        Serializable::class.java.isAssignableFrom(OnboardingViewModel.OnboardingType::class.java)) {
                    // The cast throws ClassCastException when the key holds a value of another
                    // type. A stored null passes the cast and is caught by the check below.
                    __onboarding = bundle.get("onboarding") as OnboardingViewModel.OnboardingType?
                } else {
                    throw UnsupportedOperationException(OnboardingViewModel.OnboardingType::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
                if (__onboarding == null) {
                    throw IllegalArgumentException("Argument \"onboarding\" is marked as non-null but was passed a null value.")
                }
            } else {
                // For example, a Bundle that holds only "display" yields intro together with that
                // display style.
                __onboarding = OnboardingViewModel.OnboardingType.intro
            }
            val __display : OnboardingPagerAdapter.DisplayStyle?
            if (bundle.containsKey("display")) {
                if (Parcelable::class.java.isAssignableFrom(OnboardingPagerAdapter.DisplayStyle::class.java) ||
                        Serializable::class.java.isAssignableFrom(OnboardingPagerAdapter.DisplayStyle::class.java)) {
                    __display = bundle.get("display") as OnboardingPagerAdapter.DisplayStyle?
                } else {
                    throw UnsupportedOperationException(OnboardingPagerAdapter.DisplayStyle::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
                if (__display == null) {
                    throw IllegalArgumentException("Argument \"display\" is marked as non-null but was passed a null value.")
                }
            } else {
                __display = OnboardingPagerAdapter.DisplayStyle.NEW
            }
            return OnboardingFragmentArgs(__onboarding, __display)
        }

        /**
         * Follows the same rules as fromBundle but has no class loader step. A missing key gives
         * the default, and a present null throws IllegalArgumentException.
         */
        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): OnboardingFragmentArgs {
            val __onboarding : OnboardingViewModel.OnboardingType?
            if (savedStateHandle.contains("onboarding")) {
                if (Parcelable::class.java.isAssignableFrom(OnboardingViewModel.OnboardingType::class.java) ||
                        Serializable::class.java.isAssignableFrom(OnboardingViewModel.OnboardingType::class.java)) {
                    // get is typed as Any? so the value can be checked by the explicit cast, which
                    // throws ClassCastException for a mismatched type.
                    __onboarding = savedStateHandle.get<Any?>("onboarding") as OnboardingViewModel.OnboardingType?
                } else {
                    throw UnsupportedOperationException(OnboardingViewModel.OnboardingType::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
                if (__onboarding == null) {
                    throw IllegalArgumentException("Argument \"onboarding\" is marked as non-null but was passed a null value")
                }
            } else {
                __onboarding = OnboardingViewModel.OnboardingType.intro
            }
            val __display : OnboardingPagerAdapter.DisplayStyle?
            if (savedStateHandle.contains("display")) {
                if (Parcelable::class.java.isAssignableFrom(OnboardingPagerAdapter.DisplayStyle::class.java) ||
                        Serializable::class.java.isAssignableFrom(OnboardingPagerAdapter.DisplayStyle::class.java)) {
                    __display = savedStateHandle.get<Any?>("display") as OnboardingPagerAdapter.DisplayStyle?
                } else {
                    throw UnsupportedOperationException(OnboardingPagerAdapter.DisplayStyle::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
                if (__display == null) {
                    throw IllegalArgumentException("Argument \"display\" is marked as non-null but was passed a null value")
                }
            } else {
                __display = OnboardingPagerAdapter.DisplayStyle.NEW
            }
            return OnboardingFragmentArgs(__onboarding, __display)
        }
    }
}
