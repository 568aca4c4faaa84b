/*
 * Email and password login screen that can also start Facebook or Google sign-in, although both of
 * those buttons are hidden. An email login is validated, shows a loading view and calls
 * EmailLoginService with this fragment as its callback. On success, returnWithUser runs on the
 * main thread: it starts a purchase refresh on a background thread, closes this fragment and
 * passes the user to the listener. Only the two-argument constructor sets the listener and creates
 * both social services. Google results come back through onActivityResult by request code, and
 * every other result goes to the Facebook service.
 */
package nl.daldalin.app.ui.main.authentication;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.google.android.gms.common.util.Strings;

import config.AppConfig;

import helpers.AlertHelper;
import helpers.DrawableHelper;

import models.Purchase;
import models.User;

import nl.daldalin.app.R;
import nl.daldalin.app.databinding.FragmentLoginBinding;
import nl.daldalin.app.ui.main.base.BaseFragment;

import services.Iap.IAPService;
import services.api.Authentication.EmailLoginService;
import services.api.Authentication.Socials.Providers.FacebookLoginService;
import services.api.Authentication.Socials.Providers.GoogleLoginService;
import services.api.User.UserService;

import utils.MyLogger;

public class LoginFragment extends BaseFragment implements ILoginSucceeded, EmailLoginService.ILoginCallback {
    FragmentLoginBinding binding;
    private ILoginSucceeded listener;
    /**
     * Set to true when an email login starts.
     */
    private boolean didLogin;
    /**
     * When true, the skip button is shown, the action bar is hidden and the back key is blocked on
     * every resume.
     */
    public boolean showSkipButton = false;

    private GoogleLoginService googleLoginService;
    private FacebookLoginService facebookLoginService;

    public interface ILoginListener {
        void userDidLogin(User user);
    }

    /**
     * Leaves the listener and both login services null.
     */
    public LoginFragment() {
    }

    public LoginFragment(ILoginSucceeded listener, boolean showSkipButton) {
        this.listener = listener;
        this.showSkipButton = showSkipButton;
        this.googleLoginService = new GoogleLoginService();
        this.facebookLoginService = new FacebookLoginService();
        this.registerFacebookCallback();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        binding = FragmentLoginBinding.inflate(inflater, container, false);

        // Prepares the Google sign-in client early, but only when both a context and the service
        // exist.
        if(getContext() != null && googleLoginService != null){
            googleLoginService.getSignInClient(getContext());
        }

        binding.btnLogin.setOnClickListener(view -> loginButtonClicked());
        binding.btnForgotPassword.setOnClickListener(view -> forgotPasswordButtonClicked());
        binding.btnFacebook.setOnClickListener((view -> facebookButtonClicked()));
        binding.btnGoogle.setOnClickListener(view -> googleButtonClicked());
        binding.btnSkip.setOnClickListener(view -> skipButtonClicked());

        // INVISIBLE keeps the space of the social buttons in the layout, whereas the skip button
        // below uses GONE and gives its space up.
        binding.btnFacebook.setVisibility(View.INVISIBLE);
        binding.btnGoogle.setVisibility(View.INVISIBLE); // Disable for now

        // The skip button and the action bar are shown in turn: true shows skip and hides the
        // action bar, and false does the reverse.
        binding.btnSkip.setVisibility(showSkipButton ? View.VISIBLE : View.GONE);
        binding.actionBar.setVisibility(showSkipButton ? View.GONE : View.VISIBLE);
        binding.btnLogin.setBackground(DrawableHelper.getButtonBackground(getResources().getColor(R.color.colorPrimary), getResources().getColor(R.color.colorContrast), 20, getContext()));

        fillFields();

        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // binding is valid only between onCreateView and onDestroyView, so click handlers and
        // callbacks that read it must run inside that window.
        binding = null;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setNavTitle(R.string.login);
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs on each resume because the key listener is attached to the current view, which
        // can be recreated.
        if(showSkipButton)
            disableBackButton();
    }

    /**
     * The root view has to be focusable and focused for key events to reach it. The listener
     * returns true only for the back key, which consumes it, and lets every other key pass. The
     * method returns early if the view does not exist yet.
     */
    private void disableBackButton() {
        if(this.getView() == null)
            return;

        this.getView().setFocusableInTouchMode(true);
        this.getView().requestFocus();
        this.getView().setOnKeyListener((v, keyCode, event) -> keyCode == KeyEvent.KEYCODE_BACK);
    }

    private void skipButtonClicked() {
        listener.loginSkipped();
    }

    private void forgotPasswordButtonClicked(){
        // The text typed so far is passed on so the reset screen starts with the same address.
        ForgotPasswordFragment fragment = new ForgotPasswordFragment(binding.etUsername.getText().toString());
        getParentContainer().showFragment(fragment);
    }

    /**
     * The order is: start the purchase refresh, hide the loading view, close this fragment, then
     * notify the listener. It touches views, so it must run on the main thread, which the email
     * and Facebook paths ensure by posting.
     */
    private void returnWithUser(User user){
        // updatePurchases runs on its own thread and is not awaited, so the listener is told about
        // the login before the refresh finishes.
        new Thread(this::updatePurchases).start();
        hideLoadingView();
        getParentContainer().hideFragment(this, true);
        listener.loginSucceeded(user);
    }

    private void updatePurchases(){
        // This runs on the background thread started by returnWithUser, using whatever context the
        // fragment has at that moment.
        IAPService iap = new IAPService(this.getContext());

        iap.setCallback(new IAPService.IOnPurchaseFlowListener() {
            @Override
            public void purchaseFlowPurchase(Purchase p) {
                MyLogger.instance.log(this, "purchaseFlowPurchase");
            }

            @Override
            public void purchaseFlowUserCanceled() {
                MyLogger.instance.log(this, "purchaseFlowUserCanceled");
            }

            @Override
            public void purchaseFlowError(String errorMessage) {
                MyLogger.instance.log(this, "purchaseFlowError: " + errorMessage);
            }
        });

        // Once pending purchases are handled, the user record is refreshed from the server. Both
        // outcomes are ignored.
        iap.handlePendingPurchases(() -> {
            UserService service = new UserService();

            service.updateUser(new UserService.IGetUser() {
                @Override
                public void userRetrieved(User user) {

                }

                @Override
                public void failedGettingUser(Exception e) {

                }
            });

        });
    }

    /**
     * No agreement is shown: the accept action runs at once with a null view, which both
     * doFacebookLogin and doGoogleLogin ignore.
     */
    private void showAgreement(@Nullable View.OnClickListener onAccept){
        onAccept.onClick(null);
    }

    /**
     * Opens the privacy statement URL from AppConfig through ACTION_VIEW, so the system chooses
     * the app that displays it.
     */
    private void openPrivacyStatement(){
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(AppConfig.getPrivacyStatementUrl(getContext())));
        startActivity(browserIntent);
    }

    private void loginButtonClicked(){
        if(!validateLogin())
            return;

        performLogin(String.valueOf(binding.etUsername.getText()), String.valueOf(binding.etPassword.getText()));
    }

    private void performLogin(String username, String password){
        // Set before the request is sent, so it is already true even if the login then fails.
        this.didLogin = true;
        showLoadingView(R.string.loading_login);
        EmailLoginService service = new EmailLoginService();
        service.login(username, password, this);
    }

    /**
     * The password is checked before the email, so if both are blank the user sees only the
     * missing-password message. No email format check is made here.
     */
    private boolean validateLogin(){
        // Do not allow this to be empty
        if(Strings.isEmptyOrWhitespace(String.valueOf(binding.etPassword.getText()))){
            AlertHelper.showValidationError(getContext(), R.string.login_validation_missing_password);
            return false;
        }
        if(Strings.isEmptyOrWhitespace(String.valueOf(binding.etUsername.getText()))){
            AlertHelper.showValidationError(getContext(), R.string.login_validation_missing_email);
            return false;
        }
        return true;
    }

    @Override
    public void loginSucceeded(User user) {
        MyLogger.instance.log(this, "Got a user: " + user.email);
        // Posted because the email service may call back off the main thread, and returnWithUser
        // touches views. The orientation is locked only if a parent container is still present.
        new Handler(Looper.getMainLooper()).post(() -> {
            returnWithUser(user);
            if(getParentContainer() != null)
                getParentContainer().lockOrientation();
        });
    }


    /**
     * Nothing happens when this fragment itself is told about a skip.
     */
    public void loginSkipped() {

    }

    @Override
    public void loginFailed(Exception exception) {
        // Hides the loading view, reports the exception, then locks the orientation, mirroring the
        // success path.
        new Handler(Looper.getMainLooper()).post(() -> {
            hideLoadingView();
            errorHandler.handleError(exception);
            getParentContainer().lockOrientation();
        });
    }

    private void fillFields() {

    }

    private void facebookButtonClicked(){
       // Goes through showAgreement, which runs the Facebook login at once.
       showAgreement(this::doFacebookLogin);
    }

    private void doFacebookLogin(View view){
        facebookLoginService.login(this);
    }

    private void registerFacebookCallback(){
        facebookLoginService.setCallback(new FacebookLoginService.IFacebookLoginCallback() {
            @Override
            public void facebookLoginSucceeded(User user) {
                MyLogger.instance.log(this, "FACEBOOK LOGIN " + user);
                // The loading view is hidden here and again inside returnWithUser, which is
                // harmless because the step is repeated.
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
                        // loginFailed posts its own work to the main thread as well, so hiding the
                        // loading view and reporting the error happen in a later message.
                        loginFailed(exception);
                        hideLoadingView();
                    }
                });


            }

            @Override
            public void facebookStarted() {
                // Posted so the loading view appears on the main thread whichever thread reports
                // the start.
                new Handler(Looper.getMainLooper()).post(() -> showLoadingView(R.string.login_with_facebook));
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Google results are recognised by their request code. Any other result goes to the
        // Facebook service, which then handles it.
        if(requestCode == GoogleLoginService.SignInRequestCode) {
            handleGoogleLogin(data);
            return;
        }
        facebookLoginService.handleActivityResult(requestCode, resultCode, data);

    }

    private void googleButtonClicked(){
      showAgreement(this::doGoogleLogin);
    }

    private void doGoogleLogin(View view){
        // The sign-in client is built again from the current context on each tap.
        Intent signInIntent = googleLoginService.getSignInClient(getContext()).getSignInIntent();
        startActivityForResult(signInIntent, GoogleLoginService.SignInRequestCode);
    }

    private void handleGoogleLogin(Intent data){
        showLoadingView(R.string.login_with_google);
        googleLoginService.handleLoginResult(getContext(), data, new GoogleLoginService.IGoogleLoginCallback() {
            @Override
            public void googleLoginSucceeded(User user) {
                MyLogger.instance.log(this, "googleLoginSucceeded");
                // returnWithUser is called here directly, without posting to the main thread as
                // the email and Facebook paths do.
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

}
