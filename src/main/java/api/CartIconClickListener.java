/*
 * Click handler that opens the cart screen through ThemeUtils, whichever view was clicked.
 */
package api;

import android.view.View;

import common.ui.view.theme.util.ThemeUtils;
import main.views.activities.CartActivity;

public final class CartIconClickListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        ThemeUtils.startActivity(CartActivity.class);
    }
}
