/*
 * Shows a four-slide introduction and then hands over to the login screen. onCreate builds the
 * slides with a red background, asks the library to request the contacts permission on the second
 * slide and the location permissions on the third, and sets up colors, buttons, vibration and the
 * slide animation. Whether the user skips or finishes, the same steps run: store a true
 * "introShown" flag in preferences, start LoginActivity, and finish this activity.
 */
package com.minolix.dsaved.muhadu.Activities;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.Window;
import android.view.WindowManager;

import com.github.paolorotolo.appintro.AppIntro;
import com.github.paolorotolo.appintro.AppIntroFragment;
import com.minolix.dsaved.muhadu.Activities.loginOrRegister.LoginActivity;
import com.minolix.dsaved.muhadu.R;
import com.minolix.dsaved.muhadu.utils.SharedPreferencesP;

public class IntroActivity extends AppIntro
{
    /**
     * Titles and descriptions for the four slides, assigned in onCreate just before the slides are
     * built.
     */
    String title;
    String description;
    String title2;
    String description2;
    String title3;
    String description3;
    String title4;
    String description4;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        // Must come before super.onCreate, because window features have to be requested before the
        // library adds its content view.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);

        description = "This is MUHADU event application, bringing events close to you.";
        description2 = "Enables you to place a call directly to an event creator ";
        description3 = "We need your GPS to get events around you";
        description4 = "Ensure to update your profile once you are registered, to enable you subscribe and create events.";

        title = "WELCOME TO MUHADU";
        title2 = "MAKE CALLS DIRECTLY";
        title3 = "GPS ACCESS FOR LOCATION";
        title4 = "UPDATE PROFILE INFORMATION";

        // Every slide and the bar share the same parsed color, so changing the theme means editing
        // each of these calls.
        addSlide(AppIntroFragment.newInstance(title,description,R.drawable.slide1, Color.parseColor("#D32F2F")));
        addSlide(AppIntroFragment.newInstance(title2,description2,R.drawable.slide2, Color.parseColor("#D32F2F")));
        addSlide(AppIntroFragment.newInstance(title3,description3,R.drawable.slide3, Color.parseColor("#D32F2F")));
        addSlide(AppIntroFragment.newInstance(title4,description4,R.drawable.slide4, Color.parseColor("#D32F2F")));

        // The second argument is the slide number at which the library requests these permissions:
        // contacts on slide 2, coarse and fine location on slide 3.
        askForPermissions(new String[]{Manifest.permission.READ_CONTACTS}, 2);
        askForPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, 3);

        setBarColor(Color.parseColor("#D32F2F"));
        setSeparatorColor(Color.parseColor("#ff6d6d"));

        showSkipButton(true);
        // Shows the next and done buttons, which is what lets onDonePressed fire after the last
        // slide.
        setProgressButtonEnabled(true);

        setVibrate(true);
        // Sets how long the vibration lasts when the vibrate option is on.
        setVibrateIntensity(30);
        setSlideOverAnimation();
    }

    @Override
    public void onSkipPressed(Fragment currentFragment)
    {
        super.onSkipPressed(currentFragment);
        // Stores true under the "introShown" names so the intro can be recognised as already seen;
        // this runs before the next screen is started.
        SharedPreferencesP.putValueB(IntroActivity.this, true, "introShown", "introShown");
        Intent loginActivity = new Intent(this, LoginActivity.class);
        startActivity(loginActivity);
        // Finishing keeps the back button from returning to the intro after login opens.
        IntroActivity.this.finish();
    }

    @Override
    public void onDonePressed(Fragment currentFragment)
    {
        super.onDonePressed(currentFragment);
        // Same flag, navigation and finish as skipping, so both exits leave the app in the same
        // state.
        SharedPreferencesP.putValueB(IntroActivity.this, true, "introShown", "introShown");
        Intent loginActivity = new Intent(this, LoginActivity.class);
        startActivity(loginActivity);
        IntroActivity.this.finish();
    }

    @Override
    public void onSlideChanged(@Nullable Fragment oldFragment, @Nullable Fragment newFragment)
    {
        // Only passes the change to the library; there is no per-slide handling.
        super.onSlideChanged(oldFragment, newFragment);
    }

}
