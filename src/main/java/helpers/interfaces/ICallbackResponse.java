/*
 * Generic callback that receives either a typed result or the exception instead.
 */
package helpers.interfaces;

public interface ICallbackResponse<T> {
    void accept(T result);
    void reject(Exception exception);
}
