/*
 * Button that applies the app-wide font from LiApp.getFontTypeface when inflated from XML;
 * applyFont can be called again to reapply it.
 */
package helpers.controls;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import main.LiApp;

public class LiButton extends AppCompatButton {

	public LiButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		applyFont();
	}

	public final void applyFont() {
		Typeface tf = LiApp.getFontTypeface();
		setTypeface(tf);
	}
}
