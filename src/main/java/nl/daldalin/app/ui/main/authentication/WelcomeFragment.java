/*
 * Entry screen of the sign-in flow that asks whether the user already has an account. Yes opens
 * LoginFragment and no opens RegisterInfoFragment. Both get the same internal callback and the
 * current showSkipButton value, so that flag must be set before a button is pressed. When login
 * succeeds or is skipped, the callback notifies the listener given at construction and hides this
 * fragment. With no listener, it finishes the parent container and launches MainActivity instead.
 */
package nl.daldalin.app.ui.main.authentication;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import helpers.DrawableHelper;

import models.User;

import nl.daldalin.app.R;
import nl.daldalin.app.databinding.WelcomeFragmentBinding;
import nl.daldalin.app.ui.activities.MainActivity;
import nl.daldalin.app.ui.main.base.BaseFragment;

public class WelcomeFragment extends BaseFragment {

    WelcomeFragmentBinding binding;
    /**
     * Caller's completion callback. It is null after the no-argument constructor or newInstance,
     * and that null makes both completion paths start MainActivity.
     */
    ILoginSucceeded listener;
    public boolean showSkipButton = false;
    /**
     * Shared by the login and register fragments, so both flows end through the same two paths
     * below.
     */
    private ILoginSucceeded loginSuccedListener = new ILoginSucceeded() {
        @Override
        public void loginSucceeded(User user) {
            if (listener == null) {
                startMainApp();
                return;
            }
            listener.loginSucceeded(user);
            // Hidden only after the listener has been notified, so the listener runs while this
            // fragment is still shown.
            getParentContainer().hideFragment(WelcomeFragment.this, false);
        }
        public void loginSkipped() {
            if (listener == null) {
                startMainApp();
                return;
            }
            listener.loginSkipped();
            getParentContainer().hideFragment(WelcomeFragment.this, false);
        }
    };

    WelcomeViewModel mViewModel;

    public WelcomeFragment() {
    }

    public WelcomeFragment(ILoginSucceeded listener) {
        this.listener = listener;
    }

    public static WelcomeFragment newInstance() {
        return new WelcomeFragment(null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        binding = WelcomeFragmentBinding.inflate(inflater, container, false);
        binding.buttonYes.setOnClickListener(v -> yesButtonPressed());
        binding.buttonNo.setOnClickListener(v -> noButtonPressed());
        // Both buttons get the same generated background from the primary and contrast colours.
        binding.buttonYes.setBackground(DrawableHelper.getButtonBackground(
                getResources().getColor(R.color.colorPrimary),
                getResources().getColor(R.color.colorContrast),
                20,
                getContext()));
        binding.buttonNo.setBackground(DrawableHelper.getButtonBackground(
                getResources().getColor(R.color.colorPrimary),
                getResources().getColor(R.color.colorContrast),
                20,
                getContext()));
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropped so the binding does not hold the destroyed view hierarchy.
        binding = null;
    }

    private void yesButtonPressed() {
        getParentContainer().showFragment(new LoginFragment(loginSuccedListener, showSkipButton));
    }

    private void noButtonPressed() {
        getParentContainer().showFragment(new RegisterInfoFragment(loginSuccedListener, showSkipButton));
    }

    private void startMainApp () {
        Intent i = new Intent(getContext(), MainActivity.class);
        // The parent container is finished before MainActivity is started from this fragment.
        getParentContainer().finish();
        startActivity(i);
    }

}
