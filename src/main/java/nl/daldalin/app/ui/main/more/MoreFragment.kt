/*
 * Shows the More tab as a sectioned list and passes row taps to an injected action handler. The
 * view model publishes menu rows through LiveData, and this fragment feeds them into the list
 * view. A tap sends the row's tag and this fragment's navigation controller to MoreActionHandler,
 * which is given the parent container and fragment manager in onCreateView.
 */
package nl.daldalin.app.ui.main.more

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import lib.handlers.RequireAuthHandler
import nl.daldalin.app.R
import nl.daldalin.app.databinding.MoreFragmentBinding
import nl.daldalin.app.ui.controls.profile.SimpleSectionedListLayout
import objects.MenuItem
import utils.MyLogger

@AndroidEntryPoint
class MoreFragment: Hilt_MoreFragment()
{
    private val viewmodel : MoreViewModel by viewModels<MoreViewModel>()
    lateinit var binding : MoreFragmentBinding

    @Inject
    lateinit var authHandler : RequireAuthHandler

    @Inject
    lateinit var moreActionHandler : MoreActionHandler

    companion object
    {
        @JvmStatic
        fun newInstance(): MoreFragment { return MoreFragment() }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Title = R.string.tab_more
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = MoreFragmentBinding.inflate(inflater, container, false)

        // Tying the observer to viewLifecycleOwner drops it when the view is destroyed, so a
        // recreated view does not stack observers.
        viewmodel.menuItems.observe(viewLifecycleOwner) {
            binding.listView.setup(it)
        }
        // The view model already built the menu when it was constructed, so this builds it again
        // each time the view is created.
        viewmodel.reload()

        // The !! throws if there is no parent container; the handler needs both fields set before
        // any row is tapped.
        moreActionHandler.activity = getParentContainer()!!
        moreActionHandler.parentFragmentManager = parentFragmentManager

        binding.listView.listener = (object : SimpleSectionedListLayout.IOnRowClick
        {
            override fun onRowClick(item: MenuItem)
            {
                handleRowclick(item)
            }
        })
        return binding.root
    }

    private fun handleRowclick(item: MenuItem)
    {
        MyLogger.instance.log(this, "handleRowClick ${item.label} tag: ${item.tag}")
        moreActionHandler.handleAction(item.tag, this.findNavController())
    }
}
