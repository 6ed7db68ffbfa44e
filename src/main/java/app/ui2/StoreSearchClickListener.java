/*
 * Click handler for the store search button: it reads the fragment's search field when clicked and
 * opens the search through StoreFragment.openSearch unless the text is blank after trimming.
 */
package app.ui2;

import android.view.View;
import android.widget.Toast;

import main.LiApp;

public class StoreSearchClickListener implements View.OnClickListener {
	public final StoreFragment screen;

	public StoreSearchClickListener(StoreFragment screen) {
		this.screen = screen;
	}

	@Override
	public void onClick(View v) {
		final String keyword = screen.searchInput.getText().toString();
		// Whitespace-only input is refused with a toast. Otherwise the untrimmed text is passed to
		// openSearch.
		if (keyword.trim().length() == 0) {
			Toast.makeText(LiApp.currentActivity, "متن جست و جو کوتاه است", Toast.LENGTH_SHORT).show();
			return;
		}
		StoreFragment.openSearch(screen, keyword);
	}
}
