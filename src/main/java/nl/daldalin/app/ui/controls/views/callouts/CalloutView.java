/*
 * A frame layout that inflates a callout layout with a name line, a second text line and an icon
 * slot, which callers fill through the setters. All four constructors route through commonInit. It
 * must run before any setter, because the setters use the views it looks up. setIconView keeps the
 * current icon in a field so the next call can take it out again.
 */
package nl.daldalin.app.ui.controls.views.callouts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import helpers.FontHelper;

import nl.daldalin.app.R;

public class CalloutView extends FrameLayout {
    ImageView arrowIcon;
    LinearLayout iconContainer;
    TextView nameTextView;
    TextView openingsHoursTextView;
    private View iconView;

    public CalloutView(@NonNull Context context) {
        super(context);
        commonInit();
    }

    public CalloutView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        commonInit();
    }

    public CalloutView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        commonInit();
    }

    public CalloutView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        commonInit();
    }

    /**
     * Inflating with this as the root attaches the layout's children directly to this frame, so
     * findViewById on this view can resolve them. The name line gets the semibold font and the
     * second line the regular one.
     */
    void commonInit(){
        inflate(getContext(), R.layout.callout_layout, this);
        iconContainer = findViewById(R.id.icon_container);
        nameTextView = findViewById(R.id.textview_name);
        openingsHoursTextView = findViewById(R.id.textview_openinghour);
        nameTextView.setTypeface(FontHelper.getSemibold());
        openingsHoursTextView.setTypeface(FontHelper.getRegular());
    }

    public void setName(String name){
        nameTextView.setText(name);
    }

    public void setOpeningHours(String openingHours){
        openingsHoursTextView.setText(openingHours);
    }

    /**
     * Each call replaces the icon added by the previous call, so only the latest icon is shown.
     */
    public void setIconView(View view){
        // The previous icon is removed before the field is overwritten. Otherwise the old
        // reference would be lost and the old icon would stay in the container.
        iconContainer.removeView(iconView);
        iconView = view;
        iconContainer.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }
}
