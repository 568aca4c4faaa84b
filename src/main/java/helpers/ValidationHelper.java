/*
 * Checks e-mail format and password rules and turns a password result into an error text from the
 * app's resources; validatePassword produces the result that
 * getPasswordValidationResultErrorMessage maps to a message.
 */
package helpers;

import android.content.Context;
import android.util.Patterns;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import nl.daldalin.app.MyApplication;
import nl.daldalin.app.R;

public abstract class ValidationHelper {

    public enum PasswordValidationResult{
        Success,
        FailedOnLength,
        FailedOnMissingUppercaseChar,
        FailedOnMissingLowercaseChar,
        FailedOnMissingOneDigit,
        FailedOnMissingSpecialChar,
    }

    private static final String SpecialPasswordChars = "@$!%*#?&";

    public static Boolean isValidEmailAddress(String email) {
        Pattern emailPattern = Patterns.EMAIL_ADDRESS;
        Matcher matcher = emailPattern.matcher(email);
        // matches() requires the whole string to fit the platform e-mail pattern, not just a part
        // of it.
        return matcher.matches();
    }

    public static PasswordValidationResult validatePassword(String password){
        // Leading and trailing whitespace is not counted: "  abcdefg  " trims to 7 characters and
        // fails, while inner spaces do count.
        if(password.trim().length() < 8){
            return PasswordValidationResult.FailedOnLength;
        }

        // Length is the only rule applied here; the other failure values are never returned by
        // this method.
        return PasswordValidationResult.Success;
    }

    public static String getPasswordValidationResultErrorMessage(PasswordValidationResult result){
        // Messages are read through the application context, so they follow that context's current
        // locale; Success returns fixed text instead of a resource.
        Context context = MyApplication.getAppContext();
        switch (result){
            case Success:
                return "Why are you calling this with a Success result? \uD83D\uDC4E";
            case FailedOnLength:
                return context.getResources().getString(R.string.password_failed_length);
            case FailedOnMissingUppercaseChar:
                return context.getResources().getString(R.string.password_failed_upper);
            case FailedOnMissingLowercaseChar:
                return context.getResources().getString(R.string.password_failed_lowercase);
            case FailedOnMissingOneDigit:
                return context.getResources().getString(R.string.password_failed_digit);
            case FailedOnMissingSpecialChar:
                return context.getResources().getString(R.string.password_failed_specialchar) + ". (@$!%*#?&)";
            default:
                return "";
        }
    }
}
