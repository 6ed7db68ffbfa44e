package api;

import android.view.View;

import main.views.activities.CartActivity;

/**
 * Click handler set by bindCartView on a given view's cart container.
 */
public final class CartViewClickListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        c.b.a.c.a0.d_2.h(CartActivity.class);
    }
}
