/*
 * Shows the comments on one story and posts new ones. loadComments fetches the list by story id
 * and refills the shared adapter. postComment sends the signed-in user's text and, after a yes,
 * calls loadComments again so the list shows the server's current comments. Empty text is refused
 * before any request.
 */
package com.renrilor.news.ui.profile;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.renrilor.news.R;
import com.renrilor.news.asysctask.PostAsyncTask;
import com.renrilor.news.model.Comment;
import com.renrilor.news.util.Holder;
import com.renrilor.news.util.Utility;

/**
 * Lists the comments on the "story_id" story and posts a new one for the signed-in user.
 */
public class CommentAcitivty extends AppCompatActivity {

    /**
     * Read once from the intent and sent with every load and every post.
     */
    private String mStoryId;
    private ArrayAdapter<String> mAdapter;
    private EditText mComment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment);
        mStoryId = getIntent().getStringExtra("story_id");
        // Each row is a plain string of the writer's name, a colon and the comment.
        mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        ((ListView) findViewById(R.id.commentList)).setAdapter(mAdapter);
        mComment = (EditText) findViewById(R.id.edtComment);
        findViewById(R.id.btnPostComment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                postComment(mComment.getText().toString().trim());
            }
        });
        loadComments();
    }

    private void loadComments() {
        new PostAsyncTask(Holder.GET_COMMENTS, "story_id", mStoryId) {
            @Override
            protected void onAnswer(String answer) {
                // Parsed as a top-level JSON array; Gson yields null for the empty answer of a
                // failed request.
                Comment[] comments = new Gson().fromJson(answer, Comment[].class);
                // Cleared before refilling, so each reload replaces the rows instead of appending
                // duplicates; a null array leaves the list empty.
                mAdapter.clear();
                for (int i = 0; comments != null && i < comments.length; i++) {
                    // For example, a comment with name user1 and text Nice shows as "user1: Nice".
                    mAdapter.add(comments[i].getName() + ": " + comments[i].getComment());
                }
            }
        }.execute();
    }

    private void postComment(String comment) {
        if (comment.isEmpty()) {
            Toast.makeText(this, "Please write a comment", Toast.LENGTH_SHORT).show();
            return;
        }
        new PostAsyncTask(Holder.ADD_COMMENT, "user_id", Utility.getUserUid(), "story_id", mStoryId, "comment", comment) {
            @Override
            protected void onAnswer(String answer) {
                if (isYes(answer)) {
                    // The field is cleared only on success, so a failed post keeps the text for
                    // another try.
                    mComment.setText("");
                    loadComments();
                } else {
                    Toast.makeText(CommentAcitivty.this, "Could not post the comment", Toast.LENGTH_SHORT).show();
                }
            }
        }.execute();
    }
}
