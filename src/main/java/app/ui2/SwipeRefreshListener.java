/*
 * Pull-to-refresh handler that reloads the store by calling fetchStore on the StoreFragment it was
 * built with.
 */
package app.ui2;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public class SwipeRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
	public final StoreFragment screen;

	public SwipeRefreshListener(StoreFragment screen) {
		this.screen = screen;
	}

	@Override
	public void onRefresh() {
		screen.fetchStore();
	}
}
