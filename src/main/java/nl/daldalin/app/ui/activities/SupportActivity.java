/*
 * Lets the user send a support message with their email address. onCreate binds the layout, wires
 * the nav bar back button and the send button, and styles that button. sendFeedback validates the
 * input, shows the load view and passes the email and message to SupportService. Each callback
 * moves back to the UI thread to show a result dialog or the error, and then hides the load view.
 */
package nl.daldalin.app.ui.activities;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import dagger.hilt.android.AndroidEntryPoint;

import helpers.AlertHelper;
import helpers.ErrorHandler;
import helpers.ValidationHelper;
import helpers.ViewHelper;

import nl.daldalin.app.R;
import nl.daldalin.app.databinding.ActivitySupportBinding;
import nl.daldalin.app.ui.controls.views.navigation.NavBarView;

import services.api.SupportService;

@AndroidEntryPoint
public class SupportActivity extends Hilt_SupportActivity implements NavBarView.INavBarViewListener {

    private ActivitySupportBinding binding;

    /**
     * Created together with the activity object, before onCreate runs, with the activity passed to
     * it.
     */
    private SupportService supportService = new SupportService(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.binding = ActivitySupportBinding.inflate(this.getLayoutInflater());
        setContentView(this.binding.getRoot());

        // Registers this activity so that a back press on the action bar reaches
        // onNavBarBackPressed.
        this.binding.actionBar.listener = this;

        this.binding.btnSendMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendFeedback();
            }
        });

        // Add a border to the send message button
        this.binding.btnSendMessage.setBackground(ViewHelper.GetBorder(
                getResources().getColor(R.color.colorPrimary),
                1,
                getResources().getColor(R.color.colorPrimary),
                20.0f,
                this
        ));
    }

    /**
     * The email is checked first, so if both inputs are bad only the email error is shown. Each
     * validation failure returns before showLoadView, so no loader is left on screen.
     */
    private void sendFeedback() {
        // Check for a valid email address and a non-empty message
        if (!ValidationHelper.isValidEmailAddress(this.binding.emailEditText.getText().toString())) {
            AlertHelper.showValidationError(this, R.string.register_validation_invalid_email);
            return;
        }
        // Only a zero-length message is rejected; a message of a single space has length 1 and is
        // sent.
        if (this.binding.contentEditText.getText().toString().length() == 0) {
            AlertHelper.showValidationError(this, R.string.support_validation_empty);
            return;
        }

        // Every callback path below calls hideLoadView, whether the call succeeds, is refused or
        // errors.
        showLoadView();

        this.supportService.sendFeedback(
                this.binding.emailEditText.getText().toString(),
                this.binding.contentEditText.getText().toString(),
                new SupportService.IOnSupportCallbackListener() {
                    @Override
                    public void onSuccess(Boolean success) {
                        // runOnUiThread puts the dialog and view changes on the UI thread, which
                        // they need whatever thread the service calls back on.
                        runOnUiThread(new Runnable() {
                            public void run() {
                                if (success) {
                                    AlertHelper.showAlert(
                                            SupportActivity.this,
                                            R.string.support_message_send_title,
                                            R.string.support_message_send_message,
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    // The activity closes only once the user taps the
                                                    // success dialog's button.
                                                    finish();
                                                }
                                            }
                                    );
                                } else {
                                    // A result of false is not an exception, so a generic error
                                    // and retry message is shown and the user stays on the form.
                                    AlertHelper.showAlert(
                                            SupportActivity.this,
                                            getResources().getString(R.string.generic_error_oeps),
                                            getResources().getString(R.string.generic_error_tryagain)
                                    );
                                }

                                hideLoadView();
                            }
                        });
                    }

                    @Override
                    public void onError(Exception exception) {
                        runOnUiThread(new Runnable() {
                            public void run() {
                                // useDialogs is set before handleError, so the error is shown to
                                // the user as a dialog.
                                ErrorHandler errorHandler = new ErrorHandler(SupportActivity.this, SupportActivity.this);
                                errorHandler.useDialogs = true;
                                errorHandler.handleError(exception);
                                hideLoadView();
                            }
                        });
                    }
                }
        );
    }

    @Override
    public void onNavBarBackPressed() {
        // The action bar back button behaves like the system back button.
        onBackPressed();
    }
}
