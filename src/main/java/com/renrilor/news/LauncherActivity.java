/*
 * Shows a full-screen launch layout, sets the shared feed language, then after a fixed delay
 * routes the user onward. With a "type" extra it opens the notification landing screen for that
 * value and waits for its result, after which onActivityResult sends the user to Splash. Without
 * that extra a logged-in user goes to HomeActivity and others go to Splash. Without a network
 * connection nothing is scheduled, so the layout stays on screen.
 */
package com.renrilor.news;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.view.WindowManager;

import com.renrilor.news.notification.Notificationlandingnews;
import com.renrilor.news.ui.home.HomeActivity;
import com.renrilor.news.util.Holder;
import com.renrilor.news.util.Utility;

public class LauncherActivity extends AppCompatActivity {
    /**
     * Delay in milliseconds before any route is taken; every scheduled path uses it, so 3000 gives
     * three seconds of launch screen.
     */
    private static int SPLASH_TIME_OUT = 3000;
    private Utility mUtil;
    String link;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature must be requested before setContentView, which is why this comes
        // first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        mUtil = new Utility(this);

        initLanguage();
        setContentView(R.layout.activity_launcher);


        // Any exception here sends the user to Splash after the same delay.
        try {
            if (Utility.haveNetworkConnection(this)) {
                if (getIntent().hasExtra("type")) {
                    // String.valueOf turns whatever value is stored under "type" into text, so a
                    // non-string extra is passed on in its string form.
                    link = String.valueOf(getIntent().getExtras().get("type"));

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Intent intent = new Intent(LauncherActivity.this, Notificationlandingnews.class);
                            intent.putExtra("link",link);
                            // The landing screen is started for a result with request code 1 and
                            // this activity is not finished, so it stays below and can route on to
                            // Splash when that screen returns.
                            startActivityForResult(intent,1);
                        }
                    }, SPLASH_TIME_OUT);
                } else {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (mUtil.IsLogin()) {
                                Intent intent = new Intent(LauncherActivity.this, HomeActivity.class);
                                startActivity(intent);
                                finish();
                            } else {
                                Intent intent = new Intent(LauncherActivity.this, Splash.class);
                                startActivity(intent);
                                finish();
                            }
                        }
                    }, SPLASH_TIME_OUT);
                }
            }

        } catch (Exception e) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent(LauncherActivity.this, Splash.class);
                    startActivity(intent);
                    finish();
                }
            }, SPLASH_TIME_OUT);
        }
    }


    /**
     * Falls back to English when the stored language is empty or when reading it throws, which
     * includes a null result failing the equalsIgnoreCase call.
     */
    private void initLanguage() {
        try {
            Holder.app_feed_language = Utility.getLanguage();
            if (Holder.app_feed_language.equalsIgnoreCase("")) {
                Holder.app_feed_language = Holder.ENGLISH_LANGAUGE;
            }
        } catch (Exception e) {
            Holder.app_feed_language = Holder.ENGLISH_LANGAUGE;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the notification route uses code 1; the result code and data are ignored, so any
        // return from that screen leads to Splash.
        if(requestCode == 1) {

            Intent intent = new Intent(LauncherActivity.this, Splash.class);
            startActivity(intent);
            finish();
        }

    }

}
