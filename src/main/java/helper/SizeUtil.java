/*
 * Sets the pixel text size of TextViews from LiApp's screen height.
 */
package helper;

import android.util.TypedValue;
import android.widget.TextView;

import main.LiApp;

/**
 * Text sizes in pixels taken from the screen height, by the same ratio rule as app.ui.LayoutSizer.
 */
public class SizeUtil {

    // ratios below 1 are fractions of the screen height, larger ones are divisors
    public static void scaleText(float ratio, TextView... views) {
        // On a 2000 px screen, ratio 0.05 and ratio 20 both give 100 px; a ratio of exactly 1
        // takes the divide branch and gives the full height.
        for (TextView v : views)
            v.setTextSize(TypedValue.COMPLEX_UNIT_PX, ratio < 1 ? LiApp.getScreenHeight() * ratio : LiApp.getScreenHeight() / ratio);
    }
}
