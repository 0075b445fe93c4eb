/*
 * Declares only a private log tag and has no behavior.
 */
package com.obmebex.sdkall.sdk.util;

public class DialogUtil {
    private static final String CLASS_NAME = "DialogUtil";
}
