/*
 * Lets a user ask for a password reset for an email address. The email given to the constructor is
 * copied into the username field when the view is built. On submit, the field is checked for
 * blankness and then for email format, a loading view is shown, and ForgotPasswordService is
 * called with this fragment as its callback. Both callbacks post to the main thread and hide the
 * loading view. Success shows a confirmation that closes the fragment when dismissed, and failure
 * hands the exception to the shared error handler.
 */
package nl.daldalin.app.ui.main.authentication;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.common.util.Strings;

import helpers.AlertHelper;
import helpers.DrawableHelper;
import helpers.ValidationHelper;

import nl.daldalin.app.R;
import nl.daldalin.app.databinding.FragmentForgotpasswordBinding;
import nl.daldalin.app.ui.main.base.BaseFragment;

import services.api.Authentication.ForgotPasswordService;

public class ForgotPasswordFragment extends BaseFragment implements  ForgotPasswordService.IForgotPasswordCallback {
    private String email;

    private FragmentForgotpasswordBinding binding;

    public ForgotPasswordFragment(String email){
        this.email = email;
    }
    /**
     * This is the constructor Android uses to recreate the fragment, and it leaves email null, so
     * a recreated screen starts without a prefilled address.
     */
    public ForgotPasswordFragment(){
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        binding = FragmentForgotpasswordBinding.inflate(inflater, container, false);

        binding.btnSubmit.setOnClickListener(view -> submitButtonClicked());
        binding.btnSubmit.setBackground(DrawableHelper.getButtonBackground(getResources().getColor(R.color.colorPrimary), getResources().getColor(R.color.colorContrast), 20, getContext()));
        binding.etUsername.setText(this.email);

        fillFields();

        return binding.getRoot();
    }

    /**
     * The blank check comes before the format check, so an input of "   " gives the missing-email
     * message and not the invalid-email one. Each failure shows one alert and stops there.
     */
    private boolean validateLogin(){
        // Do not allow this to be empty
        if(Strings.isEmptyOrWhitespace(String.valueOf(binding.etUsername.getText()))){
            AlertHelper.showValidationError(getContext(), R.string.login_validation_missing_email);
            return false;
        }

        if(!ValidationHelper.isValidEmailAddress(binding.etUsername.getText().toString())){
            AlertHelper.showValidationError(getContext(), R.string.register_validation_invalid_email);
            return false;
        }

        return true;
    }

    private void submitButtonClicked(){
        if(!validateLogin())
            return;

        // The loading view is shown only after validation passes, so a rejected input never leaves
        // a spinner on screen.
        showLoadingView(R.string.forgot_password);

        ForgotPasswordService service = new ForgotPasswordService();

        // The address is sent untrimmed, exactly as typed. The result comes back through
        // ForgotPasswordSubmitted or ForgotPasswordFailed.
        service.ForgotPassword(binding.etUsername.getText().toString(), this);
    }

    @Override
    public void ForgotPasswordSubmitted() {
        // Service callbacks may arrive off the main thread; posting keeps view and dialog work on
        // the UI thread. A screen left in the meantime shows nothing more.
        new Handler(Looper.getMainLooper()).post(() -> {
            hideLoadingView();
            if (!isAdded()) return;
            AlertHelper.showAlert(getContext(), R.string.forgot_password,  R.string.forgot_password_submitted, (dialog, which) -> {
                // Closing happens only when the user dismisses the alert, so the confirmation
                // stays readable until then.
                getParentContainer().hideFragment(this, true);
            });
        });
    }

    @Override
    public void ForgotPasswordFailed(Exception exception) {
        new Handler(Looper.getMainLooper()).post(() -> {
            hideLoadingView();
            if (!isAdded()) return;
            // errorHandler is inherited from BaseFragment. The isAdded check above keeps errors
            // from a screen that has already been left from being shown.
            errorHandler.handleError(exception);
        });
    }

    /**
     * This method has no body, but onCreateView still calls it after the email prefill.
     */
    private void fillFields(){

    }
}
