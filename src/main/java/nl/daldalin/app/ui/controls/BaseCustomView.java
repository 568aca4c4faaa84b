/*
 * Base FrameLayout for custom views. Every constructor calls initialize after the superclass
 * constructor, and the one-argument constructor passes null attributes. initialize fetches the
 * LayoutInflater. Subclasses override initialize to inflate their own layout and must call
 * super.initialize first so that inflater is set.
 */
package nl.daldalin.app.ui.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

public class BaseCustomView extends FrameLayout {

    public LayoutInflater inflater;

    public BaseCustomView(Context context) {
        super(context);

        this.initialize(null);
    }

    public BaseCustomView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.initialize(attrs);
    }

    public BaseCustomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.initialize(attrs);
    }

    public BaseCustomView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        this.initialize(attrs);
    }

    public void initialize(AttributeSet attrs) {
        this.inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

}
