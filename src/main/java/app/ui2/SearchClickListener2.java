package app.ui2;

import android.view.View;
import android.widget.Toast;

import main.LiApp;

public class SearchClickListener2 implements View.OnClickListener {
	public final StoreFragment screen;

	public SearchClickListener2(StoreFragment screen) {
		this.screen = screen;
	}

	@Override
	public void onClick(View v) {
		final String string = screen.searchInput.getText().toString();
		// Whitespace-only input is refused with a toast. Otherwise the untrimmed text is passed to
		// openCategory.
		if (string.trim().length() == 0) {
			Toast.makeText(LiApp.currentActivity, "متن جست و جو کوتاه است", Toast.LENGTH_SHORT).show();
			return;
		}
		StoreFragment.openCategory(screen, string);
	}
}
