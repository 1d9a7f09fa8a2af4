/*
 * Waits two seconds on a start screen when location is available, then opens the main screen, the
 * login screen or the intro. Without location it shows the location-settings prompt and stays. The
 * route goes by login state first, then by the stored introShown flag. onPause closes the screen
 * once location is available, and onRestart relaunches it so the location check runs again after
 * the user returns from settings.
 */
package com.minolix.dsaved.muhadu.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.view.WindowManager;

import com.minolix.dsaved.muhadu.Activities.loginOrRegister.LoginActivity;
import com.minolix.dsaved.muhadu.R;
import com.minolix.dsaved.muhadu.sqlhandler.SQLiteHandler;
import com.minolix.dsaved.muhadu.sqlhandler.SessionManager;
import com.minolix.dsaved.muhadu.utils.GPSTracker;
import com.minolix.dsaved.muhadu.utils.SharedPreferencesP;

public class Splash extends AppCompatActivity {
    private SQLiteHandler db;
    private SessionManager session;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.splash);
        final GPSTracker gpsTracker = new GPSTracker(this);
        if (gpsTracker.canGetLocation()) {
            // The delay runs on a separate thread so the main thread is not blocked; the routing
            // sits in finally, so it still runs if sleep is interrupted.
            Thread timer = new Thread() {
                @Override
                public void run() {

                    try {
                        sleep(2000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    } finally {
                        session = new SessionManager(getApplicationContext());
                        db = new SQLiteHandler(getApplicationContext());
                        boolean introShown =  SharedPreferencesP.getValueB
                                (Splash.this,false,"introShown","introShown");

                        if (session.isLoggedIn()) {
                            Intent intent = new Intent(Splash.this, MainActivity.class);
                            startActivity(intent);
                            finish();
                        } else { if(introShown){
                            Intent login = new Intent(Splash.this, LoginActivity.class);
                            startActivity(login);
                            finish();
                        }else{
                            Intent intro = new Intent(Splash.this, IntroActivity.class);
                            startActivity(intro);
                        }

                        }
                    }
                }

            };
            timer.start();
        }else {
            gpsTracker.showSettingsAlert();
        }

    }
    @Override
    protected void onPause() {
        super.onPause();

        /***** Stop this activity, unless it waits for location to be turned on *****/

        if (new GPSTracker(this).canGetLocation()) {
            finish();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // back from the location settings: start again, so that location is checked again
        startActivity(getIntent());
        finish();
    }

}
