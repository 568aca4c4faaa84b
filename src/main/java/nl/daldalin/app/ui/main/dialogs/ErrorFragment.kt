/*
 * Shows a full-screen, frameless dialog with a title and an error text built from an optional
 * message and an optional exception. newInstance sets these as plain properties, and onCreateView
 * copies them into the layout once, so changes made after the view exists are not shown. The nav
 * bar's back action closes the dialog, and the binding is held only between onCreateView and
 * onDestroyView.
 */
package nl.daldalin.app.ui.main.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import nl.daldalin.app.R
import nl.daldalin.app.databinding.ErrorFragmentBinding
import nl.daldalin.app.ui.controls.views.navigation.NavBarView

class ErrorFragment : DialogFragment() {
  
  private var _binding : ErrorFragmentBinding? = null
  /**
   * Throws if read before onCreateView or after onDestroyView, when _binding is null.
   */
  private val binding get() = _binding!!
  
  var title : String? = null
  var message : String? = null
  var exception : Exception? = null
  lateinit var listener: ErrorFragmentListener
  
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setStyle(STYLE_NO_FRAME, R.style.AppTheme_PopupOverlay)
  }
  
  override fun onCreateView (inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) : View {
    
    _binding = ErrorFragmentBinding.inflate(inflater, container, false)
    
    binding.actionBar.listener = object : NavBarView.INavBarViewListener {
      override fun onNavBarBackPressed() {
        // Dismisses even if the host has already saved its state, where a plain dismiss would
        // throw.
        dismissAllowingStateLoss()
      }
    }
    
    binding.titleTextView.text = title
    
    // With message "Failed" and an exception whose message is "Timeout", the shown text is
    // "Failed\n\nTimeout"; with no message it is just "Timeout".
    var text = message
    if (exception != null) {
      // Puts the exception text below the message, if any, after a blank line.
      text = if (text == null) "${exception!!.message}" else text + "\n\n${exception!!.message}"
    }
    
    binding.titleErrorMessage.text = text
    
    return binding.root
  }
  
  override fun onStart() {
    super.onStart()
    // Widens the dialog window to fill the screen, on top of the frameless style set in onCreate.
    dialog?.window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
      WindowManager.LayoutParams.MATCH_PARENT)
  }
  
  override fun onDestroyView () {
    super.onDestroyView()
    // Drops the view binding so the destroyed view is not kept alive past its lifecycle.
    _binding = null
  }
  
  interface ErrorFragmentListener { fun onRefresh(); fun onCancel() }
  
  companion object {
    @JvmStatic
    fun newInstance(title : String?, message : String?, exception: Exception?) =
      ErrorFragment().apply {
        this.title = title
        this.exception = exception
        this.message = message
      }
  }
}
