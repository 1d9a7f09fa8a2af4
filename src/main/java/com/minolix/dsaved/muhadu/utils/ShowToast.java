/*
 * Builds and shows toasts on the main looper, whatever thread calls show. The two shorter forms
 * use LENGTH_SHORT, and an icon of 0 means text only.
 */
package com.minolix.dsaved.muhadu.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Shows a toast, with an icon before the text when one is given; safe to call from any thread.
 */
public class ShowToast {

    private Context context;

    public ShowToast(Context context) {
        this.context = context;
    }

    public void show(String text) {
        show(0, text, Toast.LENGTH_SHORT);
    }

    public void show(int icon, String text) {
        show(icon, text, Toast.LENGTH_SHORT);
    }

    public void show(final int icon, final String text, final int length) {
        // Posting to a Handler on the main looper lets background callbacks show a toast. The
        // toast appears after show returns, not during it.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast toast = Toast.makeText(context, text, length);
                // A non-zero icon replaces the standard toast view with a TextView that puts the
                // drawable left of the text, 16 px apart.
                if (icon != 0) {
                    TextView view = new TextView(context);
                    view.setText(text);
                    view.setCompoundDrawablePadding(16);
                    view.setCompoundDrawablesWithIntrinsicBounds(icon, 0, 0, 0);
                    toast.setView(view);
                }
                toast.show();
            }
        });
    }
}
