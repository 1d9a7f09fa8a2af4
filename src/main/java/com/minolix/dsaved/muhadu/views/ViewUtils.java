/*
 * Two shortcuts that set a view to VISIBLE or GONE; GONE also frees the space the view took in
 * layout.
 */
package com.minolix.dsaved.muhadu.views;

import android.view.View;

public class ViewUtils {

    public static void showView(View view) {
        view.setVisibility(View.VISIBLE);
    }

    public static void goneView(View view) {
        view.setVisibility(View.GONE);
    }
}
