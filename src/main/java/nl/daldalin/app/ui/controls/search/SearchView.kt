/*
 * A search bar view that shows one of two panels under its text field, an expansion panel or a
 * list of place suggestions, based on focus, keyboard visibility and typed text. Each edit cancels
 * the pending suggestion coroutine and starts a new one; after 250 ms, if it is still the latest,
 * it reads the query on the main thread, calls the geocoding service on IO and rebuilds the
 * suggestion list on main. Focus changes attach a layout listener that guesses whether the
 * keyboard is open, and both routes end in updateState, which maps expansionState to panel
 * visibility. Searches reach the host through ISearchViewListener.
 */
package nl.daldalin.app.ui.controls.search

import android.content.Context
import android.graphics.Rect
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.inputmethod.EditorInfo
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import dagger.hilt.android.AndroidEntryPoint
import helpers.ViewHelper
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import lib.geocoding.GeocodingAutoComplete
import lib.geocoding.LocationIQService
import lib.utils.KeyboardUtil
import lib.utils.getPx
import nl.daldalin.app.R
import nl.daldalin.app.databinding.ViewSearchBinding
import services.AnalyticsService
import utils.MyLogger

@AndroidEntryPoint
class SearchView : Hilt_SearchView {
    val binding: ViewSearchBinding

    /**
     * Display modes as applied in updateState: Closed hides both panels, Expanded shows the
     * expansion panel, Autocomplete shows the suggestion list.
     */
    private enum class state { Closed, Expanded, Autocomplete }

    /**
     * Host callbacks; query searches come from the keyboard search action, a recent item or a
     * suggestion, and location searches from the location button.
     */
    interface ISearchViewListener {
        fun performQuerySearch(query: String)
        fun performLocationSearch()
    }

    /**
     * Called on every updateState run, including those from the keyboard layout listener, so it
     * can fire repeatedly with the same value.
     */
    interface IFocusListener {
        fun focusChanged(sender: View?, hasFocus: Boolean)
    }

    var listener: ISearchViewListener? = null
    var focusListener: IFocusListener? = null

    val locationIQService = LocationIQService()
    private var autocompleteJob: Job? = null
    /**
     * Replaced on the main thread by loadAutocomplete and read by updateAutocomplete to build the
     * suggestion rows.
     */
    var autocompleteResults = ArrayList<GeocodingAutoComplete>()

    /**
     * Setting this goes through the TextWatcher below, so assigning an empty string closes the
     * view and hides suggestions.
     */
    var text: CharSequence
        get() = binding.inputEditText.getText()
        set(value) {
            binding.inputEditText.setText(value)
        }

    constructor(context: Context) : this(context, null) {}

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0) {}

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        binding = ViewSearchBinding.inflate(LayoutInflater.from(context), this, true)

        // Set up button click handlers
        binding.locationSearchButton.setOnClickListener{
            listener?.performLocationSearch()
            // Clearing the field after a location search triggers afterTextChanged with length 0,
            // which sets Closed and hides suggestions.
            text = ""
        }

        binding.inputEditText.setOnFocusChangeListener { v: View?, hasFocus: Boolean ->
            if (hasFocus){
                // The listener is attached only while focused, so keyboard-driven updateState
                // calls stop once focus leaves.
                binding.root.viewTreeObserver.addOnGlobalLayoutListener(keyboardListener)
            } else {
                binding.root.viewTreeObserver.removeOnGlobalLayoutListener(keyboardListener)
            }
            updateState(hasFocus)
        }

        binding.inputEditText.setOnEditorActionListener{ v: TextView?, actionId: Int, event: KeyEvent? ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                listener?.performQuerySearch(binding.inputEditText.text.toString())
                // Clearing focus runs the focus listener, which calls updateState(false) and
                // collapses both panels.
                binding.inputEditText.clearFocus()
                keyboardUtil?.hide(this.windowToken)
                return@setOnEditorActionListener true
            }
            false
        }

        binding.inputEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                // Debounce: every keystroke cancels the previous pending lookup before scheduling
                // a new one.
                autocompleteJob?.cancel()

                val length = s?.length ?: 0

                // Cancel autocomplete when no text is present
                if(length <= 0){
                    // A job is still launched below for empty text, but loadAutocomplete returns
                    // early because the query is shorter than two characters.
                    expansionState = state.Closed
                    hideAutocomplete()
                }

                autocompleteJob = CoroutineScope(Dispatchers.Default).launch {
                    delay(250)
                    // The launched coroutine is itself the job stored in autocompleteJob, so this
                    // check drops stale runs; typing "am" then "ams" within 250 ms cancels the
                    // first, and only "ams" is queried.
                    if (this == autocompleteJob && autocompleteJob?.isActive == true) {
                        loadAutocomplete()
                    }
                }
            }
        })
    }

    private suspend fun loadAutocomplete(){
        withContext(Dispatchers.Main) {
            val query = binding.inputEditText.text.toString()
            // Queries of zero or one character are not sent and leave the current suggestions
            // unchanged.
            if (query.length < 2) return@withContext
            // The network call runs off the main thread; results and errors switch back to Main
            // before any view is touched.
            withContext(Dispatchers.IO) {
                try {
                    val res = locationIQService.autocomplete(query)
                    withContext(Dispatchers.Main) {
                        autocompleteResults.clear()
                        autocompleteResults.addAll(res)
                        updateAutocomplete()
                    }
                } catch (e: Exception) {
                    // Any exception from the lookup is logged and the suggestion list is hidden
                    // rather than rebuilt.
                    MyLogger.instance.log(this, e)
                    withContext(Dispatchers.Main) {
                        // Hides the autocomplete when there is an error
                        hideAutocomplete()
                    }
                }
            }
        }
    }

    fun setRecentSearched(items: List<String>) {
        // Rebuilds the list from scratch on each call; every item is followed by a one-pixel-unit
        // divider with small top and bottom margins.
        binding.recentContainer.removeAllViews()
        for (item in items) {
            val itemView = SearchHistoryView(context)
            itemView.text = item
            itemView.setOnClickListener { v ->
                AnalyticsService.getInstance().logEvent("search_view_recent_selected", value = item)

                // Set the value of the input
                binding.inputEditText.setText(item)
                binding.inputEditText.clearFocus()
                keyboardUtil?.hide(itemView.windowToken)
                listener?.performQuerySearch(item)

            }
            binding.recentContainer.addView(itemView)

            // Add gap
            val gap = View(context)
            val params = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getPx(1))
            params.topMargin = getPx(2)
            params.bottomMargin = getPx(2)
            gap.layoutParams = params
            gap.setBackgroundColor(context.getColor(R.color.gray40))

            binding.recentContainer.addView(gap)
        }

        // The heading is hidden when there are no recent items.
        binding.recentTextView.visibility = if(items.size == 0) View.GONE else View.VISIBLE
    }

    /**
     * Sets the state to Autocomplete and refills the list; the container is only made visible when
     * updateState next runs, such as from the keyboard layout listener.
     */
    fun updateAutocomplete(){
        // Show autocomplete
        showAutocomplete()

        // Clear results
        binding.autocopleteContainer.removeAllViews()

        // Add all the items
        for (item in autocompleteResults) {
            val itemView = SearchHistoryView(context)
            itemView.text = item.label
            itemView.setOnClickListener { v ->
                AnalyticsService.getInstance().logEvent("search_view_autocomplete_selected", value = item.label)

                // Set the value of the input
                binding.inputEditText.setText(item.label)
                binding.inputEditText.clearFocus()
                keyboardUtil?.hide(itemView.windowToken)
                listener?.performQuerySearch(item.label)

            }
            binding.autocopleteContainer.addView(itemView)
        }
    }

    private var expansionState: state = state.Closed
    private fun showAutocomplete() {
        // Records the state only; visibility is applied in updateState.
        expansionState = state.Autocomplete
    }

    fun hideAutocomplete() {
        // Hides the list at once, then falls back to Expanded while the field still has focus,
        // otherwise Closed.
        binding.autocopleteContainer.visibility = View.GONE
        expansionState = if (binding.inputEditText.hasFocus()) {
            state.Expanded
        } else {
            state.Closed
        }
    }
    /**
     * Losing focus always yields Closed; gaining focus turns Closed into Expanded but keeps
     * Autocomplete, so suggestions survive keyboard re-layouts.
     */
    private fun updateState(hasFocus: Boolean) {
        focusListener?.focusChanged(this, hasFocus)
        if(!hasFocus) {
            expansionState = state.Closed
        } else if(hasFocus && expansionState == state.Closed) {
            expansionState = state.Expanded
        }

        binding.inputEditText.setHint(
            if (hasFocus)
                context.getString(R.string.search_cycle_where)
            else
                context.getString(R.string.search_cycle_hint)
        )

        when (expansionState) {
            state.Closed -> {
                binding.autocopleteContainer.visibility = View.GONE
                binding.expansionContainer.visibility = View.GONE
            }
            state.Expanded -> {
                binding.expansionContainer.visibility = if (hasFocus) View.VISIBLE else View.GONE
                binding.autocopleteContainer.visibility = View.GONE
            }
            state.Autocomplete -> {
                binding.autocopleteContainer.visibility =  View.VISIBLE
                binding.expansionContainer.visibility = View.GONE
            }
        }
    }

    var keyboardListener: ViewTreeObserver.OnGlobalLayoutListener =
        object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                val r = Rect()
                binding.root.getWindowVisibleDisplayFrame(r)
                // Height of the root view minus the visible window frame estimates the keyboard;
                // e.g. root 2000 and visible 1200 give 800, above getPx(100), so it counts as open
                // and is passed as the focus flag.
                val heightDiff: Int = binding.root.rootView.height - (r.bottom - r.top)
                val isOpen = heightDiff > getPx(100)

                updateState(isOpen)
            }
        }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // The border is rebuilt whenever the size changes, passing h / 4f so it follows the new
        // height; a height of 48 gives 12.
        binding.searchBarContainer.background = ViewHelper.GetBorder(
            ContextCompat.getColor(context, R.color.transparant),
            getPx(1),
            ContextCompat.getColor(context, R.color.colorPrimary),
            (h / 4f),
            context
        )
    }

    /**
     * Filled in by Hilt injection.
     */
    @Inject
    lateinit var keyboardUtil: KeyboardUtil
}
