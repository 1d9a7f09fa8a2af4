/*
 * A button that registers itself as its own click listener and forwards each click to the
 * OnSendClickListener, if one is set. setCurrentState switches the label between Send and Sent.
 * Sent also posts revert on the view to restore Send after 2000 ms.
 */
package com.minolix.dsaved.muhadu.views;

import android.content.Context;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;
import android.view.View;

/**
 * The comment "Send" button: tells its OnSendClickListener when pressed; setCurrentState(STATE_DONE)
 * shows "Sent" for a moment, then it offers "Send" again.
 */
public class SendCommentButton extends AppCompatButton implements View.OnClickListener {

    public static final int STATE_SEND = 0;
    public static final int STATE_DONE = 1;

    private OnSendClickListener onSendClickListener;

    /**
     * This is kept as a single instance so that removeCallbacks can cancel a pending revert.
     */
    private final Runnable revert = new Runnable() {
        @Override
        public void run() {
            setCurrentState(STATE_SEND);
        }
    };

    public SendCommentButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText("Send");
        super.setOnClickListener(this);
    }

    public void setOnSendClickListener(OnSendClickListener onSendClickListener) {
        this.onSendClickListener = onSendClickListener;
    }

    public void setCurrentState(int state) {
        // Cancelling first makes a fresh STATE_DONE restart the 2 s wait instead of an earlier
        // post ending it early, and keeps an explicit STATE_SEND from being redone later.
        removeCallbacks(revert);
        // Any state other than STATE_DONE shows Send.
        setText(state == STATE_DONE ? "Sent" : "Send");
        if (state == STATE_DONE) {
            postDelayed(revert, 2000);
        }
    }

    @Override
    public void onClick(View v) {
        if (onSendClickListener != null) {
            onSendClickListener.onSendClickListener(v);
        }
    }

    public interface OnSendClickListener {
        void onSendClickListener(View v);
    }
}
