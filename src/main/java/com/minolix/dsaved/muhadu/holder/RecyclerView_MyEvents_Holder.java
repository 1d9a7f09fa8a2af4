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
    LinearLayout itemLayout;

    public RecyclerView_MyEvents_Holder(View itemView) {
        super(itemView);

        title = (TextView) itemView.findViewById(R.id.event_title);
        Lvevent_subscribers = (RelativeLayout) itemView.findViewById(R.id.Lvevent_subscribers);
        Lvevent_edite = (RelativeLayout) itemView.findViewById(R.id.Lvevent_edite);
        location = (TextView) itemView.findViewById(R.id.event_location);
        event_type= (TextView) itemView.findViewById(R.id.event_type);
        time = (TextView) itemView.findViewById(R.id.event_time);
        subscribers= (TextView) itemView.findViewById(R.id.event_subscribers);
        delete_event= (ImageView) itemView.findViewById(R.id.delete_event);
        date= (TextView) itemView.findViewById(R.id.event_date);
        address= (TextView) itemView.findViewById(R.id.event_address);
        item_imageView = (ImageView) itemView.findViewById(R.id.event_image);
        itemLayout= (LinearLayout)itemView.findViewById(R.id.itemOlayout);
        itemLayout.setOnClickListener(this);
        delete_event.setOnClickListener(this);
        Lvevent_subscribers.setOnClickListener(this);
        Lvevent_edite.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) { // click listener for our viewHolder
        if(onClickListener != null){
            onClickListener.OnItemClick(v,getAdapterPosition());
        }
    }

    public void setClickListener(RecyclerView_OnClickListener.OnClickListener clickListener){
        this.onClickListener = clickListener;
    }
}
