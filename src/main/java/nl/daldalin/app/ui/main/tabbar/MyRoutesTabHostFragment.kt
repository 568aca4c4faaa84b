/*
 * Inflates the tab's layout through view binding and exposes the activity's NavController, found
 * by the nav_host_fragment_content_main view, as a property. The binding lives only between
 * onCreateView and onDestroyView.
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
import nl.daldalin.app.databinding.FragmentMyRoutesTabHostBinding

/**
 * In deze Fragment komen we aan de NavController van de activity.
 */
class MyRoutesTabHostFragment : Fragment() {

    private var _binding: FragmentMyRoutesTabHostBinding? = null
    /**
     * The non-null accessor throws if read before onCreateView or after onDestroyView, when
     * _binding is null.
     */
    private val binding get() = _binding!!

    /**
     * There is no backing field, so each read repeats the lookup against the current activity, and
     * a read before attach throws.
     */
    val navController: NavController
        get() {
            val c = requireActivity().findNavController(R.id.nav_host_fragment_content_main)
            return c
        }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentMyRoutesTabHostBinding.inflate(inflater, container, false)
        return binding.root

    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

}
