/*
 * Opens a link string through the static context set by setContext: a scheme starting with "http"
 * launches a viewer activity, and a host of "open" launches the app named by the packageName query
 * parameter.
 */
package com.dalranor.cycling.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

public class Rt {
    public static Context context;

    static public void setContext(Context context) {
        Rt.context = context;
    }

    public static void open(String str) {
        try {
            Uri uri = Uri.parse(str);
            if (uri.getScheme().startsWith("http")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }

            // This check doesn't depend on the one above, so one URI can trigger both launches.
            // getLaunchIntentForPackage returns null when the package has no launch activity, and
            // any exception here leads to the toast.
            if (uri.getHost().equals("open")) {
                String packageName = uri.getQueryParameter("packageName");
                if (!TextUtils.isEmpty(packageName)) {
                    Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
                    context.startActivity(intent);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, "请打开应用。 ", Toast.LENGTH_SHORT).show();
        }
    }

}
