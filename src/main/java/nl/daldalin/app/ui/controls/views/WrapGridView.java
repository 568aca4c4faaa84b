/*
 * A GridView that, when its height is wrap_content, measures against a very large AT_MOST bound so
 * it takes the full height of its content. Other heights use the normal measuring.
 */
package nl.daldalin.app.ui.controls.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

public class WrapGridView extends GridView {

    Context mContext;

    public WrapGridView(Context context) {
        super(context);
        mContext = context;
    }

    public WrapGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public WrapGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        ViewGroup.LayoutParams params = getLayoutParams();

        // getLayoutParams() is read without a null check, so the view must have layout params
        // before it is measured.
        if (params.height == LayoutParams.WRAP_CONTENT) { // if wrap_content need special handling
            // A MeasureSpec stores its mode in the top two bits, so this is the largest size it
            // can carry; AT_MOST lets GridView choose its content height up to that bound.
            heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST); // 2^29 - 1
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    }
}
