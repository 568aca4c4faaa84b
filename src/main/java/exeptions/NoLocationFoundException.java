package exeptions;

public class NoLocationFoundException extends Exception {
}
