/*
 * Onboarding fragment that asks the hosting BaseActivity for location access when a page requests
 * it, and moves to the next page once the user answers. Foreground location (coarse and fine
 * together) and background location are separate requests, with request codes 574 and 575. It also
 * routes window insets for its container through EdgeFixer.
 */
package nl.daldalin.app.ui.main.onboarding;

import android.Manifest;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import nl.daldalin.app.ui.main.base.BaseActivity;

import utils.EdgeFixer;

public class OnboardingFragment extends BaseFullScreenOnboardingFragment {
    public static final String LISTENER_KEY = "onboarding";

    //===========================================================
    //       Instance
    //===========================================================

    public static OnboardingFragment newInstance(OnboardingViewModel.OnboardingType onboardingType){
        // The type is handed over through setMType, not through an arguments bundle.
        OnboardingFragment frag = new OnboardingFragment();

        frag.setMType(onboardingType);
        return frag;
    }

    //===========================================================
    //       Lifecycle
    //===========================================================

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The inset listener goes on viewContainer, and EdgeFixer decides how system bar insets
        // are applied to it.
        ViewCompat.setOnApplyWindowInsetsListener(binding.viewContainer, EdgeFixer.INSTANCE::fixSystemBarInset);
    }

    //===========================================================
    //       Events
    //===========================================================

    @Override
    public void requestPermission(String type) {
        List<String> permissions = Arrays.asList(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);

        // Any type other than the two location constants is ignored, and the page does not change.
        if (type.equals(OnboardingViewModel.LOCATION_PERMISSIONS)) {
            // Without a BaseActivity host nothing is requested and the page stays where it is.
            if (getParentContainer() != null) {
                getParentContainer().requestPermissionsWithCallback(permissions, 574, new BaseActivity.IPermissionRequestCallback() {
                    // Granting and refusing both advance one page, so onboarding continues either
                    // way; a cancelled request leaves the page unchanged.
                    @Override
                    public void onAccept(String type) {
                        onNextPageClick();
                    }

                    @Override
                    public void onReject(String type) {
                        onNextPageClick();
                    }

                    @Override
                    public void onCancel() {

                    }
                }, true);
            }
        }
        else if (type.equals(OnboardingViewModel.LOCATION_PERMISSIONS_BACKGROUND)) {
            // Background location needs no separate request before Android 10
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                onNextPageClick();
                return;
            }

            // On Android 10 and later, background access is requested on its own, under a
            // different code from the foreground request.
            List<String> backgroundPermission = Collections.singletonList(Manifest.permission.ACCESS_BACKGROUND_LOCATION);

            if (getParentContainer() != null) {
                // As above, accept and reject both advance one page, while cancel does nothing.
                getParentContainer().requestPermissionsWithCallback(backgroundPermission, 575, new BaseActivity.IPermissionRequestCallback() {
                    @Override
                    public void onAccept(String s) {
                        OnboardingFragment.this.onNextPageClick();
                    }

                    @Override
                    public void onReject(String s) {
                        OnboardingFragment.this.onNextPageClick();
                    }

                    @Override
                    public void onCancel() {

                    }
                });
            }
        }
    }
}
