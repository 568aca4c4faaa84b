/*
 * Horizontal carousel of themes with a title from XML and a loading indicator. Construction starts
 * loading, which arms a 5-second timeout coroutine. setThemes fills both the local list and the
 * adapter, stops loading and hides the whole view when empty. Taps look up the theme by adapter
 * position, pass it to itemClickHandler and vibrate. Scroll state is saved and restored through
 * the layout manager's instance state.
 */
package nl.daldalin.app.ui.controls.search.themes

import android.content.Context
import android.os.Parcelable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import clicklisteners.RecyclerItemClickListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import lib.helpers.VibrationHelper
import lib.taxonomies.Theme
import nl.daldalin.app.databinding.ViewDiscoverThemesBinding

class DiscoverThemesCarouselView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * Optional; when null, taps still vibrate but no selection is reported.
     */
    var itemClickHandler: IDiscoverThemeCarouselItemClick? = null;
    private var timeOutJob: Job? = null;
    /**
     * Running total of horizontal scroll, summed from every onScrolled dx.
     */
    private var xScroll: Int = 0;

    val adapter: ThemeCarouselAdapter = ThemeCarouselAdapter(emptyList())
    /**
     * Kept identical to the adapter's list by setThemes, so a tapped position indexes the same
     * theme here.
     */
    private var themes: List<Theme> = emptyList();
    private var selected: List<Theme> = emptyList();

    val binding = ViewDiscoverThemesBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        binding.listView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        binding.listView.adapter = this.adapter
        binding.titleView.text = getTextFromAttributes(attrs)

        binding.listView.setHasFixedSize(false);
        binding.listView.isNestedScrollingEnabled = false;

        // Loading starts at construction, so the timeout also covers the case where setThemes is
        // never called.
        startLoading();

        binding.listView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                xScroll += dx;
            }
        })

        binding.listView.addOnItemTouchListener(RecyclerItemClickListener(
            context,
            binding.listView,
            object : RecyclerItemClickListener.OnItemClickListener {
                override fun onItemClick(view: View, position: Int) {
                    // The position comes from the RecyclerView, so it is only valid while this
                    // list and the adapter's list match.
                    itemClickHandler?.onThemeSelected(themes[position]);

                    view.context?.let { VibrationHelper.vibrate(it) };
                }

                override fun onItemLongClick(view: View, position: Int) {
                }
            })
        )
    }

    fun startLoading() {
        binding.loadingView.visibility = VISIBLE;

        // If no themes arrive within 5 seconds, stop loading and show an empty list
        timeOutJob = CoroutineScope(Dispatchers.Default).launch {
            delay(5000);
            if (timeOutJob?.isActive == true) {
                // The coroutine runs on Dispatchers.Default, so the view changes are switched to
                // the main thread.
                withContext(Dispatchers.Main) {
                    stopLoading();
                    setThemes(emptyList());
                }
            }
        }
    }

    fun stopLoading() {
        binding.loadingView.visibility = GONE;
        // Cancelling ends the pending delay, so themes that arrive in time are not wiped by the
        // timeout.
        timeOutJob?.cancel()
    }

    fun setThemes(themes: List<Theme>) {
        this.themes = themes;
        this.adapter.setThemes(themes);

        this.stopLoading();
        // An empty list, including the one set by the timeout, hides the entire carousel.
        if (themes.size == 0) {
            visibility = View.GONE;
        } else {
            visibility = View.VISIBLE;
        }
    }

    fun setSelected(themes: List<Theme>) {
        this.selected = themes;
        this.adapter.setSelected(themes);
    }

    private fun getTextFromAttributes(attributeSet: AttributeSet?): CharSequence? {
        // Reads android:text from the XML attributes for the title, giving null when it is absent.
        // The TypedArray must be recycled after use.
        val ta = context.obtainStyledAttributes(attributeSet, intArrayOf(android.R.attr.text))
        val text = ta.getText(0)
        ta.recycle()
        return text
    }

    /**
     * Returns null when no layout manager is set.
     */
    fun getScrollPosition(): Parcelable? {
        return binding.listView.layoutManager?.onSaveInstanceState()
    }

    fun setScrollPosition(x: Parcelable?) {
        // Posting defers the restore to a later UI-loop pass, after any layout queued before it.
        binding.listView.post {
            binding.listView.layoutManager?.onRestoreInstanceState(x)
        }
    }

    interface IDiscoverThemeCarouselItemClick {
        fun onThemeSelected(theme: Theme);
    }
}
