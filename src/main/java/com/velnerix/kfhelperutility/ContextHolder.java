/*
 * Holds one process-wide Context in a static field, replaced by each setContext call.
 */
package com.velnerix.kfhelperutility;

import android.content.Context;

public class ContextHolder {

    private static Context context;

    public static void setContext(Context ctx) {
        context = ctx;
    }

}
