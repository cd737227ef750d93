/*
 * Runs one form POST per task. The constructor keeps the URL and a flat list of alternating names
 * and values. doInBackground pairs these up and sends them UTF-8 encoded, and onPostExecute passes
 * the body to the subclass's onAnswer on the main thread. Callers read that body as JSON, often
 * through isYes, which treats anything but a status of true as no.
 */
package com.renrilor.news.asysctask;

import android.os.AsyncTask;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Posts a form of name, value pairs to the server in the background and hands the answer to
 * onAnswer on the main thread; the answer is empty when the server gave none.
 */
public abstract class PostAsyncTask extends AsyncTask<Void, Void, String> {

    private final String mUrl;
    /**
     * Even indexes hold names and odd indexes their values; an odd count makes the pairing loop
     * throw ArrayIndexOutOfBoundsException.
     */
    private final String[] mNamesAndValues;

    public PostAsyncTask(String url, String... namesAndValues) {
        mUrl = url;
        mNamesAndValues = namesAndValues;
    }

    @Override
    protected String doInBackground(Void... voids) {
        HttpClient httpClient = new DefaultHttpClient();
        HttpPost httpPost = new HttpPost(mUrl);
        try {
            List<NameValuePair> postParameters = new ArrayList<>();
            for (int i = 0; i < mNamesAndValues.length; i += 2) {
                // For example "user_id", "7", "tag", "x" becomes the form user_id=7&tag=x.
                postParameters.add(new BasicNameValuePair(mNamesAndValues[i], mNamesAndValues[i + 1]));
            }
            httpPost.setEntity(new UrlEncodedFormEntity(postParameters, "UTF-8"));
            HttpResponse response = httpClient.execute(httpPost);
            // Any other status falls through to the empty answer, the same one a dropped
            // connection gives.
            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                return EntityUtils.toString(response.getEntity(), "UTF-8");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Empty rather than null, so onAnswer always receives a string to parse.
        return "";
    }

    @Override
    protected void onPostExecute(String answer) {
        onAnswer(answer);
    }

    protected abstract void onAnswer(String answer);

    /**
     * True when the answer is the server's {"status":true}.
     */
    public static boolean isYes(String answer) {
        try {
            // An empty or non-JSON answer, or one without status, throws JSONException and counts
            // as no.
            return new JSONObject(answer).getBoolean("status");
        } catch (JSONException e) {
            return false;
        }
    }
}
