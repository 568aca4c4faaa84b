/*
 * Dialog that pages through onboarding screens in a ViewPager, showing each page's title and
 * action buttons, with dots marking the current page. Subclasses supply the screens by overriding
 * getPages, which is called again each time a page is shown; the base version returns an empty
 * list. The current page index lives in an OnboardingViewModel so it survives recreation. The page
 * change listener is the one place that keeps the dots, title, buttons and that index in step.
 * Finishing reports successState to onFinish and then dismisses the dialog.
 */
package nl.daldalin.app.ui.main.onboarding;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import cells.OnboardingPagerAdapter;

import helpers.DrawableHelper;
import helpers.FontHelper;

import java.util.ArrayList;
import java.util.List;

import lib.onboarding.OnboardingButton;
import lib.onboarding.OnboardingPage;

import nl.daldalin.app.R;
import nl.daldalin.app.databinding.OnboardingFragmentBinding;
import nl.daldalin.app.ui.main.base.BaseActivity;

import utils.ConverterUtil;

public class BaseOnboardingFragment extends DialogFragment implements OnboardingPagerAdapter.onboardingPagerAdapterListener {

    /**
     * Set in onCreateView and cleared in onDestroyView, so it is usable only while the view
     * exists.
     */
    protected OnboardingFragmentBinding binding;
    OnboardingPagerAdapter mAdapter;
    List<OnboardingPage> pages;
    int dotsCount;
    private List<ImageView> dots;

    OnboardingViewModel mViewModel;
    /**
     * Meant to be assigned before onCreate, which copies it into the view model.
     */
    public OnboardingViewModel.OnboardingType mType;

    public OnboardingFragmentListener onFinish;

    // Whether the function completed successfully (true) or not
    public boolean successState = false;

    //===========================================================
    //       Lifecycle
    //===========================================================

    public BaseActivity getParentContainer() {
        // Returns null when the fragment is detached or its activity is not a BaseActivity, so
        // callers must check the result.
        if (getActivity() != null && getActivity() instanceof BaseActivity) {
            return (BaseActivity) getActivity();
        } else return null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Scoped to this fragment, so the same view model, with its currentPage, comes back after
        // a configuration change.
        mViewModel = new ViewModelProvider(this).get(OnboardingViewModel.class);
        // Only a non-null type overwrites the view model's type, so a recreated fragment whose
        // field is unset keeps the earlier type.
        if (mType != null) mViewModel.type = mType;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = OnboardingFragmentBinding.inflate(inflater, container, false);
        View rootView = binding.getRoot();

        // In landscape the buttons sit side by side; createButtons reads this orientation to
        // choose their widths.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            binding.buttonContainer.setOrientation(LinearLayout.HORIZONTAL);
        }

        mAdapter = new OnboardingPagerAdapter(getActivity(), getPages(), OnboardingPagerAdapter.DisplayStyle.OLD);
        // Adapter for populating the pageView
        mAdapter.setListener(this);
        binding.viewPager.setAdapter(mAdapter);
        binding.viewPager.addOnPageChangeListener(viewPagerPageChangeListener);

        setPageViewIndicator();

        // Restores the saved page, then invokes the listener directly so the title, dots and
        // buttons are filled in even if the pager reports no selection.
        binding.viewPager.setCurrentItem(mViewModel.currentPage);
        viewPagerPageChangeListener.onPageSelected(mViewModel.currentPage);

        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            ViewGroup.LayoutParams params = binding.viewPager.getLayoutParams();
            // In landscape the pager gets a fixed 200 dp height in place of its layout height.
            params.height = (int) ConverterUtil.dpToPx(getContext(), 200);
            binding.viewPager.setLayoutParams(params);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The fragment can outlive its view, so the binding is dropped rather than kept pointing
        // at destroyed views.
        binding = null;
    }

    @Override
    public void onResume() {
        super.onResume();

        if (getDialog() != null && getDialog().getWindow() != null) {
            // Stretches the dialog window to full width while its height follows the content.
            getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    private void setPageViewIndicator() {
        int size = mAdapter.getCount();

        // With zero or one page, no count is set on the dot indicator.
        if (size < 2) return; //dont show if theres only one page
        binding.viewPagerCountDots.setCount(mAdapter.getCount());
    }

    private void createButtons(List<OnboardingButton> onboardingButtons) {
        // Buttons from the previous page are removed first, so each page shows only its own.
        binding.buttonContainer.removeAllViews();
        for (OnboardingButton onboardingButton : onboardingButtons) {
            Button buttonView = new Button(getContext());
            buttonView.setText(onboardingButton.title);
            buttonView.setAllCaps(false);
            buttonView.setTextColor(getResources().getColor(onboardingButton.titleColor));
            buttonView.setTypeface(FontHelper.getSemibold());

            // The second colour swaps colorPrimary for colorContrast and otherwise repeats the
            // background colour.
            buttonView.setBackground(DrawableHelper.getButtonBackground(getResources().getColor(onboardingButton.backgroundColor),
                    getResources().getColor(onboardingButton.backgroundColor == R.color.colorPrimary ? R.color.colorContrast : onboardingButton.backgroundColor),
                    20,
                    getContext()));

            buttonView.setMinHeight((int) ConverterUtil.dpToPx(getContext(), 40));
            buttonView.setOnClickListener(onboardingButton.onClickListener);

            LinearLayout.LayoutParams newParams;

            // Vertical: each button fills the width. Horizontal: width 0 with weight 1, so the
            // buttons share the row equally; two buttons get half each.
            if (binding.buttonContainer.getOrientation() == LinearLayout.VERTICAL) {
                newParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            } else {
                newParams = new LinearLayout.LayoutParams(
                        0, LinearLayout.LayoutParams.WRAP_CONTENT);
                newParams.weight = 1;
            }

            // The 8 dp bottom gap is added only when the page has more than one button.
            if (onboardingButtons.size() > 1)
                newParams.bottomMargin = (int) ConverterUtil.dpToPx(getContext(), 8);

            binding.buttonContainer.addView(buttonView, newParams);
        }
    }

    /**
     * The base version has no pages; subclasses override it. It builds a new list on each call,
     * and onPageSelected and onNextPageClick call it every time.
     */
    public List<OnboardingPage> getPages() {
        List<OnboardingPage> pages = new ArrayList<>();
        return pages;
    }

    @Override
    public void skipbuttonPressed() {
        // Skipping behaves exactly like advancing one page.
        onNextPageClick();
    }

    //===========================================================
    //       Events
    //===========================================================

    public void onNextPageClick() {
        // Example with 3 pages: on page 1, 2 < 3, so the pager moves to page 2. On page 2, 3 >= 3,
        // so onFinishClick notifies the listener and dismisses.
        if (mViewModel.currentPage + 1 >= getPages().size()) onFinishClick();
        binding.viewPager.setCurrentItem(mViewModel.currentPage + 1);
    }

    public void onFinishClick() {
        // The listener gets successState, which is false unless a subclass sets it, before the
        // dialog is dismissed.
        if (onFinish != null) onFinish.onFinish(successState);

        dismiss();
    }

    //===========================================================

    private final ViewPager.OnPageChangeListener viewPagerPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageSelected(int position) {
            // Storing the index in the view model lets a recreated view reopen on this page. The
            // page list must hold this position, since both reads below index it directly.
            binding.viewPagerCountDots.onPageSelected(position);
            mViewModel.currentPage = position;

            binding.titleTextView.setText(getPages().get(position).title);
            createButtons(getPages().get(position).buttons);
        }
    };

    //===========================================================
    //       Interface
    //===========================================================


    public interface OnboardingFragmentListener {
        /**
         * Receives successState when onFinishClick runs.
         */
        void onFinish(boolean withSuccess);
    }
}
