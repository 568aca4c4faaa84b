/*
 * Shows a layout inflated through a generated view binding and gives access to the activity's
 * navigation controller. The binding is held only from onCreateView until onDestroyView.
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
import nl.daldalin.app.databinding.FragmentDiscoverTabHostBinding

class DiscoverTabHostFragment : Fragment() {
    private var _binding: FragmentDiscoverTabHostBinding? = null

    /**
     * Throws if read before onCreateView or after onDestroyView, because the backing field is null
     * then.
     */
    private val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentDiscoverTabHostBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so it does not hold the old views, since the fragment can outlive its
        // view.
        _binding = null
    }

    /**
     * Looked up again on each read. requireActivity throws if the fragment is not attached.
     */
    val navController: NavController
        get() = requireActivity().findNavController(R.id.nav_host_fragment_content_main)
}
