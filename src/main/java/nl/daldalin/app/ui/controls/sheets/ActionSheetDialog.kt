/*
 * Shows a bottom sheet of tappable rows, each with an icon, a label and a click listener.
 * addOption stores every option in a list. If the fragment already has a context, addOption also
 * adds the row straight away; otherwise onViewCreated builds the rows from the list once the view
 * exists. The dialog draws edge to edge, and system bar insets go to the inner container through
 * EdgeFixer. The sheet opens fully expanded. The title may be set before or after the view is
 * created.
 */
package nl.daldalin.app.ui.controls.sheets

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.updatePadding

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

import lib.utils.getDp

import nl.daldalin.app.R
import nl.daldalin.app.databinding.ViewActionSheetBinding

import utils.EdgeFixer

class ActionSheetDialog(cancelCallback: DialogInterface.OnCancelListener? = null) :
    BottomSheetDialogFragment() {
    private var _binding: ViewActionSheetBinding? = null
    /**
     * Valid only from onCreateView on; reading it earlier throws, because _binding is still null.
     */
    val binding get() = _binding!!

    /**
     * Holds every option added, so onViewCreated can rebuild the rows whenever a view is created.
     */
    private val options: ArrayList<ActionSheetOption> = arrayListOf()


    override fun getTheme(): Int {
        return R.style.BottomSheetDialogTheme
    }

    /**
     * A null value is stored as an empty string, but it reaches the text view unchanged. A value
     * set before the view exists is applied in onCreateView.
     */
    var title: String? = ""
        set(value) {
            field = value ?: ""
            _binding?.choosetxt?.text = value
        }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = ViewActionSheetBinding.inflate(inflater, container, false)
        binding.choosetxt.text = title

        // Insets are handled here because the dialog window and its frames no longer fit system
        // windows (see onCreateDialog).
        ViewCompat.setOnApplyWindowInsetsListener(binding.linearContainer) { view, insets ->
            EdgeFixer.fixSystemBarInset(view, insets)
        }

        return binding.root
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Draw the sheet edge to edge and drop the bottom inset padding of the container
        val dialog = object : BottomSheetDialog(requireContext(), theme) {
            // The container and coordinator views only exist once attached. Clearing
            // fitsSystemWindows and zeroing the bottom padding leaves inset handling to the
            // listener on linearContainer.
            override fun onAttachedToWindow() {
                super.onAttachedToWindow()
                window?.let { WindowCompat.setDecorFitsSystemWindows(it, false) }
                findViewById<View>(com.google.android.material.R.id.container)?.apply {
                    fitsSystemWindows = false
                    ViewCompat.setOnApplyWindowInsetsListener(this) { v, insets ->
                        v.updatePadding(bottom = 0)
                        insets
                    }
                }
                findViewById<View>(com.google.android.material.R.id.coordinator)?.fitsSystemWindows =
                    false
            }
        }
        // The !! assumes the material layout contains design_bottom_sheet. Forcing STATE_EXPANDED
        // stops long option lists from opening half collapsed.
        dialog.setOnShowListener { dialogInterface ->
            val sheet =
                (dialogInterface as BottomSheetDialog).findViewById<FrameLayout>(
                    com.google.android.material.R.id.design_bottom_sheet
                )!!
            BottomSheetBehavior.from(sheet).state = BottomSheetBehavior.STATE_EXPANDED
        }
        return dialog
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        for (option in options) {
            addOptionToScreen(option)
        }
    }

    fun addOption(icon: Int, label: String, onClickListener: View.OnClickListener) {
        val option = ActionSheetOption(icon, label, onClickListener)
        options += option
        // With a context the row is added now; otherwise the option waits in the list for
        // onViewCreated.
        if (context != null)
            addOptionToScreen(option)
    }

    private fun addOptionToScreen(option: ActionSheetOption) {
        // The name is fully qualified because the nested ActionSheetOption holder class would
        // otherwise shadow the view class.
        val item = nl.daldalin.app.ui.controls.sheets.ActionSheetOption(requireContext())
        item.setupItem(option.icon, option.label)
        item.isClickable = true
        item.setOnClickListener(option.onClickListener)

        binding.layoutContainer.addView(item, LinearLayout.LayoutParams(
            MATCH_PARENT,
            WRAP_CONTENT
        ).apply {
            // Leaves an 8 dp gap below each row, converted to pixels by getDp.
            setMargins(0, 0, 0, 8.getDp())
        })
    }

    class ActionSheetOption(val icon: Int, val label: String, val onClickListener: View.OnClickListener)
}
