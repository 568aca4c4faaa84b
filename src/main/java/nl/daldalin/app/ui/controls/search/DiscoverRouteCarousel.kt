/*
 * Shows a horizontally scrolling list of routes under a title, with a skeleton placeholder while
 * loading. Construction shows the skeleton over three blank placeholder routes and starts a
 * 10-second timeout. A later setRoutes call replaces the list, hides the skeleton and cancels the
 * timeout. If the timeout fires first, loading ends with an empty list, which hides the whole
 * view. Taps on items go to itemClickHandler, at most one per second. The title's more indicator
 * and the view's visibility both follow the last route list passed in.
 */
package nl.daldalin.app.ui.controls.search

import android.content.Context
import android.os.Parcelable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import cells.SearchResultAdapter
import clicklisteners.RecyclerItemClickListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import lib.carousel.FirstItemDecorator
import models.route.Route
import nl.daldalin.app.databinding.ViewDiscoverRouteCarouselBinding

class DiscoverRouteCarousel @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Routes that a tap is resolved against. This stays empty while the adapter shows
     * placeholders, so the bounds check below ignores taps during loading.
     */
    private var routes = listOf<Route>()
    val binding: ViewDiscoverRouteCarouselBinding = ViewDiscoverRouteCarouselBinding.inflate(LayoutInflater.from(context), this, true)
    private var timeOutJob: Job? = null
    val adapter = SearchResultAdapter(emptyList(), false)

    init {
        // Initialize RecyclerView and its LayoutManager
        val layoutManager = PeekingLinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        binding.listView.layoutManager = layoutManager
        binding.listView.adapter = adapter

        // Initial setup
        adapter.setRoutes(arrayListOf(Route(), Route(), Route()))
        binding.listView.setHasFixedSize(false)

        // Set title text attribute
        binding.titleView.text = getTextFromAttributes(attrs)

        // Add visual decorations
        binding.listView.addItemDecoration(FirstItemDecorator(), 0)

        // Start loading
        startLoading()

        binding.listView.addOnItemTouchListener(RecyclerItemClickListener(context, binding.listView, object : RecyclerItemClickListener.OnItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                if (!adapter.isEnabled(position) || position == RecyclerView.NO_POSITION) {
                    return
                }

                // isClickable works as a debounce: it is cleared here and set again on the main
                // thread one second later, so a second tap within that second does nothing.
                if (adapter.isClickable && position < routes.size) {
                    adapter.isClickable = false
                    itemClickHandler?.onRouteSelected(routes[position])

                    CoroutineScope(Dispatchers.Default).launch {
                        delay(1000)
                        withContext(Dispatchers.Main) {
                            adapter.isClickable = true
                        }
                    }
                }
            }

            override fun onItemLongClick(view: View, position: Int) {
            }
        }))

        binding.skeletonLayout.showSkeleton()
    }

    fun startLoading() {
        binding.skeletonLayout.showSkeleton()

        // Time out loading after 10 seconds
        timeOutJob = CoroutineScope(Dispatchers.Default).launch {
            delay(10000)

            if (timeOutJob?.isActive == true) {
                withContext(Dispatchers.Main) {
                    stopLoading()
                    setRoutes(emptyList())
                }
            }
        }
    }

    fun stopLoading() {
        CoroutineScope(Dispatchers.Main).launch {
            binding.skeletonLayout.showOriginal()
        }
        timeOutJob?.cancel()
    }

    /**
     * Restoring is posted to the list's message queue so it runs after the current work, such as a
     * route list that was just applied.
     */
    var scrollPosition: Parcelable?
        get() = binding.listView.layoutManager?.onSaveInstanceState()
        set(x) {
            binding.listView.post {
                binding.listView.layoutManager?.onRestoreInstanceState(x)
            }
        }

    fun setRoutes(routes: List<Route>, withAdd: Boolean = false) {
        this.routes = routes
        adapter.hasPremiumAd = withAdd
        adapter.setRoutes(routes)

        // More than four routes shows the title's more indicator. Five routes shows it and four
        // hides it.
        binding.titleView.hasMore = routes.count() > 4
        stopLoading()

        // An empty list still keeps the view visible when an ad slot is requested.
        if (routes.isEmpty() && !withAdd) {
            visibility = GONE
        } else {
            visibility = VISIBLE
        }
    }

    var itemClickHandler: IDiscoverRouteCarouselItemClick? = null

    private fun getTextFromAttributes(attributeSet: AttributeSet?): CharSequence? {
        val a = context.obtainStyledAttributes(attributeSet, intArrayOf(android.R.attr.text))
        val cs = a.getText(0)
        a.recycle()
        return cs
    }

    interface IDiscoverRouteCarouselItemClick {
        fun onRouteSelected(route: Route)
    }
}
