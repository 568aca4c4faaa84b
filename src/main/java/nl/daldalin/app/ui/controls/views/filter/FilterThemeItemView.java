/*
 * A tappable tile for one filter theme, with a label and an optional icon. Each tap flips a
 * selected flag and recolors the tile. The flag lives in this class's own field. The setSelected
 * override writes that field and restyles the tile, and the getTag override returns the theme's
 * string tag. Only the label-and-icon constructor inflates the layout and looks up the text and
 * image views that the other methods use.
 */
package nl.daldalin.app.ui.controls.views.filter;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.bumptech.glide.Glide;

import helpers.ViewHelper;

import nl.daldalin.app.R;

public class FilterThemeItemView extends RelativeLayout {
    private String Tag, Label;
    private int Icon;
    private boolean selected;
    private TextView LabeTV;
    private ImageView IconIV;

    public FilterThemeItemView(Context context, AttributeSet attrs, int style) {
        super(context, attrs, style);
    }

    public FilterThemeItemView(Context context, String label, int Icon, String tag, boolean selected) {
        super(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.sample_filter_theme_item_view, this, true);

        // Width 0 with weight 1 gives each tile an equal share of a horizontal LinearLayout.
        // SetMargin relies on these params being LinearLayout params.
        this.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
        setBackground(ViewHelper.GetBorder(getResources().getColor(R.color.WhiteColor), 2, getResources().getColor(R.color.TextColor), 5f, getContext()));

        Label = label;
        this.Icon = Icon;
        Tag = tag;

        LabeTV = findViewById(R.id.Label);
        IconIV = findViewById(R.id.IconImageView);

        LabeTV.setTextColor(getResources().getColor(R.color.TextColor));
        IconIV.setColorFilter(getResources().getColor(R.color.TextColor));
        // An icon id of 0 means no icon. The label is stretched to fill the tile, and the image
        // view is removed from the layout with GONE.
        if (Icon != 0) {
            Glide.with(this).load(this.Icon).into(IconIV);
        } else {
            LabeTV.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
            IconIV.setVisibility(GONE);
        }
        LabeTV.setText(Label);

        // The flag is stored and setBackground gives the tile the matching look.
        this.selected = selected;
        setBackground();

        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap flips only this field and restyles the tile. It does not call setSelected.
                FilterThemeItemView.this.selected = !FilterThemeItemView.this.selected;
                setBackground();
            }
        });
    }

    @Override
    public void setSelected(boolean selected) {
        this.selected = selected;
        setBackground();
    }

    /**
     * When selected, the tile gets a primary fill with a white label and white icon tint. When
     * unselected, it gets a white fill with the label and icon in the text color. The other border
     * arguments stay fixed.
     */
    void setBackground() {
        setBackground(ViewHelper.GetBorder(getResources().getColor(this.selected ? R.color.colorPrimary : R.color.WhiteColor), 2, getResources().getColor(R.color.TextColor), 5f, getContext()));
        LabeTV.setTextColor(getResources().getColor(this.selected ? R.color.WhiteColor : R.color.TextColor));
        IconIV.setColorFilter(getResources().getColor(this.selected ? R.color.WhiteColor : R.color.TextColor));
    }

    /**
     * Returns the string given to the constructor, not any object stored with View.setTag.
     */
    @Override
    public String getTag() {
        return this.Tag;
    }

    public void setTypeFace(Context context, int ttfId, int sp) {

        Typeface tf = ResourcesCompat.getFont(context, ttfId);
        LabeTV.setTypeface(tf);
        // TextView.setTextSize with a single float treats the value as scaled pixels (sp).
        LabeTV.setTextSize(sp);
    }

    public void SetMargin(int Left, int Top, int Right, int Bottom) {
        // The cast needs LinearLayout.LayoutParams, which the constructor sets. The params object
        // is changed in place.
        LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) getLayoutParams();
        param.setMargins(Left, Top, Right, Bottom);
    }
}
