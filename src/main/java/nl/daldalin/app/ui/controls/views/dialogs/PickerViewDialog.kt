/*
 * Shows a bottom sheet that lists string items in a RecyclerView, highlights one selected row and
 * hands the selected value to onSelect when the done button is tapped. The caller sets items, and
 * optionally selected and onSelect, before the view is created, because onCreateView builds the
 * adapter from them and falls back to the current year as a string when selected is null. A row
 * tap updates selected, the adapter's selected index and the visible row backgrounds. Back press
 * and outside taps are disabled, so the sheet is meant to close through the done button.
 */
package nl.daldalin.app.ui.controls.views.dialogs

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import java.util.Calendar
import nl.daldalin.app.R
import nl.daldalin.app.databinding.ViewPickerDialogBinding

class PickerViewDialog : BottomSheetDialogFragment() {
    var _binding: ViewPickerDialogBinding? = null
    val binding get() = _binding!!
    var items: List<String> = ArrayList()
    private lateinit var adapter: PickerAdapter
    var selected: String? = null
    var onSelect: ((item: String?) -> Unit)? = null

    override fun getTheme(): Int {
        return R.style.BottomSheetDialogTheme
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Turning off decor fitting lets the sheet draw behind the system bars. The container's
        // inset listener forces its bottom padding to zero on every inset pass and returns the
        // insets unconsumed, so they still reach the child views.
        val dialog = object : BottomSheetDialog(requireContext(), theme) {
            override fun onAttachedToWindow() {
                super.onAttachedToWindow()
                window?.let { WindowCompat.setDecorFitsSystemWindows(it, false) }
                findViewById<View?>(com.google.android.material.R.id.container)?.apply {
                    fitsSystemWindows = false
                    ViewCompat.setOnApplyWindowInsetsListener(this) { v, insets ->
                        v.setPadding(v.paddingLeft, v.paddingTop, v.paddingRight, 0)
                        insets
                    }
                }
                findViewById<View?>(com.google.android.material.R.id.coordinator)?.apply {
                    fitsSystemWindows = false
                }
            }
        }

        // Open the sheet fully expanded
        dialog.setOnShowListener {
            (it as BottomSheetDialog).apply {
                val bottomSheet =
                    findViewById<FrameLayout?>(com.google.android.material.R.id.design_bottom_sheet)!!
                BottomSheetBehavior.from(bottomSheet).state = BottomSheetBehavior.STATE_EXPANDED
            }
        }
        return dialog
    }

    /**
     * Recolours only rows that currently have a view holder; findViewHolderForAdapterPosition
     * returns null for rows that are off screen or not yet laid out. Those rows get their colour
     * in onBindViewHolder from adapter.selected, so that field must be set before this is called.
     * A position of -1 clears every visible highlight.
     */
    private fun updateState(position: Int) {
        for (i in 0 until adapter.items.size) {
            val viewHolder = binding.listView.findViewHolderForAdapterPosition(i)
            viewHolder?.apply {
                itemView.setBackgroundColor(
                    if (i == position) {
                        ContextCompat.getColor(itemView.context, R.color.gray50)
                    } else {
                        ContextCompat.getColor(itemView.context, R.color.transparant)
                    }
                )
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = ViewPickerDialogBinding.inflate(inflater, container, false)

        (dialog as? BottomSheetDialog)?.setDismissWithAnimation(false)

        dialog?.setCancelable(false)
        dialog?.setCanceledOnTouchOutside(false)

        // Default to the current year
        if (selected == null) {
            // Only highlights a row if some item has exactly this text. If none does, indexOf
            // later gives -1 and no row is highlighted, yet selected still holds the year and is
            // what onSelect receives.
            selected = Calendar.getInstance().get(Calendar.YEAR).toString()
        }

        // The index is looked up by text, so if items contains duplicates, the first matching row
        // is the one highlighted.
        adapter = PickerAdapter(
            items = items,
            onClick = { item ->
            selected = item
            val index = adapter.items.indexOf(item)
            adapter.selected = index
            updateState(index)
        })
        binding.listView.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        binding.listView.adapter = adapter
        binding.listView.setHasFixedSize(true)
        binding.listView.isNestedScrollingEnabled = false
        // On first creation no holders exist yet, so updateState changes nothing here. The initial
        // highlight comes from onBindViewHolder reading adapter.selected once the list lays out.
        selected?.let {
            val index = items.indexOf(it)
            adapter.selected = index
            binding.listView.scrollToPosition(index)
            updateState(index)
        }
        binding.doneButton.setOnClickListener {
            // This can be the preselected default even if the user never tapped a row.
            onSelect?.invoke(selected)
            dismiss()
        }
        return binding.root
    }

    private class PickerViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var textView: TextView = view.findViewById<TextView>(R.id.textView)!!
    }

    private class PickerAdapter(
        var items: List<String>,
        var onClick: (item: String) -> Unit
    ) : RecyclerView.Adapter<PickerViewHolder>() {

        /**
         * -1 means no row is highlighted.
         */
        var selected: Int = -1

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PickerViewHolder {
            val v =
                LayoutInflater.from(parent.context).inflate(R.layout.view_picker_row, parent, false)
            val holder = PickerViewHolder(v)
            v.isClickable = true
            // The listener is attached once per holder and reports the row's current text rather
            // than a captured position, so it stays correct after the holder is rebound to another
            // item.
            v.setOnClickListener {
                onClick.invoke(holder.textView.text.toString())
            }
            return holder
        }

        override fun getItemCount(): Int {
            return items.size
        }

        override fun onBindViewHolder(holder: PickerViewHolder, position: Int) {
            holder.textView.text = items.getOrNull(position)
            holder.itemView.setBackgroundColor(
                if (selected == position) {
                    ContextCompat.getColor(holder.itemView.context, R.color.gray50)
                } else {
                    ContextCompat.getColor(holder.itemView.context, R.color.transparant)
                }
            )
        }

    }

}
