/*
 * Shows the support menu screen. It inflates a view binding and fills the list layout from the
 * menu items of the activity-scoped view model. Row taps go to an injected action handler, along
 * with the tapped item's tag and the navigation controller. The binding exists only between
 * onCreateView and onDestroyView. Each view creation gives the handler the current parent fragment
 * manager and, when one is present, the parent container.
 */
package nl.daldalin.app.ui.main.profile.support

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import nl.daldalin.app.R
import nl.daldalin.app.databinding.FragmentSupportBinding
import nl.daldalin.app.ui.controls.profile.SimpleSectionedListLayout
import nl.daldalin.app.ui.main.base.BaseFragment
import nl.daldalin.app.ui.main.more.MoreActionHandler
import objects.MenuItem

@AndroidEntryPoint
class SupportFragment : Hilt_SupportFragment() {

    var _binding: FragmentSupportBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, because the backing field is null
     * then.
     */
    val binding get() = _binding!!
    /**
     * The instance is shared with other fragments of the same activity, so the built menu outlives
     * this fragment's view.
     */
    val viewmodel: SupportViewModel by activityViewModels()

    @Inject
    lateinit var moreActionHandler: MoreActionHandler

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Title = R.string.profile_support
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        _binding = FragmentSupportBinding.inflate(inflater, container, false)
        // Tied to viewLifecycleOwner so updates stop once the view is destroyed; a null value
        // posted to the LiveData would throw here.
        viewmodel.menuItems.observe(viewLifecycleOwner) { mi ->
            binding.listView.setup(mi!!)
        }
        binding.listView.listener = (object : SimpleSectionedListLayout.IOnRowClick {
            override fun onRowClick(item: MenuItem) {
                handleRowclick(item)
            }
        })
        // The handler is reconfigured on every view creation; when the parent container is null,
        // its activity is not set.
        getParentContainer()?.let { moreActionHandler.activity = it }
        moreActionHandler.parentFragmentManager = parentFragmentManager
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding releases the view hierarchy; any later access through binding then
        // throws.
        _binding = null
    }

    private fun handleRowclick(item: MenuItem) {
        // The item's tag picks the action, and navigation goes through this fragment's controller.
        moreActionHandler.handleAction(item.tag, findNavController())
    }
}
