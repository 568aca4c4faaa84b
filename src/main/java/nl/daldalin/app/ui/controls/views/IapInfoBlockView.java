/*
 * Shows a title, an optional description and an icon from a view-binding layout inflated into this
 * FrameLayout. Every constructor runs commonInit first, so the binding exists before setContent is
 * called; the resource-id constructor fills the content straight away.
 */
package nl.daldalin.app.ui.controls.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import nl.daldalin.app.databinding.IapInfoBlockLayoutBinding;

public class IapInfoBlockView extends FrameLayout {
    
    private IapInfoBlockLayoutBinding binding;
    
    public IapInfoBlockView(@NonNull Context context) {
        super(context);
        commonInit();
    }
    
    public IapInfoBlockView(@NonNull Context context, int titleStringResourceId, int descriptionStringResourceId, int iconResourceId) {
        super(context);
        commonInit();
        setContent(titleStringResourceId, descriptionStringResourceId, iconResourceId);
    }
    
    public IapInfoBlockView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        commonInit();
    }
    
    public IapInfoBlockView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        commonInit();
    }
    
    public IapInfoBlockView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        commonInit();
    }
    
    /**
     * Inflates with attachToRoot true, so the layout becomes a child of this view and the binding
     * holds its child views.
     */
    private void commonInit() {
        binding = IapInfoBlockLayoutBinding.inflate(LayoutInflater.from(getContext()), this, true);
    }
    
    public void setContent(int titleStringResourceId, int descriptionStringResourceId, int iconResourceId) {
        // Guards use before inflation; each constructor shown sets binding before anything else.
        if (binding == null) {
            return;
        }
        
        binding.titleTextView.setText(getResources().getString(titleStringResourceId));
        // A description id of 0 means none, and the description view keeps the text it already
        // has; the title and icon ids get no such check.
        if (descriptionStringResourceId != 0)
            binding.descriptionTextView.setText(getResources().getString(descriptionStringResourceId));
        binding.imageView.setImageResource(iconResourceId);
    }
    
}
