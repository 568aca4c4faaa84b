/*
 * Builds an expandable FAQ entry: a header row with a title and a plus/minus button, a divider
 * line, and an HTML body shown in a WebTextView. Clicking the header or its button starts a
 * rotation animation on the button and then forwards the click to the caller's listener, passing
 * this view. The click itself does not change the body's visibility; toggleVissibility and hide do
 * that. The button's rotation property doubles as its open/closed state and flips between 0 and
 * 180 when each animation ends, while the selected field separately tracks whether the body is
 * shown.
 */
package nl.daldalin.app.ui.controls.views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import nl.daldalin.app.R;

public class FaqView extends RelativeLayout {

    boolean selected;

    private String Id;
    private String Tag;
    private int HeaderLabel;
    private int WebLabel;

    RelativeLayout headerView;
    TextView headerTextView;
    ImageButton headerBtn;

    View LineView;

    WebTextView webTextView;

    View.OnClickListener onClick;

    /**
     * No layout is inflated here, so the child view fields stay null when this constructor is
     * used.
     */
    public FaqView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * ID becomes the tag of both this view and the header row; headerLabel and webLabel are string
     * resource ids, and the webLabel string is loaded as HTML into the body.
     */
    public FaqView(Context context, String ID, int headerLabel, int webLabel, OnClickListener listner) {
        super(context);

        LayoutInflater.from(context).inflate(R.layout.faq_view, this, true);

        Id = ID;

        HeaderLabel = headerLabel;
        WebLabel = webLabel;
        setTag(Id);

        headerView = findViewById(R.id.headerView);
        headerTextView = findViewById(R.id.headerTextView);
        headerBtn = findViewById(R.id.headerBtn);

        LineView = findViewById(R.id.lineView);

        webTextView = findViewById(R.id.webTextView);

        headerView.setTag(ID);

        headerTextView.setText(context.getString(headerLabel));
        webTextView.loadText(context.getString(webLabel));

        onClick = new OnClickListener() {
            @Override
            public void onClick(View view) {

                // A rotation of 0 means closed (plus icon), so it animates 0 to 90; otherwise the
                // button sits at 180 and animates 180 down to 90. onAnimationEnd then sets the
                // final icon and rotation.
                if(headerBtn.getRotation() == 0){
                    iconsAnimated(0, 90);
                } else {
                    iconsAnimated(180, 90);
                }

                // The listener receives this FaqView rather than the clicked child, so one handler
                // serves both the header and the button.
                listner.onClick(FaqView.this);
            }
        };

        headerView.setOnClickListener(onClick);
        headerBtn.setOnClickListener(onClick);

        Typeface font1 = ResourcesCompat.getFont(context, R.font.lato_bold);
        headerTextView.setTypeface(font1);

        headerBtn.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        headerBtn.setColorFilter(getResources().getColor(R.color.WhiteColor));

        // Starts collapsed: body hidden and divider shown, matching selected being false.
        hide();
    }

    /**
     * Rotates the button about its centre from degreesf to degreest over 500 ms. A RotateAnimation
     * changes only how the view is drawn, not its rotation property, so the listener below sets
     * the real rotation and icon once the animation ends.
     */
    public void iconsAnimated(float degreesf, float degreest){

        Animation rotate = new RotateAnimation(degreesf, degreest,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(500);
        rotate.setRepeatCount(0);
        rotate.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {

                // Reads the rotation before changing it: 0 becomes the minus icon at 180, any
                // other value becomes the plus icon at 0.
                if (headerBtn.getRotation() == 0) {
                    headerBtn.setImageResource(R.drawable.icon_minus);
                    headerBtn.setRotation(180);
                } else {
                    headerBtn.setImageResource(R.drawable.icon_plus);
                    headerBtn.setRotation(0);
                }

            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        headerBtn.startAnimation(rotate);

    }

    /**
     * Flips selected, then shows the body with the divider hidden or the reverse; the return value
     * is true exactly when the body is now visible, which equals the new selected.
     */
    public boolean toggleVissibility(){

        selected = !selected;

        webTextView.setVisibility(selected ? VISIBLE : GONE);
        LineView.setVisibility(selected ? GONE : VISIBLE);

        return webTextView.getVisibility() == VISIBLE;
    }

    /**
     * Leaves selected and the button rotation as they are.
     */
    public void hide(){

        webTextView.setVisibility(GONE);
        LineView.setVisibility(VISIBLE);

    }

    public boolean getSelected(){

        return selected;

    }

    public String getID(){
        return Id;
    }
}
