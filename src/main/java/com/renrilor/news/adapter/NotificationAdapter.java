/*
 * Shows each Notification as a title with an image loaded through Glide; tapping the title opens
 * StoryViewActivity on the notification's URL. Glide is bound to the hosting FragmentActivity, so
 * loads follow its lifecycle and stop when it is destroyed.
 */
package com.renrilor.news.adapter;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.renrilor.news.R;
import com.renrilor.news.browser.StoryViewActivity;
import com.renrilor.news.model.Notification;
import com.renrilor.news.util.Utility;

import java.util.List;

public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.MyViewHolder> {

    private List<Notification> notificationList;
    private FragmentActivity mContext;

    @Override
    public NotificationAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.notification_inside_layout, parent, false);

        return new NotificationAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(NotificationAdapter.MyViewHolder holder, int position) {
        final Notification notification = notificationList.get(position);
        holder.title.setText(notification.getNotification_title());
        // Only the title takes taps; the image and the root layout have no listener.
        holder.title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, StoryViewActivity.class);
                // The URL is passed as it is under "url", with no check here for null or empty
                // values.
                intent.putExtra("url", notification.getUrl());
                mContext.startActivity(intent);
            }
        });
        // thumbnail(0.5f) first loads the same image at half the view's size, the placeholder
        // shows until loading ends and the error drawable shows if it fails; each takes its own
        // getRandomColorCode() call. DiskCacheStrategy.ALL keeps both the source and the resized
        // result on disk, so a rebound row can reuse them.
        Glide.with(mContext).load(notification.getImage_url())
                .thumbnail(0.5f)
                .placeholder(Utility.getRandomColorCode())
                .error(Utility.getRandomColorCode())
                .crossFade()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(holder.mImageView);
    }

    @Override
    public int getItemCount() {
        return notificationList.size();
    }

    public NotificationAdapter(List<Notification> notificationList, FragmentActivity mContext) {
        this.notificationList = notificationList;
        this.mContext = mContext;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView title;
        public RelativeLayout mRootLayout;
        public ImageView mImageView;

        public MyViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.title);
            mRootLayout = (RelativeLayout) view.findViewById(R.id.rootLayout);
            mImageView = (ImageView) view.findViewById(R.id.imageView);
        }
    }
}
