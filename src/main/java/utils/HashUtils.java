package utils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class HashUtils {
    /**
     * A new list with the non-null elements of the collection, in its iteration order.
     */
    public static <T> List<T> removeNull(Collection<T> collection) {
        List<T> result = new ArrayList<>();
        if (collection == null) return result;

        for (T item : collection) {
            if (item != null) {
                result.add(item);
            }
        }
        return result;
    }
}
