/*
 * Fetches the image URL with an HTTP GET off the main thread and writes the body to a new .png
 * file in the app's external pictures folder. Back on the main thread it toasts that file's path
 * or a failure. doInBackground returns null for any non-200 status, I/O error or bad URL, and
 * onPostExecute reads that null as failure.
 */
package com.renrilor.news.asysctask;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.widget.Toast;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Downloads a story's picture into the device's pictures storage and says where it went.
 */
public class DownloadImageAsyncTask extends AsyncTask<Void, Void, File> {

    private final Context mContext;
    private final String mImageUrl;

    public DownloadImageAsyncTask(Context context, String imageUrl) {
        mContext = context;
        mImageUrl = imageUrl;
    }

    @Override
    protected File doInBackground(Void... voids) {
        try {
            // A malformed URL makes HttpGet throw IllegalArgumentException, which the catch below
            // turns into null.
            HttpResponse response = new DefaultHttpClient().execute(new HttpGet(mImageUrl));
            if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
                return null;
            }
            // The millisecond time in the name means downloads made in different milliseconds
            // never overwrite each other.
            File file = new File(mContext.getExternalFilesDir(Environment.DIRECTORY_PICTURES),
                    "story_" + System.currentTimeMillis() + ".png");
            FileOutputStream out = new FileOutputStream(file);
            // The whole body is read into memory before anything is written to the file.
            out.write(EntityUtils.toByteArray(response.getEntity()));
            out.close();
            return file;
        } catch (IOException | IllegalArgumentException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onPostExecute(File file) {
        if (file == null) {
            Toast.makeText(mContext, "Could not save the image", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(mContext, "Image saved to " + file.getPath(), Toast.LENGTH_LONG).show();
        }
    }
}
