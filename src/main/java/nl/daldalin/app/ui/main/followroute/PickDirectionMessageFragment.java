/*
 * Onboarding-style dialog that asks the user to pick one of several junctions as the direction to
 * ride. The junctions given to newInstance are copied into the ViewModel in onCreate. getPages
 * then builds one page with a pin icon and a button for each junction. Pressing a button reports
 * that junction to listener, if set, and closes the dialog. Pages are cached on first build, so if
 * getPages runs before onCreate, the empty list stays.
 */
package nl.daldalin.app.ui.main.followroute;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProvider;

import java.util.ArrayList;
import java.util.List;

import models.Junction;

import nl.daldalin.app.R;
import nl.daldalin.app.ui.controls.views.pins.JunctionPinView;
import nl.daldalin.app.ui.main.onboarding.BaseOnboardingFragment;

import lib.onboarding.OnboardingButton;
import lib.onboarding.OnboardingPage;

import utils.ConverterUtil;

public class PickDirectionMessageFragment extends BaseOnboardingFragment {

    private PickDirectionMessageViewModel mViewModel;
    /**
     * Holds the newInstance argument until onCreate; only the ViewModel copy survives recreation.
     */
    public List<Junction> mJunctions;
    public IDirectionPickedListener listener;
    private List<OnboardingPage> pages;

    public static PickDirectionMessageFragment newInstance(List<Junction> junctions) {
        PickDirectionMessageFragment fragment = new PickDirectionMessageFragment();
        fragment.mJunctions = junctions;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the binding inherited from the base fragment once the view is gone.
        binding = null;
    }

    public void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mViewModel = new ViewModelProvider(this).get(PickDirectionMessageViewModel.class);
        // Overwrites only when a fresh argument exists, so a recreated fragment keeps the
        // ViewModel's junctions.
        if(mJunctions != null)
            mViewModel.junctions = mJunctions;
    }

    @Override
    public List<OnboardingPage> getPages() {
        if (pages != null) return pages;
        pages = new ArrayList<>();
        // With no ViewModel or junctions, the empty list is cached and later calls do not retry.
        if(mViewModel == null || mViewModel.junctions == null) return pages;
        List<View> icons = new ArrayList<>();
        List<OnboardingButton> buttons = new ArrayList<>();
        for(Junction junction : mViewModel.junctions) {
            // Each pin shows the junction's node_number, sized from 6 dp converted to pixels.
            icons.add(new JunctionPinView(getContext(), junction.node_number, ConverterUtil.dpToPx(getContext(), 6)));
            buttons.add(new OnboardingButton(junction.name, R.color.colorPrimary, R.color.WhiteColor, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener != null)
                        listener.onDirectionPicked(junction);
                    // Runs even without a listener, so a pick always closes the dialog.
                    onFinishClick();
                }
            }));
        }
        // One page holds all junctions; icons and buttons share the junction order.
        pages.add(new OnboardingPage(
                getString(R.string.followroute_pickdirection_header),
                getString(R.string.followroute_dialog_txt_pickdirection_a),
                getString(R.string.followroute_dialog_txt_pickdirection_b),
                icons,
                buttons,
                false
        ));
        return pages;
    }

    public interface IDirectionPickedListener {
        void onDirectionPicked(Junction junction);
    }
}
