/*
 * Turns a story's menu actions into platform intents or server posts: sharing and viewing on the
 * web start other activities, while muting, showing fewer like this and reporting all go through
 * send. send posts the user id that Utility holds, plus name and value pairs, to a Holder address
 * and reacts to the answer. A Utility must already have been constructed, because getUserUid reads
 * the preferences it opens.
 */
package com.renrilor.news.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.renrilor.news.asysctask.PostAsyncTask;
import com.renrilor.news.ui.home.HomeActivity;

/**
 * The actions of a story's overflow menu and of the report sheet.
 */
public class ShareUtility {

    public static void shareThisUrl(Context context, String link, String title) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        // The shared text carries the title, a newline, then the link, so a target that drops the
        // subject still gets both.
        intent.putExtra(Intent.EXTRA_TEXT, title + "\n" + link);
        context.startActivity(Intent.createChooser(intent, "Share via"));
    }

    public static void viewOnWeb(Context context, String link) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
    }

    public static void muteSite(Context context, String id, String link) {
        send(context, "This site is muted", Holder.MUTE_SITE, "user_id", Utility.getUserUid(), "story_id", id, "link", link);
    }

    public static void showLessLikeThis(Context context, String id) {
        send(context, "You will see fewer stories like this", Holder.SHOW_LESS_LIKE_THIS, "user_id", Utility.getUserUid(), "story_id", id);
    }

    /**
     * Once the report is sent, HomeActivity says so.
     */
    public static void Report(Context context) {
        send(context, null, Holder.REPORT, "user_id", Utility.getUserUid());
    }

    /**
     * namesAndValues alternates names and values. Any answer that isYes rejects shows one fixed
     * toast. On success, a null message is the report case and hands off to
     * HomeActivity.initSnackBar instead of showing a toast.
     */
    private static void send(final Context context, final String message, String url, String... namesAndValues) {
        new PostAsyncTask(url, namesAndValues) {
            @Override
            protected void onAnswer(String answer) {
                if (!isYes(answer)) {
                    Toast.makeText(context, "Could not reach the server", Toast.LENGTH_SHORT).show();
                } else if (message == null) {
                    HomeActivity.initSnackBar();
                } else {
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                }
            }
        }.execute();
    }
}
