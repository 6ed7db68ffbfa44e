/*
 * Click handler that opens the cart screen through ThemeUtils, ignoring the clicked view.
 */
package api;

import android.view.View;

import common.ui.view.theme.util.ThemeUtils;
import main.views.activities.CartActivity;

public final class CartViewClickListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        ThemeUtils.startActivity(CartActivity.class);
    }
}
