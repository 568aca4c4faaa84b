/*
 * Detects taps with a GestureDetector that sees each touch event before the ViewPager does. Only a
 * confirmed single tap reports the page showing at that moment.
 */
package objects;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager that reports a tap on its current page. Swipes between pages are no taps.
 */
public class ClickableViewPager extends ViewPager {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private OnItemClickListener mOnItemClickListener;
    private GestureDetector mTapGestureDetector;

    public ClickableViewPager(Context context) {
        super(context);
        setup();
    }

    public ClickableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup();
    }

    /**
     * Both constructors call this; the detector is built with the view's context.
     */
    private void setup() {
        mTapGestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            // Fires only when no second tap follows, so a double tap gives no click and the report
            // comes a short delay after lifting the finger.
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(getCurrentItem());
                }
                // dispatchTouchEvent ignores this return value, so it never keeps the event from
                // the ViewPager.
                return true;
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The detector only watches: the event still reaches the ViewPager, so swiping keeps
        // working and its result is returned.
        mTapGestureDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }
}
