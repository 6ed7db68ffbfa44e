/*
 * Handles the search key on the store's search field. Blank queries show a short toast and are
 * consumed; any other query is passed untrimmed to StoreFragment.openSearch.
 */
package app.ui2;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import android.widget.Toast;

import main.LiApp;

public class SearchEditorListener implements TextView.OnEditorActionListener {
	public final StoreFragment screen;

	public SearchEditorListener(StoreFragment screen) {
		this.screen = screen;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			final String text = screen.searchInput.getText().toString();
			// Whitespace-only input, such as three spaces, counts as empty because of trim.
			if (text.trim().length() == 0) {
				Toast.makeText(LiApp.currentActivity, "متن جست و جو کوتاه است", Toast.LENGTH_SHORT).show();
				return true;
			}
			StoreFragment.openSearch(screen, text);
		}
		// Returning false after a search, and for all other actions, leaves the default IME
		// handling in place.
		return false;
	}
}
