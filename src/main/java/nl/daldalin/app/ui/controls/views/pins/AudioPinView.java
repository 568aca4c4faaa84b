/*
 * Turns a PinView into an audio pin. After the parent constructor has built the default paints,
 * each constructor runs init, which sets the audio icon, a white ring, a tertiary-colored fill and
 * a white icon tint.
 */
package nl.daldalin.app.ui.controls.views.pins;

import android.content.Context;
import android.util.AttributeSet;

import nl.daldalin.app.R;

public class AudioPinView extends PinView {
    public AudioPinView(Context context) {
        super(context);
        this.init();
    }

    public AudioPinView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.init();
    }

    public AudioPinView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.init();
    }

    public AudioPinView(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
        this.init();
    }

    private void init() {
        // A real resource id here turns on icon drawing, which PinView skips while the id is -1.
        this.iconDrawable = R.drawable.icon_audio;
        this.setOuterColor(getContext().getResources().getColor(R.color.WhiteColor));
        this.setInnerColor(getContext().getResources().getColor(R.color.colorTertiary));
        this.setTintColor(getContext().getResources().getColor(R.color.WhiteColor));
        this.invalidate();
    }
}
