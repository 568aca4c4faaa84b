package helpers;

import java.util.ArrayList;

public class UtilsHelper {

    /**
     * Unboxes each element, so a null entry throws.
     */
    public static int[] listToArray(ArrayList<Integer> input)
    {
        int[] array = new int[input.size()];
        for(int i = 0; i < array.length; i++) {
            array[i] = input.get(i);
        }
        return array;
    }

    public static boolean areConsecutive(ArrayList<Integer> input)
    {
        int[] array = listToArray(input);

        return areConsecutive(array, array.length);
    }

    /**
     * True when the first n values are distinct consecutive integers in any order. {5,3,4} passes;
     * {3,5,3} passes the range test but fails on the repeated 3.
     */
    public static boolean areConsecutive(int[] arr, int n)
    {
        // An empty input is not consecutive. This check also guards getMin and getMax, which read
        // arr[0].
        if (n < 1)
            return false;

        /* 1) Get the minimum element in array */
        int min = getMin(arr, n);

        /* 2) Get the maximum element in array */
        int max = getMax(arr, n);

        /* 3) max - min + 1 is equal to n,
         then only check all elements */
        if (max - min + 1 == n) {
            /* Create a temp array to hold visited
            flag of all elements; all values start
            as false */
            boolean[] visited = new boolean[n];
            int i;

            // The range check keeps arr[i] - min within 0..n-1. With n values in n slots, any
            // repeat means a gap.
            for (i = 0; i < n; i++) {
                /* If we see an element again, then return
                 false */
                if (visited[arr[i] - min] != false)
                    return false;

                /* If visited first time, then mark the
                element as visited */
                visited[arr[i] - min] = true;
            }

            /* If all elements occur once, then
            return true */
            return true;
        }

        return false; // if (max - min  + 1 != n)
    }

    // UTILITY FUNCTIONS
    /* Function to get minimum element in arr[] of size n*/
    public static int getMin(ArrayList<Integer> input)
    {
        // An empty list throws, because getMin reads arr[0].
        int[] arr = listToArray(input);
        return getMin(arr, arr.length);
    }

    /**
     * Reads only the first n elements. Requires n ≥ 1.
     */
    static int getMin(int[] arr, int n)
    {
        int min = arr[0];

        for (int i = 1; i < n; i++)
        {
            if (arr[i] < min)
                min = arr[i];
        }

        return min;
    }

    /* Function to get maximum element in arr[] of size n*/
    public static int getMax(ArrayList<Integer> input)
    {
        // An empty list throws, because getMax reads arr[0].
        int[] arr = listToArray(input);
        return getMax(arr, arr.length);
    }

    static int getMax(int[] arr, int n)
    {
        int max = arr[0];

        for (int i = 1; i < n; i++)
        {
            if (arr[i] > max)
                max = arr[i];
        }

        return max;
    }
}
