package api;

import android.view.View;

import main.views.activities.CartActivity;

/**
 * Click handler set on the cart container by bindCartToActivity; passes CartActivity.class on.
 */
public final class CartIconClickListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        c.b.a.c.a0.d_2.h(CartActivity.class);
    }
}
