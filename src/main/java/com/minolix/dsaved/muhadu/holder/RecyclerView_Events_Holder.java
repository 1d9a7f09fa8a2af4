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

        title = (TextView) itemView.findViewById(R.id.event_title);
        location = (TextView) itemView.findViewById(R.id.event_location);
        creatorName= (TextView) itemView.findViewById(R.id.event_creator_name);
        time = (TextView) itemView.findViewById(R.id.event_time);
        date= (TextView) itemView.findViewById(R.id.event_date);
        event_distance= (TextView) itemView.findViewById(R.id.event_distance);
        address= (TextView) itemView.findViewById(R.id.event_address);
        item_imageView = (ImageView) itemView.findViewById(R.id.event_image);
        ivUserAvatar = (ImageView) itemView.findViewById(R.id.ivUserAvatar);
        itemLayout= (RelativeLayout)itemView.findViewById(R.id.itemElayout);
        itemLayout.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        if(onClickListener != null){
            onClickListener.OnItemClick(v,getAdapterPosition());
        }
    }

    public void setClickListener(RecyclerView_OnClickListener.OnClickListener clickListener){
        this.onClickListener = clickListener;
    }
}
