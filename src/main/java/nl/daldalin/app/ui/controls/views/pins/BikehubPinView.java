/*
 * Styles a PinView as a bike-hub pin with the parking icon and the premium color set. Each
 * constructor runs init after the parent constructor has created its paints.
 */
package nl.daldalin.app.ui.controls.views.pins;

import android.content.Context;
import android.util.AttributeSet;

import nl.daldalin.app.R;

public class BikehubPinView extends PinView {
    public BikehubPinView(Context context) {
        super(context);
        this.init();
    }

    public BikehubPinView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.init();
    }

    public BikehubPinView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.init();
    }

    public BikehubPinView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        this.init();
    }

    private void init() {
        // No stroke width is set here, so the ring keeps PinView's derived width of 7.5% of the
        // view width, e.g. 6 px for an 80 px wide pin.
        this.iconDrawable = R.drawable.icon_parkeer;
        this.setOuterColor(getContext().getResources().getColor(R.color.premium));
        this.setInnerColor(getContext().getResources().getColor(R.color.premiumLight));
        this.setTintColor(getContext().getResources().getColor(R.color.premiumDark));
        this.invalidate();
    }
}
