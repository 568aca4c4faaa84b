/*
 * Callback reporting which item was selected, identified only by a string id.
 */
package interfaces;

public interface OnItemSelectedListener {
    void onItemSelected(String id);
}
