package exeptions;

public class NoLocationPermissionException extends Exception {
}
