package app.ui2;

import android.view.View;

import ir.lithiumx57.podcast.R;

import app.storage.UserPrefs;
import b.l.a.a_2;
import b.l.a.k;
import b.l.a.r;
import main.LiApp;

/**
 * Switches to the registration screen from the forgot-password flow.
 */
public class RegisterClickListener implements View.OnClickListener {
    public final ForgotPasswordFragment fragment;

    public RegisterClickListener(ForgotPasswordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Auth mode is stored before the swap, so it is already "register" when RegisterFragment
        // is created.
        UserPrefs.setAuthMode("register");
        k fragmentManager = (k) LiApp.settings.m();
        r transaction = new a_2(fragmentManager);
        // Replaces the content of R.id.main with RegisterFragment, which reports back through
        // RegisterFragmentListener for this fragment.
        transaction.e(R.id.main, new RegisterFragment(new RegisterFragmentListener(fragment)));
        transaction.c();
    }
}
