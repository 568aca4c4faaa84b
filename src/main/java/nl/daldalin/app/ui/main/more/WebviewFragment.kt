/*
 * Displays the page whose URL arrives as a navigation argument in a WebView with JavaScript
 * enabled, and holds the view binding only between onCreateView and onDestroyView.
 */
package nl.daldalin.app.ui.main.more

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebViewClient
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.navArgs
import dagger.hilt.android.AndroidEntryPoint
import nl.daldalin.app.databinding.FragmentWebviewBinding

@AndroidEntryPoint
class WebviewFragment : Hilt_WebviewFragment() {
    var _binding: FragmentWebviewBinding? = null
    private val args by navArgs<WebviewFragmentArgs>()
    /**
     * Throws if read before onCreateView or after onDestroyView, because the backing field is null
     * then.
     */
    val binding get() = _binding!!

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentWebviewBinding.inflate(inflater, container, false)
        binding.webview.apply {
            // With a client set, links the page follows load inside this WebView instead of being
            // handed to another app.
            webViewClient = WebViewClient()
            settings.javaScriptEnabled = true
            loadUrl(args.url)
        }
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
}
