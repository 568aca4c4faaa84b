/*
 * Callback that receives one boxed Boolean result, which may be null.
 */
package helpers;

public interface IBoolCallback {
    void accept(Boolean b);
}
