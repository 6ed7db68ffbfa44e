/*
 * Starts a scale animation on a view; it does not change the view's layout size.
 */
package app.ui;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

public class AnimationHelper {

    /**
     * Scales the view up from its centre over the given milliseconds.
     */
    public static void animate(View view, int duration) {
        ScaleAnimation animation = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        // Duration is in milliseconds; OwnedEpisodeAdapter passes 400.
        animation.setDuration(duration);
        view.startAnimation(animation);
    }
}
