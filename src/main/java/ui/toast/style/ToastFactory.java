/*
 * Builds toasts whose default look is replaced by a plain TextView: white text on a solid colour,
 * padded on every side. Both public methods go through make and return the toast without showing
 * it, so the caller must call show().
 */
package ui.toast.style;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;
import android.widget.Toast;

/**
 * The app's toasts: success toasts are green, error toasts red. The caller shows them.
 */
public class ToastFactory {

    public static Toast success(Context context, CharSequence message) {
        return make(context, message, Color.rgb(56, 142, 60));
    }

    public static Toast error(Context context, CharSequence message) {
        return make(context, message, Color.rgb(211, 47, 47));
    }

    private static Toast make(Context context, CharSequence message, int backgroundColor) {
        Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        TextView view = new TextView(context);
        view.setText(message);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(backgroundColor);
        // 12dp is converted to pixels with the screen density, so a density of 2.0 gives 24 px.
        // The cast drops any fraction, so 12 × 1.33 = 15.96 gives 15.
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        toast.setView(view);
        return toast;
    }
}
