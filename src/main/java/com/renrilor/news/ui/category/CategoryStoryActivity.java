/*
 * Presents the stories of the category named in the intent extra "category_name" as pages in a
 * FlipView, loaded from the server in batches. onCreate starts a GetNewsFeed at offset 0. The task
 * posts the offset, language and tag off the main thread, then parses the reply on it. The first
 * batch creates the adapter and configures the FlipView; later batches are added to it. Reaching
 * the last page requests the next batch, with the loading and offset fields shared between the
 * flip callback and the task.
 */
package com.renrilor.news.ui.category;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.renrilor.news.R;
import com.renrilor.news.adapter.CategoryStoryFlipAdapter;
import com.renrilor.news.model.NewsViewModel;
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
 * Serves as the adapter's callback and as the flip and over-flip listener. These are attached only
 * once the first batch has been bound.
 */
public class CategoryStoryActivity extends AppCompatActivity implements CategoryStoryFlipAdapter.Callback, FlipView.OnFlipListener, FlipView.OnOverFlipListener {
    private CategoryStoryFlipAdapter mAdapter;
    private FlipView mFlipView;
    private ProgressBar mProgressBar;
    /**
     * Latest response only, as a one-element list replaced by each batch.
     */
    private List<NewsViewModel> newsList = new ArrayList<>();
    /**
     * Accumulates all responses. The adapter is built from the news of its first element.
     */
    private List<NewsViewModel> mData = new ArrayList<>();
    /**
     * Offset of the most recent batch that loaded successfully. It is written only in
     * onPostExecute.
     */
    private int offset = 0;
    /**
     * True while the next batch is on its way, so reaching the last page again asks only once.
     */
    private boolean loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_story);
        mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
        mFlipView = (FlipView) findViewById(R.id.flip_view);
        // Starting at offset 0 tells onPostExecute to create the adapter.
        new GetNewsFeed(offset).execute();

    }

    @Override
    public void onPageRequested(int page) {
        // Page requests from the adapter become an animated flip.
        mFlipView.smoothFlipTo(page);
    }

    @Override
    public void onFlippedToPage(FlipView v, int position, long id) {
        Log.i("pageflip", "Page: " + position);

        // Reached the last page: load the next batch
        if(position == mFlipView.getPageCount()-1 && !loading){
            // Assumes the server returns 20 items per page, so offsets run 0, 20, 40 and so on.
            // Flipping onto the last page again before the new items arrive starts no other
            // request, and the offset moves on only when they have arrived.
            loading = true;
            new GetNewsFeed(offset+20).execute();
            Toast.makeText(CategoryStoryActivity.this, "Data Loading....", Toast.LENGTH_LONG).show();
        }

        if ((position > mFlipView.getPageCount() - 3) && mFlipView.getPageCount() < 30)
        {
        }
    }

    @Override
    public void onOverFlip(FlipView v, OverFlipMode mode, boolean overFlippingPrevious, float overFlipDistance, float flipDistancePerPage) {
        Log.i("overflip", "overFlipDistance = " + overFlipDistance);
    }

    /**
     * Inner task that uses the activity's intent and fields. Its own offset decides whether it
     * creates or extends the adapter, and it becomes the activity's offset on success.
     */
    public class GetNewsFeed extends AsyncTask<Void, Void, Void> {
        /**
         * Left empty on a failed request or a non-200 status. Gson then returns null, the adapter
         * setup throws, and the catch shows the error toast.
         */
        private String jsonStr="";
        private int offset;
        public GetNewsFeed(int offset) {
            this.offset = offset;
        }
        @Override
        protected Void doInBackground(Void... params) {
            HttpClient client = new DefaultHttpClient();

            HttpPost httpPost = new HttpPost(Holder.GET_NEWS_BY_TAGS);
            try {
                List<NameValuePair> postParameters = new ArrayList<NameValuePair>();
                postParameters.add(new BasicNameValuePair("offset", String.valueOf(offset)));
                postParameters.add(new BasicNameValuePair("language", Holder.app_feed_language));
                // Requires the "category_name" extra. With no extras, getExtras returns null, and
                // that exception is not one of the two caught below.
                postParameters.add(new BasicNameValuePair("tag", getIntent().getExtras().getString("category_name")));

                // UTF-8 form encoding keeps non-ASCII tag and language values intact.
                httpPost.setEntity(new UrlEncodedFormEntity(postParameters, "UTF-8"));

                HttpResponse response = client.execute( httpPost );

                StatusLine statusLine = response.getStatusLine();
                if (statusLine.getStatusCode() == HttpStatus.SC_OK) {
                    jsonStr = EntityUtils.toString(response.getEntity(), "UTF-8");
                }
            } catch (ClientProtocolException e) {
                // Failures are only logged, and onPostExecute then sees an empty jsonStr.
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            // A parse or binding failure adds nothing; the progress bar is hidden and the user is
            // told that the news could not be loaded.
            try {
                Gson gson=new Gson();
                NewsViewModel response=gson.fromJson(jsonStr, NewsViewModel.class);
                // The single parsed object is wrapped in a list so it can join mData.
                newsList=new ArrayList<NewsViewModel>(Arrays.asList(response));
                // Offset 0 means the first batch, which sets everything up; any other offset only
                // appends.
                if(offset==0){
                    mData.addAll(newsList);
                    mAdapter = new CategoryStoryFlipAdapter(CategoryStoryActivity.this, mData.get(0).getNews(), getIntent().getExtras().getString("category_name"));
                    mAdapter.setCallback(CategoryStoryActivity.this);
                    mFlipView.setAdapter(mAdapter);
                    mFlipView.setOnFlipListener(CategoryStoryActivity.this);
                    // Lets the edge of the following page show beneath the current one.
                    mFlipView.peakNext(true);

                    mFlipView.setOverFlipMode(OverFlipMode.RUBBER_BAND);

                    // Displayed by the FlipView while there are no pages.
                    mFlipView.setEmptyView(findViewById(R.id.empty_view));
                    mFlipView.setOnOverFlipListener(CategoryStoryActivity.this);
                    mProgressBar.setVisibility(View.GONE);
                }
                else{
                    mData.addAll(newsList);
                    // Adds the new stories at the end, so the former last page is no longer last.
                    mAdapter.addItems(newsList.get(0).getNews());
                }
                // Advances only on success. A batch at 20 sets offset to 20, so the next request
                // is 40. A failed batch keeps the old offset, so the same batch is asked for
                // again.
                CategoryStoryActivity.this.offset = offset;

            }catch (Exception e){
                mProgressBar.setVisibility(View.GONE);
                Toast.makeText(CategoryStoryActivity.this, "Could not load the news", Toast.LENGTH_SHORT).show();
            }
            // Reset whether the batch loaded or not, so flipping onto the last page can trigger
            // another request.
            loading = false;

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }
}
