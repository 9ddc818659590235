/*
 * Emptiness tests where null counts as empty: a string is empty when null or "", a collection when
 * null or of size 0, and any other non-null object is never empty. The vararg helpers apply these
 * checks across their arguments and treat a null or zero-length argument array as empty.
 */
package com.cyvaza.android.core.util;

import java.util.Collection;

public abstract class ObjectUtils {

    public static boolean isEmpty(Collection c) {
        return !(c != null && c.size() != 0);
    }

    public static boolean isEmpty(String s) {
        return s == null || "".equals(s);
    }

    public static boolean isNull(String s) {
        return s == null;
    }

    /**
     * Arrays and other types are not inspected, so an empty array typed as Object counts as not
     * empty.
     */
    public static boolean isEmpty(Object o) {
        if (o == null) {
            return true;
        } else if (o instanceof String) {
            return isEmpty(o.toString());
        } else if (o instanceof Collection) {
            return isEmpty((Collection) o);
        }

        return false;
    }
    public static boolean isEmpty(Object[] os){
        return os==null || os.length == 0;
    }

   /**
    * True if the array itself is null or empty, or if any element is empty; a string such as " "
    * is not empty.
    */
   public static boolean hasEmpty(Object... os) {
        boolean b = true;
        if (!isEmpty((Object[])os)) {
            b = false;
            for (Object o : os) {
                if (isEmpty(o)) {
                    b = true;
                    break;
                }
            }
        }
        return b;
    }

    /**
     * True only when no element is non-empty; the loop stops at the first non-empty one.
     */
    public static boolean allEmpty(Object... os) {
        boolean b = true;
        if (!isEmpty((Object[])os)) {
            b = true;
            for (Object o : os) {
                if (!isEmpty(o)) {
                    b = false;
                    break;
                }
            }
        }
        return b;
    }

    public static boolean allNull(Object... os) {
        boolean b = true;
        if (!isEmpty((Object[])os)) {
            b = true;
            for (Object o : os) {
                if (o != null) {
                    b = false;
                    break;
                }
            }
        }
        return b;
    }

    /**
     * Chosen over the Object version for String arguments, with the same rule using the String
     * emptiness test.
     */
    public static boolean hasEmpty(String... ss) {
        boolean b = true;
        if (!isEmpty(ss)) {
            b = false;
            for (String s : ss) {
                if (isEmpty(s)) {
                    b = true;
                    break;
                }
            }
        }
        return b;
    }
}
