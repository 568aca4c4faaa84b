/*
 * A nav bar button made of an icon and a label, inflated from view_nav_toggle_button. Inflation
 * happens in the overridden initialize, which the BaseCustomView constructors call, so the child
 * views exist by the time any constructor returns. Clicks go to the whole view rather than to the
 * inner image button.
 */
package nl.daldalin.app.ui.controls.buttons;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import nl.daldalin.app.R;
import nl.daldalin.app.ui.controls.BaseCustomView;

public class ToggleNavBarButton extends BaseCustomView {

    /**
     * Neither view field has an initializer, so the values assigned in initialize during the
     * superclass constructor are not overwritten afterwards.
     */
    public ImageButton imageButtonView;

    public TextView labelTextView;

    public ToggleNavBarButton(Context context) {
        super(context);
    }

    public ToggleNavBarButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ToggleNavBarButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ToggleNavBarButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Works only after initialize has set imageButtonView, which every constructor does.
     */
    public void setImageResource(int id) {
        this.imageButtonView.setImageResource(id);
    }

    public void setTitle(String title) {
        this.labelTextView.setText(title);
    }

    @Override
    public void initialize(AttributeSet attrs) {
        super.initialize(attrs);

        // With attachToRoot set to true, inflate returns this view, so the lookups below search
        // the inflated children.
        View view = this.inflater.inflate(R.layout.view_nav_toggle_button, this, true);
        this.imageButtonView = (ImageButton) view.findViewById(R.id.image_button);
        this.labelTextView = (TextView) view.findViewById(R.id.label_text_view);

        // Clicks are handled by the whole view, not the inner image button
        this.imageButtonView.setClickable(false);
        this.setClickable(true);
    }
}
