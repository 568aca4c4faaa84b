package exeptions;

public class NoNetworkException extends Exception {
}
