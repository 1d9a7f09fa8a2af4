/*
 * Holds one subscriber row's name, location, avatar and remove views, and passes taps on the
 * avatar or remove icon to a listener together with the row's adapter position.
 */
package com.minolix.dsaved.muhadu.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.minolix.dsaved.muhadu.ClickListener.RecyclerView_OnClickListener;
import com.minolix.dsaved.muhadu.R;

public class RecyclerView_Subscriber_Holder extends RecyclerView.ViewHolder implements View.OnClickListener  {

    public TextView tvUserName, tvLocation;
    public ImageView ivRemove,ivUserAvatar;
    private RecyclerView_OnClickListener.OnClickListener onClickListener;
    public RecyclerView_Subscriber_Holder(View itemView) {
        super(itemView);

        tvUserName = itemView.findViewById(R.id.tvUserName);
        tvLocation = itemView.findViewById(R.id.tvLocation);
        ivRemove = itemView.findViewById(R.id.ivRemove);
        ivUserAvatar = itemView.findViewById(R.id.ivUserAvatar);

        // The row itself is not clickable; only these two views report clicks, and the listener
        // separates them by the View it receives.
        ivUserAvatar.setOnClickListener(this);
        ivRemove.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Clicks that come before setClickListener is called are dropped, and the position can be
        // -1 while the row is being removed.
        if(onClickListener != null){
            onClickListener.OnItemClick(v,getAdapterPosition());
        }
    }

    public void setClickListener(RecyclerView_OnClickListener.OnClickListener clickListener){
        this.onClickListener = clickListener;
    }
}
