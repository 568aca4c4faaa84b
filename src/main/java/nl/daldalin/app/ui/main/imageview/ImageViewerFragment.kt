/*
 * Shows a full-screen, swipeable pager of carousel items with dot indicators, a per-item caption
 * and a close button that navigates up. onCreate copies the navigation arguments into the view
 * model. onCreateView then builds the adapter from the view model's items, creates one dot per
 * page and jumps to the stored page. The page-change listener reads the dots and adapter that
 * setPageViewIndicator prepares, so the indicator must exist before the first selection is
 * dispatched.
 */
package nl.daldalin.app.ui.main.imageview

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.viewpager.widget.ViewPager

import cells.ImagesPagerAdapter

import io.getstream.photoview.PhotoView

import dagger.hilt.android.AndroidEntryPoint

import models.CarouselItem

import nl.daldalin.app.R
import nl.daldalin.app.databinding.ImageViewerFragmentBinding
import nl.daldalin.app.ui.controls.views.carousel.CarouselVideoView
import nl.daldalin.app.ui.main.base.BaseFragment

@AndroidEntryPoint
class ImageViewerFragment : Hilt_ImageViewerFragment(), View.OnClickListener {

    val args: ImageViewerFragmentArgs by navArgs()

    private var _binding: ImageViewerFragmentBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws
     * because _binding is null.
     */
    private val binding get() = _binding!!

    private val viewModel by viewModels<ImageViewerViewModel>()

    private var dotsCount: Int = 0
    private var dots: MutableList<PhotoView>? = null
    private var mAdapter: ImagesPagerAdapter? = null

    @JvmField
    var mItems: List<CarouselItem>? = null
    @JvmField
    var mCurrentPage: Int = -1

    /**
     * Both getters always return true and the setters discard assignments, so the app bar and tab
     * bar stay hidden here.
     */
    override var forceHideAppBar: Boolean
        get() = true
        set(value) {}
    override var hideTabBar: Boolean
        get() = true
        set(value) {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Copied into the view model on each onCreate; a page of -1 leaves the view model's
        // current page as it was.
        mItems = args.items.toList()
        mCurrentPage = args.page
        if (mItems != null) viewModel.items = mItems!!
        if (mCurrentPage != -1) viewModel.currentPage = mCurrentPage
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        _binding = ImageViewerFragmentBinding.inflate(inflater, container, false)
        val view = binding.root

        // Adapter
        mAdapter = ImagesPagerAdapter(requireContext(), viewModel.items ?: emptyList())
        binding.imagesViewPager.adapter = mAdapter
        binding.imagesViewPager.addOnPageChangeListener(viewPagerPageChangeListener)
        // Must follow the adapter assignment, since it reads mAdapter!!.count to size the dot list
        // the listener indexes.
        setPageViewIndicator()

        // Set some theme stuff.
        binding.captureTextView.setTextColor(resources.getColor(R.color.WhiteColor))
        binding.closeBtn.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP)

        binding.closeBtn.setOnClickListener(this)

        // Go to the current selected index in the pager.
        binding.imagesViewPager.currentItem = viewModel.currentPage
        // ViewPager does not dispatch onPageSelected when the current item is unchanged, as when
        // opening on page 0, so it is called directly to set up the first page.
        viewPagerPageChangeListener.onPageSelected(viewModel.currentPage)
        getParentContainer()!!.hideSystemUI()
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    private fun setPageViewIndicator() {
        Log.d("###setPageViewIndicator", " : called")
        // One dot per adapter page; for 4 items this adds 4 PhotoViews, indexed 0 to 3 to match
        // page positions.
        dotsCount = mAdapter!!.count
        dots = ArrayList(dotsCount)
        for (i in 0 until dotsCount) {
            val photoView = PhotoView(requireActivity())
            photoView.setImageDrawable(ContextCompat.getDrawable(
                requireContext(), R.drawable.icon_item_dot)
            )
            photoView.scaleType = ImageView.ScaleType.CENTER_INSIDE
            dots?.add(photoView)
            val params = LinearLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
            )
            params.setMargins(0, 0, 0, 0)
            binding.viewPagerCountDots.addView(photoView, params)
        }
    }

    private val viewPagerPageChangeListener = object : ViewPager.OnPageChangeListener {
        override fun onPageScrolled(
            position: Int, positionOffset: Float,
            positionOffsetPixels: Int
        ) {
        }

        @SuppressLint("SetTextI18n")
        override fun onPageSelected(position: Int) {

            // With 3 pages and position 1, dot 1 turns white and dots 0 and 2 gray.
            for (index in 0 until dotsCount) {
                dots!![index].setColorFilter(
                    if (index == position) Color.WHITE else Color.GRAY,
                    PorterDuff.Mode.SRC_ATOP
                )
            }
            if (viewModel.items!!.size != 0) {
                // A single item hides the dots and caption; its caption text may still be set
                // below but is only made visible when there is more than one item.
                if (viewModel.items!!.size == 1) {
                    binding.viewPagerCountDots.visibility = View.GONE
                    binding.captureTextView.visibility = View.GONE
                }
                if (viewModel.items!![position].caption == "") {
                    binding.captureTextView.visibility = View.GONE
                } else {
                    binding.captureTextView.text = viewModel.items!![position].caption
                    if (viewModel.items!!.size > 1) binding.captureTextView.visibility = View.VISIBLE
                }

                // Pause all running videos and start the new one.
                mAdapter?.views?.forEach{
                    (it.value as? CarouselVideoView)?.pauseVideo()
                }
                (mAdapter?.getViewForPosition(position) as? CarouselVideoView)?.playVideo()
            }
        }

        override fun onPageScrollStateChanged(state: Int) {}
    }

    @Suppress("DEPRECATION")
    override fun onClick(v: View) {
        // The close button is the only view wired to this listener, so any click returns to the
        // previous destination.
        findNavController().navigateUp()
    }

    companion object {
        fun newInstance(): ImageViewerFragment {
            return ImageViewerFragment()
        }
    }
}
