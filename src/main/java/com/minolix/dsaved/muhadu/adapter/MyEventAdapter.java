/*
 * Lists the user's own events in rows inflated from event_itemo, each showing the event's details,
 * its subscribers value and a private or public label. Clicks inside a row lead to three actions:
 * delete, edit or view subscribers. Delete removes the row from the shared list and animates it
 * away, then asks UserActions to delete the event by id. Edit opens EditEventPrivate or EditEvent
 * depending on the event type, and subscribers opens the Subscribers screen for the event id. The
 * list is supplied through addItems and stays empty until then.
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
import com.minolix.dsaved.muhadu.Activities.EditEvent;
import com.minolix.dsaved.muhadu.Activities.EditEventPrivate;
import com.minolix.dsaved.muhadu.Activities.Subscribers;
import com.minolix.dsaved.muhadu.ClickListener.RecyclerView_OnClickListener;
import com.minolix.dsaved.muhadu.R;
import com.minolix.dsaved.muhadu.actions.UserActions;
import com.minolix.dsaved.muhadu.holder.RecyclerView_MyEvents_Holder;
import com.minolix.dsaved.muhadu.module.MyEvent_Model;
import com.minolix.dsaved.muhadu.utils.AppConfig;
import com.minolix.dsaved.muhadu.utils.Utils;

import java.util.ArrayList;

public class MyEventAdapter extends RecyclerView.Adapter<RecyclerView_MyEvents_Holder> {

    /**
     * The caller's list, used directly, so removals made by a delete click also change the
     * caller's data.
     */
    private ArrayList<MyEvent_Model> eventItems;
    private Context context;


    public MyEventAdapter(FragmentActivity mContext) {
        this.context = mContext;
    }

    /**
     * The adapter is not notified here, so the caller must refresh it after handing over a new
     * list.
     */
    public void addItems(ArrayList<MyEvent_Model> eventsDatamodel) {
        this.eventItems = eventsDatamodel;
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows.
        return (eventItems != null ? eventItems.size() : 0);
    }

    @Override
    public void onBindViewHolder(RecyclerView_MyEvents_Holder itemRowHolder, final int position) {

        final MyEvent_Model model = eventItems.get(position);
        itemRowHolder.title.setText(model.getTitle());
        itemRowHolder.location.setText(model.getLocation());
        itemRowHolder.date.setText(Utils.getFormatDate(model.getStart_date()));
        itemRowHolder.time.setText(Utils.getFormatTime(model.getStart_date()));
        itemRowHolder.address.setText(model.getAddress());
        itemRowHolder.subscribers.setText(model.getSubscribers());
        // A type of "1" marks a private event and any other value shows the public label; getType
        // must not be null here, or equals throws a NullPointerException.
        if (model.getType().equals("1"))
            itemRowHolder.event_type.setText(R.string.private_event);
        else
            itemRowHolder.event_type.setText(R.string.public_event);
        Glide.with(context)
                .load(AppConfig.URL_IMAGES + model.getImage_link())
                .into(itemRowHolder.item_imageView);


        // Set on every bind so that the captured model always matches the row being shown.
        itemRowHolder.setClickListener(new RecyclerView_OnClickListener.OnClickListener() {
            @Override
            public void OnItemClick(View view, int position) {
                switch (view.getId()) {
                    case R.id.delete_event:

                        // The row is removed from the list before the server call, so it
                        // disappears at once; for example, with three items and position 1
                        // deleted, the item at 2 moves to 1.
                        eventItems.remove(position);
                        notifyItemRemoved(position);
                        // model was captured before the removal, so its id is still available
                        // after the entry has left the list.
                        new UserActions(context).DeleteEvent(model.getEvent_id());
                        break;

                    case R.id.Lvevent_edite:

                        // The same type check as in binding decides which editor opens, and only
                        // the private editor also receives type and image_link.
                        if (model.getType().equals("1")) {
                            Intent edite = new Intent(context, EditEventPrivate.class);
                            edite.putExtra("event_id", model.getEvent_id());
                            edite.putExtra("title", model.getTitle());
                            edite.putExtra("location", model.getLocation());
                            edite.putExtra("description", model.getDescription());
                            edite.putExtra("address", model.getAddress());
                            edite.putExtra("type", model.getType());
                            edite.putExtra("image_link", model.getImage_link());
                            edite.putExtra("latitude", model.getLatitude());
                            edite.putExtra("longitude", model.getLongitude());
                            edite.putExtra("userid", model.getUserid());
                            edite.putExtra("start_date", model.getStart_date());
                            edite.putExtra("end_date", model.getEnd_date());

                            context.startActivity(edite);
                        } else {
                            Intent edite = new Intent(context, EditEvent.class);
                            edite.putExtra("event_id", model.getEvent_id());
                            edite.putExtra("title", model.getTitle());
                            edite.putExtra("location", model.getLocation());
                            edite.putExtra("description", model.getDescription());
                            edite.putExtra("address", model.getAddress());
                            edite.putExtra("latitude", model.getLatitude());
                            edite.putExtra("longitude", model.getLongitude());
                            edite.putExtra("userid", model.getUserid());
                            edite.putExtra("start_date", model.getStart_date());
                            edite.putExtra("end_date", model.getEnd_date());

                            context.startActivity(edite);
                        }
                        break;
                    // Only the event id is passed, so the Subscribers screen has to load its list
                    // on its own.
                    case R.id.Lvevent_subscribers:
                        Intent subscribers = new Intent(context, Subscribers.class);
                        subscribers.putExtra("event_id", model.getEvent_id());
                        context.startActivity(subscribers);
                        break;
                }

            }
        });
    }

    @Override
    public RecyclerView_MyEvents_Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Uses the event_itemo layout, which holds the subscriber count, the type label and the
        // delete, edit and subscribers controls used above.
        ViewGroup view = (ViewGroup) LayoutInflater.from(parent.getContext()).inflate(R.layout.event_itemo, parent, false);
        return new RecyclerView_MyEvents_Holder(view);
    }


}
