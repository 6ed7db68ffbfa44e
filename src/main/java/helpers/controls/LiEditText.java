/*
 * Edit text that applies the app-wide font from LiApp.getFontTypeface in its XML-inflation
 * constructor. applyFont is final, so subclasses cannot change that step.
 */
package helpers.controls;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import main.LiApp;

public class LiEditText extends AppCompatEditText {


	public LiEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		applyFont();
	}

	public final void applyFont() {
		Typeface tf = LiApp.getFontTypeface();
		setTypeface(tf);
	}
}
