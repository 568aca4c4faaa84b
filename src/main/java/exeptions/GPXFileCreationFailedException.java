package exeptions;

public class GPXFileCreationFailedException extends Exception {
}
