// Stand-in for the maker's ebaselibrary (not served): only the member the app calls.
package common.eric.com.ebaselibrary.util;

public class StringUtils {
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
