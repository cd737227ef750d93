/*
 * Shows each FollowingsInfo tag as a row with a background colour drawn at random from the
 * androidcolors array, and opens FollowingStoryActivity for the tapped tag. The colour is drawn
 * again on every bind, so a row can change colour when it scrolls back into view or is rebound.
 */
package com.renrilor.news.adapter;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrilor.news.R;
import com.renrilor.news.model.FollowingsInfo;
import com.renrilor.news.ui.FollowingStoryActivity;

import java.util.List;
import java.util.Random;

public class FollowingAdapter extends RecyclerView.Adapter<FollowingAdapter.MyViewHolder> {

    private List<FollowingsInfo> followingsInfoList;
    private FragmentActivity mContext;

    @Override
    public FollowingAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.following_inside_layout, parent, false);

        return new FollowingAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(FollowingAdapter.MyViewHolder holder, int position) {
        final FollowingsInfo following = followingsInfoList.get(position);
        holder.title.setText(following.getTags());

        // The array is re-read from resources on each bind; if it were empty, nextInt(0) would
        // throw IllegalArgumentException.
        final int[] androidColors = mContext.getResources().getIntArray(R.array.androidcolors);
        // nextInt(length) yields an index from 0 to length-1, for example 0 to 9 for ten colours,
        // so the lookup stays in range.
        final int randomAndroidColor = androidColors[new Random().nextInt(androidColors.length)];
        holder.mRootLayout.setBackgroundColor(randomAndroidColor);

        holder.mRootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, FollowingStoryActivity.class);
                // The tag text is passed under the same "category_name" key the category adapters
                // use.
                intent.putExtra("category_name", following.getTags());
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return followingsInfoList.size();
    }

    public FollowingAdapter(List<FollowingsInfo> followingsInfoList, FragmentActivity mContext) {
        this.followingsInfoList = followingsInfoList;
        this.mContext = mContext;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView title;
        public LinearLayout mRootLayout;
        public ImageView mImageView;

        public MyViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.title);
            // followingLayout is both the coloured background and the tap target, so the whole row
            // is clickable.
            mRootLayout = (LinearLayout) view.findViewById(R.id.followingLayout);
            mImageView = (ImageView) view.findViewById(R.id.imageView);
        }
    }
}
