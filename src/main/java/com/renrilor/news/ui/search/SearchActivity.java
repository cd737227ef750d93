package com.renrilor.news.ui.search;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.renrilor.news.R;
import com.renrilor.news.ui.profile.LikeActivity;
import com.renrilor.news.util.Holder;

/**
 * Searches the titles and descriptions of the stories in the feed language, and shows those
 * found as flip pages, titled with the query.
 */
public class SearchActivity extends LikeActivity {

    private EditText mQuery;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.searchBar).setVisibility(View.VISIBLE);
        mQuery = (EditText) findViewById(R.id.edtSearch);
        findViewById(R.id.btnSearch).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The query is trimmed. A blank query shows a message and sends no request.
                if (getStoriesTitle().isEmpty()) {
                    Toast.makeText(SearchActivity.this, "Please type what to search", Toast.LENGTH_SHORT).show();
                } else {
                    // Calls the parent's loadStories, because the override in this class does
                    // nothing.
                    SearchActivity.super.loadStories();
                }
            }
        });
    }

    /**
     * Nothing is searched until a query is typed.
     */
    @Override
    protected void loadStories() {
    }

    @Override
    protected String getStoriesTitle() {
        return mQuery.getText().toString().trim();
    }

    @Override
    protected String getStoriesUrl() {
        return Holder.SEARCH;
    }

    @Override
    protected String[] getStoriesParameters() {
        // The language is read at the moment of the tap, so it follows the current feed language.
        return new String[]{"query", getStoriesTitle(), "language", Holder.app_feed_language};
    }
}
