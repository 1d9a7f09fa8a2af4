/*
 * Shows a list of events in a RecyclerView, filling rows inflated from event_item with each
 * record's text, an event picture and a creator avatar. Clicking the itemElayout area opens
 * EventDetailsActivity with that record's fields as extras. The list reaches the adapter through
 * addItems, and getItemCount reports zero until then. RecyclerView calls onCreateViewHolder to
 * build rows and onBindViewHolder to fill them by position. The activity given to the constructor
 * is used both for the Glide loads and for starting the details screen.
 */
package com.minolix.dsaved.muhadu.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.minolix.dsaved.muhadu.Activities.EventDetailsActivity;
import com.minolix.dsaved.muhadu.ClickListener.RecyclerView_OnClickListener;
import com.minolix.dsaved.muhadu.R;
import com.minolix.dsaved.muhadu.holder.RecyclerView_Events_Holder;
import com.minolix.dsaved.muhadu.module.Event_Model;
import com.minolix.dsaved.muhadu.utils.AppConfig;
import com.minolix.dsaved.muhadu.utils.Utils;
import com.minolix.dsaved.muhadu.views.CircleTransform;

import java.util.ArrayList;

public class EventAdapter extends RecyclerView.Adapter<RecyclerView_Events_Holder> {

    /**
     * Refers to the caller's own list, not a copy, and stays null until addItems is called.
     */
    private ArrayList<Event_Model> eventItems;
    private Context context;


    public EventAdapter(FragmentActivity mContext) {
        this.context = mContext;
    }

    /**
     * Only swaps the reference and does not notify the adapter, so the caller must trigger a
     * refresh (for example notifyDataSetChanged) before new rows appear.
     */
    public void addItems(ArrayList<Event_Model> eventsDatamodel) {
        this.eventItems = eventsDatamodel;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so the adapter can be attached before any data has
        // arrived.
        return (eventItems != null ? eventItems.size() : 0);
    }

    @Override
    public void onBindViewHolder(RecyclerView_Events_Holder itemRowHolder, final int i) {

        final Event_Model model = eventItems.get(i);
        itemRowHolder.title.setText(model.getTitle());
        itemRowHolder.location.setText(model.getLocation());
        // Date and time both come from the same start_date value, passed through two different
        // Utils formatters.
        itemRowHolder.date.setText(Utils.getFormatDate(model.getStart_date()));
        itemRowHolder.time.setText(Utils.getFormatTime(model.getStart_date()));
        itemRowHolder.event_distance.setText(Utils.getDistance(model.getDistance()));
        itemRowHolder.address.setText(model.getAddress());
        itemRowHolder.creatorName.setText(model.getCreatorName());

        // The full URL is the AppConfig.URL_IMAGES base joined to the record's image link, and
        // DiskCacheStrategy.ALL keeps both the source and the resized image on disk.
        Glide.with(context)
                .load(AppConfig.URL_IMAGES + model.getImage_link())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(itemRowHolder.item_imageView);


        Glide.with(context)
                .load(AppConfig.URL_PROFILE + model.getImage_user_link())
                .bitmapTransform(new CircleTransform(context))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(itemRowHolder.ivUserAvatar);

        // Holders are recycled, so a new listener is set on each bind; it captures this bind's
        // model, so a click acts on the record the row currently shows.
        itemRowHolder.setClickListener(new RecyclerView_OnClickListener.OnClickListener() {
            @Override
            public void OnItemClick(View view, int position) {
                // Only the itemElayout id is handled, and clicks on any other view id do nothing.
                switch (view.getId()) {
                    case R.id.itemElayout:

                        // The extra keys below must match the names EventDetailsActivity reads
                        // back.
                        Intent intent = new Intent(context, EventDetailsActivity.class);
                        intent.putExtra("event_id", model.getEvent_id());
                        intent.putExtra("title", model.getTitle());
                        intent.putExtra("location", model.getLocation());
                        intent.putExtra("description", model.getDescription());
                        intent.putExtra("address", model.getAddress());
                        intent.putExtra("latitude", model.getLatitude());
                        intent.putExtra("longitude", model.getLongitude());
                        intent.putExtra("image_link", model.getImage_link());
                        intent.putExtra("distance", model.getDistance());
                        intent.putExtra("userid", model.getUserid());
                        intent.putExtra("creatorName", model.getCreatorName());
                        intent.putExtra("start_date", model.getStart_date());
                        intent.putExtra("end_date", model.getEnd_date());
                        intent.putExtra("count", model.getCount());
                        context.startActivity(intent);
                        break;
                }

            }
        });

    }

    @Override
    public RecyclerView_Events_Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent but attachToRoot false gives the view the parent's layout
        // params and leaves attaching the view to RecyclerView.
        ViewGroup view = (ViewGroup) LayoutInflater.from(parent.getContext()).inflate(R.layout.event_item, parent, false);
        return new RecyclerView_Events_Holder(view);
    }


}
