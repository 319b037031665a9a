package com.quavovel.ui.Activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.quavovel.util.ActivityCollection;

/**
 * Base of the app's screens. Registers the screen in ActivityCollection while it exists and reads
 * the intent through getIntentData before any subclass code in onCreate runs.
 */
public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityCollection.getInstance().addActivity(this);
        getIntentData();
    }

    /**
     * Hook for reading the starting intent's extras. Runs inside onCreate, before the content view
     * is set.
     */
    protected void getIntentData() {
    }

    /**
     * Unchecked cast: a wrong target type fails with ClassCastException at the assignment.
     */
    protected <V extends View> V getViewById(int id) {
        return (V) findViewById(id);
    }

    protected <V extends View> V getViewById(View parent, int id) {
        return (V) parent.findViewById(id);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityCollection.getInstance().removeActivity(this);
    }
}
