/*
 * Keeps one static string-to-string map that all code in the process shares.
 */
package com.belletra.android.model;

import java.util.HashMap;

public class CheckInBean {
    public static HashMap<String,String> hashMap = new HashMap<String,String>();
}
