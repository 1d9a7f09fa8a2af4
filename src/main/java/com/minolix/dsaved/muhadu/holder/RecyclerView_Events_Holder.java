/*
 * Holds the views of one event row in a RecyclerView and passes taps on the row's itemElayout
 * container to a listener the adapter sets, together with the row's adapter position.
 */
package com.minolix.dsaved.muhadu.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.minolix.dsaved.muhadu.ClickListener.RecyclerView_OnClickListener;
import com.minolix.dsaved.muhadu.R;

public class RecyclerView_Events_Holder extends RecyclerView.ViewHolder implements View.OnClickListener  {
    public TextView title, location, time, date, address,creatorName,event_distance;
    private RecyclerView_OnClickListener.OnClickListener onClickListener;
    public ImageView item_imageView,ivUserAvatar;
    public RelativeLayout itemLayout;

    public RecyclerView_Events_Holder(View itemView) {
        super(itemView);

        title = itemView.findViewById(R.id.event_title);
        location = itemView.findViewById(R.id.event_location);
        creatorName= itemView.findViewById(R.id.event_creator_name);
        time = itemView.findViewById(R.id.event_time);
        date= itemView.findViewById(R.id.event_date);
        event_distance= itemView.findViewById(R.id.event_distance);
        address= itemView.findViewById(R.id.event_address);
        item_imageView = itemView.findViewById(R.id.event_image);
        ivUserAvatar = itemView.findViewById(R.id.ivUserAvatar);
        itemLayout= itemView.findViewById(R.id.itemElayout);
        // Only the container is registered for clicks here; the text and image views get no
        // listener of their own.
        itemLayout.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Without a listener, taps are ignored. getAdapterPosition returns
        // RecyclerView.NO_POSITION (-1) while a row is being removed or before a layout pass, so
        // receivers can get -1.
        if(onClickListener != null){
            onClickListener.OnItemClick(v,getAdapterPosition());
        }
    }

    public void setClickListener(RecyclerView_OnClickListener.OnClickListener clickListener){
        this.onClickListener = clickListener;
    }
}
