/*
 * Shows lifestyle news as pages in a flip view and fetches them from the server in batches.
 * onCreateView wires the views and starts a GetNewsFeed for offset 0. Each task posts its offset,
 * tag and language in the background, then on the main thread either builds a new FlipAdapter
 * (offset 0) or appends to the existing one. onFlippedToPage asks for later batches, and it can
 * only be called once the first batch has set the listeners. The fields offset and loading are
 * shared by the flip listener and the tasks, and both are read and written only on the main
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

public class LifestyleFragment extends Fragment implements FlipAdapter.Callback,
		FlipView.OnFlipListener, FlipView.OnOverFlipListener {

	private ProgressBar mProgressBar;
	/**
	 * Holds the parsed response of the latest batch, wrapped as a one-element list.
	 */
	private List<NewsViewModel> newsList = new ArrayList<NewsViewModel>();
	private FlipAdapter mAdapter;
	private FlipView mFlipView;

	/**
	 * Every response since the last batch at offset 0, in arrival order; a batch at offset 0
	 * clears it first.
	 */
	private List<NewsViewModel> mData = new ArrayList<NewsViewModel>();
	private SwipeRefreshLayout mSwipeRefreshLayout;
	/**
	 * Offset of the latest batch that arrived. The last page asks for the batch 20 further on.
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

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_main, container, false);

		mProgressBar = (ProgressBar) view.findViewById(R.id.progressBar);
		mFlipView = (FlipView) view.findViewById(R.id.flip_view);
		mSwipeRefreshLayout = (SwipeRefreshLayout) view
				.findViewById(R.id.swipe_refresh_layout);
		// Holder.top_to_padding sets where the refresh spinner ends up when pulled.
		mSwipeRefreshLayout.setProgressViewOffset(false, 0,
				Holder.top_to_padding);

		// The refresh asks for the first batch again, which rebuilds the pages.
		mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh() {
				new GetNewsFeed(0).execute();
			}
		});

		// call the asynctask
		new GetNewsFeed(0).execute();
		return view;
	}

	public class GetNewsFeed extends AsyncTask<Void, Void, Void> {

		/**
		 * The offset this task asks for. It is copied into the fragment's offset only when the
		 * batch was shown, so a failed batch leaves the fragment's offset unchanged and the next
		 * request repeats it.
		 */
		private int offset;

		public GetNewsFeed(int offset) {
			this.offset = offset;
		}

		/**
		 * Stays empty unless the server answers 200, so any other status or an I/O error reaches
		 * onPostExecute as an empty body.
		 */
		private String jsonStr = "";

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
				postParameters.add(new BasicNameValuePair("offset", String
						.valueOf(offset)));
				postParameters.add(new BasicNameValuePair("tag", "lifestyle"));
				postParameters.add(new BasicNameValuePair("language",
						Holder.app_feed_language));

				httpPost.setEntity(new UrlEncodedFormEntity(postParameters,
						"UTF-8"));
				response = httpClient.execute(httpPost);

				StatusLine statusLine = response.getStatusLine();
				int statusCode = statusLine.getStatusCode();
				if (statusCode == HttpStatus.SC_OK) {
					jsonStr = EntityUtils.toString(response.getEntity(),
							"UTF-8");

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

				// An empty body parses to null. The get(0).getNews() call below then throws into
				// the catch, which says that the news could not be loaded.
				NewsViewModel response = gson.fromJson(jsonStr,
						NewsViewModel.class);

				newsList = new ArrayList<NewsViewModel>(Arrays
						.asList(response));

				// Offset 0, from the first load or a refresh, builds a new adapter and so drops
				// the old pages. The flip listeners are attached only here, so no flip is handled
				// until a first batch succeeds.
				if (offset == 0) {

					mData.clear();
					mData.addAll(newsList);

					mAdapter = new FlipAdapter(getActivity(), mData.get(0)
							.getNews());
					mAdapter.setCallback(LifestyleFragment.this);
					mFlipView.setAdapter(mAdapter);
					mFlipView.setOnFlipListener(LifestyleFragment.this);
					mFlipView.peakNext(true);
					mFlipView.setOverFlipMode(OverFlipMode.RUBBER_BAND);
					mFlipView.setOnOverFlipListener(LifestyleFragment.this);

					mProgressBar.setVisibility(View.GONE);

				} else {
					mData.addAll(newsList);

					// The adapter already holds the earlier pages, so only this batch's items are
					// passed.
					mAdapter.addItems(newsList.get(0).getNews());

				}
				// With batches at 0 and then 20 both shown, offset becomes 20 and the next last
				// page asks for 40.
				LifestyleFragment.this.offset = offset;

			} catch (Exception e) {
				mProgressBar.setVisibility(View.GONE);
				Toast.makeText(mProgressBar.getContext(), "Could not load the news", Toast.LENGTH_SHORT).show();
			}

			// Runs whether or not the batch was shown, so a failed request also stops the spinner
			// and lets the last page ask again.
			mSwipeRefreshLayout.setRefreshing(false);
			loading = false;

		}

	}

	@Override
	public void onPageRequested(int page) {
		// Called through the FlipAdapter callback set in onPostExecute; it animates the flip view
		// to the given page.
		mFlipView.smoothFlipTo(page);
	}

	// flip the page
	@Override
	public void onFlippedToPage(FlipView v, int position, long id) {
		Log.i("pageflip", "Page: " + position);
		// Pull to refresh and the activity's button are allowed only on the first page, so a pull
		// on a later page cannot start a refresh.
		if (position > 0) {
			mSwipeRefreshLayout.setRefreshing(false);
			mSwipeRefreshLayout.setEnabled(false);
			HomeActivity.changeButtonVisibility(false);
		} else {
			HomeActivity.changeButtonVisibility(true);
			mSwipeRefreshLayout.setEnabled(true);
		}

		// Reaching the last page requests the next 20 items, unless they are already on their way.
		if (position == mFlipView.getPageCount() - 1 && !loading) {
			// A refresh does not set this flag, so it holds back only requests made from the last
			// page.
			loading = true;
			new GetNewsFeed(offset + 20).execute();
			Toast.makeText(getActivity(), "Data Loading....",Toast.LENGTH_LONG).show();
		}
		
		if (position > mFlipView.getPageCount() - 3
				&& mFlipView.getPageCount() < 30) {
		}

	}

	@Override
	public void onOverFlip(FlipView v, OverFlipMode mode,
			boolean overFlippingPrevious, float overFlipDistance,
			float flipDistancePerPage) {

		// Over-flipping only logs the distance; the rubber-band effect comes from the mode set in
		// onPostExecute.
		Log.i("overflip", "overFlipDistance = " + overFlipDistance);
	}
}
