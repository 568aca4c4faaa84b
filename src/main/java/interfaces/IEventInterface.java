/*
 * Receiver for events whose data arrives as one untyped key-value dictionary.
 */
package interfaces;

import java.util.Dictionary;

public interface IEventInterface {
    void Invoke(Dictionary<Object, Object> obj);
}
