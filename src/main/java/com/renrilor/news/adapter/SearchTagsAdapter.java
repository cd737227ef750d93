/*
 * Lists CategoryMaster names as hashtag-style tags and opens CategoryStoryActivity for the tapped
 * tag, the same target and extra key CategoryAdapter uses. Names are shown as given, with no
 * language-based translation.
 */
package com.renrilor.news.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renrilor.news.R;
import com.renrilor.news.model.CategoryMaster;
import com.renrilor.news.ui.category.CategoryStoryActivity;

import java.util.List;

public class SearchTagsAdapter extends RecyclerView.Adapter<SearchTagsAdapter.MyViewHolder> {

    private List<CategoryMaster> contentList;
    private Context mContext;

    @Override
    public SearchTagsAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.search_tags_inside_item_layout, parent, false);

        return new SearchTagsAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        final CategoryMaster content = contentList.get(position);
        // The "#" is only for display: a name "sports" shows as "#sports".
        holder.mCategory.setText("#"+content.getName());

        holder.mCategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, CategoryStoryActivity.class);
                // The extra carries the bare name without the "#", so "#sports" opens the story
                // list for "sports".
                intent.putExtra("category_name", content.getName());
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The list is held by reference, so its owner must notify the adapter after changing it.
        return contentList.size();
    }

    public SearchTagsAdapter(List<CategoryMaster> contentList, Context mContext) {
        this.mContext = mContext;
        this.contentList = contentList;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView mCategory;

        public MyViewHolder(View view) {
            super(view);
            mCategory = (TextView) view.findViewById(R.id.txtTitle);
        }
    }
}
