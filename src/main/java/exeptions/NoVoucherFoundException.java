package exeptions;

public class NoVoucherFoundException extends Exception {
}
