// Stand-in for the Android support library's ContextCompat, which no registry here serves.
package android.support.v4.content;

import android.content.Context;

public class ContextCompat {

    public static int getColor(Context context, int id) {
        // Always uses the themed lookup; the library falls back below API 23.
        return context.getResources().getColor(id, context.getTheme());
    }
}
