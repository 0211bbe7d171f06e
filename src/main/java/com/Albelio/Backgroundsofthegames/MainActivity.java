/*
 * Launcher screen. onCreate resolves each gallery title string, fills the gallery_list ListView
 * with them and, on a tap, starts the gallery class at the same position. The two arrays are read
 * side by side, so entry i of TITLES must label entry i of GALLERIES; both have twelve entries.
 * With no parent names, home has no up target.
 */
package com.Albelio.Backgroundsofthegames;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * The launcher: lists the galleries by title; a tap opens that gallery.
 */
public class MainActivity extends AndromoActivity {

    /**
     * The tapped list row indexes this array; adding a gallery means adding it here and its title
     * at the same index in TITLES.
     */
    private static final Class<?>[] GALLERIES = {
            Gallery120107.class, Gallery120199.class, Gallery120207.class, Gallery120228.class,
            Gallery120231.class, Gallery120236.class, Gallery120239.class, Gallery120243.class,
            Gallery120246.class, Gallery120249.class, Gallery120263.class, Gallery120562.class,
    };

    private static final int[] TITLES = {
            R.string.Gallery120107_activity_title, R.string.Gallery120199_activity_title,
            R.string.Gallery120207_activity_title, R.string.Gallery120228_activity_title,
            R.string.Gallery120231_activity_title, R.string.Gallery120236_activity_title,
            R.string.Gallery120239_activity_title, R.string.Gallery120243_activity_title,
            R.string.Gallery120246_activity_title, R.string.Gallery120249_activity_title,
            R.string.Gallery120263_activity_title, R.string.Gallery120562_activity_title,
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Resolved once, in array order, so row i of the adapter is the title of GALLERIES[i].
        String[] titles = new String[TITLES.length];
        for (int i = 0; i < TITLES.length; i++) {
            titles[i] = getString(TITLES[i]);
        }
        ListView list = findViewById(R.id.gallery_list);
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, titles));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position is the adapter row, e.g. row 0 opens Gallery120107.
                IntentLauncher.launch(MainActivity.this, new Intent(MainActivity.this, GALLERIES[position]));
            }
        });
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.main_activity);
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.app_name);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Dashboard";
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected boolean isParentReachable() {
        // Returning false, together with the empty parent list, keeps the up arrow hidden on this
        // top screen.
        return false;
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    public String[] getParentClassNamesArray() {
        return new String[0];
    }
}
