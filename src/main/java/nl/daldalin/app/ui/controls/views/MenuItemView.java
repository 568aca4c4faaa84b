/*
 * Builds one tappable menu row from a label, an optional icon resource and a string tag, inflating
 * menu_item_view into itself. The icon is loaded with Glide and can be tinted with the primary
 * colour; with no icon the title is stretched to fill the row. getTag returns the string passed in
 * rather than a tag set through setTag, so callers can tell which row was clicked.
 */
package nl.daldalin.app.ui.controls.views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.bumptech.glide.Glide;

import nl.daldalin.app.R;

public class MenuItemView extends RelativeLayout {

    private String Label;
    private int Icon;
    private String Tag;

    private TextView TitleTextView;
    private ImageView IconView;

    private View LineView;

    /**
     * No layout is inflated here, so the child view fields stay null when this constructor is
     * used.
     */
    public MenuItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MenuItemView(Context context, String label, int icon, String tag, boolean tintColor, OnClickListener listner){

        super(context);

        LayoutInflater.from(context).inflate(R.layout.menu_item_view, this, true);

        Label = label;
        Icon = icon;
        Tag = tag;

        TitleTextView = findViewById(R.id.TitleTextView);
        IconView = findViewById(R.id.IconView);
        LineView = findViewById(R.id.LineView);

        setBackgroundColor(getResources().getColor(R.color.WhiteColor));
        TitleTextView.setTextColor(getResources().getColor(R.color.TextColor));

        if(tintColor)
            IconView.setColorFilter(getResources().getColor(R.color.colorPrimary));

        LineView.setBackgroundColor(getResources().getColor(R.color.colorPrimary));

        // An icon of 0 means none: the image is hidden and the title gets MATCH_PARENT params both
        // ways. New RelativeLayout params carry no rules, so any positioning the layout file gave
        // the title is dropped.
        if(icon != 0)
            Glide.with(this).load(Icon).into(IconView);
        else {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            TitleTextView.setLayoutParams(layoutParams);
            IconView.setVisibility(GONE);
        }

        TitleTextView.setText(Label);

        // The listener is set on the whole row, so a tap anywhere on it counts.
        setOnClickListener(listner);

        Typeface font1 = ResourcesCompat.getFont(context, R.font.lato_bold);
        TitleTextView.setTypeface(font1);
    }

    /**
     * Overrides View.getTag() to return the constructor's tag string; later setTag calls do not
     * change what this returns.
     */
    public String getTag(){

        return Tag;

    }

}
