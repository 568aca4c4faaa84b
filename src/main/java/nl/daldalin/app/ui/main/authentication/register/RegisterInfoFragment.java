/*
 * Entry screen of the registration flow: each button logs an analytics event, then navigates to
 * email registration, code entry or login, or skips sign-in. A caller may pass an ILoginSucceeded
 * listener, and success and skip are forwarded to it. With no listener the hosting activity is
 * finished with RESULT_OK instead. onCreate reads the skip button's visibility from the fragment
 * arguments before onCreateView applies it.
 */
package nl.daldalin.app.ui.main.authentication.register;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.fragment.NavHostFragment;

import models.User;

import nl.daldalin.app.R;
import nl.daldalin.app.databinding.RegisterInfoFragmentBinding;
import nl.daldalin.app.ui.main.authentication.login.ILoginSucceeded;
import nl.daldalin.app.ui.main.base.BaseFragment;

import services.api.User.UserService;

import utils.MyLogger;

public class RegisterInfoFragment extends BaseFragment implements ILoginSucceeded {

    private RegisterInfoViewModel mViewModel;
    private RegisterInfoFragmentBinding binding;
    public boolean showSkipButton = false;
    /**
     * Null when the fragment is built with the no-argument constructor, which is the one the
     * system uses to recreate fragments; returnWithUser and skipButtonClicked then finish the
     * activity instead.
     */
    private ILoginSucceeded listener;

    public RegisterInfoFragment(){

    }

    public RegisterInfoFragment(ILoginSucceeded listener, Boolean showSkipButton) {
        this.listener = listener;
        this.showSkipButton = showSkipButton;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mViewModel = new ViewModelProvider(this).get(RegisterInfoViewModel.class);
        // The arguments decide here, replacing any constructor value: with no arguments, or with
        // no "skippable" entry, the button shows, and only an explicit false hides it.
        showSkipButton = getArguments() == null || getArguments().getBoolean("skippable", true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        binding = RegisterInfoFragmentBinding.inflate(inflater, container, false);

        binding.btnSkip.setOnClickListener(v -> skipButtonClicked());
        binding.btnLogin.setOnClickListener(v -> goToLogin());

        binding.btnRegister
            .setOnClickListener(v -> {
                GA.logEvent("register_info_email_pressed");
                navigationUtil.navigateToFragment(R.id.registerFragment, NavHostFragment.findNavController(this));
            }
        );

        binding.btnCode.setOnClickListener(
            v -> {
                GA.logEvent("register_info_code_pressed");
                navigationUtil.navigateToFragment(R.id.code_navigation, NavHostFragment.findNavController(this));
            }
        );

        // The social sign-in buttons are hidden whatever the arguments say.
        binding.btnFacebook.setVisibility(View.GONE);
        binding.btnGoogle.setVisibility(View.GONE);
        binding.btnSkip.setVisibility(showSkipButton ? View.VISIBLE : View.GONE);

        return binding.getRoot();
    }

    private void goToLogin() {
        GA.logEvent("register_info_login_pressed");
        navigationUtil.navigateToFragment(R.id.loginFragment, NavHostFragment.findNavController(this));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The view tree is torn down here while the fragment object may live on, so the binding is
        // dropped to let those views be collected; it is valid only between onCreateView and this
        // call.
        binding = null;
    }

    private void showAgreement(View.OnClickListener callback) {
        callback.onClick(null);
    }

    @Override
    public void loginSucceeded(User user) {
        MyLogger.instance.log(this,"Got a user: " + user.email);
        // Continue on the next pass of the message loop
        new Handler().post(() -> {
            // new Handler() binds to the calling thread's looper and throws if that thread has
            // none. The listener call or activity finish therefore runs only after the current
            // callback returns.
            this.returnWithUser(user);
            getParentContainer().lockOrientation();
        });
    }

    @Override
    public void loginSkipped() {

    }

    public void loginFailed(Exception e) {
        // Unlike loginSucceeded, this posts to the main looper, so it may be called from any
        // thread; the loading view is hidden before the error is shown.
        new Handler(Looper.getMainLooper()).post( () -> {
            this.hideLoadingView();
            errorHandler.handleError(e);
            getParentContainer().lockOrientation();
        });
    }

    private void skipButtonClicked() {
        GA.logEvent("register_info_skip_pressed");
        (new UserService()).setSkippedLogin(true);

        // The skipped flag is stored through UserService before either exit path runs.
        if(this.listener != null) {
            this.listener.loginSkipped();
        } else {
            requireActivity().setResult(Activity.RESULT_OK);
            requireActivity().finish();
        }
    }

    private void returnWithUser(User user){
        // Same two exits as skipping: the listener receives the user, or the activity closes with
        // RESULT_OK and no result data.
        if(this.listener != null) {
            this.listener.loginSucceeded(user);
        } else {
            requireActivity().setResult(Activity.RESULT_OK);
            requireActivity().finish();
        }
    }

}
