/*
 * Carries the image viewer's navigation arguments: a required array of carousel items and a start
 * page that defaults to 0. It converts these to and from a Bundle or a SavedStateHandle. Both from
 * methods throw IllegalArgumentException when items is absent or null, and fall back to page 0
 * when page is absent. Items travel as a Parcelable array and are cast back, element by element,
 * into a typed CarouselItem array.
 */
package nl.daldalin.app.ui.main.imageview

import android.os.Bundle
import android.os.Parcelable

import androidx.lifecycle.SavedStateHandle
import androidx.navigation.NavArgs

import models.CarouselItem

data class ImageViewerFragmentArgs(val items: Array<CarouselItem>,
val page: Int = 0) : NavArgs {
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        // Stored as a Parcelable array, which relies on CarouselItem being Parcelable at runtime.
        result.putParcelableArray("items", this.items as Array<out Parcelable>)
        result.putInt("page", this.page)
        return result
    }

    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toSavedStateHandle(): SavedStateHandle {
        val result = SavedStateHandle()
        result.set("items", this.items)
        result.set("page", this.page)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ImageViewerFragmentArgs {
            // The class loader is set before reading so the Parcelable elements can be rebuilt as
            // CarouselItem.
            bundle.classLoader = ImageViewerFragmentArgs::class.java.classLoader
            val __items : Array<CarouselItem>?
            if (bundle.containsKey("items")) {
                val __array = bundle.getParcelableArray("items")
                if (__array != null) {
                    // Copies into a new typed array; an element that is not a CarouselItem throws
                    // ClassCastException here.
                    __items = Array<CarouselItem>(__array.size) {__array[it] as CarouselItem}
                } else {
                    throw IllegalArgumentException("Argument \"items\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"items\" is missing and does not have an android:defaultValue")
            }
            val __page : Int
            if (bundle.containsKey("page")) {
                __page = bundle.getInt("page")
            } else {
                __page = 0
            }
            return ImageViewerFragmentArgs(__items, __page)
        }

        @JvmStatic
        fun fromSavedStateHandle(savedStateHandle: SavedStateHandle): ImageViewerFragmentArgs {
            val __items : Array<CarouselItem>?
            if (savedStateHandle.contains("items")) {
                val __array = savedStateHandle.get<Array<Parcelable>>("items")
                if (__array != null) {
                    __items = Array<CarouselItem>(__array.size) {__array[it] as CarouselItem}
                } else {
                    throw IllegalArgumentException("Argument \"items\" is marked as non-null but was passed a null value")
                }
            } else {
                throw IllegalArgumentException("Required argument \"items\" is missing and does not have an android:defaultValue")
            }
            val __page : Int?
            if (savedStateHandle.contains("page")) {
                // Unlike fromBundle, a page key that is present with a null value is rejected
                // instead of being read as 0.
                __page = savedStateHandle.get<Int>("page")
                if (__page == null) {
                    throw IllegalArgumentException("Argument \"page\" of type integer does not support null values")
                }
            } else {
                __page = 0
            }
            return ImageViewerFragmentArgs(__items, __page)
        }
    }
}
