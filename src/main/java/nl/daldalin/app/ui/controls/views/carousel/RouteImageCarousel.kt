/*
 * Shows a route's carousel items in a ClickableViewPager backed by CarouselPagerAdapter. On each
 * page selection it pauses every video page the adapter holds and then starts the selected page if
 * it is a video. Item taps pass through an internal listener that drops taps on video pages while
 * their media controller is hidden, then forwards the rest to the listener set from outside.
 * setupForRoute swaps in a new adapter only when the route or its item count changes.
 */
package nl.daldalin.app.ui.controls.views.carousel

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

import androidx.viewpager.widget.ViewPager

import cells.CarouselPagerAdapter

import models.CarouselItem
import models.route.Route

import nl.daldalin.app.ui.main.base.BaseActivity

import objects.ClickableViewPager

class RouteImageCarousel : FrameLayout {
    /**
     * Read at click time, so it can be set before or after setupForRoute.
     */
    private var deferedOnItemClickListener: ClickableViewPager.OnItemClickListener? = null
    private var mAdapter: CarouselPagerAdapter? = null
    private var parent: BaseActivity? = null
    private val carousel: ClickableViewPager
    private var route: Route? = null
    private var pages: ArrayList<CarouselItem> = ArrayList()

    constructor(context: Context, attributeSet: AttributeSet?, defStyle: Int) : super(
        context,
        attributeSet,
        defStyle
    ) {
        this.carousel = ClickableViewPager(context)
        addView(carousel, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))

        // Property initializers, including onItemClick declared below, run before this constructor
        // body, so the listener is already built here.
        this.carousel.setOnItemClickListener(onItemClick)

        carousel.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                // Pauses every video view the adapter currently holds, not only the page being
                // left.
                mAdapter?.views?.let {
                    for(view in it.values) {
                        if(view is CarouselVideoView) {
                            view.pauseVideo()
                        }
                    }
                }

                // Then starts only the newly selected page, if it is a video.
                val view = mAdapter?.getViewForPosition(position)
                if(view is CarouselVideoView) {
                    view.playVideo()
                }
            }
        })
    }

    constructor(context: Context) : this(context, null, 0)
    constructor(context: Context, set: AttributeSet?) : this(context, set, 0)

    fun getParentActivity(): BaseActivity? {
        return this.parent
    }

    fun setParent(parent: BaseActivity?) {
        this.parent = parent
    }


    fun setOnItemClickListener(onItemClickListener: ClickableViewPager.OnItemClickListener) {
        this.deferedOnItemClickListener = onItemClickListener
    }

    fun setupForRoute(route: Route) {
        // Rebuilds when there is no previous route, the id differs, the old items are null, or the
        // counts differ. Example: the same id going from 3 to 4 items rebuilds, while the same id
        // with 3 items both times keeps the old adapter even if the items changed.
        if(this.route?.id != route.id || this.route == null ||
            this.route?.getCarouselItems() == null ||
            this.route?.getCarouselItems()!!.size != route.getCarouselItems().size
        ) {
            this.route = route
            this.pages = route.getCarouselItems()

            // A new adapter replaces all pages.
            mAdapter = CarouselPagerAdapter(context, pages)
            carousel.setAdapter(mAdapter)
        }
    }

    /**
     * Added alongside the internal video listener, which stays registered.
     */
    fun addOnPageChangeListener(listener: ViewPager.OnPageChangeListener) {
        carousel.addOnPageChangeListener(listener)
    }

    private val onItemClick: ClickableViewPager.OnItemClickListener = object : ClickableViewPager.OnItemClickListener {
        override fun onItemClick(position: Int) {
            val videoView = mAdapter?.getViewForPosition(position)

            // On a video page the click is only passed on while the media controller is showing
            if(videoView is CarouselVideoView) {
                if(!videoView.mediaControllerVisible) {
                    return
                }
            }

            // Non-video pages, and video pages with visible controls, reach the outside listener.
            deferedOnItemClickListener?.onItemClick(position)
        }
    }

    /**
     * Moving to a different page fires onPageSelected as a swipe does, so the video pause and
     * start logic runs here too.
     */
    fun setCurrentItem(index: Int) {
        this.carousel.setCurrentItem(index)
    }
}
