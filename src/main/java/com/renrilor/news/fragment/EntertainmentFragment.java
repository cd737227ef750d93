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

/**
 * Shows one news feed as flip pages, loaded in batches from the server with the tag
 * "Entertainment". Pulling down on the first page reloads a batch, and reaching the last page asks
 * for the next batch.
 */
public class EntertainmentFragment extends Fragment implements FlipAdapter.Callback,
		FlipView.OnFlipListener, FlipView.OnOverFlipListener {

	private ProgressBar mProgressBar;
	/**
	 * Always a one-element list holding the latest response. It is replaced on each batch.
	 */
	private List<NewsViewModel> newsList = new ArrayList<NewsViewModel>();
	/**
	 * Null until an offset-0 batch succeeds.
	 */
	private FlipAdapter mAdapter;
	private FlipView mFlipView;
	/**
	 * Server offset of the most recent batch that arrived. It starts at 0, and the last page asks
	 * for the batch 20 further on.
	 */
	private int offset = 0;
	/**
	 * True while the next batch is on its way, so reaching the last page again asks only once.
	 */
	private boolean loading;

	/**
	 * Holds one element per batch that arrived, not one per news item.
	 */
	private List<NewsViewModel> mData = new ArrayList<NewsViewModel>();
	private SwipeRefreshLayout mSwipeRefreshLayout;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_main, container, false);

		mProgressBar = (ProgressBar) view.findViewById(R.id.progressBar);
		mFlipView = (FlipView) view.findViewById(R.id.flip_view);
		mSwipeRefreshLayout = (SwipeRefreshLayout) view
				.findViewById(R.id.swipe_refresh_layout);
		mSwipeRefreshLayout.setProgressViewOffset(false, 0,
				Holder.top_to_padding);
		// A refresh asks for the first batch again, which rebuilds the pages.
		mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh() {

				// CALL THE ASYNC TASK FOR REFRESHING THE DATA

				new GetNewsFeed(0).execute();

			}
		});
		
		
		  // CALL THE ASYNC TASk FOR FETCHING DATA FROM SERVER FIRST OFFSET=0
		  
		  new GetNewsFeed(0).execute();

		return view;
	}

	/**
	 * Fetches one batch for a fixed offset. The network call runs off the main thread and all view
	 * changes are made in onPostExecute.
	 */
	public class GetNewsFeed extends AsyncTask<Void, Void, Void> {

		/**
		 * Fixed at construction, so the batch is applied at the offset it asked for even if the
		 * fragment's offset moves meanwhile.
		 */
		private int offset;
		/**
		 * Stays empty unless the server answers 200, so a failed request reaches onPostExecute
		 * with "".
		 */
		private String jsonStr = "";

		public GetNewsFeed(int offset) {
			this.offset = offset;
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();

		}

		@Override
		protected Void doInBackground(Void... params) {
			HttpClient httpClient = new DefaultHttpClient();

			HttpPost httpPost = new HttpPost(Holder.GET_NEWS_BY_TAGS);

			try {
				HttpResponse response = null;
				List<NameValuePair> postParameters = new ArrayList<NameValuePair>();
				// Sent as a decimal string, e.g. "20" for the second batch.
				postParameters.add(new BasicNameValuePair("offset", String
						.valueOf(offset)));
				// The tag chooses the feed for this fragment. The other fragments differ only in
				// this value.
				postParameters.add(new BasicNameValuePair("tag", "Entertainment"));
				// Read when the task runs, so a changed language applies to the next batch.
				postParameters.add(new BasicNameValuePair("language",
						Holder.app_feed_language));
				httpPost.setEntity(new UrlEncodedFormEntity(postParameters,
						"UTF-8"));
				response = httpClient.execute(httpPost);

				StatusLine statusLine = response.getStatusLine();
				int statusCode = statusLine.getStatusCode();
				// Any other status keeps the empty body and no exception is thrown here.
				if (statusCode == HttpStatus.SC_OK) {
					jsonStr = EntityUtils.toString(response.getEntity(),
							"UTF-8");

				}

			} catch (ClientProtocolException e) {
				// Both failures only print and leave jsonStr empty.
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

				// Gson gives null for an empty body. The get(0).getNews() calls below then throw,
				// and the catch says that the news could not be loaded.
				NewsViewModel response = gson.fromJson(jsonStr,
						NewsViewModel.class);

				// With a null response this is a one-element list holding null, not an empty list.
				newsList = new ArrayList<NewsViewModel>(Arrays
						.asList(response));

				// Only the offset-0 batch builds the adapter and binds the flip view. Later
				// batches need mAdapter to exist already.
				if (offset == 0) {

					// Clearing first makes a refresh drop all earlier batches.
					mData.clear();
					mData.addAll(newsList);

					// mData.get(0) is this response. When it is null this throws before any view is
					// touched.
					mAdapter = new FlipAdapter(getActivity(), mData.get(0)
							.getNews());
					mAdapter.setCallback(EntertainmentFragment.this);
					mFlipView.setAdapter(mAdapter);
					mFlipView.setOnFlipListener(EntertainmentFragment.this);
					mFlipView.peakNext(true);
					mFlipView.setOverFlipMode(OverFlipMode.RUBBER_BAND);
					mFlipView.setOnOverFlipListener(EntertainmentFragment.this);

					mProgressBar.setVisibility(View.GONE);

				} else {
					// mData grows by one response per batch.
					mData.addAll(newsList);
					
					// Appends only the new batch's items, because the adapter already holds the
					// earlier ones.
					mAdapter.addItems(newsList.get(0).getNews());

				}
				// The fragment's offset advances only after success. If the batch at 20 fails, the
				// next arrival at the last page asks for 20 again.
				EntertainmentFragment.this.offset = offset;

			} catch (Exception e) {
				// The bar is hidden on failure too, so it does not keep spinning after a failed
				// first load.
				mProgressBar.setVisibility(View.GONE);
				Toast.makeText(mProgressBar.getContext(), "Could not load the news", Toast.LENGTH_SHORT).show();
			}

			// Runs after both success and a swallowed failure, so the refresh spinner never stays
			// on.
			mSwipeRefreshLayout.setRefreshing(false);
			// Cleared on failure too, so reaching the last page again retries.
			loading = false;

		}

	}

	@Override
	public void onPageRequested(int page) {
		// FlipAdapter's callback asks for a page, and the flip view animates to it.
		mFlipView.smoothFlipTo(page);
	}

	// flip the page
	@Override
	public void onFlippedToPage(FlipView v, int position, long id) {
		Log.i("pageflip", "Page: " + position);
		// Pull-to-refresh is allowed only on page 0, so a downward flip on later pages moves the
		// flip view instead.
		if (position > 0) {
			mSwipeRefreshLayout.setRefreshing(false);
			mSwipeRefreshLayout.setEnabled(false);
			HomeActivity.changeButtonVisibility(false);
		} else {
			HomeActivity.changeButtonVisibility(true);
			mSwipeRefreshLayout.setEnabled(true);
		}
		
		// Reaching the last page loads the next 20, unless they are already on their way.
		if(position == mFlipView.getPageCount()-1 && !loading) {
			loading = true;
			new GetNewsFeed(offset + 20).execute();
			Toast.makeText(getActivity(), "Data Loading....", Toast.LENGTH_LONG).show();
		}

		if (position > mFlipView.getPageCount() - 3
				&& mFlipView.getPageCount() < 30) {
		}

	}

	@Override
	public void onOverFlip(FlipView v, OverFlipMode mode,
			boolean overFlippingPrevious, float overFlipDistance,
			float flipDistancePerPage) {

		Log.i("overflip", "overFlipDistance = " + overFlipDistance);
	}

}
