/*
 * Loads a list of stories from the server and shows it as titled flip pages. loadStories takes the
 * title, address and form fields from overridable hooks, posts them, and hands the parsed pages to
 * a LikeStoryFlipAdapter. Page requests from that adapter flip the view. Subclasses show other
 * story lists by overriding those hooks, or loadStories itself.
 */
package com.renrilor.news.ui.profile;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ProgressBar;

import com.google.gson.Gson;
import com.renrilor.news.R;
import com.renrilor.news.adapter.LikeStoryFlipAdapter;
import com.renrilor.news.asysctask.PostAsyncTask;
import com.renrilor.news.model.News;
import com.renrilor.news.model.NewsViewModel;
import com.renrilor.news.util.Holder;
import com.renrilor.news.util.Utility;

import java.util.ArrayList;

import se.emilsjolander.flipview.FlipView;

/**
 * The signed-in user's liked stories as flip pages. The screens of added, magazine and searched
 * stories are the same but for what they ask the server.
 */
public class LikeActivity extends AppCompatActivity implements LikeStoryFlipAdapter.Callback {

    private FlipView mFlipView;
    private ProgressBar mProgressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_like);
        mFlipView = (FlipView) findViewById(R.id.flip_view);
        mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
        // Called from onCreate, so a subclass's hooks run before that subclass's own onCreate
        // body; they must not rely on fields the subclass sets there.
        loadStories();
    }

    protected String getStoriesTitle() {
        return "LIKES";
    }

    protected String getStoriesUrl() {
        return Holder.GET_LIKE_STORIES;
    }

    protected String[] getStoriesParameters() {
        // Alternating names and values, passed to PostAsyncTask as its varargs array.
        return new String[]{"user_id", Utility.getUserUid()};
    }

    protected void loadStories() {
        mProgressBar.setVisibility(View.VISIBLE);
        // Read before the request, so the title matches what was sent even if the hook would
        // answer differently later.
        final String title = getStoriesTitle();
        new PostAsyncTask(getStoriesUrl(), getStoriesParameters()) {
            @Override
            protected void onAnswer(String answer) {
                NewsViewModel response = new Gson().fromJson(answer, NewsViewModel.class);
                LikeStoryFlipAdapter adapter = new LikeStoryFlipAdapter(LikeActivity.this,
                        response == null ? new ArrayList<News>() : response.getNews(), title);
                adapter.setCallback(LikeActivity.this);
                mFlipView.setAdapter(adapter);
                mFlipView.setEmptyView(findViewById(R.id.empty_view));
                // Hidden on every answer, empty or not; the next loadStories shows it again.
                mProgressBar.setVisibility(View.GONE);
            }
        }.execute();
    }

    @Override
    public void onPageRequested(int page) {
        // Flips with animation to the page the adapter asks for.
        mFlipView.smoothFlipTo(page);
    }
}
