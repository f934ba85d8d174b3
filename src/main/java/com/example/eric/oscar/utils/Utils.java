/*
 * Joins a map of card face to count into one comma-separated string.
 */
package com.example.eric.oscar.utils;

import java.util.Map;

public class Utils {
    /** Writes the chosen cards as "face:count,face:count", the form the card service reads. */
    public static String transMapToString(Map<String, String> map) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            // A comma goes only between entries. For example, {"100"="2", "200"="3"} gives
            // "100:2,200:3" in the map's iteration order, and an empty map gives "".
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(entry.getKey()).append(':').append(entry.getValue());
        }
        return sb.toString();
    }
}
