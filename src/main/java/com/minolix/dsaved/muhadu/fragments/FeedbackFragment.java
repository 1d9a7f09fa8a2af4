/*
 * Shows the signed-in user's name and email, lets them write a message and pick a star rating, and
 * posts both to the feedback endpoint. onCreateView fills the header from CurrentUser. It then
 * wires a rating listener that labels the chosen score, and a submit button that checks the input
 * and calls SubmitMessage. SubmitMessage queues a Volley POST through MyApplication. Its listeners
 * run when the reply arrives and either clear the form on a "success" reply or show a failure
 * toast.
 */
package com.minolix.dsaved.muhadu.fragments;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.minolix.dsaved.muhadu.MyApplication;
import com.minolix.dsaved.muhadu.R;
import com.minolix.dsaved.muhadu.sqlhandler.CurrentUser;
import com.minolix.dsaved.muhadu.utils.AppConfig;
import com.minolix.dsaved.muhadu.utils.ShowToast;

import java.util.Hashtable;
import java.util.Map;

public class FeedbackFragment extends Fragment {
    // the fragment initialization parameters, e.g. ARG_ITEM_NUMBER
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private static final String TAG = FeedbackFragment.class.getSimpleName();

    TextView fullname;
    TextView email;
    EditText mMessage;
    RatingBar ratingBar;
    TextView ratingText;

    /**
     * Holds the text last read from the message box; it is read again on each click.
     */
    private String Msg;

    private String mParam1;
    private String mParam2;
    /**
     * Sender address passed to SubmitMessage; it is set from the user's email just before each
     * send.
     */
    private String from;

    private OnFragmentInteractionListener mListener;

    public FeedbackFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_feedback, container, false);

        CurrentUser currentUser = new CurrentUser(getContext());

        fullname = view.findViewById(R.id.fullname);
        email = view.findViewById(R.id.email);
        mMessage = view.findViewById(R.id.message);
        ratingBar = view.findViewById(R.id.ratingBar);
        ratingText = view.findViewById(R.id.ratingText);
        Button SubmitMessage = view.findViewById(R.id.SubmitMessage);

        // Captured as finals so the click listener below can build the sender line without reading
        // CurrentUser again.
        final String name = currentUser.getFullName();
        final String mail = currentUser.getEmail();

        fullname.setText(name);
        email.setText(mail);


        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                String ratingBarValue = String.valueOf(rating);
                String ratingBarStringValue = "";
                // Labels the score in three bands: above 0 up to 2 is Poor, above 2 up to 3 is
                // It's Ok, and above 3 below 6 is Excellent. For example, 2.5 becomes "2.5 It's
                // Ok". A rating of 0 matches no band, so the label keeps its previous text and
                // only the log shows an empty string.
                if (rating > 0 && rating <= 2){
                    ratingBarStringValue = ratingBarValue+" Poor";
                    ratingText.setText(ratingBarStringValue);
                }else if (rating > 2 && rating <= 3){
                    ratingBarStringValue = ratingBarValue+" It's Ok";
                    ratingText.setText(ratingBarStringValue);
                }else if (rating > 3 && rating <6){
                    ratingBarStringValue = ratingBarValue+" Excellent";
                    ratingText.setText(ratingBarStringValue);
                }
                Log.e(TAG, "rating : " + ratingBarStringValue);
            }
        });


        SubmitMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Msg = mMessage.getText().toString();

                // A nonzero rating and a non-empty message are both required; otherwise nothing is
                // sent and a toast asks for them.
                if (ratingBar.getRating() >0 && !TextUtils.isEmpty(Msg)){

                    // Folds the rating and sender into the body text. For example, "Great app"
                    // with 4 stars gives "Great app.\n with a rating of : 4.0\nFrom " followed by
                    // the name and the email in angle brackets. The server receives only this text
                    // and the from field.
                    String Message2send = Msg+".\n with a rating of : "+ratingBar.getRating()+"\nFrom "+name+" <"+mail+"> ";
                    from = mail;

                    SubmitMessage(from,Message2send);
                }else {
                    new ShowToast(getContext()).show("Message and Rating should not be empty");
                }

            }
        });



        return view;
    }

    private void SubmitMessage(final String from, final String message) {
        StringRequest strReq = new StringRequest(Request.Method.POST,
                AppConfig.SEND_FEEDBACK_URL, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {

                // Only the exact body "success" counts as sent; any other reply, including one
                // with extra whitespace, is treated as a failure and leaves the form filled in.
                if (response.equals("success")){
                    new ShowToast(getActivity()).show(R.drawable.ic_success,"Message sent.");
                    mMessage.setText(null);
                    // Setting the rating to 0 fires the rating listener, which matches no band, so
                    // ratingText has to be cleared explicitly on the next line.
                    ratingBar.setRating(0);
                    ratingText.setText(null);
                } else {
                    new ShowToast(getActivity()).show(R.drawable.ic_fail,"Could not send message, try again.");
                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(TAG, "Sending feedback : " + error.getMessage());
                new ShowToast(getActivity()).show(R.drawable.ic_fail,"Could not send message, try again.");

            }
        }) {

            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Posting parameters to get fetched
                Map<String, String> params = new Hashtable<String, String>();
                params.put("from", from);
                params.put("message", message);

                return params;
            }

        };

        // Adding request to request queue
        strReq.setShouldCache(false);
        // Caching is turned off, so Volley keeps no stored copy of this request's response.
        MyApplication.getInstance().addToRequestQueue(strReq);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the listener reference once the fragment is detached from its host.
        mListener = null;
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
