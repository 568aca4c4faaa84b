package exeptions;

public class FailedLoadingException extends Exception {
}
