/*
 * Shows a title-less gift-code dialog on each click and attaches a GiftCodeClickListener to its
 * confirm button. That listener gets the profile fragment, the code field, the scroll container
 * and the dialog itself, so submission is handled there.
 */
package app.ui2;

import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;

import ir.lithiumx57.podcast.R;

import main.LiApp;

public class GiftCartClickListener implements View.OnClickListener {
	public final ProfileFragment screen;

	public GiftCartClickListener(ProfileFragment screen) {
		this.screen = screen;
	}

	@Override
	public void onClick(View v) {
		// A new dialog is built on every click, with the current activity as its context.
		final Dialog dialog = new Dialog(LiApp.currentActivity);
		// This must come before setContentView, because Android rejects window features requested
		// after content is set.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.d_gift_cart);
		final ScrollView scrollView = dialog.findViewById(R.id.container);
		final EditText editText = dialog.findViewById(R.id.edt_gift);
		final Button confirmBtn = dialog.findViewById(R.id.confirm);

		confirmBtn.setOnClickListener(new GiftCodeClickListener(screen, editText, scrollView, dialog));
		dialog.show();
	}
}
