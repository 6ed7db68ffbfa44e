/*
 * Text view forced to right-to-left layout and text direction, with the app-wide font. All three
 * are set in its XML-inflation constructor through applyFontAndDirection, which is final and can
 * be called again.
 */
package helpers.controls;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import main.LiApp;

public class LiTextView extends AppCompatTextView {

	public LiTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		applyFontAndDirection();
	}

	public final void applyFontAndDirection() {
		Typeface tf = LiApp.getFontTypeface();
		setTypeface(tf);
	 	setLayoutDirection(LAYOUT_DIRECTION_RTL);
	 	setTextDirection(TEXT_DIRECTION_RTL);
	}
}
