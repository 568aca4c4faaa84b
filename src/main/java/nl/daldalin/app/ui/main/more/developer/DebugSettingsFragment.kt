/*
 * Hosts the debug settings list. The view model supplies the settings as LiveData, and the adapter
 * renders them. Each checkbox toggle goes back to the view model, which saves it and publishes a
 * reloaded list that flows into the adapter again.
 */
package nl.daldalin.app.ui.main.more.developer

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import nl.daldalin.app.databinding.FragmentDebugSettingsBinding

@AndroidEntryPoint
class DebugSettingsFragment : Hilt_DebugSettingsFragment() {
    private var _binding: FragmentDebugSettingsBinding? = null
    private val binding get() = _binding!!

    private val viewmodel: DebugSettingsViewModel by viewModels()
    lateinit var adapter: DebugSettingsAdapter

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = FragmentDebugSettingsBinding.inflate(inflater, container, false)

        adapter = DebugSettingsAdapter(onSettingChanged = {
            viewmodel.settingChanged(it)
        })

        binding.listView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        binding.listView.adapter = adapter

        // Observing with the view's lifecycle owner removes the observer once the view is
        // destroyed, so the adapter is not fed after onDestroyView.
        viewmodel.items.observe(viewLifecycleOwner) {
            lifecycleScope.launch(Dispatchers.Main) {
                adapter.setItems(it)
            }
        }
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding releases the view hierarchy, which matters because the fragment
        // itself can outlive its view on the back stack.
        _binding = null
    }
}
