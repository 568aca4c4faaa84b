/*
 * Inflates the tab's layout through view binding and returns the activity's NavController, found
 * by the nav_host_fragment_content_main view, on each call to getNavController.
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
import nl.daldalin.app.databinding.FragmentProfileTabHostBinding

/**
 * In deze Fragment komen we aan de NavController van de activity.
 */
class ProfileTabHostFragment : Fragment() {

    private var _binding: FragmentProfileTabHostBinding? = null
    /**
     * Reading this outside the view lifecycle throws, because _binding is null there.
     */
    private val binding get() = _binding!!

    fun getNavController(): NavController {
        return requireActivity().findNavController(R.id.nav_host_fragment_content_main)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentProfileTabHostBinding.inflate(inflater, container, false)
        return binding.root

    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding here keeps the fragment from holding views that have already been
        // destroyed.
        _binding = null
    }

}
