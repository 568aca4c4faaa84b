package nl.daldalin.app.ui.main.searchresults;

/**
 * A child of the search host (map or list) that is told whether the host is the visible page.
 */
public interface ISearchFragment {
    void setActive(boolean active);
}
