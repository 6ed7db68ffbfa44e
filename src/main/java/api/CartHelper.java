/*
 * Keeps one cart item count in private shared preferences under the key value, starting from 0
 * when nothing is stored. It shows that count in a cart_text view, either the current activity's
 * or a given view's. It also makes cart_container open the cart screen. Increments read the
 * current value, add one and write it back.
 */
package api;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ir.lithiumx57.podcast.R;

import main.LiApp;

public class CartHelper {
    /**
     * This is opened once, when the class loads, so LiApp.instance must already be set before any
     * CartHelper member is first used.
     */
    public static SharedPreferences cartPreferences =
            LiApp.instance.getSharedPreferences("cart_sp", Context.MODE_PRIVATE);

    public static void bindCartToActivity() {
        refreshCartText();
        RelativeLayout cartContainer = LiApp.currentActivity.findViewById(R.id.cart_container);
        if (cartContainer != null) {
            cartContainer.setOnClickListener(new CartIconClickListener());
        }
    }

    public static void bindCartView(View view) {
        TextView cartText = view.findViewById(R.id.cart_text);
        if (cartText != null) {
            cartText.setText(String.valueOf(getCartCount()));
        }
        RelativeLayout cartContainer = view.findViewById(R.id.cart_container);
        if (cartContainer != null) {
            cartContainer.setOnClickListener(new CartViewClickListener());
        }
    }

    public static int getCartCount() {
        return cartPreferences.getInt("value", 0);
    }

    public static void incrementCart() {
        int current = getCartCount();
        // apply writes to disk later but updates the in-memory value at once, so a following
        // getCartCount already sees the new count.
        cartPreferences.edit().putInt("value", current + 1).apply();
    }

    public static void addToCart(View view, boolean updateView) {
        int newCount = getCartCount() + 1;
        cartPreferences.edit().putInt("value", newCount).apply();
        // Example: with 3 stored, addToCart(view, true) stores 4 and sets the text to 4; with
        // false, only the stored value changes.
        if (updateView) {
            TextView cartText = view.findViewById(R.id.cart_text);
            if (cartText != null) {
                cartText.setText(String.valueOf(newCount));
            }
        }
    }

    public static void refreshCartText() {
        TextView cartText = LiApp.currentActivity.findViewById(R.id.cart_text);
        if (cartText != null) {
            cartText.setText(String.valueOf(getCartCount()));
        }
    }
}
