/*
 * Shows the general news feed as flippable pages, loading batches by offset and adding more when
 * the reader reaches the end. onCreateView sets up do-nothing flip listeners, a touch logger and
 * pull-to-refresh, then starts GetNewsFeed at offset 0; a refresh runs GetNewsFeedUpdate instead.
 * Both tasks post the offset and feed language in the background. On the UI thread they parse one
 * NewsViewModel and either build a new FlipAdapter at offset 0 or append its news. Only
 * GetNewsFeed clears the loading flag and records the offset, which onFlippedToPage reads to ask
 * for the next batch.
 */
package com.renrilor.news.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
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

/**
 * Respond of device swipe or touch gesture in initial (Cover) page.
 */
public class CoverFragment extends Fragment implements FlipAdapter.Callback, FlipView.OnFlipListener, FlipView.OnOverFlipListener {

    /**
     * Starts with the empty listeners set in onCreateView; this fragment's own callbacks replace
     * them only once an offset-0 load succeeds.
     */
    private FlipView mFlipView;
    private List<NewsViewModel> newsList = new ArrayList<>();
    private FlipAdapter mAdapter;
    /**
     * Every NewsViewModel received. GetNewsFeed clears it on an offset-0 load, while
     * GetNewsFeedUpdate replaces it with a new list on every run.
     */
    private List<NewsViewModel> mData = new ArrayList<>();
    /**
     * Offset of the last batch GetNewsFeed stored; the last page asks for offset + 20, and a
     * refresh sets it back to 0 directly.
     */
    private int offset = 0;
    /**
     * True while the next batch is on its way, so reaching the last page again asks only once.
     */
    private boolean loading;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private ProgressBar mProgressBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.activity_main, container, false);

        mProgressBar = (ProgressBar) view.findViewById(R.id.progressBar);

        mFlipView = (FlipView) view.findViewById(R.id.flip_view);

        // These do-nothing listeners stay in place until onPostExecute installs the fragment
        // itself; until then a flip triggers no paging and no refresh toggling.
        mFlipView.setOnFlipListener(new FlipView.OnFlipListener() {
            @Override
            public void onFlippedToPage(FlipView v, int position, long id) {
            }
        });
        mFlipView.setOnOverFlipListener(new FlipView.OnOverFlipListener() {
            @Override
            public void onOverFlip(FlipView v, OverFlipMode mode, boolean overFlippingPrevious, float overFlipDistance, float flipDistancePerPage) {

            }
        });


        // Logs the coordinates of down, up and move events and returns false, so the event is not
        // consumed and the FlipView still handles the gesture.
        mFlipView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Coordinates are relative to the FlipView and truncated to whole pixels for the
                // log.
                int x = (int) event.getX();
                int y = (int) event.getY();

                switch (event.getAction()) {

                    case MotionEvent.ACTION_DOWN: {
                        Log.d("Down", "X Cordinate" + String.valueOf(x) + " Y Cordinate " + String.valueOf(y));
                        break;
                    }

                    case MotionEvent.ACTION_UP:
                        Log.d("Up", "X Cordinate" + String.valueOf(x) + " Y Cordinate " + String.valueOf(y));
                        break;

                    case MotionEvent.ACTION_MOVE:
                        Log.d("Move", "X Cordinate" + String.valueOf(x) + " Y Cordinate " + String.valueOf(y));
                        break;
                }

                return false;
            }
        });


        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);

        mSwipeRefreshLayout.setProgressViewOffset(false, 0, Holder.top_to_padding);

        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting the field here is needed because GetNewsFeedUpdate never writes it
                // back; after a refresh, the next last-page reach asks for offset 20.
                offset = 0;//change offset for update the new list
                new GetNewsFeedUpdate(offset).execute();
            }
        });

        // The first load uses GetNewsFeed rather than the refresh task, so it also clears loading
        // and records the offset when done.
        new GetNewsFeed(0).execute();

        return view;
    }

    public class GetNewsFeedUpdate extends AsyncTask<Void, Void, Void> {

        private String jsonStr = "";
        /**
         * Only chooses between rebuild and append in onPostExecute; unlike in GetNewsFeed, it is
         * never copied back to the fragment.
         */
        private int offset;

        public GetNewsFeedUpdate(int offset) {
            this.offset = offset;
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            HttpClient httpClient = new DefaultHttpClient();
            // Same endpoint and form fields as GetNewsFeed (offset and feed language, no tag),
            // sent as URL-encoded UTF-8.
            HttpPost httpPost = new HttpPost(Holder.GET_NEWS);
            try {
                List<NameValuePair> postParameters = new ArrayList<>();
                postParameters.add(new BasicNameValuePair("offset", String.valueOf(offset)));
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
                newsList = new ArrayList<>(Arrays.asList(response));
                // mData is replaced before the branch, so after any run it holds only this batch;
                // at offset 0 the adapter is then rebuilt from that batch's news.
                mData = new ArrayList<>();
                if (offset == 0) {
                    mData.addAll(newsList);

                    mAdapter = new FlipAdapter(getActivity(), mData.get(0).getNews());
                    mAdapter.setCallback(CoverFragment.this);
                    mFlipView.setAdapter(mAdapter);
                    mFlipView.setOnFlipListener(CoverFragment.this);
                    mFlipView.peakNext(true);
                    mFlipView.setOverFlipMode(OverFlipMode.RUBBER_BAND);
                    mFlipView.setOnOverFlipListener(CoverFragment.this);

                    // Hidden only on success; the catch below only shows the toast and leaves the
                    // progress bar as it was.
                    mProgressBar.setVisibility(View.GONE);
                } else {
                    mData.addAll(newsList);
                    mAdapter.addItems(newsList.get(0).getNews());

                }
            } catch (Exception ex) {
                Toast.makeText(mProgressBar.getContext(), "Could not load the news", Toast.LENGTH_SHORT).show();
            }

            // The spinner stops whether or not the parse worked; loading is left untouched by this
            // task.
            mSwipeRefreshLayout.setRefreshing(false);

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }
    }


    @Override
    public void onFlippedToPage(FlipView v, final int position, long id) {
        Log.i("pageflip", "Page: " + position);

        // Pull-to-refresh and the home activity's button are active only on the first page; on
        // later pages the spinner is stopped and both are switched off.
        if (position > 0) {
            mSwipeRefreshLayout.setRefreshing(false);
            mSwipeRefreshLayout.setEnabled(false);
            HomeActivity.changeButtonVisibility(false);
        } else {
            HomeActivity.changeButtonVisibility(true);
            mSwipeRefreshLayout.setEnabled(true);

        }


        if (position == mFlipView.getPageCount() - 1 && !loading) {
            loading = true;
            // Example: after the first load the offset is 0, so the last page asks for offset 20;
            // GetNewsFeed then stores 20, and the next end asks for 40.
            new GetNewsFeed(offset + 20).execute();
            Toast.makeText(getActivity(), "Loading more news....", Toast.LENGTH_LONG).show();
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

    /**
     * Get all the available news respect to id or related tags
     */
    public class GetNewsFeed extends AsyncTask<Void, Void, Void> {

        /**
         * Left empty when the status is not 200 or the request throws; the empty body then makes
         * the parse fail, and the user is told that the news could not be loaded.
         */
        private String jsonStr = "";
        /**
         * Shadows the fragment's offset and is copied to it only after onPostExecute succeeds, so
         * a failed batch is requested again at the next last-page reach.
         */
        private int offset;

        public GetNewsFeed(int offset) {
            this.offset = offset;
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            HttpClient httpClient = new DefaultHttpClient();
            // Posts offset and feed language to Holder.GET_NEWS; only jsonStr carries the body
            // over to onPostExecute on the UI thread.
            HttpPost httpPost = new HttpPost(Holder.GET_NEWS);
            try {
                List<NameValuePair> postParameters = new ArrayList<>();
                postParameters.add(new BasicNameValuePair("offset", String.valueOf(offset)));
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
                // One-element list wrapping the parsed object; a null result becomes a null
                // element, so getNews below throws into the catch.
                newsList = new ArrayList<>(Arrays.asList(response));
                if (offset == 0) {
                    // mData starts over here, as in the refresh task.
                    mData.clear();
                    mData.addAll(newsList);

                    // A new adapter on each offset-0 load, so earlier pages are dropped and
                    // flipping restarts from this batch's news.
                    mAdapter = new FlipAdapter(getActivity(), mData.get(0).getNews());
                    mAdapter.setCallback(CoverFragment.this);
                    mFlipView.setAdapter(mAdapter);
                    mFlipView.setOnFlipListener(CoverFragment.this);
                    mFlipView.peakNext(true);
                    mFlipView.setOverFlipMode(OverFlipMode.RUBBER_BAND);
                    mFlipView.setOnOverFlipListener(CoverFragment.this);

                    mProgressBar.setVisibility(View.GONE);

                } else {

                    mData.addAll(newsList);
                    // A null adapter or a null response throws here; the catch tells the user.
                    mAdapter.addItems(newsList.get(0).getNews());

                }
                // Reached only without an exception. Example: with 20 stored, a failed request for
                // 40 leaves it at 20, so the next last page asks for 40 again.
                CoverFragment.this.offset = offset;

            } catch (Exception ex) {
                mProgressBar.setVisibility(View.GONE);
                Toast.makeText(mProgressBar.getContext(), "Could not load the news", Toast.LENGTH_SHORT).show();
            }

            // Always runs, so the spinner stops and loading is cleared even when the load failed,
            // letting the last page retry.
            mSwipeRefreshLayout.setRefreshing(false);
            loading = false;

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }

    /**
     * Flips to the requested page.
     *
     * @param page
     */
    @Override
    public void onPageRequested(int page) {
        // Called by the adapter through the Callback set in onPostExecute; smoothFlipTo animates
        // to the page instead of jumping.
        mFlipView.smoothFlipTo(page);
    }


}
