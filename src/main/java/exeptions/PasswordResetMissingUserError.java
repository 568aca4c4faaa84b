package exeptions;

public class PasswordResetMissingUserError extends Exception {
}
