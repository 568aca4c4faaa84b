/*
 * Keeps a list of event listeners and passes one dictionary to each of them, in the order they
 * were added.
 */
package initiator;

import interfaces.IEventInterface;

import java.util.ArrayList;
import java.util.Dictionary;
import java.util.List;

public class Initiator {
    private List<IEventInterface> listeners;

    public Initiator(){
        listeners = new ArrayList<IEventInterface>();
    }

    public void addListener(IEventInterface newListenerObject) {
        // Duplicates are allowed and nothing removes listeners, so an object added twice is
        // invoked twice per event.
        listeners.add(newListenerObject);
    }

    public void Invoke(Dictionary<Object, Object> obj)
    {
        for(IEventInterface eventInterface: listeners)
        {
            eventInterface.Invoke(obj);
        }
    }
}
