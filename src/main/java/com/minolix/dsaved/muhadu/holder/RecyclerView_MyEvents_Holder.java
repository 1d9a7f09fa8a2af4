/*
 * Holds the views of one event row that has delete, subscribers and edit controls, and routes taps
 * on four of them (the row container, the delete icon, the subscribers area and the edit area) to
 * one listener along with the row's adapter position.
 */
package com.minolix.dsaved.muhadu.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.minolix.dsaved.muhadu.ClickListener.RecyclerView_OnClickListener;
import com.minolix.dsaved.muhadu.R;

public class RecyclerView_MyEvents_Holder extends RecyclerView.ViewHolder implements View.OnClickListener  {
    public TextView title, location, time, date, address,subscribers,event_type;
    private RecyclerView_OnClickListener.OnClickListener onClickListener;
    public RelativeLayout Lvevent_subscribers,Lvevent_edite;
    public ImageView item_imageView,delete_event;
    /**
     * Package-private, unlike the other views, so adapters outside this package can't reach it;
     * here it serves only as a click target.
     */
    LinearLayout itemLayout;

    public RecyclerView_MyEvents_Holder(View itemView) {
        super(itemView);

        title = itemView.findViewById(R.id.event_title);
        Lvevent_subscribers = itemView.findViewById(R.id.Lvevent_subscribers);
        Lvevent_edite = itemView.findViewById(R.id.Lvevent_edite);
        location = itemView.findViewById(R.id.event_location);
        event_type= itemView.findViewById(R.id.event_type);
        time = itemView.findViewById(R.id.event_time);
        subscribers= itemView.findViewById(R.id.event_subscribers);
        delete_event= itemView.findViewById(R.id.delete_event);
        date= itemView.findViewById(R.id.event_date);
        address= itemView.findViewById(R.id.event_address);
        item_imageView = itemView.findViewById(R.id.event_image);
        itemLayout= itemView.findViewById(R.id.itemOlayout);
        itemLayout.setOnClickListener(this);
        delete_event.setOnClickListener(this);
        Lvevent_subscribers.setOnClickListener(this);
        Lvevent_edite.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) { // click listener for our viewHolder
        // All four views share this method and report the same position, so the listener tells
        // them apart by v, for example by comparing its id with R.id.delete_event; without a
        // listener, taps are dropped.
        if(onClickListener != null){
            onClickListener.OnItemClick(v,getAdapterPosition());
        }
    }

    public void setClickListener(RecyclerView_OnClickListener.OnClickListener clickListener){
        this.onClickListener = clickListener;
    }
}
