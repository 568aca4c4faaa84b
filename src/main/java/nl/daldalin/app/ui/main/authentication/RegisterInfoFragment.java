/*
 * Landing screen that lists the benefits of registering and offers register, skip and hidden
 * Facebook and Google sign-in. Register opens RegisterFragment with this fragment as its listener,
 * so a successful registration returns through loginSucceeded and is passed to this fragment's own
 * listener, if there is one. Social sign-in follows LoginFragment: the Facebook callback is
 * registered in both constructors and Google results arrive through onActivityResult. Here,
 * though, both services are created as fields, so they exist whichever constructor runs, and
 * returnWithUser only notifies the listener, leaving this fragment open.
 */
package nl.daldalin.app.ui.main.authentication;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import helpers.DrawableHelper;

import models.User;

import nl.daldalin.app.R;
import nl.daldalin.app.databinding.RegisterInfoFragmentBinding;
import nl.daldalin.app.ui.controls.views.IapInfoBlockView;
import nl.daldalin.app.ui.main.base.BaseFragment;

import services.api.Authentication.Socials.Providers.FacebookLoginService;
import services.api.Authentication.Socials.Providers.GoogleLoginService;

import utils.MyLogger;

public class RegisterInfoFragment extends BaseFragment implements ILoginSucceeded {

    /**
     * Controls only whether the skip button is visible; unlike LoginFragment, the back key is not
     * blocked.
     */
    public boolean showSkipButton = false;

    private RegisterInfoFragmentBinding binding;

    /**
     * Field initializers run before any constructor body, so facebookLoginService already exists
     * when the constructors call registerFacebookCallback.
     */
    private GoogleLoginService googleLoginService = new GoogleLoginService();
    private FacebookLoginService facebookLoginService = new FacebookLoginService();

    private ILoginSucceeded listener;

    private RegisterInfoViewModel mViewModel;

    public RegisterInfoFragment(){
        this.registerFacebookCallback();

    }

    /**
     * showSkipButton must not be null, because it is unboxed into the boolean field.
     */
    public RegisterInfoFragment(ILoginSucceeded listener, Boolean showSkipButton){
        this.listener = listener;
        this.showSkipButton = showSkipButton;
        this.registerFacebookCallback();
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Scoped to this fragment through ViewModelProvider, so the same instance is returned
        // across configuration changes.
        mViewModel = new ViewModelProvider(this).get(RegisterInfoViewModel.class);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = RegisterInfoFragmentBinding.inflate(inflater, container, false);

        // Each call builds a new view with a fresh binding, so these three checkmark rows are
        // added once per view and do not pile up.
        binding.infoBlockContainer.addView(new IapInfoBlockView(getContext(), R.string.register_info_new_routes, 0, R.drawable.icon_checkmark));
        binding.infoBlockContainer.addView(new IapInfoBlockView(getContext(), R.string.register_info_tips, 0, R.drawable.icon_checkmark));
        binding.infoBlockContainer.addView(new IapInfoBlockView(getContext(), R.string.register_info_support, 0, R.drawable.icon_checkmark));

        binding.btnRegister.setOnClickListener(view -> registerButtonClicked());
        binding.btnFacebook.setOnClickListener((view -> facebookButtonClicked()));
        binding.btnGoogle.setOnClickListener(view -> googleButtonClicked());
        binding.btnSkip.setOnClickListener(view -> skipButtonClicked());

        // The social buttons use GONE here and give up their layout space, unlike the INVISIBLE
        // buttons in LoginFragment.
        binding.btnFacebook.setVisibility(View.GONE);
        binding.btnGoogle.setVisibility(View.GONE);

        binding.btnSkip.setVisibility(showSkipButton ? View.VISIBLE : View.GONE);
        binding.btnRegister.setBackground(DrawableHelper.getButtonBackground(Color.WHITE,
                Color.WHITE, 20, getContext()));

        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if(requestCode == GoogleLoginService.SignInRequestCode) {
            handleGoogleLogin(data);
            return;
        }
        facebookLoginService.handleActivityResult(requestCode, resultCode, data);
    }

    private void registerButtonClicked(){
        // Passing this fragment as the listener sends a completed registration back to
        // loginSucceeded below.
        getParentContainer().showFragment(new RegisterFragment(this));
        GA.logEvent("register", "menu",null, null);
    }

    /**
     * No agreement is shown: the accept action runs at once with a null view.
     */
    private void showAgreement(@Nullable View.OnClickListener onAccept){
        onAccept.onClick(null);
    }


    @Override
    public void loginSucceeded(User user) {
        MyLogger.instance.log(this, "Got a user: " + user.email);
        // new Handler() without a looper posts to the looper of the calling thread, whereas every
        // other callback in this file names the main looper.
        new Handler().post(() -> {
            returnWithUser(user);
            getParentContainer().lockOrientation();
        });
    }

    /**
     * Not an override; this is called only from the Facebook failure path.
     */
    public void loginFailed(Exception exception) {
        new Handler(Looper.getMainLooper()).post(() -> {
            hideLoadingView();
            errorHandler.handleError(exception);
            getParentContainer().lockOrientation();
        });
    }

    /**
     * A skip reported by the nested registration screen does nothing here.
     */
    @Override
    public void loginSkipped() {

    }

    /**
     * The skip is passed on only when a listener was given.
     */
    private void skipButtonClicked(){
        if(listener != null)
            listener.loginSkipped();
    }

    private void googleButtonClicked(){
        showAgreement(this::doGoogleLogin);
    }

    private void doGoogleLogin(View view){
        Intent signInIntent = googleLoginService.getSignInClient(getContext()).getSignInIntent();
        startActivityForResult(signInIntent, GoogleLoginService.SignInRequestCode);
    }

    private void facebookButtonClicked(){
        showAgreement(this::doFacebookLogin);
    }

    private void doFacebookLogin(View view){
        // Starts the Facebook flow, which reports back through the callback set in
        // registerFacebookCallback.
        facebookLoginService.login(this);
    }

    private void registerFacebookCallback(){
        facebookLoginService.setCallback(new FacebookLoginService.IFacebookLoginCallback() {
            @Override
            public void facebookLoginSucceeded(User user) {
                MyLogger.instance.log(this, "FACEBOOK LOGIN " + user);
                new Handler(Looper.getMainLooper()).post(() -> {
                    hideLoadingView();
                    returnWithUser(user);
                });
            }

            @Override
            public void facebookLoginFailed(Exception exception) {
                MyLogger.instance.log(this, "FACEBOOK ERR " + exception.toString());

                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        loginFailed(exception);
                        hideLoadingView();
                    }
                });


            }

            @Override
            public void facebookStarted() {
                // Posted so the loading view appears on the main thread when the Facebook flow
                // begins.
                new Handler(Looper.getMainLooper()).post(() -> showLoadingView(R.string.login_with_facebook));
            }
        });
    }

    private void handleGoogleLogin(Intent data){
        // The loading view shown here is hidden on failure only; the success path goes straight to
        // returnWithUser.
        showLoadingView(R.string.login_with_google);
        googleLoginService.handleLoginResult(getContext(), data, new GoogleLoginService.IGoogleLoginCallback() {
            @Override
            public void googleLoginSucceeded(User user) {
                MyLogger.instance.log(this, "googleLoginSucceeded");
                returnWithUser(user);
            }

            @Override
            public void googleLoginFailed(Exception e) {
                MyLogger.instance.log(this, "googleLoginFailed");

                errorHandler.handleError(e);
                new Handler(Looper.getMainLooper()).post(() -> {
                    hideLoadingView();
                });
            }
        });
    }

    /**
     * Only passes the user on: this fragment stays open and the loading view is left as it is. The
     * Facebook path hides the loading view before calling this.
     */
    private void returnWithUser(User user){
        if(listener != null)
            listener.loginSucceeded(user);
    }

}
