/*
 * Holds the viewer's item list and selected page, which the fragment fills from its arguments and
 * reads.
 */
package nl.daldalin.app.ui.main.imageview

import androidx.lifecycle.ViewModel

import javax.inject.Inject

import models.CarouselItem

class ImageViewerViewModel @Inject constructor() : ViewModel() {
    @JvmField
    var items: List<CarouselItem>? = null
    @JvmField
    var currentPage: Int = 0
}
