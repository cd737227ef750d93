/*
 * Shows the story title from the intent and loads the signed-in user's magazines into a list.
 * Tapping a row posts the user id, that magazine's id and the story id to the add-story address. A
 * yes answer toasts the magazine name and closes the screen; anything else toasts a failure and
 * keeps the list for another try. The list rows and the tap handler share mMagazines, whose order
 * matches the adapter rows.
 */
package com.renrilor.news.ui.profile;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.renrilor.news.R;
import com.renrilor.news.asysctask.PostAsyncTask;
import com.renrilor.news.model.MagazineInfoModel;
import com.renrilor.news.model.MagazineViewModel;
import com.renrilor.news.util.Holder;
import com.renrilor.news.util.Utility;

import java.util.List;

/**
 * Adds the "id" story, titled "title", to one of the signed-in user's magazines.
 */
public class AddStoryInMagazineActivity extends AppCompatActivity {

    /**
     * Null until the magazine answer is parsed; row positions index into it, so it must stay in
     * the adapter's order.
     */
    private List<MagazineInfoModel> mMagazines;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_story_in_magazine);
        ((TextView) findViewById(R.id.txtTitle)).setText(getIntent().getStringExtra("title"));
        final ListView magazineList = (ListView) findViewById(R.id.magazineList);
        // Shown while the adapter is unset or empty, that is, before the answer arrives and when
        // the user has no magazines.
        magazineList.setEmptyView(findViewById(R.id.empty_view));
        magazineList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap needs a row, and rows exist only after mMagazines is set, so it is not
                // null here.
                addStory(mMagazines.get(position));
            }
        });
        new PostAsyncTask(Holder.GET_MAGAZINE, "user_id", Utility.getUserUid()) {
            @Override
            protected void onAnswer(String answer) {
                MagazineViewModel response = new Gson().fromJson(answer, MagazineViewModel.class);
                // The empty answer of a failed request parses to null and leaves the empty view in
                // place.
                if (response == null) {
                    return;
                }
                mMagazines = response.getMagazineInfoModel();
                // Names are added in list order, so row 2 shows mMagazines.get(2).
                ArrayAdapter<String> adapter = new ArrayAdapter<>(AddStoryInMagazineActivity.this, android.R.layout.simple_list_item_1);
                for (MagazineInfoModel magazine : mMagazines) {
                    adapter.add(magazine.getMagazine_name());
                }
                magazineList.setAdapter(adapter);
            }
        }.execute();
    }

    private void addStory(final MagazineInfoModel magazine) {
        new PostAsyncTask(Holder.ADD_STORY_IN_MAGAZINE, "user_id", Utility.getUserUid(),
                "magazine_id", String.valueOf(magazine.getMagazine_id()), "story_id", getIntent().getStringExtra("id")) {
            @Override
            protected void onAnswer(String answer) {
                if (isYes(answer)) {
                    Toast.makeText(AddStoryInMagazineActivity.this, "Added to " + magazine.getMagazine_name(), Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    Toast.makeText(AddStoryInMagazineActivity.this, "Could not add the story", Toast.LENGTH_SHORT).show();
                }
            }
        }.execute();
    }
}
