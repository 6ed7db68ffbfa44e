package app.ui2;

import androidx.annotation.NonNull;

import app.remote.ui.MixedSearchAdapter;

/**
 * Gives listeners such as ErrorRetryAction access to the owning SearchFragment.
 */
public class ActionHolder implements MixedSearchAdapter.MixedSearchListener {
	@NonNull
	public final SearchFragment owner;

	public ActionHolder(@NonNull SearchFragment fragment) {
		this.owner = fragment;
	}
}
