/*
 * Shows one advertisement as a frameless, full-screen dialog. onCreate passes the advertisement
 * from the navigation arguments to the view model. onCreateView asks the view model for it, loads
 * its image with Glide and logs a view, or dismisses the dialog on error. A tap on the image
 * fetches the advertisement again and hands it to AdvertisementsService for click handling. The
 * binding exists only between onCreateView and onDestroyView, and the image-loading callback
 * checks it before touching views.
 */
package nl.daldalin.app.ui.main.advertisment

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs

import com.bumptech.glide.Glide

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers.Main
import kotlinx.coroutines.launch

import models.Advertisement

import nl.daldalin.app.R
import nl.daldalin.app.databinding.AdvertisementFragmentBinding

import services.api.AdvertisementsService

import utils.MyLogger

class AdvertisementFragment : DialogFragment() {

    companion object {
        /**
         * Builds the fragment with the advertisement stored in its arguments bundle.
         */
        fun newInstance(advertisement: Advertisement): AdvertisementFragment {
            val fragment = AdvertisementFragment()
            fragment.arguments = bundleOf(
                "advertisment" to advertisement
            )
            return fragment
        }
    }

    private val mViewModel: AdvertisementViewModel by viewModels()
    private val args: AdvertisementFragmentArgs by navArgs()

    var _binding: AdvertisementFragmentBinding? = null
    /**
     * Throws if used before onCreateView or after onDestroyView, when _binding is null.
     */
    private val binding get() = _binding!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Removes the dialog frame; onStart then stretches the window to fill the screen.
        setStyle(STYLE_NO_FRAME, R.style.AppTheme_PopupOverlay)
        args?.let { args ->
            args.advertisment?.let {
                mViewModel.setAdvertisment(it)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        _binding = AdvertisementFragmentBinding.inflate(inflater, container, false)

        // UI work in these callbacks is launched on the Main dispatcher, so it runs on the UI
        // thread whatever thread calls back.
        mViewModel.getAdvertisement(object : AdvertisementViewModel.IAdvertisementCallback {
            override fun onSuccess(advertisement: Advertisement) {
                val imageUrl = advertisement.image
                // With an empty or null image URL nothing is shown and no view is logged.
                if (!TextUtils.isEmpty(imageUrl)) {
                    CoroutineScope(Main).launch {
                        // Skips loading if the view was destroyed before this coroutine ran.
                        if (_binding != null) {
                            Glide.with(binding.addImageView)
                                .load(imageUrl)
                                .centerInside()
                                .into(binding.addImageView)
                        }
                    }
                    // Logged as soon as the image request is queued, without waiting for the load
                    // to finish.
                    mViewModel.logViewed(advertisement)
                }
            }

            override fun onError(ex: Exception) {
                CoroutineScope(Main).launch {
                    // This variant still dismisses after the fragment's state has been saved.
                    dismissAllowingStateLoss()
                }
            }
        })

        binding.closeButton.setOnClickListener { dismiss() }

        binding.addImageView.setOnClickListener {

            // The advertisement is fetched again on every tap rather than reused from the first
            // callback.
            mViewModel.getAdvertisement(object : AdvertisementViewModel.IAdvertisementCallback {
                override fun onSuccess(advertisement: Advertisement) {
                    CoroutineScope(Main).launch {
                        AdvertisementsService().handleAdvertisementClick(advertisement, this@AdvertisementFragment)
                    }
                }

                override fun onError(ex: Exception) {
                    // A failed fetch on tap is only logged, and the dialog stays open.
                    MyLogger.instance.log(this, ex)
                }
            })


        }
        binding.addImageView.isClickable = true

        return binding.root
    }

    override fun onStart() {
        super.onStart()
        // Done in onStart because the dialog's window exists by then.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the view hierarchy; pending callbacks see null here and skip their view work.
        _binding = null
    }
}
