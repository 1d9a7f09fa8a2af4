/*
 * Edits the signed-in user's profile. The fields are filled from the extras UserProfileActivity
 * sends; tapping the avatar picks a new image. The button posts every field to UPDATE_USER_URL
 * (the new avatar as Base64, or an empty string to keep the old one), then updates the stored user
 * and returns RESULT_OK so the profile fetches its details again.
 */
package com.minolix.dsaved.muhadu.Activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.minolix.dsaved.muhadu.MyApplication;
import com.minolix.dsaved.muhadu.R;
import com.minolix.dsaved.muhadu.sqlhandler.CurrentUser;
import com.minolix.dsaved.muhadu.sqlhandler.SQLiteHandler;
import com.minolix.dsaved.muhadu.utils.AppConfig;
import com.minolix.dsaved.muhadu.utils.ShowToast;
import com.minolix.dsaved.muhadu.utils.Utils;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateProfile extends AppCompatActivity {

    /**
     * Request code that lets onActivityResult tell the picker's result apart from others.
     */
    private static final int PICK_IMAGE = 567;

    @BindView(R.id.tvFname)
    EditText Fname;
    @BindView(R.id.tvLname)
    EditText Lname;
    @BindView(R.id.tvGender)
    EditText Gender;
    @BindView(R.id.tvNumber)
    EditText Number;
    @BindView(R.id.tvAbout)
    EditText About;
    @BindView(R.id.tvEmail)
    EditText Email;
    @BindView(R.id.tvDOB)
    EditText dateOfBirth;
    @BindView(R.id.tvLocation)
    EditText City;
    @BindView(R.id.tvAddress)
    EditText Address;
    @BindView(R.id.tvCountry)
    EditText Country;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.fab)
    FloatingActionButton fab;
    @BindView(R.id.ivUserAvatar)
    ImageView ivUserAvatar;
    @BindView(R.id.lvPassword)
    LinearLayout lvPassword;

    /** Base64 of the picked avatar; empty keeps the old one. */
    private String newImage = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_profile);
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(R.string.update_title);
        }

        Intent extras = getIntent();
        String city = extras.getStringExtra("city"), country = extras.getStringExtra("country");
        String address = extras.getStringExtra("address");
        // the profile shows a set address as "address, city, country" and sends it so
        String shown = ", " + city + ", " + country;
        if (address != null && address.endsWith(shown)) {
            address = address.substring(0, address.length() - shown.length());
        }
        Fname.setText(extras.getStringExtra("fname"));
        Lname.setText(extras.getStringExtra("lname"));
        Email.setText(extras.getStringExtra("email"));
        Gender.setText(extras.getStringExtra("gender"));
        dateOfBirth.setText(extras.getStringExtra("age"));
        Number.setText(extras.getStringExtra("number"));
        About.setText(extras.getStringExtra("bio"));
        Address.setText(address);
        City.setText(city);
        Country.setText(country);

        // The placeholder colour fills the avatar until the current image loads.
        Glide.with(this)
                .load(AppConfig.URL_PROFILE + extras.getStringExtra("image"))
                .placeholder(R.color.colorPrimaryDark)
                .into(ivUserAvatar);

        ivUserAvatar.setOnClickListener(view -> {
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
            pick.setType("image/*");
            startActivityForResult(Intent.createChooser(pick, getString(R.string.update_avatar)), PICK_IMAGE);
        });

        fab.setOnClickListener(view -> save());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful pick from this screen's own request that carries a URI is handled
        // here. A cancelled pick leaves newImage as it was, and other results go to the
        // superclass.
        if (requestCode == PICK_IMAGE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            Uri picked = data.getData();
            try {
                // The image is encoded before the preview changes. If reading fails, the preview
                // and newImage both keep their earlier state.
                newImage = Utils.toBase64(this, picked);
                Glide.with(this).load(picked).into(ivUserAvatar);
            } catch (IOException e) {
                new ShowToast(this).show(R.drawable.ic_sad, "Could not read that picture");
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void save() {
        // The id comes from the stored user, not from the extras, and is sent as a string.
        final String uid = "" + new CurrentUser(this).getId();
        // Field values are read once, at tap time, into finals shared by getParams and the
        // response handler. Edits made while the request is pending change neither what is sent
        // nor what is stored.
        final String fname = Fname.getText().toString(), lname = Lname.getText().toString(),
                email = Email.getText().toString(), age = dateOfBirth.getText().toString(),
                gender = Gender.getText().toString(), number = Number.getText().toString(),
                about = About.getText().toString(), city = City.getText().toString(),
                address = Address.getText().toString(), country = Country.getText().toString();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, AppConfig.UPDATE_USER_URL,
                response -> {
                    try {
                        JSONObject jObj = new JSONObject(response);
                        // On a reported error the screen stays open and shows the server's
                        // message, and nothing is written locally.
                        if (jObj.getBoolean("error")) {
                            new ShowToast(UpdateProfile.this).show(R.drawable.ic_fail, jObj.getString("error_msg"));
                            return;
                        }
                        // Only the names, email, birth date and image are written to the local
                        // user. Gender, number, about and the location fields go to the server
                        // only.
                        SQLiteHandler db = new SQLiteHandler(UpdateProfile.this);
                        db.updateUser(uid, fname, "fname");
                        db.updateUser(uid, lname, "lname");
                        db.updateUser(uid, email, "email");
                        // stored as the server sends an unset birth date
                        db.updateUser(uid, age.isEmpty() ? "0000-00-00" : age, "age");
                        // The image name is taken from the response rather than from newImage. The
                        // local row therefore holds the value the server returns, even when no new
                        // picture was chosen.
                        db.updateUser(uid, jObj.getString("image"), "image");
                        new ShowToast(UpdateProfile.this).show(R.drawable.ic_success, "Profile updated");
                        // The result is set before finish so the calling screen receives
                        // RESULT_OK.
                        setResult(RESULT_OK);
                        finish();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        new ShowToast(UpdateProfile.this).show(R.drawable.ic_sad, "Ooh, something's not right!");
                    }
                }, volleyError -> new ShowToast(UpdateProfile.this).show("Check network or data")) {
            @Override
            protected Map<String, String> getParams() {
                // Hashtable rejects null values. Every value here is a non-null string, since
                // getText().toString() and the empty newImage default never give null.
                Map<String, String> params = new Hashtable<>();
                params.put("user_id", uid);
                params.put("fname", fname);
                params.put("lname", lname);
                params.put("email", email);
                params.put("gender", gender);
                params.put("number", number);
                params.put("about", about);
                params.put("age", age);
                params.put("city", city);
                params.put("address", address);
                params.put("country", country);
                // An empty string here leaves the avatar unchanged.
                params.put("image", newImage);
                return params;
            }
        };
        MyApplication.getInstance().addToRequestQueue(stringRequest);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow acts like Back and closes the screen without saving.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // MyApplication's lifecycle callback also sets the same visibility flag on every resume.
        MyApplication.activityResumed();
    }
}
