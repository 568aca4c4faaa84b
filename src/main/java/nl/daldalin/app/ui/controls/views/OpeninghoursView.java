/*
 * Custom view that inflates an opening-hours layout into itself and fills it from data: a comment
 * label and one row per OpeningHour showing a translated day name and formatted hours. Each of the
 * four constructors ends in init, which looks up the label and the container that the two setters
 * then write to.
 */
package nl.daldalin.app.ui.controls.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import helpers.FontHelper;
import lib.locations.OpeningHourHelper;

import java.util.ArrayList;

import models.routestack.OpeningHour;
import models.routestack.RoutestackLocalizedString;

import nl.daldalin.app.R;

public class OpeninghoursView extends RelativeLayout {

    private LinearLayout containerView;
    private TextView commentView;

    public OpeninghoursView(Context context) {
        super(context);
        this.init();
    }

    public OpeninghoursView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.init();
    }

    public OpeninghoursView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.init();
    }

    public OpeninghoursView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.init();
    }

    private void init() {
        // Attaching with true makes this RelativeLayout the parent of the inflated layout, so
        // findViewById finds its children right after.
        LayoutInflater.from(getContext()).inflate(R.layout.opening_hours_view, this, true);
        commentView = findViewById(R.id.comment_label);
        containerView = findViewById(R.id.container_view);
    }

    public void setOpeningHoursComment(RoutestackLocalizedString comment) {
        // A null or empty comment hides the label; a non-empty one only sets the text and leaves
        // visibility as it is.
        if (comment == null || comment.getValue().equals("")) {
            commentView.setVisibility(GONE);
        } else {
            commentView.setText(comment.getValue());
        }
    }

    /**
     * Appends one row per entry, in list order; rows added by earlier calls are not removed here.
     * A null list adds no rows and hides the container.
     */
    public void setOpeninghours(ArrayList<OpeningHour> openingHours, boolean isClosed) {
        if (openingHours != null) {
            boolean hasOpenings = false;
            for (OpeningHour openingHour : openingHours) {
                if (!openingHour.start.equals("0000") && !openingHour.end.equals("0000")) {
                    hasOpenings = true;
                    break;
                }
            }
            // Returns without rows and without touching visibility when not closed and the list is
            // empty.
            if (openingHours.isEmpty() && !isClosed) {
                return;
            }
            for (OpeningHour openingHour : openingHours) {
                View row = createRowView(openingHour, isClosed);
                containerView.addView(row);
            }
        }
        // Example: an empty list with isClosed true adds no rows but still makes the container
        // visible.
        containerView.setVisibility(openingHours == null ? GONE : VISIBLE);
    }

    private View createRowView(OpeningHour openingHour, boolean isClosed) {
        // Inflated without a parent; the container supplies layout params when the row is added.
        View v = LayoutInflater.from(getContext()).inflate(R.layout.poi_details_opening_hour_view, null);
        TextView titleOpeningHours = v.findViewById(R.id.title_openingHours);
        TextView openingHours = v.findViewById(R.id.text_openingHours);

        titleOpeningHours.setTextColor(getResources().getColor(R.color.TextColor));
        openingHours.setTextColor(getResources().getColor(R.color.TextColor));

        titleOpeningHours.setTypeface(FontHelper.getBold());

        titleOpeningHours.setText(OpeningHourHelper.getTranslatedDayName(openingHour.day, getContext()));
        // The same isClosed flag is passed to every row, so it applies to all days at once.
        openingHours.setText(OpeningHourHelper.getFormattedOpeningWithClosed(openingHour.start, openingHour.end, isClosed, getContext()));
        return v;
    }
}
