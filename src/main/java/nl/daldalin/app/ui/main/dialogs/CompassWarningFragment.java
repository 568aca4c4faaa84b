/*
 * Shows a dialog that reports how accurate the compass sensors currently are, as coloured text,
 * and closes itself once accuracy reaches high. onCreateView inflates the layout, wires the done
 * button, registers one listener on the gravity and magnetic field sensors, and fills the text
 * from SensorService.lastAccuracy. After that, every accuracy callback goes through
 * updateAccuracy. The listener is unregistered in onDestroyView, so sensor registration lasts only
 * as long as the view.
 */
package nl.daldalin.app.ui.main.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;

import helpers.DrawableHelper;

import lib.navigating.IManagerListener;

import nl.daldalin.app.R;
import nl.daldalin.app.databinding.CompassWarningLayoutBinding;

import services.system.SensorService;

import utils.MyLogger;

public class CompassWarningFragment extends DialogFragment {
    /**
     * When set, the done button calls its hide and leaves closing the dialog to the owner;
     * otherwise the fragment dismisses itself.
     */
    public IManagerListener listener;
    CompassWarningLayoutBinding binding;
/**
 * Sensor readings are ignored and only accuracy changes matter. The same instance is registered on
 * both sensors, so an accuracy change from either one updates the text.
 */
private SensorEventListener mSensorEventListener = new SensorEventListener() {

    @Override
    public void onSensorChanged(SensorEvent event) {
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        updateAccuracy(accuracy);
    }
};

    @Override
    public void onCreate(Bundle savedinstance){
        super.onCreate(savedinstance);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = CompassWarningLayoutBinding.inflate(inflater, container, false);
        binding.buttonDone.setOnClickListener(view -> {
            if (listener != null)
                listener.hide();
            else dismissAllowingStateLoss();
        });
        binding.buttonDone.setBackground(DrawableHelper.getButtonBackground(getResources().getColor(R.color.colorPrimary), getResources().getColor(R.color.colorPrimaryDark), 15f, requireContext()));

        // Sensors are registered first. The direct call then fills the text before any callback
        // arrives, and if lastAccuracy is already high the dialog dismisses itself at once.
        initSensors();
        updateAccuracy(SensorService.lastAccuracy);   // updates the accuracy text
        return binding.getRoot();
    }

    @Override
    public void onStart() {
        super.onStart();

        // The window is sized in onStart because the dialog and its window exist by then; it is
        // stretched to full width and wraps its content height.
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void onDestroyView() {
        // The same application-context SensorManager is used as in initSensors. unregisterListener
        // with only the listener removes it from every sensor it was registered on.
        SensorManager sensorManager = (SensorManager)requireContext().getApplicationContext().getSystemService(Context.SENSOR_SERVICE);
        sensorManager.unregisterListener(mSensorEventListener);
        super.onDestroyView();
    }

    private void initSensors() {
        // Accuracy changes based on gravitational and magnetic fields, so use both
        SensorManager sensorManager = (SensorManager)requireContext().getApplicationContext().getSystemService(Context.SENSOR_SERVICE);
        // getDefaultSensor returns null on devices without that sensor, so each sensor is checked
        // and registered on its own; with neither present, no callbacks arrive and the text keeps
        // its initial value.
        Sensor gravity = sensorManager.getDefaultSensor(Sensor.TYPE_GRAVITY);
        Sensor magnet =  sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);

        if (gravity != null) {
            MyLogger.instance.log(this, "Gravity sensor available. (TYPE_GRAVITY)");
            sensorManager.registerListener(mSensorEventListener, gravity, SensorManager.SENSOR_DELAY_GAME);
        } else {
            MyLogger.instance.log(this, "Gravity sensor unavailable. (TYPE_GRAVITY)");
        }

        if (magnet != null) {
            MyLogger.instance.log(this, "Magnetic field sensor available. (TYPE_MAGNETIC_FIELD)");
            sensorManager.registerListener(mSensorEventListener, magnet, SensorManager.SENSOR_DELAY_GAME);
        } else {
            MyLogger.instance.log(this, "Magnetic field sensor unavailable. (TYPE_MAGNETIC_FIELD)");
        }
    }

    /**
     * Maps an accuracy status to a text and colour: high uses the accent colour and dismisses the
     * dialog, medium uses the contrast colour, and low or any other value uses the danger colour.
     */
    private void updateAccuracy(int accuracy) {
        // Callbacks can arrive when the fragment has no context or before the binding exists, so
        // those cases return without touching the view.
        if (getContext() == null | binding == null)
            return;
        String text = "";
        int color = R.string.compass_accuracy_low;
        color = requireContext().getResources().getColor(R.color.dangerColor);
        switch(accuracy){
            case SensorManager.SENSOR_STATUS_ACCURACY_HIGH:
                text = getString(R.string.compass_accuracy_high);
                color = requireContext().getResources().getColor(R.color.colorAccent);
               // dismissAllowingStateLoss is used because a sensor callback can come after the
               // state has been saved. The text is still set below, after the dismiss request.
               dismissAllowingStateLoss(); // Dismiss if accuracy is high
                break;
            case SensorManager.SENSOR_STATUS_ACCURACY_MEDIUM:
                text = getString(R.string.compass_accuracy_medium);
                color = requireContext().getResources().getColor(R.color.colorContrast);
                break;
            // The default label sits on the low case, so unlisted statuses such as
            // SENSOR_STATUS_UNRELIABLE (0) or SENSOR_STATUS_NO_CONTACT show the low text in the
            // danger colour.
            default:
            case SensorManager.SENSOR_STATUS_ACCURACY_LOW:
                text = getString(R.string.compass_accuracy_low);
                color = requireContext().getResources().getColor(R.color.dangerColor);
                break;
        }

        binding.textviewCompassAccuracy.setText(text);
        binding.textviewCompassAccuracy.setTextColor(color);
    }

}
