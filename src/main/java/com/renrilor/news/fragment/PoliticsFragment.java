/*
 * Shows politics news as flip pages and fetches it in batches from the server. Each GetNewsFeed
 * task posts an offset, the tag and the feed language, and parses the JSON reply with Gson on the
 * main thread. It then either rebuilds the FlipAdapter for offset 0 or appends the new stories to
 * it. Flip events drive the rest: the first page enables pull-to-refresh and the HomeActivity
 * button, and the last page requests the batch after the stored offset. The offset and loading
 * fields are shared between the flip listener and the task, and both change only on the main
 * thread.
 */
package com.renrilor.news.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.renrilor.news.R;
import com.renrilor.news.adapter.FlipAdapter;
import com.renrilor.news.model.NewsViewModel;
import com.renrilor.news.ui.home.HomeActivity;
import com.renrilor.news.util.Holder;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

import se.emilsjolander.flipview.FlipView;
import se.emilsjolander.flipview.OverFlipMode;

public class PoliticsFragment extends Fragment
        implements
        FlipAdapter.Callback,
        FlipView.OnFlipListener,
        FlipView.OnOverFlipListener {

    /**
     * Built anew for each offset-0 batch and appended to for each later one.
     */
    private FlipAdapter mAdapter;
    private FlipView mFlipView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private ProgressBar mProgressBar;
    /**
     * Holds the one parsed response of the latest batch, wrapped in a list.
     */
    private List<NewsViewModel> newsList = new ArrayList<NewsViewModel>();
    /**
     * Every parsed response since the last offset-0 load; an offset-0 batch clears it and starts
     * it again.
     */
    private List<NewsViewModel> mData = new ArrayList<NewsViewModel>();
    /**
     * Paging position of the last batch that arrived; the last page asks for the batch 20 further
     * on, and the first load and a refresh ask for 0.
     */
    private int offset = 0;
    /**
     * True while the next batch is on its way, so reaching the last page again asks only once.
     */
    private boolean loading;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Inflates the fragment layout and starts loading the first page of news.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_main, container, false);
        mProgressBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
        mFlipView = (FlipView) rootView.findViewById(R.id.flip_view);
        mSwipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh_layout);
        // Lets the refresh spinner travel from 0 to Holder.top_to_padding pixels from the top.
        mSwipeRefreshLayout.setProgressViewOffset(false, 0, Holder.top_to_padding);

        mSwipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // Reloads the first batch, which replaces the pages.
                        new GetNewsFeed(0).execute();
                    }
                }
        );
        // First batch; the progress bar stays visible until it arrives or fails.
        new GetNewsFeed(0).execute();

        return rootView;
    }

    /**
     * Called back by FlipAdapter; animates the flip to the given page index.
     */
    @Override
    public void onPageRequested(int page) {
        mFlipView.smoothFlipTo(page);
    }

    /**
     * Page 0 is the only page where pull-to-refresh works and the HomeActivity button shows; any
     * other page stops a running refresh animation and disables the gesture.
     */
    @Override
    public void onFlippedToPage(FlipView v, int position, long id) {
        Log.i("pageflip", "Page: " + position);
        if (position > 0) {
            mSwipeRefreshLayout.setRefreshing(false);
            mSwipeRefreshLayout.setEnabled(false);
            HomeActivity.changeButtonVisibility(false);
        } else {
            HomeActivity.changeButtonVisibility(true);
            mSwipeRefreshLayout.setEnabled(true);
        }
        // Reaching the last page triggers the next batch, e.g. offset 0 becomes 20 and then 40.
        // Flipping back to the last page again before the batch arrives starts no other request.
        if (position == mFlipView.getPageCount() - 1 && !loading) {

            loading = true;

            // Counts from the offset of the last batch that loaded, not from one still in flight.
            new GetNewsFeed(offset + 20).execute();
            Toast.makeText(getActivity(), "Data Loading....", Toast.LENGTH_LONG).show();
        }
        if (position > mFlipView.getPageCount() - 3 && mFlipView.getPageCount() < 30) {
        }
    }

    @Override
    public void onOverFlip(FlipView v, OverFlipMode mode,
                           boolean overFlippingPrevious, float overFlipDistance,
                           float flipDistancePerPage) {
        Log.i("overflip", "overFlipDistance = " + overFlipDistance);
    }

    /**
     * Fetches one batch in the background and shows it on the main thread. Its own offset field
     * shadows the fragment's and is copied there only after the batch is shown. A failed batch
     * therefore leaves the fragment's offset unchanged, and the next flip to the last page asks
     * for the same batch again.
     */
    public class GetNewsFeed extends AsyncTask<Void, Void, Void> {

        private String jsonStr = "";
        private int offset;

        public GetNewsFeed(int offset) {
            this.offset = offset;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // A new client is made for each task.
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(Holder.GET_NEWS_BY_TAGS);
            try {

                ArrayList<NameValuePair> parameters = new ArrayList<NameValuePair>();
                parameters.add(new BasicNameValuePair("offset", String.valueOf(offset)));
                parameters.add(new BasicNameValuePair("tag", "politics"));
                parameters.add(new BasicNameValuePair("language", Holder.app_feed_language));
                httppost.setEntity(new UrlEncodedFormEntity(parameters, "UTF-8"));

                HttpResponse response = httpclient.execute(httppost);
                StatusLine statusline = response.getStatusLine();
                // Any status other than 200, or an exception below, leaves jsonStr empty, which
                // onPostExecute reports as a load failure.
                if (statusline.getStatusCode() == HttpStatus.SC_OK) {
                    jsonStr = EntityUtils.toString(response.getEntity(), "UTF-8");


                }
            } catch (ClientProtocolException e) {

                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            try {
                Gson gson = new Gson();
                // With an empty or malformed body this yields null or throws; either way the catch
                // below says that the news could not be loaded.
                NewsViewModel newsbytag = gson.fromJson(jsonStr, NewsViewModel.class);
                newsList = new ArrayList<NewsViewModel>(Arrays.asList(newsbytag));

                // Offset 0 covers both the first load and a refresh.
                if (offset == 0) {
                    mData.clear();
                    mData.addAll(newsList);
                    // Only the news list of this response feeds the adapter, so a refresh at
                    // offset 0 builds a new adapter from the new first batch.
                    mAdapter = new FlipAdapter(getActivity(), mData.get(0).getNews());
                    mAdapter.setCallback(PoliticsFragment.this);
                    mFlipView.setAdapter(mAdapter);
                    // The flip listener is set only once an adapter exists, so a later batch is
                    // never requested before there is an adapter to append to.
                    mFlipView.setOnFlipListener(PoliticsFragment.this);
                    mFlipView.peakNext(true);

                    mFlipView.setOverFlipMode(OverFlipMode.RUBBER_BAND);
                    mFlipView.setOnOverFlipListener(PoliticsFragment.this);
                    mProgressBar.setVisibility(View.GONE);

                } else {
                    mData.addAll(newsList);
                    // Appends only the stories of this response to the existing adapter.
                    mAdapter.addItems(newsList.get(0).getNews());
                }
                PoliticsFragment.this.offset = offset;

            } catch (Exception e) {
                mProgressBar.setVisibility(View.GONE);
                Toast.makeText(mProgressBar.getContext(), "Could not load the news", Toast.LENGTH_SHORT).show();
            }

            mSwipeRefreshLayout.setRefreshing(false);
            // Cleared on success and on failure alike, so the next visit to the last page can ask
            // again.
            loading = false;
        }
    }
}
