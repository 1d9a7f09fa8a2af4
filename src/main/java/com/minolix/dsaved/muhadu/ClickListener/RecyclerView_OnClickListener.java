/*
 * Declares a callback that reports a clicked item's view and position.
 */
package com.minolix.dsaved.muhadu.ClickListener;

import android.view.View;

public class RecyclerView_OnClickListener{
       public static interface OnClickListener{
            public void OnItemClick(View view, int position);
        }
}
