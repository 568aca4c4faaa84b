package exeptions;

public class MissingPermissionsException extends Exception {
}
