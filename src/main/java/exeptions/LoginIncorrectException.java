package exeptions;

public class LoginIncorrectException extends Exception {
}
