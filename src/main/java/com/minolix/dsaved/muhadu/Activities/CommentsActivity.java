/*
 * Shows the comments for one event in a list, loads them from the server and lets the user post
 * new ones. onCreate resolves the event id from the starting intent or, when the intent has none,
 * from the stored comment notification. It then requests the comments with a POST whose response
 * is split into nine parallel lists, and setupComments combines these by index into Comments_Model
 * items for CommentsAdapter. Each sent comment goes through UserActions, is appended locally and
 * is counted in position. onBackPressed returns that count to the caller with a marker code. Entry
 * and exit are animated: the content grows from the vertical position passed in the intent and
 * slides off screen before the activity closes.
 */
package com.minolix.dsaved.muhadu.Activities;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.minolix.dsaved.muhadu.MyApplication;
import com.minolix.dsaved.muhadu.R;
import com.minolix.dsaved.muhadu.actions.UserActions;
import com.minolix.dsaved.muhadu.actions.notification;
import com.minolix.dsaved.muhadu.adapter.CommentsAdapter;
import com.minolix.dsaved.muhadu.module.Comments_Model;
import com.minolix.dsaved.muhadu.sqlhandler.CurrentUser;
import com.minolix.dsaved.muhadu.utils.AppConfig;
import com.minolix.dsaved.muhadu.utils.ProgressWheel;
import com.minolix.dsaved.muhadu.utils.Utils;
import com.minolix.dsaved.muhadu.views.SendCommentButton;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommentsActivity extends AppCompatActivity  implements SendCommentButton.OnSendClickListener, CommentsAdapter.OnCommentItemClickListener{
  /**
   * Intent extra carrying the screen y coordinate from which the content grows in on entry. It is
   * read into drawingStartLocation.
   */
  public static final String ARG_DRAWING_START_LOCATION = "arg_drawing_start_location";
  private static final String TAG = CommentsActivity.class.getSimpleName();
  /**
   * Request parameter key under which eventId is sent.
   */
  private static final String TAG_ID = "post_id";
  /**
   * Result extras: COMMENT_RETURN carries the fixed code 111 and POSITION_RETURN the number of
   * comments sent in this session.
   */
  private static final String COMMENT_RETURN = "comment_return";
  private static final String POSITION_RETURN = "position";
  private static final String USERID = "user_id";
  /**
   * Static, so one list is shared by every instance of this class. onCreate replaces it with a new
   * empty list each time.
   */
  private static ArrayList<Comments_Model> CommentsDatamodel;
  @BindView(R.id.btnSendComment)
    SendCommentButton btnSendComment;
    @BindView(R.id.rvComments)
    RecyclerView rvComments;
  @BindView(R.id.progressWheel)
  ProgressWheel progressWheel;
  @BindView(R.id.contentRoot)
    LinearLayout contentRoot;
    @BindView(R.id.llAddComment)
    LinearLayout llAddComment;
    @BindView(R.id.etComment)
    EditText etComment;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    /**
     * Parallel lists filled by getcomments, one entry per comment in every list, so index i means
     * the same comment in all of them; setupComments relies on that alignment. commentdate and
     * commentid are filled but not read by setupComments.
     */
    public ArrayList<String> comments;
    public ArrayList<Boolean> isDirect;
    public ArrayList<String> commentterId;
    public ArrayList<String> commenttername;
    public ArrayList<String> commentterImage;
    public ArrayList<String> commentdate;
    public ArrayList<String> commentid;
    public ArrayList<Boolean> isUserBlocked;
    public ArrayList<Boolean> isCommentterFriend;
    int eventId;
    private CommentsAdapter commentsAdapter;
    private int drawingStartLocation;
  /**
   * Starts at 0 and rises by one for each sent comment. It is returned to the caller on back.
   */
  int position=0;
  /**
   * Set on the first valid send. It selects the RESULT_OK branch in onBackPressed.
   */
  private boolean COMMENTS_DONE=false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comments);
      registerReceiver(broadcastReceiver, new IntentFilter("NOTIFICATION_COMMENT"));
        ButterKnife.bind(this);
        comments=new ArrayList<>();
        commentterId=new ArrayList<>();
        commenttername=new ArrayList<>();
        commentterImage=new ArrayList<>();
        commentdate=new ArrayList<>();
        commentid=new ArrayList<>();
        isCommentterFriend=new ArrayList<>();
      isDirect=new ArrayList<>();
      isUserBlocked=new ArrayList<>();
      CommentsDatamodel=new ArrayList<>();
      // A missing extra yields 0, which sends the lookup to the stored comment notification for
      // the id; that notification is then deleted by its own id.
      eventId = getIntent().getIntExtra("eventId", 0);
      if (eventId==0){
        eventId= new notification(this).getDataIDComment();
       new UserActions(this).DeleteNotification(""+ new notification(this).getNotificationIDComment());
      }

      Log.e(TAG,"Fetched eventId : "+eventId);
      Log.e(TAG,"Fetched position : "+position);
      // Passes false, so the first load's items are shown through updateItems without the animated
      // flag.
      getcomments(false);
        setupSendCommentButton();
      toolbar = findViewById(R.id.toolbar);
      setSupportActionBar(toolbar);
      if (getSupportActionBar() != null){
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
      }
      getSupportActionBar().setDisplayShowHomeEnabled(true);
        drawingStartLocation = getIntent().getIntExtra(ARG_DRAWING_START_LOCATION, 0);
        // The intro plays only on a fresh start, not when the activity is recreated with saved
        // state.
        if (savedInstanceState == null) {
            contentRoot.getViewTreeObserver().addOnPreDrawListener(
                    new ViewTreeObserver.OnPreDrawListener() {
                        @Override
                        public boolean onPreDraw() {
                            // The listener removes itself first, so the intro starts once, on the
                            // first frame after contentRoot has been laid out.
                            contentRoot.getViewTreeObserver().removeOnPreDrawListener(this);
                            startIntroAnimation();
                            return true;
                        }
                    });
        }
    }
  BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

    @Override
    public void onReceive(Context context, Intent intent) {
    }
  };


  /**
   * Empties all nine parallel lists and the model list together, so indexes stay aligned before a
   * reload.
   */
  void ClearArray(){

    comments.clear();

    commentterId.clear();

    commenttername.clear();

    commentterImage.clear();

    commentdate.clear();

    commentid.clear();

    isCommentterFriend.clear();

    isDirect.clear();

    isUserBlocked.clear();

    CommentsDatamodel.clear();
  }
  /**
   * POSTs the event id and the current user's id. On a reply, each JSON entry is appended to the
   * parallel lists and the list view is rebuilt. On a network error the view is built from
   * whatever the lists already hold.
   */
  public void getcomments(final boolean animate){
    progressWheel.setVisibility(View.VISIBLE);
    progressWheel.startSpinning();
    StringRequest stringRequest = new StringRequest(Request.Method.POST,
      AppConfig.GET_COMMENT_URL, new Response.Listener<String>() {
      @Override
      public void onResponse(String response) {
        Log.e(TAG, response);
        // Any server reply resets the stored comment notification's id and count to 0.
        new notification(CommentsActivity.this).setDataIDComment(0).setCountComment(0);
        try {
          // Clearing only when comments already holds items skips the work on the first load.
          if (!comments.isEmpty()){
            ClearArray();
          }
          Log.e(TAG, "Fetched feeds : " + response);
          JSONObject jObj = new JSONObject(response);
          // A value of 1 means a comments array is present; any other value is handled as no
          // comments.
          int success = jObj.getInt("success");
          if (success == 1) {
            JSONArray feeds = jObj.getJSONArray("comments");

            // Each entry needs all nine keys with the right types. A missing or mistyped key
            // throws JSONException, which stops the loop with the lists partly filled and skips
            // setupComments, so only the spinner is hidden.
            for (int i = 0; i < feeds.length(); i++) {
              JSONObject c = feeds.getJSONObject(i);

              comments.add(c.getString("commenttext"));

              commentterId.add(c.getString("commentuserid"));
              commentid.add(c.getString("commentid"));

              commentdate.add(c.getString("commentdate"));

              commenttername.add(c.getString("commenttername"));
              commentterImage.add(c.getString("commentterimage"));
              isUserBlocked.add(c.getBoolean("isBlocked"));
              isDirect.add(c.getBoolean("isDirect"));
              isCommentterFriend.add(c.getBoolean("isFriend"));
            }
            setupComments(animate);
            progressWheel.setVisibility(View.GONE);
            progressWheel.stopSpinning();
          } else {
            // no comments found
            new notification(CommentsActivity.this).setCountComment(0);
            setupComments(animate);
            progressWheel.setVisibility(View.GONE);
            progressWheel.stopSpinning();
          }
        } catch (JSONException e) {
          e.printStackTrace();
          progressWheel.setVisibility(View.GONE);
          progressWheel.stopSpinning();
        }
      }
    }, new com.android.volley.Response.ErrorListener() {

      @Override
      public void onErrorResponse(VolleyError error) {
        new notification(CommentsActivity.this).setCountComment(0);
        setupComments(animate);
        progressWheel.setVisibility(View.GONE);
        progressWheel.stopSpinning();
        System.out.println("JSon Error... " + error.getMessage());
      }
    }){
      @Override
      protected Map<String, String> getParams() throws AuthFailureError {
        Map<String, String> params = new Hashtable<String, String>();
        params.put(TAG_ID, eventId+"");
        params.put(USERID, new CurrentUser(CommentsActivity.this).getId()+"");
        return params;
      }
    };

    // Initial timeout 0 ms, one retry, backoff multiplier 1.0.
    stringRequest.setRetryPolicy(new DefaultRetryPolicy(0, 1, 1.0f));
    MyApplication.getInstance().addToRequestQueue(stringRequest);
  }
    /**
     * Builds one Comments_Model per index from seven of the parallel lists, appending to
     * CommentsDatamodel. It then installs a new layout manager and adapter on rvComments on every
     * call.
     */
    private void setupComments(boolean animated) {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rvComments.setLayoutManager(linearLayoutManager);
        rvComments.setHasFixedSize(true);
      for (int i=0 ; i<comments.size(); i++){
        CommentsDatamodel.add(new Comments_Model(
          commenttername.get(i),
          isDirect.get(i),
          comments.get(i),
          commentterImage.get(i),
          commentterId.get(i),
          isCommentterFriend.get(i),
          isUserBlocked.get(i)
        ));
      }
      commentsAdapter = new CommentsAdapter(this, CommentsDatamodel);
        commentsAdapter.setOnCommentItemClickListener(this);
        rvComments.setAdapter(commentsAdapter);
        rvComments.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // Once the user starts dragging, the adapter's animations are locked.
        rvComments.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    commentsAdapter.setAnimationsLocked(true);
                }
            }
        });
        // The model count tells the adapter how many items to show. animated chooses whether they
        // animate in.
        commentsAdapter.updateItems(animated,CommentsDatamodel.size());
    }

    private void setupSendCommentButton(){
        btnSendComment.setOnSendClickListener(this);
    }

    /**
     * Starts the content at 10% height, scaled about drawingStartLocation, with the input bar 200
     * px below its place. The toolbar's elevation stays 0 during the grow and is set to 8 dp when
     * the grow ends; the bar then slides up.
     */
    private void startIntroAnimation(){
        ViewCompat.setElevation(toolbar, 0);
        contentRoot.setScaleY(0.1f);
        contentRoot.setPivotY(drawingStartLocation);
        llAddComment.setTranslationY(200);

        contentRoot.animate()
                .scaleY(1)
                .setDuration(200)
                .setInterpolator(new AccelerateInterpolator())
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {

                        ViewCompat.setElevation(toolbar, Utils.dpToPx(8));
                        CommentsActivity.this.animateContent();
                    }
                })
                .start();
    }

    private void animateContent() {
        llAddComment.animate().translationY(0)
                .setInterpolator(new DecelerateInterpolator())
                .setDuration(200)
                .start();
    }

    /**
     * Sends RESULT_OK with code 111 and the sent count if at least one comment was sent, otherwise
     * RESULT_CANCELED. Either way the exit animation runs before the activity closes.
     */
    @Override
    public void onBackPressed() {
      if (COMMENTS_DONE){
        Intent mIntent = new Intent();
        mIntent.putExtra(COMMENT_RETURN, 111);
        mIntent.putExtra(POSITION_RETURN, position);
        setResult(RESULT_OK, mIntent);
        BackPressed();
      }
      else {
        setResult(RESULT_CANCELED);
        BackPressed();
      }

    }

  /**
   * Slides contentRoot down by the screen height over 200 ms, then runs the normal back handling
   * with the window transition turned off, so only the slide is seen.
   */
  private void BackPressed() {
    ViewCompat.setElevation(toolbar, 0);
    contentRoot.animate()
      .translationY(Utils.getScreenHeight(this))
      .setDuration(200)
      .setListener(new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
          CommentsActivity.super.onBackPressed();
          overridePendingTransition(0,0);
        }
      })
      .start();
  }

  /**
   * Rejects empty input. Otherwise it records that a comment was sent, hands the text to
   * UserActions.addComment and appends a local entry built from the current user, so the comment
   * shows without a reload. The text is read before the field is cleared, and the entry has
   * isDirect false, friend true and blocked false.
   */
  @Override
    public void onSendClickListener(View v) {
        if (validateComment()) {
          COMMENTS_DONE=true;
          position++;
          addComment(eventId+"",new CurrentUser(this).getId()+"",etComment.getText().toString());
          CommentsDatamodel.add(new Comments_Model(new CurrentUser(this).getFullName()
            ,false
            ,etComment.getText().toString()
            ,new CurrentUser(this).getImg()
            ,""+new CurrentUser(this).getId()
            ,true
            ,false));
          // The whole list is passed. Animations are then locked and the delay turned off, so the
          // new row appears at once.
          commentsAdapter.addItem(CommentsDatamodel);

            commentsAdapter.setAnimationsLocked(true);
            commentsAdapter.setDelayEnterAnimation(false);

            etComment.setText(null);

            btnSendComment.setCurrentState(SendCommentButton.STATE_DONE);
        }
    }

  private void addComment(String eventId, String userId, String text) {
    new UserActions(this).addComment(eventId,userId,text);

  }

  /**
   * Only null or empty text fails; whitespace-only text passes. A failure shakes the send button.
   */
  private boolean validateComment() {

        if (TextUtils.isEmpty(etComment.getText())) {
            btnSendComment.startAnimation(AnimationUtils.loadAnimation(this, R.anim.shake_error));
            return false;
        }

        return true;
    }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // The toolbar's up arrow takes the same path as the back key, so the result and the exit
    // animation match.
    if (item.getItemId()==android.R.id.home){
      onBackPressed();
    }
    return super.onOptionsItemSelected(item);
  }
  @Override
  public void onProfileClick(View v,int UserID,String UserName,String ImagePath) {
    // Screen position of the tapped view with x moved to its horizontal centre. For example, a
    // view at x 100 with width 40 gives 120. The profile screen uses this point as the origin of
    // its entrance.
    int[] startingLocation = new int[2];
    v.getLocationOnScreen(startingLocation);
    startingLocation[0] += v.getWidth() / 2;
    UserProfileActivity.startUserProfileFromLocation(startingLocation, this,UserID,UserName,ImagePath);
    overridePendingTransition(0, 0);
  }

  @Override
  public void onChatClick(View v, int userID) {

  }
  /**
   * Unregisters the receiver before pausing; onResume registers it again.
   */
  @Override
  protected void onPause() {
    unregisterReceiver(broadcastReceiver);
    super.onPause();
  }

  @Override
  protected void onResume() {
    registerReceiver(broadcastReceiver, new IntentFilter("NOTIFICATION_COMMENT"));
    MyApplication.activityResumed();
    super.onResume();
  }
}
