/*
 * Builds a collapsible filter panel from the filter_layout XML: a header row that toggles the
 * panel, a row of distance ranges and a grid of theme icons. Each constructor runs commonInit,
 * which styles the header, hides the panel, fills the option lists in loadFilter and then builds
 * one FilterThemeItemView per option. Each view is kept at the same index as its option, so a list
 * index maps an option to its view. Taps update selectedThemes or selectedDistance and report both
 * to listener, and setFilterValues restores a selection passed in from outside.
 */
package nl.daldalin.app.ui.controls.views.filter;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import enums.FilterTheme;

import helpers.FontHelper;

import java.util.ArrayList;
import java.util.List;

import nl.daldalin.app.R;

import objects.FilterOption;

import services.AnalyticsService;

public class FilterView extends FrameLayout {

    /**
     * Must be set before the user taps any option, because themeSelected and distanceSelected call
     * it without a null check.
     */
    public IFilterListener listener;

    public List<FilterOption> distanceOptions = new ArrayList<>();
    public List<FilterOption> filterThemeOptions = new ArrayList<>();

    /**
     * Themes currently chosen, and several can be active at once. After setFilterValues this is
     * the caller's own list, so later taps add to and remove from that list directly.
     */
    public List<FilterTheme> selectedThemes = new ArrayList<>();
    /**
     * The chosen [min, max] km pair taken from a distance option, or an empty array when no
     * distance is selected.
     */
    public int[] selectedDistance = new int[0];

    /**
     * Views in the same order as distanceOptions, so setFilterValues can find a view by its
     * option's index here.
     */
    private List<FilterThemeItemView> distanceOptionViews = new ArrayList<>();
    private List<FilterThemeItemView> themeOptionViews = new ArrayList<>();

    public FilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        commonInit();
    }

    public FilterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        commonInit();
    }

    public FilterView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        commonInit();
    }

    //Views from XML
    RelativeLayout FilterTitleLayout;
    ImageView FilterIconImage;
    TextView FilterTitleLabel;
    ImageView FilterArrowImage;
    LinearLayout FilterViewLayout;
    LinearLayout FilterOptionsView;
    TextView DistanceLabel;
    LinearLayout FilterDistanceView;
    TextView ThemaLabel;

    private void commonInit() {
        // Inflates with this view as the parent, so the findViewById calls below search the
        // inflated children.
        inflate(getContext(), R.layout.filter_layout, this);

        FilterTitleLayout = findViewById(R.id.FilterTitleLayout);
        FilterIconImage = findViewById(R.id.FilterIconImage);
        FilterTitleLabel = findViewById(R.id.FilterTitleLabel);
        FilterArrowImage = findViewById(R.id.FilterArrowImage);
        FilterViewLayout = findViewById(R.id.FilterViewLayout);
        FilterOptionsView = findViewById(R.id.FilterOptionsView);

        DistanceLabel = findViewById(R.id.DistanceLabel);
        FilterDistanceView = findViewById(R.id.FilterDistanceView);

        ThemaLabel = findViewById(R.id.ThemaLabel);

        //Variables
        FilterTitleLabel.setText(getContext().getString(R.string.filter_filtertitle));
        DistanceLabel.setText(getContext().getString(R.string.filter_length));
        ThemaLabel.setText(getContext().getString(R.string.filter_theme));
        FilterIconImage.setImageResource(R.drawable.filter);
        FilterArrowImage.setImageResource(R.drawable.expand_more);

        FilterTitleLayout.setBackgroundColor(getResources().getColor(R.color.WhiteColor));
        FilterViewLayout.setBackgroundColor(getResources().getColor(R.color.WhiteColor));
        FilterViewLayout.bringToFront();

        Typeface lato = FontHelper.getSemibold();
        FilterTitleLabel.setTypeface(lato);
        ThemaLabel.setTypeface(lato);
        DistanceLabel.setTypeface(lato);
        FilterTitleLabel.setTextColor(getResources().getColor(R.color.TextColor));
        DistanceLabel.setTextColor(getResources().getColor(R.color.TextColor));
        ThemaLabel.setTextColor(getResources().getColor(R.color.TextColor));
        FilterIconImage.setColorFilter(getResources().getColor(R.color.TextColor));
        FilterArrowImage.setColorFilter(getResources().getColor(R.color.TextColor));

        //Init
        setOpen(false);

        //Listeners
        FilterTitleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openClosePressed();
            }
        });

        // The option lists must be filled before the create methods run, because those methods
        // loop over distanceOptions and filterThemeOptions.
        loadFilter();
        createDistanceOptions();
        createThemeOptions();
    }

    private void loadFilter() {
        distanceOptions = new ArrayList<>();
        // Each distance option has no icon (0) and no theme. Its int pair is the [min, max] range
        // in km, and the last range uses 1000 as its upper bound.
        distanceOptions.add(new FilterOption("< 15km", 0,
                null, new int[]{0, 15}));
        distanceOptions.add(new FilterOption("15-30 km", 0,
               null, new int[]{15, 30}));
        distanceOptions.add(new FilterOption("30-40 km", 0,
               null, new int[]{30, 40}));
        distanceOptions.add(new FilterOption("40-60 km", 0,
                null, new int[]{40, 60}));
        distanceOptions.add(new FilterOption("> 60km", 0,
                null, new int[]{60, 1000}));

        filterThemeOptions = new ArrayList<>();
        // Theme options carry a label, an icon and a FilterTheme but no distance range. The order
        // here sets the grid order and the index used to find each view.
        filterThemeOptions.add(new FilterOption(getContext().getString(R.string.filter_mills), R.drawable.mill, FilterTheme.Molens, null));
        filterThemeOptions.add(new FilterOption(getContext().getString(R.string.filter_rural), R.drawable.cow, FilterTheme.Landelijk, null));
        filterThemeOptions.add(new FilterOption(getContext().getString(R.string.filter_cultural), R.drawable.temple, FilterTheme.Cultureel, null));
        filterThemeOptions.add(new FilterOption(getContext().getString(R.string.filter_historic), R.drawable.church, FilterTheme.Historisch, null));
        filterThemeOptions.add(new FilterOption(getContext().getString(R.string.filter_delicious), R.drawable.food, FilterTheme.Lekker, null));
        filterThemeOptions.add(new FilterOption(getContext().getString(R.string.filter_natural), R.drawable.nature, FilterTheme.Natuurlijk, null));
        filterThemeOptions.add(new FilterOption(getContext().getString(R.string.filter_villages), R.drawable.village, FilterTheme.Dorpen, null));
        filterThemeOptions.add(new FilterOption(getContext().getString(R.string.filter_castles), R.drawable.castle, FilterTheme.Kastelen, null));
        filterThemeOptions.add(new FilterOption(getContext().getString(R.string.filter_unesco), R.drawable.unesco, FilterTheme.UNESCO, null));
        filterThemeOptions.add(new FilterOption(getContext().getString(R.string.filter_vogels), R.drawable.vogels, FilterTheme.Vogels, null));
        filterThemeOptions.add(new FilterOption(getContext().getString(R.string.filter_family), R.drawable.family, FilterTheme.Familie, null));
    }

    /**
     * Only changes visibility. The arrow icon and the analytics event are handled in
     * openClosePressed alone.
     */
    public void setOpen(boolean open) {
        FilterViewLayout.setVisibility(open ? View.VISIBLE : View.GONE);
    }

    public boolean getOpen() {
        return (FilterViewLayout.getVisibility() == View.VISIBLE);
    }

    /**
     * Call only after construction, so the option views exist. distance must not be null, because
     * its length is read. Only marks matching views as selected, and views that were already
     * selected stay selected. The distance match uses ==, so an option is found only when the
     * caller passes that option's own array instance, such as one received earlier through
     * filterValuesChanged.
     */
    public void setFilterValues(List<FilterTheme> themes, int[] distance) {
        selectedThemes = themes;
        selectedDistance = distance;

        if (distance.length > 0) {
            for (FilterOption option : distanceOptions) {
                if (option.getDistance() == distance) {
                    // Views were added in option order, so the option's index also locates its
                    // view.
                    FilterThemeItemView distanceOptionView = distanceOptionViews.get(distanceOptions.indexOf(option));
                    distanceOptionView.setSelected(true);
                    break;
                }
            }
        }

        if (themes.size() > 0) {
            // Each theme stops at its first matching option, and a theme with no matching option
            // is ignored.
            for (FilterTheme theme: themes) {
                for (FilterOption option : filterThemeOptions) {
                    if (option.getFilterTheme() == theme) {
                        FilterThemeItemView themeOptionView = themeOptionViews.get(filterThemeOptions.indexOf(option));
                        themeOptionView.setSelected(true);
                        break;
                    }
                }
            }
        }
    }

    //UI helpers
    private void createDistanceOptions() {
        // Counter starts at 1 and is also the text passed to each item. With 5 options, counter 1
        // finds no row yet and creates one, and counters 2 to 5 join it. The result is a single
        // row of 5 with weight sum 5; a sixth option would open a new row at counter 6.
        int counter = 1;
        LinearLayout currentLayout = null;
        for (FilterOption option : distanceOptions) {
            FilterThemeItemView optionView = new FilterThemeItemView(getContext(), option.getLabel(), option.getIcon(), "" + counter, false);
            optionView.SetMargin(0, 0, (int) getResources().getDimension(R.dimen.standard_margin), 0);
            optionView.setTypeFace(getContext(), R.font.lato_bold, 16);
            // The listener captures this option and its view, so each tap passes the option's own
            // range array.
            optionView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    distanceSelected(option.getDistance(), optionView);
                }
            });

            //Set the current layout or add a new one.
            if (counter % 6 == 0 || currentLayout == null) {
                currentLayout = createRow(5, (int) getResources().getDimension(R.dimen.filter_text_height));

                //Add to the view.
                FilterDistanceView.addView(currentLayout);
            }

            //Add the icon layout to the current row
            currentLayout.addView(optionView);

            //Add the optionView to the distance list
            distanceOptionViews.add(optionView);

            counter++;
        }
    }

    private void createThemeOptions() {
        // Counter starts at 0, so new rows open at 0, 4 and 8, and the 11 themes fill rows of 4, 4
        // and 3.
        int counter = 0;
        LinearLayout currentLayout = null;
        for (FilterOption option : filterThemeOptions) {
            FilterThemeItemView optionView = new FilterThemeItemView(getContext(), option.getLabel(), option.getIcon(), "" + counter, false);
            optionView.SetMargin(0, 0, (int) getResources().getDimension(R.dimen.standard_margin), 0);
            optionView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    themeSelected(option.getFilterTheme(), optionView);
                }
            });

            //Set the current layout or add a new one.
            if (counter % 4 == 0 || currentLayout == null) {
                currentLayout = createRow(4, (int) getResources().getDimension(R.dimen.filter_icon_height));

                //Add to the view.
                FilterOptionsView.addView(currentLayout);
            }

            //Add the optionView to the theme list
            themeOptionViews.add(optionView);

            //Add the icon layout to the current row
            currentLayout.addView(optionView);
            counter++;
        }

        //Make sure every layout has the same amount of elements (not the same weight)
        while (currentLayout != null && currentLayout.getChildCount() != 4) {
            //Make a filler layout to correct the size
            LinearLayout filler = new LinearLayout(getContext());
            // With 11 themes the last row holds 3 children, so the loop adds one filler to bring
            // it to 4.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
            lp.setMargins(0, 0, (int) getResources().getDimension(R.dimen.standard_margin), 0);
            filler.setLayoutParams(lp);

            //Add it to the layout
            currentLayout.addView(filler);
        }
    }

    /**
     * Builds one horizontal row that spans the parent width at the given height, with a standard
     * margin on the left and bottom. The weight argument becomes the weight sum that the row's
     * children share.
     */
    private LinearLayout createRow(int weight, int height) {
        //Create a new horizontal row
        LinearLayout newLayout = new LinearLayout(getContext());
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
        lp.setMargins((int) getResources().getDimension(R.dimen.standard_margin), 0, 0, (int) getResources().getDimension(R.dimen.standard_margin));
        newLayout.setLayoutParams(lp);
        newLayout.setOrientation(LinearLayout.HORIZONTAL);
        newLayout.setWeightSum(weight);
        return newLayout;
    }

    //Listeners
    private void themeSelected(FilterTheme filterTheme, FilterThemeItemView optionView) {
        // A tap toggles membership: a theme already chosen is removed and its view deselected,
        // otherwise the theme is added and its view selected.
        if (selectedThemes.contains(filterTheme)) {
            selectedThemes.remove(filterTheme);
            optionView.setSelected(false);
        } else {
            selectedThemes.add(filterTheme);
            optionView.setSelected(true);
        }
        listener.filterValuesChanged(selectedThemes, selectedDistance);
    }

    private void distanceSelected(int[] distance, FilterThemeItemView distanceOptionView) {
        // Only one distance can be active, so every other distance view is cleared first.
        for (FilterThemeItemView option : distanceOptionViews) {
            if (!option.equals(distanceOptionView)) {
                option.setSelected(false);
            }
        }

        // Array equals compares identity. Tapping the option already chosen passes the same array
        // again, which resets the selection to an empty array.
        if (selectedDistance.equals(distance)) {
            selectedDistance = new int[0];
            distanceOptionView.setSelected(false);
        } else {
            selectedDistance = distance;
            distanceOptionView.setSelected(true);
        }

        listener.filterValuesChanged(selectedThemes, selectedDistance);
    }

    /**
     * Header tap handler. It flips the panel's visibility, then reads the new state to log an
     * analytics event only when opening and to swap the arrow between expand_less and expand_more.
     */
    void openClosePressed() {

        FilterViewLayout.setVisibility(FilterViewLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);

        if (FilterViewLayout.getVisibility() == View.VISIBLE) {
            AnalyticsService.getInstance().logEvent("filter geopend", null, null, null);
        }

        FilterArrowImage.setImageResource(FilterViewLayout.getVisibility() == View.VISIBLE ? R.drawable.expand_less : R.drawable.expand_more);
        invalidate();
    }

    /**
     * Receives the full current selection after every tap, not just the change. An empty distance
     * array means no range is chosen.
     */
    public interface IFilterListener {
        void filterValuesChanged(List<FilterTheme> themes, int[] distance);
    }
}
