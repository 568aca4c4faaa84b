/*
 * Static helpers that show blocking alert dialogs and option pickers, first checking that the
 * context can still host a dialog. Every showAlert overload ends in the seven-argument String
 * showAlert, turning resource ids into text on the way, while showOptionAlert builds its own list
 * dialog. contextStateIsValid is the shared guard: a null context or a finishing or destroyed
 * Activity turns the call into a silent no-op, so the caller gets neither a dialog nor an error.
 */
package helpers;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.util.List;

import nl.daldalin.app.R;

public class AlertHelper {

    public static void showAlert(Context mContext, String title, String text) {
        // Passes no listeners, so tapping Ok only closes the dialog.
        showAlert(mContext, title, text, "Ok", null, null, null);
    }

    /**
     * Title and text are string resource ids, and the guard runs before getResources so that a
     * null context is never dereferenced.
     */
    public static void showAlert(Context mContext, Integer title, Integer text, DialogInterface.OnClickListener onClickListener) {
        if(!contextStateIsValid(mContext))
            return;
        showAlert(mContext, mContext.getResources().getString(title), mContext.getResources().getString(text), "Ok", onClickListener, null, null);
    }

    public static void showAlert(Context mContext, Integer title, String text, DialogInterface.OnClickListener onClickListener) {
        if(!contextStateIsValid(mContext))
            return;
        showAlert(mContext, mContext.getResources().getString(title), text, "Ok", onClickListener, null, null);
    }

    public static void showAlert(Context mContext, String title, String text, DialogInterface.OnClickListener onClickListener) {
        if(!contextStateIsValid(mContext))
            return;
        showAlert(mContext, title, text, "Ok", onClickListener, null, null);
    }

    /**
     * id is a string resource id for the message, shown under the shared validation error title.
     */
    public static void showValidationError(Context mContext, int id) {
        if(!contextStateIsValid(mContext))
            return;
        showAlert(mContext,
                mContext.getResources().getString(R.string.validation_error_title),
                mContext.getResources().getString(id), "Ok", null, null, null
        );
    }

    public static void showValidationError(Context mContext, String message) {
        if(!contextStateIsValid(mContext))
            return;
        showAlert(mContext,mContext.getResources().getString(R.string.validation_error_title), message, "Ok", null, null, null);
    }

    /**
     * String.replace swaps every %s in the template, not only the first. For example, a template
     * "Please fill in %s" with name "email" gives "Please fill in email".
     */
    public static void showFieldValidationError(Context mContext, String name) {
        if(!contextStateIsValid(mContext))
            return;
        String text = mContext.getString(R.string.login_validation_missing_field);
        text = text.replace("%s", name);

        AlertHelper.showAlert(
                mContext,
                mContext.getResources().getString(R.string.validation_error_title),
                text,
                "Ok", null, null, null
        );
    }

    /**
     * Resource-id form of the full overload; it resolves both ids before delegating.
     */
    public static void showAlert(Context mContext, int title, int text, String ok, DialogInterface.OnClickListener Ok_ON , String cancel, DialogInterface.OnClickListener Cancel_ON) {
        if(!contextStateIsValid(mContext))
            return;
        showAlert(mContext, mContext.getResources().getString(title), mContext.getResources().getString(text), ok, Ok_ON, cancel, Cancel_ON);
    }

    /**
     * The dialog is not cancelable, so back presses and outside taps don't close it and only a
     * button does. A null ok falls back to the ok string resource, and the negative button is
     * added only when cancel is non-null.
     */
    public static void showAlert(Context mContext, String title, String text, String ok, DialogInterface.OnClickListener Ok_ON , String cancel, DialogInterface.OnClickListener Cancel_ON) {
        if(!contextStateIsValid(mContext))
            return;
        else {
            AlertDialog mAlertDialog = new AlertDialog.Builder(mContext, R.style.AlertDialog_AppCompat_Apptheme).create();
            mAlertDialog.setTitle(title);
            mAlertDialog.setMessage(text);
            mAlertDialog.setCancelable(false);
            mAlertDialog.setButton(AlertDialog.BUTTON_POSITIVE, ok == null ? mContext.getResources().getString(R.string.ok) : ok, Ok_ON);
            if (cancel != null)
                mAlertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, cancel, Cancel_ON);
            mAlertDialog.show();
        }
    }

    /**
     * Tapping an item reports its zero-based index in options to listener. With
     * setCancelable(false), the cancel button is the only way to leave without choosing.
     */
    public static void showOptionAlert(Context mContext, String title, List<String> options, final IAlertOptionListener listener) {
        if(!contextStateIsValid(mContext))
            return;

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext, R.style.AlertDialog_AppCompat_Apptheme);
        builder.setCancelable(false);
        builder.setTitle(title);
        // setItems takes an array, so the list is copied in order; an empty list leaves only the
        // title and the cancel button.
        CharSequence options_[] = options.toArray(new CharSequence[options.size()]);

        builder.setItems(options_, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int pos) {
                listener.onClick(pos);
            }
        });
        builder.setNegativeButton(mContext.getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.show();

    }

    /**
     * Returns false for null and for an Activity that is finishing or destroyed; any other
     * context, the application context included, passes.
     */
    private static boolean contextStateIsValid(Context mContext) {
        if(mContext == null)
            return false;
        else if (mContext instanceof Activity) {
            Activity activity = (Activity)mContext;
            return !activity.isFinishing() && !activity.isDestroyed();
        }
        else {
            return true;
        }
    }

    /**
     * Callback for showOptionAlert, given the zero-based position of the tapped option.
     */
    public interface IAlertOptionListener {
        public void onClick(int position);
    }
}
