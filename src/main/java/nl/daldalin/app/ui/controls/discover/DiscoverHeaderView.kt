/*
 * Header view that inflates a layout holding a search field and a themes carousel, then forwards
 * data and listeners to those two children through its binding. Callers can push themes, recent
 * searches, query text and handlers in any order once the view is built.
 */
package nl.daldalin.app.ui.controls.discover

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout

import lib.taxonomies.Theme

import nl.daldalin.app.databinding.DiscoverHeaderLayoutBinding
import nl.daldalin.app.ui.controls.search.SearchView
import nl.daldalin.app.ui.controls.search.themes.DiscoverThemesCarouselView

class DiscoverHeaderView : FrameLayout {

    val binding: DiscoverHeaderLayoutBinding;

    constructor(context: Context, attributeSet: AttributeSet?, defStyle: Int) : super(
        context,
        attributeSet,
        defStyle
    ) {
        val inflater = LayoutInflater.from(getContext());
        // Passing this with attachToRoot true adds the inflated layout as this FrameLayout's
        // child, so binding is ready for every setter below.
        binding = DiscoverHeaderLayoutBinding.inflate(inflater, this, true);
    }

    constructor(context: Context, attributeSet: AttributeSet?) : this(context, attributeSet, 0);

    constructor(context: Context) : this(context, null);

    fun setThemes(themes: List<Theme>){
        binding.discoverThemes.setThemes(themes);
    }

    fun setRecentSearched(items: List<String>){
        binding.searchView.setRecentSearched(items);
    }

    fun setSearchQuery(query: String){
        binding.searchView.text = query;
    }

    /**
     * Either handler may be null and is assigned as is, replacing whatever the child held before.
     */
    fun setListeners(searchListener: SearchView.ISearchViewListener?, itemClickHandler: DiscoverThemesCarouselView.IDiscoverThemeCarouselItemClick?){
        binding.searchView.listener = searchListener;
        binding.discoverThemes.itemClickHandler = itemClickHandler;
    }
}
