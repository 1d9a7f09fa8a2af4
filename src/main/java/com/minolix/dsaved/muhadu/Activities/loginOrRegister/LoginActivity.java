/*
 * Runs one screen in two modes, sign-in and registration. A text button switches between them,
 * showing or hiding the name fields and relabelling the title and buttons. The main button checks
 * the fields the current mode needs and hands a parameter map to send, which posts it and disables
 * the button until an answer or an error comes back. A successful answer is written to the local
 * user store together with the typed password. The login flag is then set in the session, and the
 * activity replaces itself with the main screen.
 */
package com.minolix.dsaved.muhadu.Activities.loginOrRegister;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.minolix.dsaved.muhadu.Activities.MainActivity;
import com.minolix.dsaved.muhadu.MyApplication;
import com.minolix.dsaved.muhadu.R;
import com.minolix.dsaved.muhadu.sqlhandler.SQLiteHandler;
import com.minolix.dsaved.muhadu.sqlhandler.SessionManager;
import com.minolix.dsaved.muhadu.utils.AppConfig;
import com.minolix.dsaved.muhadu.utils.ShowToast;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Hashtable;
import java.util.Map;

/**
 * Signs a user in (URL_LOGIN) or registers one (URL_REGISTER, same screen with the name fields shown);
 * on success the user is stored, the session set and MainActivity opened.
 */
public class LoginActivity extends AppCompatActivity {

    private static final String TAG = LoginActivity.class.getSimpleName();

    EditText inputFname, inputLname, inputEmail, inputPassword;
    Button btnLogin;
    TextView title, btnSwitch;
    /**
     * false means sign-in mode. Each switch tap flips it, and it decides both which fields are
     * checked and which endpoint is called.
     */
    private boolean registering;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        title = findViewById(R.id.title);
        inputFname = findViewById(R.id.fname);
        inputLname = findViewById(R.id.lname);
        inputEmail = findViewById(R.id.email);
        inputPassword = findViewById(R.id.password);
        btnLogin = findViewById(R.id.btnLogin);
        btnSwitch = findViewById(R.id.btnSwitch);

        btnSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The name fields are shown with VISIBLE and removed from the layout with GONE, so
                // sign-in mode leaves no gap where they were.
                registering = !registering;
                int visibility = registering ? View.VISIBLE : View.GONE;
                inputFname.setVisibility(visibility);
                inputLname.setVisibility(visibility);
                title.setText(registering ? R.string.register : R.string.sign_in);
                btnLogin.setText(registering ? R.string.register : R.string.sign_in);
                btnSwitch.setText(registering ? R.string.to_sign_in : R.string.to_register);
            }
        });

        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Names and email are trimmed, but the password is sent exactly as typed, so
                // leading or trailing spaces count.
                String fname = inputFname.getText().toString().trim();
                String lname = inputLname.getText().toString().trim();
                String email = inputEmail.getText().toString().trim();
                String password = inputPassword.getText().toString();

                // && binds tighter than ||, so the names are checked only when registering. In
                // sign-in mode empty names pass, while an empty email or password still stops the
                // request.
                if (TextUtils.isEmpty(email) || TextUtils.isEmpty(password)
                        || registering && (TextUtils.isEmpty(fname) || TextUtils.isEmpty(lname))) {
                    new ShowToast(LoginActivity.this).show(R.drawable.ic_fail, getString(R.string.fill_all_fields));
                } else if (registering) {
                    Map<String, String> params = new Hashtable<String, String>();
                    params.put("fname", fname);
                    params.put("lname", lname);
                    params.put("email", email);
                    params.put("password", password);
                    // The password is also passed on separately so that it can be stored with the
                    // user the response describes.
                    send(AppConfig.URL_REGISTER, password, params);
                } else {
                    Map<String, String> params = new Hashtable<String, String>();
                    params.put("email", email);
                    params.put("password", password);
                    send(AppConfig.URL_LOGIN, password, params);
                }
            }
        });
    }

    /**
     * Posts the given parameters; both endpoints answer {"error":false,"user":{...}} or
     * {"error":true,"error_msg":"..."}.
     */
    private void send(String url, final String password, final Map<String, String> params) {
        // The button stays disabled until one of the listeners runs, so repeated taps cannot queue
        // a second request while one is pending.
        btnLogin.setEnabled(false);
        StringRequest strReq = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                // The button is re-enabled for every answer, including a rejected or unreadable
                // one.
                btnLogin.setEnabled(true);
                try {
                    JSONObject jObj = new JSONObject(response);
                    if (!jObj.getBoolean("error")) {
                        JSONObject user = jObj.getJSONObject("user");
                        // If any field is missing from the user object, a JSONException is thrown
                        // before anything is stored.
                        new SQLiteHandler(getApplicationContext()).addUser(user.getString("uid"), user.getString("fname"),
                                user.getString("lname"), user.getString("email"), password,
                                user.getString("image"), user.getString("age"));
                        new SessionManager(getApplicationContext()).setLogin(true);

                        startActivity(new Intent(LoginActivity.this, MainActivity.class));
                        // finish removes the login screen from the back stack, so Back from the
                        // main screen does not return here.
                        finish();
                    } else {
                        new ShowToast(LoginActivity.this).show(R.drawable.ic_fail, jObj.getString("error_msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    new ShowToast(LoginActivity.this).show(R.drawable.ic_fail, "Something went wrong, try again.");
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(TAG, "Sign in error: " + error.getMessage());
                btnLogin.setEnabled(true);
                new ShowToast(LoginActivity.this).show(R.drawable.ic_sad, "Could not reach the server, try again.");
            }
        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley reads the map built by the click handler when it encodes the POST body.
                return params;
            }
        };

        // Caching is off so each attempt reaches the server instead of replaying a stored answer.
        strReq.setShouldCache(false);
        MyApplication.getInstance().addToRequestQueue(strReq);
    }
}
