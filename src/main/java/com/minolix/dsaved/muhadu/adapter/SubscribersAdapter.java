/*
 * Lists the users subscribed to an event, showing the full name, city and country, and a circular
 * avatar, in rows inflated from item_subscribtion. Tapping the avatar opens UserProfileActivity
 * starting from the avatar's on-screen position. Tapping remove takes the row out of the shared
 * list and asks UserActions to drop that subscription on the server. The host Activity is needed
 * both for Glide and for overridePendingTransition.
 */
package com.minolix.dsaved.muhadu.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.minolix.dsaved.muhadu.Activities.UserProfileActivity;
import com.minolix.dsaved.muhadu.ClickListener.RecyclerView_OnClickListener;
import com.minolix.dsaved.muhadu.R;
import com.minolix.dsaved.muhadu.actions.UserActions;
import com.minolix.dsaved.muhadu.holder.RecyclerView_Subscriber_Holder;
import com.minolix.dsaved.muhadu.module.Subscriber_Model;
import com.minolix.dsaved.muhadu.utils.AppConfig;
import com.minolix.dsaved.muhadu.views.CircleTransform;

import java.util.ArrayList;

public class SubscribersAdapter extends RecyclerView.Adapter<RecyclerView_Subscriber_Holder> {

    private ArrayList<Subscriber_Model> eventItems;
    private Activity context;
    /**
     * Overwritten on every bind, so these fields hold the most recently bound row's values, not a
     * particular selected user.
     */
    public String name;
    public String location;


    public SubscribersAdapter(Activity mContext) {
        this.context = mContext;
    }

    public void addItems(ArrayList<Subscriber_Model> eventsDatamodel) {
        this.eventItems = eventsDatamodel;
    }

    @Override
    public int getItemCount() {
        return (eventItems != null ? eventItems.size() : 0);
    }

    @Override
    public void onBindViewHolder(RecyclerView_Subscriber_Holder itemRowHolder, final int position) {

        final Subscriber_Model model = eventItems.get(position);
        // Parts are joined with a single space, so "Ana" and "Diaz" become "Ana Diaz".
        name = model.getFname() + " " + model.getLname();
        location = model.getCity() + " " + model.getCountry();

        itemRowHolder.tvUserName.setText(name);
        itemRowHolder.tvLocation.setText(location);

        Glide.with(context)
                .load(AppConfig.URL_PROFILE + model.getImage())
                .bitmapTransform(new CircleTransform(context))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(itemRowHolder.ivUserAvatar);

        itemRowHolder.setClickListener(new RecyclerView_OnClickListener.OnClickListener() {
            @Override
            public void OnItemClick(View view, int position) {
                switch (view.getId()) {

                    case R.id.ivUserAvatar:
                        // The x value is moved to the horizontal centre of the view: an avatar at
                        // x=100 with width 60 gives 130, while y stays at the top edge.
                        final int[] startingLocation = new int[2];
                        view.getLocationOnScreen(startingLocation);
                        startingLocation[0] += view.getWidth() / 2;
                        // Integer.parseInt throws NumberFormatException if the user id is not a
                        // plain number.
                        UserProfileActivity.startUserProfileFromLocation(startingLocation, context, Integer.parseInt(model.getUserid()), model.getFname() + " " + model.getLname(), model.getImage());
                        // Passing 0 and 0 turns off the default window animation, leaving the
                        // transition to the profile screen's reveal from the starting location.
                        context.overridePendingTransition(0, 0);
                        break;
                    case R.id.ivRemove:
                        // The local removal happens first so the row vanishes at once, while the
                        // captured model still supplies the event and user ids for the server
                        // call.
                        eventItems.remove(position);
                        notifyItemRemoved(position);
                        new UserActions(context).RemoveSubscriber(model.getEventId(), model.getUserid());
                        break;
                }

            }
        });
    }

    @Override
    public RecyclerView_Subscriber_Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot false lets RecyclerView attach the inflated row itself.
        ViewGroup view = (ViewGroup) LayoutInflater.from(parent.getContext()).inflate(R.layout.item_subscribtion, parent, false);
        return new RecyclerView_Subscriber_Holder(view);
    }


}
