/*
 * Click listener that shows a confirmation dialog about referring the app. It passes a
 * ShareClickListener for this profile, whose share() sends the referral code.
 */
package app.ui2;

import android.view.View;

import common.ui.view.theme.util.ThemeUtils;

public class IntroductionClickListener implements View.OnClickListener {
    public final ProfileFragment profileFragment;

    public IntroductionClickListener(ProfileFragment profileFragment) {
        this.profileFragment = profileFragment;
    }

    @Override
    public void onClick(View v) {
        ThemeUtils.showConfirmDialog(
            "معرفی برنامه به دیگران",
            "با معرفی برنامه به دیگران مبلغ 3000 تومان به کیف پول شما اضافه می شود",
            new ShareClickListener(profileFragment)
        );
    }
}
