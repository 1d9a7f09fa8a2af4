/*
 * Holds one row's image view and routes clicks on its user_image_delete view to the listener given
 * to setClickListener, passing the clicked view and the row's adapter position.
 */
package com.minolix.dsaved.muhadu.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.minolix.dsaved.muhadu.ClickListener.RecyclerView_OnClickListener;
import com.minolix.dsaved.muhadu.R;

/**
 * One picked image in post_image_select_adapter, with its user_image_delete control.
 */
public class image_to_upload_holder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public ImageView image;
    private RecyclerView_OnClickListener.OnClickListener onClickListener;

    public image_to_upload_holder(View itemView) {
        super(itemView);
        image = itemView.findViewById(R.id.image);
        itemView.findViewById(R.id.user_image_delete).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Clicks that come before setClickListener, or after it was given null, are dropped.
        if (onClickListener != null) {
            // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while the row is being
            // removed or a layout is pending, and the listener gets it as is.
            onClickListener.OnItemClick(v, getAdapterPosition());
        }
    }

    public void setClickListener(RecyclerView_OnClickListener.OnClickListener clickListener) {
        this.onClickListener = clickListener;
    }
}
