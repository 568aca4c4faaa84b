/*
 * Shows a full-screen overlay with an indeterminate spinner and a message over a given root
 * ViewGroup, and blocks input while it is up. display posts to the UI thread, disables the enabled
 * EditText and Button views it can reach under the root, makes the window untouchable, then builds
 * the overlay lazily and attaches it. hide re-enables only the controls it switched off, clears
 * the window flag and drops the overlay. The overlay, its message TextView and the list of
 * disabled controls are state shared between these calls.
 */
package nl.daldalin.app.ui.controls.views;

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

import java.util.ArrayList;
import java.util.List;

import helpers.DrawableHelper;

import nl.daldalin.app.R;

import utils.MyLogger;

public class LoaderView {

    public String Message = "";

    private Activity Activity;
    private ViewGroup Root;
    private RelativeLayout Loader;
    private LayoutInflater layoutInflater;

    private TextView textView;

    /**
     * Controls this loader switched off, so re-enabling restores only those and leaves controls
     * that were already disabled as they were.
     */
    private final List<View> disabledControls = new ArrayList<>();

    public LoaderView(Activity activity, ViewGroup root) {
        this.Activity = activity;
        this.Root = root;
        this.layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void display(final String message) {
        MyLogger.instance.log(this, "Showing loading view with message: " + message);
        // The work runs on the UI thread because view and window changes must happen there; the
        // log line before it runs on the calling thread.
        Activity.runOnUiThread(new Runnable() {
            public void run() {
                setScreenEnabled(false);
                // getLoader must run before setText below, since textView is only assigned while
                // the overlay is being built.
                RelativeLayout loader = getLoader();
                loader.setVisibility(View.VISIBLE);
                // The overlay is added only when it has no parent, so a second display while it is
                // showing reuses it instead of adding it twice.
                if (loader.getParent() == null) {
                    Root.addView(loader, new ViewGroup.LayoutParams
                            (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                }
                loader.requestFocus();
                textView.setText(message);
            }
        });
    }

    public void display() {
        // Falls back to the localized loading string when no message is given.
        String message = Activity.getResources().getString(R.string.loading);
        this.display(message);
    }

    public void hide() {
        Activity.runOnUiThread(new Runnable() {
            public void run() {
                MyLogger.instance.log(this, " Hiding loader view");
                // Re-enables the controls and the window even when no overlay exists.
                setScreenEnabled();
                if (Loader == null) {
                    return;
                }
                try {
                    Root.removeView(Loader);
                } catch (Exception e) {
                    MyLogger.instance.log(this, "Unable to remove view: " + e.getLocalizedMessage());
                } finally {
                    // Cleared in finally so the next display builds a fresh overlay even if
                    // removal threw; textView is replaced at that point too.
                    Loader = null;
                }
            }
        });
    }

    private void setScreenEnabled() {
        setScreenEnabled(true);
    }

    private void setScreenEnabled(boolean enabled) {
        enableControls(Root, enabled);
        // FLAG_NOT_TOUCHABLE makes the whole window ignore touches, which also covers views the
        // recursive walk does not reach.
        if (enabled == false) {
            Activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        } else {
            // Cleared only after enableControls has used the list to pick which controls to
            // restore.
            disabledControls.clear();
            Activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }
    }

    /**
     * Walks children depth-first, toggling only EditText and Button and recursing only into
     * RelativeLayout, ScrollView and LinearLayout; children of other container types are left
     * alone. Any exception is logged and ends the walk.
     */
    private void enableControls(ViewGroup parent, boolean enabled) {
        try {
            for (int i = 0; i < parent.getChildCount(); i++) {
                View child = parent.getChildAt(i);
                // Skips the overlay itself, since it is a child of the root while shown.
                if (child.equals(Loader)) continue;

                if (child instanceof EditText || child instanceof Button) {
                    if (enabled) {
                        if (disabledControls.contains(child)) child.setEnabled(true);
                    } else if (child.isEnabled()) {
                        child.setEnabled(false);
                        disabledControls.add(child);
                    }
                } else if (child instanceof RelativeLayout ||
                        child instanceof ScrollView ||
                        child instanceof LinearLayout) {
                    enableControls((ViewGroup) child, enabled);
                }
            }
        } catch (Exception ex) {
            MyLogger.instance.log(this, ex);
        }
    }

    private RelativeLayout getLoader() {
        if (Loader == null) {
            buildLoader();
        }
        return Loader;
    }

    private void buildLoader() {
        Loader = new RelativeLayout(Activity);
        int color = Activity.getResources().getColor(R.color.loadingOverlay);
        Loader.setBackgroundColor(color);
        // Clickable so taps on the overlay are consumed instead of reaching views beneath it.
        Loader.setClickable(true);
        Loader.setGravity(Gravity.CENTER_HORIZONTAL);
        buildProgressBar();
    }

    private void buildProgressBar() {
        // Inflated with a null parent, so its size and position come from the RelativeLayout
        // params added below.
        RelativeLayout loader = (RelativeLayout) layoutInflater.inflate(R.layout.loading_layout, null);
        ProgressBar bar = (ProgressBar) loader.findViewById(R.id.progress_bar);
        bar.setIndeterminate(true);
        // Fully transparent background so only the spinner itself shows.
        bar.setBackgroundColor(Color.argb(0, 0, 0, 0));

        int colorPrimary = Activity.getResources().getColor(R.color.colorPrimary);
        // MULTIPLY tints the spinner drawable with the primary color.
        bar.getIndeterminateDrawable().setColorFilter(colorPrimary, PorterDuff.Mode.MULTIPLY);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        Loader.addView(loader, params);

        int white = Color.rgb(255, 255, 255);
        // The card gets a background built by DrawableHelper from two white colors and 10.0F.
        loader.setBackground(DrawableHelper.getBackgroundDrawable(new int[]{white, white}, 10.0F, Activity));
        textView = loader.findViewById(R.id.text_view);
    }
}
