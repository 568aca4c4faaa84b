/*
 * Builds a list row for a point of interest: optional icon, bold title, regular subtitle and a
 * fixed arrow, inflated from poi_view into this RelativeLayout with the caller's click listener on
 * the whole row. getTag returns the constructor's tag string in place of the view tag so callers
 * can identify the row.
 */
package nl.daldalin.app.ui.controls.views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.bumptech.glide.Glide;

import nl.daldalin.app.R;

public class PoiView extends RelativeLayout {

    public enum ViewType{
        poi,
        advertiser
    }

    private String Title;
    private String SubTitle;
    private int Icon;
    private String Tag;

    private TextView titleTextView;
    private TextView subTitleTextView;
    private ImageView poiIcon;
    private ImageView arrowIcon;

    private View lineView;

    /**
     * Public and set to 0 here; any other value is assigned by outside code.
     */
    public int position = 0;

    private boolean selected;

    /**
     * No layout is inflated here, so the child view fields stay null when this constructor is
     * used.
     */
    public PoiView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public PoiView(Context context, String title, String subTitle, int icon, String tag, ViewType viewType, boolean tintColor, OnClickListener listner){
        super(context);

        LayoutInflater.from(context).inflate(R.layout.poi_view, this, true);

        Title = title;
        SubTitle = subTitle;
        Icon = icon;
        Tag = tag;

        titleTextView = findViewById(R.id.titleTextView);
        subTitleTextView = findViewById(R.id.subTitleTextView);
        poiIcon = findViewById(R.id.poiIcon);
        arrowIcon = findViewById(R.id.arrowIcon);
        lineView = findViewById(R.id.lineView);

        setBackgroundColor(getResources().getColor(R.color.WhiteColor));

        // An icon id of 0 hides the icon; unlike MenuItemView, the title's layout params are left
        // as inflated.
        if(Icon != 0)
            Glide.with(this).load(Icon).into(poiIcon);
        else
            poiIcon.setVisibility(GONE);

        titleTextView.setText(title);
        subTitleTextView.setText(subTitle);

        // The arrow is the same image whatever arguments are passed.
        arrowIcon.setImageResource(R.drawable.icon_arrow);

        setOnClickListener(listner);

        Typeface font1 = ResourcesCompat.getFont(context, R.font.lato_bold);
        titleTextView.setTypeface(font1);

        Typeface font2 = ResourcesCompat.getFont(context, R.font.lato_regular);
        subTitleTextView.setTypeface(font2);
    }

    /**
     * Overrides View.getTag(); a later setTag does not change what this returns.
     */
    public String getTag(){
        return Tag;
    }

}
