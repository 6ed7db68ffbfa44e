/*
 * Share action that sends a plain-text invitation, containing the profile's referral code and a
 * link, through the system chooser.
 */
package app.ui2;

import android.content.Intent;

import app.ui.ShareAction;

public class ShareClickListener implements ShareAction {
    public final ProfileFragment profile;

    public ShareClickListener(ProfileFragment profile) {
        this.profile = profile;
    }

    @Override
    public void share() {

        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        // profile.introduction is read when share runs, so it holds whatever loadProfile last
        // stored. An empty value leaves the label with no code before the link.
        sendIntent.putExtra(Intent.EXTRA_TEXT,
            "به پادآوا بپیوندید \n" +
                        "سلام\n" +
                        "من به سایت پادآوا پیوستم.\n" +
                        "کلی فایل تو زمینه های مختلف داخلش هست. خودتم میتونی فایل هاتو داخلش قرار بدی\n" +
                        "کد معرف:"
                + profile.introduction
                + "\nhttps://padava.example"
        );
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, "دانلود برنامه");
        Intent shareIntent = Intent.createChooser(sendIntent, "انتخاب روش اشتراک");
        // Started from the fragment, so the fragment must be attached when share runs.
        profile.startActivity(shareIntent);
    }

}
