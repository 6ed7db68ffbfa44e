/*
 * On a cart update, calls CartHelper.incrementCart, then rebinds the cart view of the
 * SearchFragment reached through ActionHolder.
 */
package app.ui2;

import api.CartHelper;
import app.ui.PopupHelper;

public class ErrorRetryAction implements PopupHelper.ActionCallback {
	public final ActionHolder owner;

	public ErrorRetryAction(ActionHolder legacy) {
		this.owner = legacy;
	}

	@Override
	public void onCartUpdated() {
		CartHelper.incrementCart();
		CartHelper.bindCartView(owner.owner.view);
	}
}
