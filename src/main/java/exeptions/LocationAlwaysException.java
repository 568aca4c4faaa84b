package exeptions;

public class LocationAlwaysException extends Exception {
}
