/*
 * Inflates the tab's layout through view binding and gives callers the activity's NavController
 * rather than one of its own. The controller is looked up on every call from the activity's
 * nav_host_fragment_content_main view. The binding is held only from onCreateView to
 * onDestroyView.
 */
package nl.daldalin.app.ui.main.tabbar

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.findNavController
import nl.daldalin.app.R
import nl.daldalin.app.databinding.FragmentMoreTabHostBinding

/**
 * In deze Fragment komen we aan de NavController van de activity.
 */
class MoreTabHostFragment : Fragment() {

    private var _binding: FragmentMoreTabHostBinding? = null
    private val binding get() = _binding!!

    /**
     * requireActivity throws when the fragment is not attached, and the lookup throws if that view
     * holds no NavController.
     */
    fun getNavController(): NavController {
        return requireActivity().findNavController(R.id.nav_host_fragment_content_main)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentMoreTabHostBinding.inflate(inflater, container, false)
        return binding.root

    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

}
