/*
 * Shows two notification switches and the app's version name, storing each switch under
 * "com.example.dsaved" through SharedPreferencesP. The subscription switch depends on the main
 * one. Turning main notifications off also unchecks the subscription switch and stores it as off,
 * and deactivate shows the deactivate view and makes the subscription switch unclickable. Turning
 * them back on makes the subscription switch clickable again but leaves it unchecked. The main
 * switch can be changed from the switch itself or by tapping its surrounding row.
 */
package com.minolix.dsaved.muhadu.Activities;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.minolix.dsaved.muhadu.MyApplication;
import com.minolix.dsaved.muhadu.R;
import com.minolix.dsaved.muhadu.utils.SharedPreferencesP;
import com.minolix.dsaved.muhadu.views.ViewUtils;

public class SettingsActivity extends AppCompatActivity {
    Switch notifications;
    Switch subscrib;
    Toolbar toolbar;
    LinearLayout  layoutToggle, layoutToggle1,deactivate;
    TextView versionNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle(getString(R.string.title_activity_settings));
        }

         notifications= findViewById(R.id.mySwitch);
        subscrib= findViewById(R.id.subscrib);
        versionNumber= findViewById(R.id.versionNumber);
        layoutToggle = findViewById(R.id.LVnotification);
        layoutToggle1 = findViewById(R.id.LVnotificationsubscrib);
        deactivate = findViewById(R.id.deactivate);
        // Restores both switches from the stored "notifications" and "notificationsSub" flags and
        // locks the subscription switch at start when main notifications are stored as off.
        boolean notificationsOn= SharedPreferencesP.getValueB(this,true,"notifications",
                "com.example.dsaved");
        boolean subscriptionNotificationsOn= SharedPreferencesP.getValueB(this,false,"notificationsSub",
                "com.example.dsaved");
        notifications.setChecked(notificationsOn);
        subscrib.setChecked(subscriptionNotificationsOn);
        if (!notificationsOn) deactivate();
        notifications.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // setChecked with the value the switch already holds does not call this listener
                // again, so these calls do not loop.
                if(isChecked){
                    notifications.setChecked(true);
                    activate();
                    SharedPreferencesP.putValueB(SettingsActivity.this,true,"notifications",
                            "com.example.dsaved");
                }else {
                    notifications.setChecked(false);
                    // When subscrib was checked, this also runs subscrib's own listener, which
                    // stores "notificationsSub" as false as well.
                    subscrib.setChecked(false);
                    deactivate();
                    SharedPreferencesP.putValueB(SettingsActivity.this,false,"notifications",
                            "com.example.dsaved");
                    SharedPreferencesP.putValueB(SettingsActivity.this,false,"notificationsSub",
                            "com.example.dsaved");
                }
            }
        });
        subscrib.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    subscrib.setChecked(true);
                    SharedPreferencesP.putValueB(SettingsActivity.this,true,"notificationsSub",
                            "com.example.dsaved");
                }else {
                    subscrib.setChecked(false);
                    SharedPreferencesP.putValueB(SettingsActivity.this,false,"notificationsSub",
                            "com.example.dsaved");
                }
            }
        });
        // A tap on the row flips the main switch; that setChecked call also runs the switch's
        // listener above, so the same state is applied and stored a second time.
        layoutToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (notifications.isChecked()) {
                    notifications.setChecked(false);
                    subscrib.setChecked(false);
                    deactivate();
                    SharedPreferencesP.putValueB(SettingsActivity.this,false,"notifications",
                            "com.example.dsaved");
                    SharedPreferencesP.putValueB(SettingsActivity.this,false,"notificationsSub",
                            "com.example.dsaved");
                } else {
                    activate();
                    notifications.setChecked(true);
                    SharedPreferencesP.putValueB(SettingsActivity.this,true,"notifications",
                            "com.example.dsaved");
                }
            }
        });
        /////////version
        PackageInfo pInfo = null;
        try {
            pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // If the package lookup fails, version stays null and the label shows empty text.
        String version = null;
        if (pInfo != null) {
            version = pInfo.versionName;
        }
        versionNumber.setText(version);
    }
    /**
     * Shows the deactivate view and stops taps on the subscription switch; activate below reverses
     * both.
     */
    private void deactivate(){
        ViewUtils.showView(deactivate);
        subscrib.setClickable(false);
    }
    private void activate(){
        ViewUtils.goneView(deactivate);
        subscrib.setClickable(true);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onResume() {
        super.onResume();
        MyApplication.activityResumed();
    }

}
