/*
 * Text view that, when inflated from XML, loads the fa.ttf font from the app assets and applies
 * it.
 */
package helpers.controls;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class FontTextView extends AppCompatTextView {
	public FontTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// A new Typeface is created from assets for every instance.
		Typeface typeFace = Typeface.createFromAsset(context.getAssets(), "fa.ttf");
		setTypeface(typeFace);
	}
}
