package exeptions;

public class FailedRegisterBroadcastReceiver extends Exception {
}
