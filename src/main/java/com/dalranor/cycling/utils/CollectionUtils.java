/*
 * Null-tolerant checks and conversions for lists, arrays, maps, sets and vectors. Every isEmpty
 * treats null the same as size zero, and every isValidIndex builds on isEmpty, so a null or empty
 * container has no valid index and isIndexOutOfBounds, its negation, reports true for it. The
 * array converters expect non-null input.
 */
package com.dalranor.cycling.utils;

import android.util.SparseArray;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

public class CollectionUtils {

    public static boolean isEmpty(List list) {
        return (isNull(list) || list.size() < 1);
    }

    public static boolean isNull(List list) {
        return list == null;
    }

    public static boolean isEmpty(Object[] args) {
        return (isNull(args) || (args.length < 1));
    }

    public static boolean isNull(Object[] args) {
        return args == null;
    }

    /**
     * Example: for a two-element array, index 2 or -1 gives true and index 1 gives false.
     */
    public static boolean isIndexOutOfBounds(Object[] array, int index) {
        return !isValidIndex(array, index);
    }

    public static boolean isEmpty(Map map) {
        return (isNull(map) || map.size() < 1);
    }

    public static boolean isNull(Map map) {
        return map == null;
    }

    public static boolean isIndexOutOfBounds(Vector v, int index) {
        return !isValidIndex(v, index);
    }

    public static boolean isEmpty(Set set) {
        return (isNull(set) || set.size() < 1);
    }

    public static boolean isNull(Set set) {
        return set == null;
    }

    public static boolean isIndexOutOfBounds(List list, int index) {
        return !isValidIndex(list, index);
    }

    public static boolean isEmpty(Vector vector) {
        return (isNull(vector) || vector.size() < 1);
    }

    public static boolean isNull(Vector vector) {
        return vector == null;
    }

    public static boolean isValidIndex(Object[] array, int index) {
        // Checking emptiness first returns false for null without dereferencing it; then the index
        // must lie in 0 to length minus one.
        if (isEmpty(array)) {
            return false;
        }
        if (index < 0) {
            return false;
        }
        if (index >= array.length) {
            return false;
        }
        return true;
    }

    public static boolean isValidIndex(List list, int index) {
        if (isEmpty(list)) {
            return false;
        }
        if (index < 0) {
            return false;
        }
        if (index >= list.size()) {
            return false;
        }
        return true;
    }

    public static boolean isValidIndex(Vector vector, int index) {
        if (isEmpty(vector)) {
            return false;
        }
        if (index < 0) {
            return false;
        }
        if (index >= vector.size()) {
            return false;
        }
        return true;
    }

    public static int[] toIntArray(Integer[] values) {
        int[] ret = new int[values.length];
        for (int idx = 0; idx < values.length; idx++) {
            // Auto-unboxing throws NullPointerException if an element is null.
            ret[idx] = values[idx];
        }
        return ret;
    }

    public static int[] toIntArray(List<Integer> values) {
        // Copies into an Integer array of the list's size, then unboxes it; a null list or null
        // element throws.
        return toIntArray(values.toArray(new Integer[values.size()]));
    }

    public static int[] concat(int[] source, int[] values) {
        // Result holds source first, then values; e.g. {1,2} and {3} give {1,2,3}.
        int[] ret = new int[source.length + values.length];
        System.arraycopy(source, 0, ret, 0, source.length);
        System.arraycopy(values, 0, ret, source.length, values.length);
        return ret;
    }

    public static Integer[] toIntegerArray(int[] values) {
        Integer[] ret = new Integer[values.length];
        for (int idx = 0; idx < values.length; idx++) {
            ret[idx] = values[idx];
        }
        return ret;
    }

    public static long[] toLongArray(Long[] values) {
        long[] ret = new long[values.length];
        for (int idx = 0; idx < values.length; idx++) {
            ret[idx] = values[idx];
        }
        return ret;
    }


    /**
     * Keys are boxed Integers taken from keyAt and values are the stored objects, in index order;
     * an empty SparseArray gives an empty map and a null one throws.
     */
    public static HashMap toHashMap(SparseArray sa) {
        HashMap map = new HashMap();
        for (int index = 0; index < sa.size(); index++) {
            map.put(sa.keyAt(index), sa.valueAt(index));
        }
        return map;
    }

    /**
     * The primitive-array overloads apply the same null-or-zero-length rule directly.
     */
    public static boolean isEmpty(float[] values) {
        return values == null || values.length == 0;
    }

    public static boolean isEmpty(int[] args) {
        return args == null || args.length == 0;
    }

    public static boolean isEmpty(long[] values) {
        return values == null || values.length == 0;
    }
}
