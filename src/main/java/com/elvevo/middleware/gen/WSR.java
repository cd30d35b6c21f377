/*
 * Two version strings with underscores between their parts, exposed as public constants.
 */
package com.elvevo.middleware.gen;

public class WSR {
    public static final String version = "1_0_3";
    public static final String minSdkVersion = "1_5_4";
}
