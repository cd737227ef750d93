/*
 * Binds a list of CategoryMaster items to text rows and opens CategoryStoryActivity for the tapped
 * one. The label depends on the shared Holder.app_feed_language, read at bind time, so a language
 * change only shows in rows bound afterwards. The list is held by reference and getItemCount reads
 * its size each time, so whoever owns the list must notify the adapter after changing it.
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
import com.renrilor.news.util.Holder;

import java.util.List;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.MyViewHolder> {

    private List<CategoryMaster> contentList;
    private Context mContext;

    @Override
    public CategoryAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.category_list_inside_item_layout, parent, false);

        return new CategoryAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        final CategoryMaster content = contentList.get(position);
        // In Arabic mode only the ten known category names get a translated label; any other name
        // is shown as it is.
        if (Holder.app_feed_language.equalsIgnoreCase(Holder.ARABIC_LANGAUGE)) {
            // Names are compared ignoring case, so "Sports" or "SPORTS" get the same Arabic label
            // as "sports".
            if (content.getName().equalsIgnoreCase("bollywood")) {
                holder.mCategory.setText(mContext.getResources().getString(R.string.arabic_bollywood));

            } else if (content.getName().equalsIgnoreCase("sports")) {
                holder.mCategory.setText(mContext.getResources().getString(R.string.arabic_sports));

            } else if (content.getName().equalsIgnoreCase("science")) {
                holder.mCategory.setText(mContext.getResources().getString(R.string.arabic_science));

            } else if (content.getName().equalsIgnoreCase("travel")) {
                holder.mCategory.setText(mContext.getResources().getString(R.string.arabic_travel));

            } else if (content.getName().equalsIgnoreCase("technology")) {
                holder.mCategory.setText(mContext.getResources().getString(R.string.arabic_tehnology));

            } else if (content.getName().equalsIgnoreCase("lifestyle")) {
                holder.mCategory.setText(mContext.getResources().getString(R.string.arabic_lifestyle));

            } else if (content.getName().equalsIgnoreCase("politics")) {
                holder.mCategory.setText(mContext.getResources().getString(R.string.arabic_politics));

            } else if (content.getName().equalsIgnoreCase("entertainment")) {
                holder.mCategory.setText(mContext.getResources().getString(R.string.arabic_entertainment));

            } else if (content.getName().equalsIgnoreCase("business")) {
                holder.mCategory.setText(mContext.getResources().getString(R.string.arabic_business));

            } else if (content.getName().equalsIgnoreCase("news")) {
                holder.mCategory.setText(mContext.getResources().getString(R.string.arabic_news));
            } else {
                holder.mCategory.setText(content.getName());
            }
        } else {
            // Every language other than Arabic shows the raw name, with no translation.
            holder.mCategory.setText(content.getName());
        }

        // A new listener is set on each bind so a recycled row opens the category it currently
        // shows.
        holder.mCategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, CategoryStoryActivity.class);
                // The raw name is sent, not the translated label, so the story screen receives the
                // same key in every language.
                intent.putExtra("category_name", content.getName());
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // An empty list gives no rows.
        return contentList.size();
    }

    /**
     * The context supplies the Arabic strings and starts the story screen; the intent sets no task
     * flags, so an activity context is expected.
     */
    public CategoryAdapter(List<CategoryMaster> contentList, Context mContext) {
        this.mContext = mContext;
        this.contentList = contentList;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView mCategory;

        public MyViewHolder(View view) {
            super(view);
            // Only the txtTitle view is bound; it both shows the name and takes the tap.
            mCategory = (TextView) view.findViewById(R.id.txtTitle);
        }
    }
}
