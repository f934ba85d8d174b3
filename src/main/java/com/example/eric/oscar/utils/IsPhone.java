/*
 * Checks a phone number against the whole string: "13800138000" passes, while "12800138000",
 * 12-digit text and null fail.
 */
package com.example.eric.oscar.utils;

/** Tells a mainland mobile number: 11 digits starting with 13 to 19. */
public class IsPhone {
    public static boolean isPhoneNum(String phone) {
        return phone != null && phone.matches("1[3-9]\\d{9}");
    }
}
