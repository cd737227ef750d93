/*
 * Shows business-tagged news as flippable pages and loads more when the reader reaches the end.
 * onCreateView wires up the views and starts a GetNewsFeed task for offset 0. Each task posts the
 * offset, tag and feed language in the background. On the UI thread it parses the body into one
 * NewsViewModel, then either builds a new FlipAdapter (offset 0) or appends that model's news to
 * the existing adapter. The flip callbacks toggle pull-to-refresh and the home button by page and
 * start the next batch from the last page; the loading flag and offset field are shared between
 * them and the tasks.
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

public class BusinessFragment extends Fragment implements FlipAdapter.Callback, FlipView.OnFlipListener, FlipView.OnOverFlipListener {

    /**
     * Gets its adapter and this fragment's flip and over-flip listeners only in the offset-0
     * branch of onPostExecute, so flips before the first successful load reach none of the
     * callbacks below.
     */
    private FlipView mFlipView;
    /**
     * Holds just the batch parsed most recently: a one-element list wrapping the single
     * NewsViewModel from the response.
     */
    private List<NewsViewModel> newsList = new ArrayList<NewsViewModel>();
    /**
     * Offset of the last batch that arrived; the last page asks for the batch 20 further on, and
     * the first load and a refresh ask for offset 0.
     */
    private int offset = 0;
    /**
     * True while the next batch is on its way, so reaching the last page again asks only once.
     */
    private boolean loading;
    private FlipAdapter mAdapter;
    /**
     * Every NewsViewModel received since the last offset-0 load; the adapter is built from the
     * news of its first element.
     */
    private List<NewsViewModel> mData = new ArrayList<NewsViewModel>();
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private ProgressBar mProgressBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View view = inflater.inflate(R.layout.activity_main, container, false);

        mProgressBar = (ProgressBar) view.findViewById(R.id.progressBar);

        mFlipView = (FlipView) view.findViewById(R.id.flip_view);

        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);

        // Holder.top_to_padding sets where the refresh spinner comes to rest, measured from the
        // top of the layout.
        mSwipeRefreshLayout.setProgressViewOffset(false, 0, Holder.top_to_padding);

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull to refresh asks for the first batch again.
                new GetNewsFeed(0).execute();
            }
        });

        // The first load does not set loading; only onFlippedToPage checks that flag.
        new GetNewsFeed(0).execute();

        return view;
    }


    /**
     * Get all the available news respect to id or related tags
     */
    public class GetNewsFeed extends AsyncTask<Void, Void, Void> {

        /**
         * Stays empty when the request fails or the status is not 200; parsing then fails or
         * yields null and onPostExecute says that the news could not be loaded.
         */
        private String jsonStr = "";
        /**
         * Shadows the fragment's offset; onPostExecute uses it to choose between rebuild and
         * append, and copies it to the fragment only on success.
         */
        private int offset;

        public GetNewsFeed(int offset) {
            this.offset = offset;
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            // Runs on the worker thread; only jsonStr carries the result over to onPostExecute,
            // which runs on the UI thread.
            HttpClient httpClient = new DefaultHttpClient();
            HttpPost httpPost = new HttpPost(Holder.GET_NEWS_BY_TAGS);
            try {
                List<NameValuePair> postParameters = new ArrayList<NameValuePair>();
                postParameters.add(new BasicNameValuePair("offset", String.valueOf(offset)));
                // The tag limits this fragment to business news; offset and language are sent
                // alongside it as URL-encoded form fields.
                postParameters.add(new BasicNameValuePair("tag", "business"));
                postParameters.add(new BasicNameValuePair("language", Holder.app_feed_language));
                httpPost.setEntity(new UrlEncodedFormEntity(postParameters, "UTF-8"));
                HttpResponse response = httpClient.execute(httpPost);

                StatusLine statusLine = response.getStatusLine();
                if (statusLine.getStatusCode() == HttpStatus.SC_OK) {
                    jsonStr = EntityUtils.toString(response.getEntity(), "UTF-8");
                }

            } catch (ClientProtocolException e) {
                // writing exception to log

                e.printStackTrace();

            } catch (IOException e) {
                // writing exception to log

                e.printStackTrace();

            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            try {
                Gson gson = new Gson();
                NewsViewModel response = gson.fromJson(jsonStr, NewsViewModel.class);
                // Arrays.asList wraps the one parsed object, so newsList always has exactly one
                // element; a null parse result becomes a null element, and the getNews call below
                // then throws into the catch.
                newsList = new ArrayList<NewsViewModel>(Arrays.asList(response));
                if (offset == 0) {
                    mData.clear();
                    mData.addAll(newsList);

                    // The adapter is replaced rather than reused, so a refresh drops every earlier
                    // page and starts again from the first batch's news.
                    mAdapter = new FlipAdapter(getActivity(), mData.get(0).getNews());
                    mAdapter.setCallback(BusinessFragment.this);
                    mFlipView.setAdapter(mAdapter);
                    mFlipView.setOnFlipListener(BusinessFragment.this);
                    mFlipView.peakNext(true);
                    mFlipView.setOverFlipMode(OverFlipMode.RUBBER_BAND);
                    mFlipView.setOnOverFlipListener(BusinessFragment.this);

                    mProgressBar.setVisibility(View.GONE);

                } else {

                    mData.addAll(newsList);
                    // Appends only the new batch's news to the live adapter, so pages already
                    // shown keep their positions.
                    mAdapter.addItems(newsList.get(0).getNews());

                }
                // Reached only when nothing above threw, so a failed load keeps the old offset.
                // Example: offset 20 succeeded and 40 fails; the next last-page reach asks for 40
                // again.
                BusinessFragment.this.offset = offset;
            } catch (Exception ex) {
                mProgressBar.setVisibility(View.GONE);
                Toast.makeText(mProgressBar.getContext(), "Could not load the news", Toast.LENGTH_SHORT).show();
            }

            // Runs after success and failure alike, so the spinner stops and loading is cleared,
            // letting the last page trigger a retry.
            mSwipeRefreshLayout.setRefreshing(false);
            loading = false;

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }
    }


    @Override
    public void onPageRequested(int page) {
        // Called by the adapter through the Callback set in onPostExecute; it animates the flip
        // rather than jumping straight to the page.
        mFlipView.smoothFlipTo(page);
    }

    @Override
    public void onFlippedToPage(FlipView v, int position, long id) {
        Log.i("pageflip", "Page: " + position);

        // Pull-to-refresh and the home activity's button are active only on the first page; on any
        // later page the spinner is stopped and both are switched off.
        if (position > 0) {
            mSwipeRefreshLayout.setRefreshing(false);
            mSwipeRefreshLayout.setEnabled(false);
            HomeActivity.changeButtonVisibility(false);
        } else {
            HomeActivity.changeButtonVisibility(true);
            mSwipeRefreshLayout.setEnabled(true);

        }


        /**
         * Load more news while viewer reach end of the article list
         */
        if (position == mFlipView.getPageCount() - 1 && !loading) {
            // Example: with offset 20, reaching the last page asks for offset 40; loading blocks
            // repeat requests until onPostExecute clears it.
            loading = true;
            new GetNewsFeed(offset + 20).execute();
            Toast.makeText(getActivity(), "Data Loading....", Toast.LENGTH_LONG).show();
        }

        if (position > (mFlipView.getPageCount() - 3)) {

            if (mFlipView.getPageCount() < 30) {

            }

        }

    }

    @Override
    public void onOverFlip(FlipView v, OverFlipMode mode, boolean overFlippingPrevious, float overFlipDistance, float flipDistancePerPage) {
        // Only logs how far the reader pulled past the first or last page.
        Log.i("overflip", "overFlipDistance = " + overFlipDistance);
    }

}
