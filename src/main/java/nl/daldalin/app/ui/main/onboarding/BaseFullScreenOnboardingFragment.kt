/*
 * Shows a full-screen onboarding flow as a swipeable pager with a dot indicator and a row or
 * column of buttons that is rebuilt for each page. Arguments read in onCreate choose the
 * onboarding type and display style. Pages are loaded lazily from the view model and cached here.
 * The view model also holds the current page index, so the position is restored when the view is
 * recreated. Page buttons call back into the navigation methods below, which move the pager or
 * finish the flow, either through a registered listener or by posting an "onboarding" fragment
 * result and navigating up.
 */
package nl.daldalin.app.ui.main.onboarding

import android.content.res.Configuration
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.viewpager.widget.ViewPager
import cells.OnboardingPagerAdapter
import dagger.hilt.android.AndroidEntryPoint
import lib.onboarding.OnboardingButton
import lib.onboarding.OnboardingPage
import lib.onboarding.PageFactory
import lib.utils.px
import nl.daldalin.app.R
import nl.daldalin.app.databinding.FragmentOnboardingFullscreenBinding
import nl.daldalin.app.ui.main.base.BaseActivity
import nl.daldalin.app.ui.main.base.BaseFragment
import nl.daldalin.app.ui.main.iap.SubscriptionsViewModel
import nl.daldalin.app.ui.main.onboarding.components.OnboardingButtonView

@AndroidEntryPoint
open class BaseFullScreenOnboardingFragment : Hilt_BaseFullScreenOnboardingFragment(),
        OnboardingPagerAdapter.onboardingPagerAdapterListener,
        PageFactory.IPageListener{
    lateinit var binding: FragmentOnboardingFullscreenBinding
    /**
     * Stays null when no "onboarding" argument is present or it has the wrong type, and then the
     * view model's type is left untouched.
     */
    var mType: OnboardingViewModel.OnboardingType? = null
    val viewModel: OnboardingViewModel by viewModels()
    private var pages: List<OnboardingPage> = emptyList()
    var UIType:OnboardingPagerAdapter.DisplayStyle = OnboardingPagerAdapter.DisplayStyle.OLD

    // Defaults
    override var forceHideAppBar: Boolean
        get() = true
        set(value) {}
    override var hideTabBar: Boolean
        get() = true
        set(value) {}
    lateinit var mAdapter: OnboardingPagerAdapter
    var onFinish: BaseOnboardingFragment.OnboardingFragmentListener? = null
    var dotsCount = 0
    private var dots: List<ImageView>? = null
    /**
     * Sent as the success flag when the flow finishes; it starts false.
     */
    var successState = false


    /**
     * Returns null for any host that is not a BaseActivity, so callers reach it through ?. and
     * silently skip the work.
     */
    override fun getParentContainer(): BaseActivity? {
        return if(activity != null && activity is BaseActivity){
            activity as BaseActivity
        } else {
            null
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.also { bundle ->
            if(android.os.Build.VERSION.SDK_INT >= 33){
                mType = bundle.getSerializable("onboarding",OnboardingViewModel.OnboardingType::class.java)
                UIType = bundle.getSerializable("display",OnboardingPagerAdapter.DisplayStyle::class.java) ?: OnboardingPagerAdapter.DisplayStyle.OLD
            } else {
                mType = bundle.getSerializable("onboarding") as? OnboardingViewModel.OnboardingType
                UIType = bundle.getSerializable("display") as? OnboardingPagerAdapter.DisplayStyle ?: OnboardingPagerAdapter.DisplayStyle.OLD
            }
        }
        mType?.let { viewModel.type = it }
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        binding = FragmentOnboardingFullscreenBinding.inflate(
                inflater,
                container,
                false
        )
        if(resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE){
            binding.buttonContainer.orientation = LinearLayout.HORIZONTAL
        }

        // getPages needs requireContext and the view model, so it must not run before the fragment
        // is attached.
        mAdapter = OnboardingPagerAdapter(requireContext(), getPages(), UIType)
        mAdapter.showTitle = true
        mAdapter.listener = this
        binding.viewPager.adapter = mAdapter
        binding.viewPager.addOnPageChangeListener(viewPagerPageChangeListener)

        // With fewer than two pages the dot indicator is never given a count.
        setPageViewIndicator()
        binding.viewPager.currentItem = viewModel.currentPage
        // A fresh pager at item 0 does not report a page change for its first page, so the
        // listener is called directly to build that page's buttons and sync the dots.
        viewPagerPageChangeListener.onPageSelected(viewModel.currentPage)

        return binding.root
    }

    private fun setPageViewIndicator() {
        if (mAdapter.count < 2) {
            return
        }
        binding.viewPagerCountDots.setCount(
                mAdapter.count
        )
    }

    private val viewPagerPageChangeListener: ViewPager.OnPageChangeListener = object: ViewPager.OnPageChangeListener{
        override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
        ) {
        }

        override fun onPageSelected(position: Int) {
            binding.viewPagerCountDots.onPageSelected(position)
            // Kept in the view model so the page survives view recreation.
            viewModel.currentPage = position

            getPages()[position].let { current ->
                binding.buttonContainer.orientation = current.buttonOrientation
                createButtons(current.buttons)
            }
        }

        override fun onPageScrollStateChanged(state: Int) {
        }
    }

    private fun createButtons(buttons: List<OnboardingButton>) {
        // Clears the previous page's buttons before the new page's buttons are added.
        binding.buttonContainer.removeAllViews()
        for (button in buttons){
            val btn = OnboardingButtonView(requireContext())
            btn.setupButton(button)
            btn.setOnClickListener(button.onClickListener)

            // Vertical buttons are a fixed 250dp wide and centered. Horizontal buttons get zero
            // width and weight 1, so three buttons each take a third of the row. Margins are added
            // only when there is more than one button.
            if(binding.buttonContainer.orientation == LinearLayout.VERTICAL){
                val params = LinearLayout.LayoutParams(250.px,LinearLayout.LayoutParams.WRAP_CONTENT)
                params.gravity = Gravity.CENTER_HORIZONTAL
                if(buttons.size > 1){
                    params.bottomMargin = 16.px               //16dp
                }
                binding.buttonContainer.addView(btn, params)

            } else {
                val params = LinearLayout.LayoutParams(0,LinearLayout.LayoutParams.WRAP_CONTENT)
                params.weight = 1f
                if(buttons.size > 1){
                    params.marginStart = 8.px        //8dp
                }
                binding.buttonContainer.addView(btn, params)
            }
        }
    }

    /* Function overrides */
    open fun getPages(): List<OnboardingPage>{
        // Caches the pages. If the view model returns an empty list, it is asked again on every
        // call.
        if(pages.isEmpty()){
            pages = viewModel.getPages(requireContext(), listener = this)
        }
        return pages
    }

    /**
     * Skip behaves exactly like next.
     */
    override fun skipbuttonPressed() {
        onNextPageClick()
    }

    override fun onNextPageClick() {
        // On the last page, for example page 2 of 3 where 2+1 >= 3, the flow finishes. The pager
        // is still moved, and ViewPager clamps the index to its last item.
        if(viewModel.currentPage+1 >= getPages().size){
            onFinishClick()
        }
        binding.viewPager.currentItem = viewModel.currentPage+1

    }

    override fun onPrevPageClick() {
        // On page 0 the requested index -1 is clamped by ViewPager to 0.
        binding.viewPager.currentItem = (viewModel.currentPage-1)
    }

    override fun openPremium() {
        GA.logEvent("premium_view_onboarding")
        // Opens the subscription flow with the GENERIC reason after logging the analytics event.
        navigationUtil.navigateToFragment(R.id.subscription_flow_navigation, this.findNavController(), false, bundleOf("reason" to SubscriptionsViewModel.ReasoningType.GENERIC))
    }

    override fun requestPermission(permission: String) {
    }

    fun onFinishClick() {
        // Copied into a local so the null check smart-casts the mutable property.
        val listener = onFinish
        if (listener != null) {
// Hook to activate interface
            listener.onFinish(successState)
            getParentContainer()?.hideFragment(this@BaseFullScreenOnboardingFragment, false)
        } else {
            // Posts the result on both the activity's fragment manager and this fragment's own
            // manager, so a listener on either receives it, then pops this destination.
            requireActivity().supportFragmentManager.setFragmentResult("onboarding", bundleOf("success" to successState))
            setFragmentResult("onboarding", bundleOf("success" to successState))
            findNavController().navigateUp()
        }
    }
}
