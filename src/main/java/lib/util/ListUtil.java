package lib.util;

import java.util.Collection;

/**
 * Null-safe emptiness checks for lists and arrays.
 */
public class ListUtil {

    public static boolean isEmptyOrNull(Collection<?> list) {
        return list == null || list.isEmpty();
    }

    public static boolean isEmptyOrNull(Object[] array) {
        return array == null || array.length == 0;
    }
}
