/*
 * Search icon handler. It rejects blank text with a toast; otherwise it stores the text as the
 * fragment's keyword and runs the search.
 */
package app.ui2;

import android.view.View;
import android.widget.Toast;

import main.LiApp;

public class SearchClickListener implements View.OnClickListener {
    public final SearchFragment searchFragment;

    public SearchClickListener(SearchFragment searchFragment) {
        this.searchFragment=searchFragment;
    }


    @Override
    public void onClick(View v) {
        String keyword= searchFragment.searchInput.getText().toString();
        // Whitespace-only input, such as three spaces, trims to empty and is refused; accepted
        // text is stored untrimmed, so " news " is sent with its spaces.
        if (keyword.trim().length()==0) {
            Toast.makeText(LiApp.currentActivity,"متن جست و جو کوتاه است",Toast.LENGTH_SHORT).show();
            return;
        }
        searchFragment.keyword=keyword;
        searchFragment.performSearch();
    }
}
