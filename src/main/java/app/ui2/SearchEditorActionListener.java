/*
 * Keyboard search-action handler with the same blank-text check as the search icon; other editor
 * actions are ignored.
 */
package app.ui2;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import android.widget.Toast;

import main.LiApp;

public class SearchEditorActionListener implements TextView.OnEditorActionListener {
    public final SearchFragment searchFragment;

    public SearchEditorActionListener(SearchFragment searchFragment) {
        this.searchFragment=searchFragment;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            String keyword= searchFragment.searchInput.getText().toString();
            if (keyword.trim().length()==0) {
                Toast.makeText(LiApp.currentActivity,"متن جست و جو کوتاه است",Toast.LENGTH_SHORT).show();
                // Returning true consumes the action, so a blank query goes no further.
                return true;
            }
            searchFragment.keyword=keyword;
            searchFragment.performSearch();
        }
        // After a search, and for every other action, false is returned, so the framework's
        // default handling of the action still runs.
        return false;
    }
}
