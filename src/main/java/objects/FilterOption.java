/*
 * Describes one filter choice: a label, an int icon value, a FilterTheme and an int array of
 * distances, all fixed by the constructor.
 */
package objects;

import enums.FilterTheme;

public class FilterOption {
    private String Label;
    private int Icon;

    public String getLabel() {
        return Label;
    }

    public int getIcon() {
        return Icon;
    }

    public FilterTheme getFilterTheme() {
        return FilterTheme_2;
    }

    public int[] getDistance() {
        return Distance;
    }

    private FilterTheme FilterTheme_2;
    private int[] Distance;

    public FilterOption (String label, int icon, FilterTheme filterTheme, int[] distance) {
        this.Label = label;
        this.Icon = icon;
        this.FilterTheme_2 = filterTheme;
        // The array is stored as passed, so getDistance returns the caller's own array object.
        this.Distance = distance;
    }
}
