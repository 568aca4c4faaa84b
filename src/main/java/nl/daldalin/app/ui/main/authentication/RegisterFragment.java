/*
 * Email registration form. On submit, every field is checked, the keyboard is hidden, a loading
 * view is shown, and an EmailRegistrationModel built from the fields is sent through
 * EmailRegistrationService with this fragment as its callback. Success, posted to the main thread,
 * shows a confirmation; dismissing it closes the fragment and then reports the new user to the
 * optional listener as a login. Failure hides the loading view and passes the exception to the
 * shared error handler.
 */
package nl.daldalin.app.ui.main.authentication;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.Nullable;

import com.google.android.gms.common.util.Strings;

import config.AppConfig;

import helpers.AlertHelper;
import helpers.DrawableHelper;
import helpers.ValidationHelper;

import models.User;

import nl.daldalin.app.R;
import nl.daldalin.app.databinding.FragmentRegisterBinding;
import nl.daldalin.app.ui.main.base.BaseFragment;

import services.api.Authentication.EmailRegistrationModel;
import services.api.Authentication.EmailRegistrationService;

public class RegisterFragment extends BaseFragment implements EmailRegistrationService.IRegisterCallback {
    private FragmentRegisterBinding binding;
    /**
     * May be null; in that case a successful registration only closes this fragment.
     */
    private ILoginSucceeded didRegisterListener;


    public RegisterFragment() {

    }

    public RegisterFragment(@Nullable ILoginSucceeded didRegisterListener) {
        this.didRegisterListener = didRegisterListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        binding = FragmentRegisterBinding.inflate(inflater, container, false);
        binding.actionBar.setTitle(getString(R.string.login_register));
        // The link shows the privacy URL itself as its text.
        binding.tvAgreementLink.setText(AppConfig.getPrivacyStatementUrl(getContext()));
        binding.tvAgreementLink.setOnClickListener(view -> openPrivacyStatement());
        binding.btnRegister.setOnClickListener(view -> registerButtonClicked());
        binding.etRepeatPassword.getEditText().setHint(R.string.register_repeat_password);

        binding.btnRegister.setBackground(DrawableHelper.getButtonBackground(Color.WHITE,
                Color.WHITE, 20, getContext()));

        fillFields();

        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }


    private void registerButtonClicked(){
        if(!validateLogin())
            return;

        // The keyboard is hidden before the loading view appears, and only when validation has
        // passed.
        hideKeyboard();
        performRegister();
    }

    private void performRegister() {
        showLoadingView(R.string.loading_registering);
        EmailRegistrationService service = new EmailRegistrationService();

        service.Register(this.getViewModel(), this);
    }

    /**
     * Values are sent untrimmed: a first name typed as " Ann " keeps its spaces, because trimming
     * happens only in the empty check. newsletter is always true.
     */
    private EmailRegistrationModel getViewModel(){
        EmailRegistrationModel vm = new EmailRegistrationModel();
        vm.firstName = binding.etFirstname.getText().toString();
        vm.surName = binding.etSurname.getText().toString();
        vm.password = binding.etPassword.getText().toString();
        vm.email = binding.etEmail.getText().toString();
        vm.newsletter = true;

        return vm;
    }

    private void openPrivacyStatement(){
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(AppConfig.getPrivacyStatementUrl(getContext())));
        startActivity(browserIntent);
    }

    /**
     * The checks run in this order: empty fields in form order, then matching passwords, email
     * format and password strength. The first failure shows one alert and stops. For example, a
     * blank surname together with mismatched passwords reports only the surname.
     */
    private boolean validateLogin(){
        EditText[] fields = new EditText[] {
          binding.etFirstname,
          binding.etSurname,
          binding.etEmail,
          binding.etPassword.getEditText(),
          binding.etRepeatPassword.getEditText()
        };

        for(EditText field: fields){
            String fieldVal = String.valueOf(field.getText()).trim();
            if(Strings.isEmptyOrWhitespace(fieldVal)){
                // The hint of the field serves as its display name in the error message.
                AlertHelper.showFieldValidationError(getContext(), String.valueOf(field.getHint()));
                return false;
            }
        }

        // The comparison is exact, so case and spaces count: "abc" and "abc " do not match.
        if(!binding.etPassword.getText().toString().equals(binding.etRepeatPassword.getText().toString())){
            AlertHelper.showValidationError(getContext(), R.string.register_validation_repeated_password);
            return false;
        }

        if(!ValidationHelper.isValidEmailAddress(binding.etEmail.getText().toString())){
            AlertHelper.showValidationError(getContext(), R.string.register_validation_invalid_email);
            return false;
        }

        // Strength is checked last, on the password as typed. Any result other than Success is
        // turned into its own message.
        ValidationHelper.PasswordValidationResult result = ValidationHelper.validatePassword(binding.etPassword.getText().toString());

        if(result != ValidationHelper.PasswordValidationResult.Success){
            AlertHelper.showValidationError(getContext(), ValidationHelper.getPasswordValidationResultErrorMessage(getContext(), result));
            return false;

        }


        return true;
    }


    @Override
    public void registrationSucceeded(User user) {
        new Handler(Looper.getMainLooper()).post(() -> {
            hideLoadingView();
            AlertHelper.showAlert(getContext(), R.string.register_succeeded_title, R.string.register_succeeded_msg, (dialog, which) -> {
                // The fragment closes before the listener is called, and only once the user
                // dismisses the alert.
                getParentContainer().hideFragment(this, true);
                if(didRegisterListener != null)
                    didRegisterListener.loginSucceeded(user);

            });
        });
    }

    @Override
    public void registrationFailed(Exception exception) {
        new Handler(Looper.getMainLooper()).post(() -> {
            hideLoadingView();
            errorHandler.handleError(exception);
        });
    }

    private void fillFields(){

    }
}
