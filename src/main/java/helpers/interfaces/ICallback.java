/*
 * Callback with no argument and no result, run to signal completion.
 */
package helpers.interfaces;

public interface ICallback {
    void accept();
}
