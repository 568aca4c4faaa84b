/*
 * Static helpers for mapping, filtering, searching and removing duplicates from lists and maps,
 * driven by small single-method callback interfaces. Most return a new collection and leave the
 * input unchanged. toggle instead changes the given list and returns that same list.
 */
package utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ArrayUtil {

    /**
     * The output keeps the input order and has the same size; an empty list gives an empty result.
     */
    public static <X, T> ArrayList<T> map(List<X> items, IMap<X, T> mapFunc){
        ArrayList<T> result = new ArrayList<T>();
        for(X item : items){
            result.add(mapFunc.convert(item));
        }
        return result;
    }

    public interface IMap<X, T> {
        T convert(X item);
    }

    public static <T> ArrayList<T> filter(List<T> items, IFilter<T> filterFunc){
        ArrayList<T> result = new ArrayList<T>();
        for(T item : items) {
            if (filterFunc.apply(item)) {
                result.add(item);
            }
        }
        return result;
    }

    public interface IFilter<T> {
        boolean apply(T item);
    }

    /**
     * Returns null when nothing matches, which looks the same as matching a null element.
     */
    public static <T> T findFirst(List<T> items, IFilter<T> filterFunc){
        for(T item : items) {
            if (filterFunc.apply(item)) {
                return item;
            }
        }
        return null;
    }

    /**
     * Counts every visited element, so the result is the list position, or -1 when nothing
     * matches.
     */
    public static <T> int findFirstIndex(List<T> items, IFilter<T> filterFunc){
        int i = 0;
        for(T item : items) {
            if (filterFunc.apply(item)) {
                return i;
            }
            i++;
        }
        return -1;
    }

    public static <K, V> Map<K, V> filterByKey(Map<K, V> items, IFilter<K> filterFunc){
        // The result is a new HashMap, so the input map's key order is not kept.
        Map<K, V> result = new HashMap<>();
        for(K item : items.keySet()) {
            if (filterFunc.apply(item)) {
                result.put(item, items.get(item));
            }
        }
        return result;
    }

    public static <I, O> List<O> arrayToList(I[] input, IMap<I, O> mapFunc){
        List<O> result = new ArrayList<O>();
        for(I item : input) {
            result.add(mapFunc.convert(item));
        }
        return result;
    }

    /**
     * Keeps the first item for each key, in input order. Keys are compared with equals and
     * hashCode, so the key type must implement both consistently.
     */
    public static <T, X> List<T> removeDuplicates(List<T> items, IGetKey<T, X> getKeyFunc){
        Set<X> set = new HashSet<>();
        List<T> output = new ArrayList<>();
        for (T item : items) {
            X key = getKeyFunc.getKey(item);
            if(!set.contains(key)){
                set.add(key);
                output.add(item);
            }
        }
        return output;
    }

    public static <T> List<T> removeDuplicates(List<T> items){
        Set<T> set = new HashSet<>();
        List<T> output = new ArrayList<>();
        for (T item : items) {
            if(!set.contains(item)){
                set.add(item);
                output.add(item);
            }
        }
        return output;
    }

    public interface IGetKey<T, X> {
        X getKey(T item);
    }

    /**
     * Puts a comma and a space between items but none after the last, e.g. a, b, c gives "a, b,
     * c"; an empty list gives "".
     */
    public static String join(List<String> items) {
        StringBuilder result = new StringBuilder();

        for (int i = 0; i < items.size(); i++) {
            result.append(items.get(i));
            if (i < items.size() - 1) {
                result.append(", ");
            }
        }

        return result.toString();
    }

    /**
     * Removes the first equal element when it is present, otherwise appends the item. Because item
     * has type T, remove(Object) is called even for lists of Integer.
     */
    public static <T> List<T> toggle(List<T> items, T item) {
        if (items.contains(item)) {
            items.remove(item);
        } else {
            items.add(item);
        }
        return items;
    }
}
