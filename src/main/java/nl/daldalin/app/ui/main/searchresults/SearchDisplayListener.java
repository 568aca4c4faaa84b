/*
 * Single callback invoked to signal that the display has been updated.
 */
package nl.daldalin.app.ui.main.searchresults;

public interface SearchDisplayListener {
    void displayUpdated();
}
