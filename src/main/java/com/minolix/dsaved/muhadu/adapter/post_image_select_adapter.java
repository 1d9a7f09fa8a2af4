/*
 * Shows the images picked for a new post as a grid of thumbnails, each with a delete control. The
 * list is passed into the constructor and used directly, so removals change the caller's list too.
 * When delete is clicked, the entry is removed and its row animated away, and if the host is
 * AddEvent it is told the removed position through removeImage.
 */
package com.minolix.dsaved.muhadu.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.minolix.dsaved.muhadu.Activities.AddEvent;
import com.minolix.dsaved.muhadu.ClickListener.RecyclerView_OnClickListener;
import com.minolix.dsaved.muhadu.R;
import com.minolix.dsaved.muhadu.holder.image_to_upload_holder;
import com.minolix.dsaved.muhadu.module.Data_Model;

import java.util.ArrayList;

public class post_image_select_adapter extends RecyclerView.Adapter<image_to_upload_holder> {

    private Context context;
    private ArrayList<Data_Model> arrayList;

    public post_image_select_adapter(Context context, ArrayList<Data_Model> arrayList) {
        this.context = context;
        this.arrayList = arrayList;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return (null != arrayList ? arrayList.size() : 0);
    }

    @Override
    public void onBindViewHolder(final image_to_upload_holder holder, final int position) {
        final Data_Model model = arrayList.get(position);

        try {
            // The thumbnail at 0.5 loads a half-size version first, crossFade fades the full image
            // in, and DiskCacheStrategy.NONE writes nothing to Glide's disk cache.
            Glide.with(context).load(model.getImage()).crossFade().thumbnail(0.5f).diskCacheStrategy(DiskCacheStrategy.NONE).into(holder.image);
        } catch (IllegalArgumentException IE) {
            IE.printStackTrace();
        }
        holder.setClickListener(new RecyclerView_OnClickListener.OnClickListener() {
            @Override
            public void OnItemClick(View view, int position) {
                switch (view.getId()) {
                    case R.id.user_image_delete:

                        // Removes the entry from the list, then notifies the adapter so later rows
                        // shift up one position.
                        arrayList.remove(position);
                        notifyItemRemoved(position);

                        // The host is only told about the removal when the context is an AddEvent,
                        // and it receives the same position that was just removed.
                        if (context instanceof AddEvent) {
                            ((AddEvent) context).removeImage(position);
                        }
                        break;
                }
            }
        });
    }

    @Override
    public image_to_upload_holder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewGroup view = (ViewGroup) LayoutInflater.from(parent.getContext()).inflate(R.layout.selected_images, parent, false);
        return new image_to_upload_holder(view);
    }


}
