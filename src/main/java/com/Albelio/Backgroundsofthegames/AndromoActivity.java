/*
 * Base screen that every activity here extends. onCreate installs the subclass's layout through
 * the setContentView hook. It then shows the up arrow when the toolbar is on and a parent class
 * can be loaded. Pressing that arrow resolves the first loadable name from
 * getParentClassNamesArray, starts it with FLAG_ACTIVITY_CLEAR_TOP and finishes this screen.
 * Subclass constructors run before onCreate, so the hooks may read fields those constructors set.
 */
package com.Albelio.Backgroundsofthegames;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

/**
 * Base of every screen: sets the subclass's content view and leads up to the first parent class
 * named in getParentClassNamesArray() that exists.
 */
public abstract class AndromoActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must follow super.onCreate and come before getSupportActionBar and before any
        // findViewById in subclasses, which need the layout in place.
        setContentView();
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null && isToolbarEnabled()) {
            actionBar.setDisplayHomeAsUpEnabled(isParentReachable());
        }
    }

    protected abstract void setContentView();

    protected abstract String getActivityTitleForAnalytics();

    protected abstract String getActivityTypeForAnalytics();

    protected abstract boolean getHandleCustomWindowColor();

    protected abstract boolean isDetailActivity();

    protected abstract boolean isParentReachable();

    protected abstract boolean isToolbarEnabled();

    public abstract String[] getParentClassNamesArray();

    protected void setToolbarTitle(int titleId) {
        setTitle(titleId);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Class<?> parent = item.getItemId() == android.R.id.home ? ParentActivityChecker.findParent(this) : null;
        if (parent != null) {
            Intent intent = new Intent(this, parent);
            // CLEAR_TOP reuses a parent already in the back stack and drops the screens above it,
            // instead of stacking a second copy.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            IntentLauncher.launch(this, intent);
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    static class ParentActivityChecker {

        boolean isReachable(AndromoActivity activity, String theme) {
            return findParent(activity) != null;
        }

        static Class<?> findParent(AndromoActivity activity) {
            for (String className : activity.getParentClassNamesArray()) {
                try {
                    return Class.forName(className);
                } catch (ClassNotFoundException e) {
                    // Not part of this build: try the next name.
                }
            }
            return null;
        }
    }
}
