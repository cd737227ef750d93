/*
 * Lists MagazineInfoModel entries by name, each row tinted with a colour drawn at random from the
 * androidcolors array, and opens StoryByMagazineActivity for the tapped magazine. It inflates the
 * same following_inside_layout as the followings list, so both share row ids and look. The colour
 * is chosen afresh on every bind, so rows may change colour when recycled.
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
import com.renrilor.news.model.MagazineInfoModel;
import com.renrilor.news.ui.profile.StoryByMagazineActivity;

import java.util.List;
import java.util.Random;

public class MagazineAdapter extends RecyclerView.Adapter<MagazineAdapter.MyViewHolder> {

    private List<MagazineInfoModel> magazineList;
    private FragmentActivity mContext;

    @Override
    public MagazineAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.following_inside_layout, parent, false);

        return new MagazineAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MagazineAdapter.MyViewHolder holder, int position) {
        final MagazineInfoModel magazine = magazineList.get(position);
        holder.title.setText(magazine.getMagazine_name());

        final int[] androidColors = mContext.getResources().getIntArray(R.array.androidcolors);
        // The index from nextInt(length) is always below length; an empty colour array would make
        // nextInt throw.
        final int randomAndroidColor = androidColors[new Random().nextInt(androidColors.length)];
        holder.mRootLayout.setBackgroundColor(randomAndroidColor);

        holder.mRootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, StoryByMagazineActivity.class);
                // The id and the display name travel under the keys "id" and "name", so renaming
                // either key here means renaming it where they are read.
                intent.putExtra("id", magazine.getMagazine_id());
                intent.putExtra("name", magazine.getMagazine_name());
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return magazineList.size();
    }

    public MagazineAdapter(List<MagazineInfoModel> magazineList, FragmentActivity mContext) {
        this.magazineList = magazineList;
        this.mContext = mContext;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView title;
        public LinearLayout mRootLayout;
        public ImageView mImageView;

        /**
         * These ids match those used by FollowingAdapter because both inflate the same layout.
         */
        public MyViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.title);
            mRootLayout = (LinearLayout) view.findViewById(R.id.followingLayout);
            mImageView = (ImageView) view.findViewById(R.id.imageView);
        }
    }
}
