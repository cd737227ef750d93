/*
 * Builds the category tab's view from a vertical list and a progress bar, then posts to the
 * category-list address with no form fields. When the answer arrives, Gson parses it, the list
 * gets a CategoryAdapter over the categories, and the progress bar hides.
 */
package com.renrilor.news.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.google.gson.Gson;
import com.renrilor.news.R;
import com.renrilor.news.adapter.CategoryAdapter;
import com.renrilor.news.asysctask.PostAsyncTask;
import com.renrilor.news.model.CategoryInfoModel;
import com.renrilor.news.util.Holder;

/**
 * The CATEGORY tab: the server's categories, each opening its stories.
 */
public class CategoryFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_category, container, false);
        final RecyclerView categoryList = (RecyclerView) view.findViewById(R.id.categoryList);
        categoryList.setLayoutManager(new LinearLayoutManager(getActivity()));
        final ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.progressBar);

        // With no names or values, the POST body is an empty form.
        new PostAsyncTask(Holder.GET_CATEGORY_LIST) {
            @Override
            protected void onAnswer(String answer) {
                // Gson returns null for the empty answer a failed request yields, which leaves the
                // progress bar showing.
                CategoryInfoModel response = new Gson().fromJson(answer, CategoryInfoModel.class);
                // getActivity is null once the fragment has been detached, for example when the
                // user leaves before the answer arrives; in that case nothing is built.
                if (response != null && getActivity() != null) {
                    categoryList.setAdapter(new CategoryAdapter(response.getCategoryMaster(), getActivity()));
                    progressBar.setVisibility(View.GONE);
                }
            }
        }.execute();
        // Returned at once; the list fills in later from onAnswer.
        return view;
    }
}
