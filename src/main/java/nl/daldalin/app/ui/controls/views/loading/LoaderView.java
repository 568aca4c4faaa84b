/*
 * Shows a full-screen overlay with a progress spinner and a message over a given root ViewGroup of
 * an Activity, and removes it again. display and hide post their work to the UI thread, so they
 * may be called from any thread. While the overlay shows, EditText and Button controls under the
 * root are disabled and the window is made not touchable. hide undoes both and drops the overlay,
 * so the next display builds a new one lazily through getLoader.
 */
package nl.daldalin.app.ui.controls.views.loading;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import helpers.DrawableHelper;

import nl.daldalin.app.R;

import utils.MyLogger;

public class LoaderView {
    private ViewGroup Root;
    private Activity Activity;
    /**
     * The overlay. It is null until first shown and is set back to null by hide.
     */
    private RelativeLayout Loader;
    /**
     * Message label inside the overlay. buildProgressBar finds it, and each display overwrites its
     * text.
     */
    private TextView textView;
    public String Message = "";

    private LayoutInflater layoutInflater;

    public LoaderView(Activity activity, ViewGroup root) {
        this.Activity = activity;
        this.Root = root;

        layoutInflater =
                (LayoutInflater) activity
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void display(final String message) {
        MyLogger.instance.log(this, "Showing loading view with message: " + message);
        Activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setScreenEnabled(false);
                RelativeLayout loadingLayout = getLoader();
                loadingLayout.setVisibility(View.VISIBLE);
                // A repeated display while the overlay is still attached reuses it and only
                // updates the text, so it is not added twice.
                if (loadingLayout.getParent() == null) {
                    Root.addView(loadingLayout,
                            new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                }
                loadingLayout.requestFocus();
                // textView is assigned while getLoader builds the overlay, so it is ready here.
                textView.setText(message);
            }
        });
    }

    public void display() {
        display(Activity.getResources().getString(R.string.loading));
    }

    public void hide() {
        Activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                MyLogger.instance.log(this, " Hiding loader view");
                setScreenEnabled();
                if (Loader != null) {
                    try {
                        // A removal failure is logged, and Loader is cleared in finally either
                        // way, so a later display builds a new overlay.
                        Root.removeView(Loader);
                    } catch (Exception ex) {
                        MyLogger.instance.log(this, "Unable to remove view: " + ex.getLocalizedMessage());
                    } finally {
                        Loader = null;
                    }
                }
            }
        });
    }

    /**
     * Re-enables the ability to interact with the screen
     */
    private void setScreenEnabled() {
        setScreenEnabled(true);
    }

    /**
     * Allowing or disabling the ability to interact with the screen depending on param
     */
    private void setScreenEnabled(boolean setEnabled) {
        // FLAG_NOT_TOUCHABLE stops the whole window from receiving touch events, on top of
        // disabling individual controls.
        enableControls(Root, setEnabled);
        if (!setEnabled)
            Activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        else
            Activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    /**
     * Disables or enables the controls in a view group
     */
    private void enableControls(ViewGroup group, boolean enabled) {
        // Any exception is logged and ends the walk early instead of reaching the caller.
        try {
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);

                // The overlay is skipped, so its own views are left as they are. Only EditText and
                // Button are toggled, and the walk descends only into RelativeLayout, ScrollView
                // and LinearLayout, so controls inside other container types are not touched.
                if (!child.equals(Loader)) {
                    if ((child instanceof EditText) || (child instanceof Button)) {
                        child.setEnabled(enabled);
                    } else if ((child instanceof RelativeLayout) || (child instanceof ScrollView) || (child instanceof LinearLayout))
                        enableControls((ViewGroup) child, enabled);
                }
            }
        } catch (Exception ex) {
            MyLogger.instance.log(this, ex);
        }
    }

    /**
     * Fetches the loader object, building it when needed
     */
    private RelativeLayout getLoader() {
        if (Loader == null)
            buildLoader();

        return Loader;
    }

    /**
     * Composes the loader object
     */
    private void buildLoader() {
        Loader = new RelativeLayout(Activity);
        Loader.setBackgroundColor(Activity.getResources().getColor(R.color.loadingOverlay));
        Loader.setClickable(true); // consumes clicks so the views below can't be clicked
        Loader.setGravity(Gravity.CENTER_HORIZONTAL);
        buildProgressBar();
    }

    private void buildProgressBar() {
        // Inflated with no parent, so the layout params come from the addView call below, which
        // centres the card in the overlay.
        RelativeLayout relativeLayout = (RelativeLayout) layoutInflater.inflate(R.layout.loading_layout, null);
        ProgressBar progressBar = relativeLayout.findViewById(R.id.progress_bar);
        progressBar.setIndeterminate(true);
        // A transparent background leaves only the spinner showing over the card, and the spinner
        // is tinted with colorPrimary through MULTIPLY.
        progressBar.setBackgroundColor(Color.argb(0, 0, 0, 0));
        progressBar.getIndeterminateDrawable().setColorFilter(Activity.getResources().getColor(R.color.colorPrimary), PorterDuff.Mode.MULTIPLY);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        Loader.addView(relativeLayout, layoutParams);

        //Draw rounded border
        int backgroundColor = Color.rgb(255,255,255);
        relativeLayout.setBackground(DrawableHelper.getBackgroundDrawable(new int[]{backgroundColor,backgroundColor}, 10.0F, Activity));

        textView = relativeLayout.findViewById(R.id.text_view);
    }
}
