/*
 * Builds the single onboarding page for RouteIntroFragment. Its texts, pin icons and buttons
 * depend on whether bikehubLocation is set. Each button reports a start option through delegate
 * and then calls delegate.finish, so delegate must be set before any button is tapped. The built
 * pages are cached against a weakly held context.
 */
package nl.daldalin.app.ui.main.followroute;

import android.content.Context;
import android.view.View;

import androidx.lifecycle.ViewModel;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import models.routestack.RoutestackLocation;

import nl.daldalin.app.R;
import nl.daldalin.app.ui.controls.views.pins.BikehubPinView;
import nl.daldalin.app.ui.controls.views.pins.JunctionPinView;

import lib.onboarding.OnboardingButton;
import lib.onboarding.OnboardingPage;

import utils.ConverterUtil;

public class RouteIntroViewModel extends ViewModel {

    public String junctionNumber;
    public RoutestackLocation bikehubLocation;
    public RouteIntroCallbackDelegate delegate;
    private List<OnboardingPage> pages;
    /**
     * Weak, so the cache does not keep the context alive; it only tells whether the cached pages
     * were built for the same context.
     */
    private WeakReference<Context> pagesContext;

    /**
     * Pages are built once per context. Later changes to junctionNumber or bikehubLocation do
     * not rebuild them.
     */
    public List<OnboardingPage> loadPages(Context context) {
        // Compares by identity. A new context, or a collected one whose get() returns null, forces
        // a rebuild.
        if(pages != null && pagesContext != null && pagesContext.get() == context) return pages;
        pagesContext = new WeakReference<>(context);
        pages = new ArrayList<>();
        pages.add(new OnboardingPage(
                context.getString(R.string.followroute_instruction_header),
                context.getString(bikehubLocation == null ? R.string.followroute_dialog_txt_instruction_a : R.string.followroute_dialog_txt_instruction_c),
                bikehubLocation == null ? context.getString(R.string.followroute_dialog_txt_instruction_b) : "",
                genrateIcons(context),
                generateButtons(context),
                        false
        ));

        return pages;
    }

    private List<View> genrateIcons(Context context) {
        List<View> icons = new ArrayList<>();
        // The junction pin is always first, followed by the bikehub pin when a location is set.
        icons.add(new JunctionPinView(context, junctionNumber, ConverterUtil.dpToPx(context, 6)));
        if(bikehubLocation != null)
            icons.add(new BikehubPinView(context));
        return icons;
    }

    private List<OnboardingButton> generateButtons(Context context) {
        List<OnboardingButton> buttons = new ArrayList<>();
        // Without a bikehub there is one button starting at the junction; with one, there are two,
        // for the first junction and for the entry point.
        if(bikehubLocation == null) {
            buttons.add(new OnboardingButton(context.getString(R.string.contrainer_i_understand), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The option is reported before finish, so the handler gets it while the
                    // dialog is still open.
                    delegate.onCallback(FollowRouteViewModel.FollowRouteStartOptions.JUNCTION);
                    delegate.finish();
                }
            }));
        } else {
            buttons.add(new OnboardingButton(context.getString(R.string.followroute_instructions_firstjunction), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    delegate.onCallback(FollowRouteViewModel.FollowRouteStartOptions.JUNCTION);
                    delegate.finish();
                }
            }));
            buttons.add(new OnboardingButton(context.getString(R.string.followroute_instructions_entrypoint), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Chooses starting from the bikehub entry point.
                    delegate.onCallback(FollowRouteViewModel.FollowRouteStartOptions.BIKEHUB);
                    delegate.finish();
                }
            }));
        }
        return buttons;
    }

    /**
     * Implemented by the fragment, which forwards the option and closes the dialog.
     */
    public interface RouteIntroCallbackDelegate {
        void onCallback(FollowRouteViewModel.FollowRouteStartOptions startOption);
        void finish();
    }
}
