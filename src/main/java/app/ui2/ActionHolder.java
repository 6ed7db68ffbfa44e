package app.ui2;

import androidx.annotation.NonNull;

import app.remote.ui.MixedSearchAdapter;

/**
 * Gives listeners such as ErrorRetryAction access to the owning CategoryFragment.
 */
public class ActionHolder implements MixedSearchAdapter.MixedSearchListener {
	@NonNull
	public final CategoryFragment owner;

	public ActionHolder(@NonNull CategoryFragment fragment) {
		this.owner = fragment;
	}
}
