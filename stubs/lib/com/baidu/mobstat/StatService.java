/*
 * Stand-in for Baidu Mobile Statistics (com.baidu.mobstat): the served jar fails bytecode
 * verification, and analytics is a service this app's jobs do not rest on. Records nothing.
 */
package com.baidu.mobstat;

import android.content.Context;

public class StatService {
    public static void onEvent(Context context, String eventId, String label) {
    }
}
