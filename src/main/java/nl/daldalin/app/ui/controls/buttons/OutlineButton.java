/*
 * A button with a rounded, transparent-filled outline whose border and text share one color:
 * primary when enabled, gray when disabled. Every constructor calls init, which turns off
 * all-caps, removes the minimum height and draws the background. The background is rebuilt
 * whenever the enabled state or the size changes.
 */
package nl.daldalin.app.ui.controls.buttons;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;

import helpers.ViewHelper;

import nl.daldalin.app.R;

public class OutlineButton extends AppCompatButton {

    /**
     * Field initializers run after the superclass constructor returns, so both colors are read
     * from resources before init uses them.
     */
    private int textColor = ContextCompat.getColor(this.getContext(), R.color.colorPrimary);
    private int disabledColor = ContextCompat.getColor(this.getContext(), R.color.gray60);

    public OutlineButton(Context context) {
        super(context);

        this.init();
    }

    public OutlineButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.init();
    }

    public OutlineButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.init();
    }

    /**
     * A plain state flag would not repaint the outline, so the background and text color are
     * rebuilt after each enable change.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);

        this.updateBackground();
    }

    private void init() {
        this.setAllCaps(false);
        this.updateBackground();
        // A minimum height of 0 lets the button shrink to fit its content.
        this.setMinHeight(0);
    }

    /**
     * The border drawable is rebuilt at the new size.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        this.updateBackground();
    }

    /**
     * Sets the border to width 2 and radius 20.0f over a transparent fill, and gives the text the
     * same color as the border.
     */
    private void updateBackground() {
        this.setBackground(ViewHelper.GetBorder(
                ContextCompat.getColor(this.getContext(), R.color.transparant),
                2,
                this.isEnabled() ? this.textColor : this.disabledColor,
                20.0f,
                this.getContext()
        ));
        this.setTextColor(this.isEnabled() ? this.textColor : this.disabledColor);
    }

}
