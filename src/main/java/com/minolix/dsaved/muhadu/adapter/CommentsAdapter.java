/*
 * Shows an event's comments in a RecyclerView, drawing each row from a list but limiting the
 * visible rows to a count the caller sets. Binding a row first runs a one-time slide-up entry
 * animation. Progress is tracked by the highest position already animated, and animation stops
 * altogether once any animation finishes or the caller locks it. Taps on a row's avatar or name go
 * to the registered listener with the commenter's id, name and image.
 */
package com.minolix.dsaved.muhadu.adapter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.minolix.dsaved.muhadu.R;
import com.minolix.dsaved.muhadu.module.Comments_Model;
import com.minolix.dsaved.muhadu.utils.AppConfig;
import com.minolix.dsaved.muhadu.views.CircleTransform;

import java.util.ArrayList;

/**
 * The comments of an event. Rows slide in once (staggered while the delay is on) until the
 * animations are locked; the commenter's image and name open the profile through the listener.
 * Nothing shows before updateItems tells how many rows to show.
 */
public class CommentsAdapter extends RecyclerView.Adapter<CommentsAdapter.CommentViewHolder> {

    private final Context context;
    private ArrayList<Comments_Model> items;
    /**
     * getItemCount returns this value, not items.size(), so rows appear only after updateItems or
     * addItem set it. It must not exceed the list size, or items.get throws during binding.
     */
    private int itemsCount = 0;
    /**
     * Starts at -1 so that position 0 counts as not yet animated.
     */
    private int lastAnimatedPosition = -1;
    private boolean animationsLocked = false;
    private boolean delayEnterAnimation = true;
    private OnCommentItemClickListener onCommentItemClickListener;

    public CommentsAdapter(Context context, ArrayList<Comments_Model> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public CommentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_comment, parent, false);
        return new CommentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CommentViewHolder holder, int position) {
        runEnterAnimation(holder.itemView, position);
        final Comments_Model model = items.get(position);
        holder.tvUserName.setText(model.getCommentterName());
        holder.tvComment.setText(model.getComments());
        Glide.with(context)
                .load(AppConfig.URL_PROFILE + model.getCommentterImage())
                .bitmapTransform(new CircleTransform(context))
                .into(holder.ivUserAvatar);
        View.OnClickListener openProfile = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored while no listener is set.
                if (onCommentItemClickListener != null) {
                    onCommentItemClickListener.onProfileClick(v, model.getCommentterId(),
                            model.getCommentterName(), model.getCommentterImage());
                }
            }
        };
        holder.ivUserAvatar.setOnClickListener(openProfile);
        holder.tvUserName.setOnClickListener(openProfile);
    }

    private void runEnterAnimation(View view, int position) {
        // Rows at or below lastAnimatedPosition were already animated, so scrolling back up does
        // not replay them.
        if (animationsLocked || position <= lastAnimatedPosition) {
            return;
        }
        lastAnimatedPosition = position;
        // Each new row starts 100 pixels lower and fully transparent, then rises into place while
        // fading in.
        view.setTranslationY(100);
        view.setAlpha(0f);
        view.animate()
                .translationY(0).alpha(1f)
                .setStartDelay(delayEnterAnimation ? 20 * position : 0)
                .setInterpolator(new DecelerateInterpolator(2f))
                .setDuration(300)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // The first animation to finish locks the adapter, so rows bound after
                        // that, for example while scrolling, appear without animation.
                        animationsLocked = true;
                    }
                })
                .start();
    }

    @Override
    public int getItemCount() {
        return itemsCount;
    }

    public void updateItems(boolean animated, int count) {
        itemsCount = count;
        // An animated update reports rows 0 to count-1 as inserted; count 8 inserts positions 0 to
        // 7 and lets the insert and entry animations run. Otherwise every row is redrawn.
        if (animated) {
            notifyItemRangeInserted(0, itemsCount);
        } else {
            notifyDataSetChanged();
        }
    }

    /**
     * Replaces the list and shows all of it, but reports only the last position as new; a list of
     * 6 notifies position 5.
     */
    public void addItem(ArrayList<Comments_Model> items) {
        this.items = items;
        itemsCount = items.size();
        notifyItemInserted(itemsCount - 1);
    }

    public void setAnimationsLocked(boolean animationsLocked) {
        this.animationsLocked = animationsLocked;
    }

    public void setDelayEnterAnimation(boolean delayEnterAnimation) {
        this.delayEnterAnimation = delayEnterAnimation;
    }

    public void setOnCommentItemClickListener(OnCommentItemClickListener onCommentItemClickListener) {
        this.onCommentItemClickListener = onCommentItemClickListener;
    }

    static class CommentViewHolder extends RecyclerView.ViewHolder {
        ImageView ivUserAvatar;
        TextView tvUserName, tvComment;

        CommentViewHolder(View view) {
            super(view);
            ivUserAvatar = view.findViewById(R.id.ivUserAvatar);
            tvUserName = view.findViewById(R.id.tvUserName);
            tvComment = view.findViewById(R.id.tvComment);
        }
    }

    public interface OnCommentItemClickListener {
        void onProfileClick(View v, int UserID, String UserName, String ImagePath);

        void onChatClick(View v, int userID);
    }
}
