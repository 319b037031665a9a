package com.quavovel.util;

import android.app.Activity;

import com.quavovel.ui.Activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The open BaseActivity screens in the order they were created. BaseActivity adds itself in
 * onCreate and removes itself in onDestroy.
 */
public class ActivityCollection {
    private static ActivityCollection instance;
    private final List<BaseActivity> activities = new ArrayList<>();

    private ActivityCollection() {
    }

    public static ActivityCollection getInstance() {
        if (instance == null) {
            synchronized (ActivityCollection.class) {
                if (instance == null) {
                    instance = new ActivityCollection();
                }
            }
        }
        return instance;
    }

    public synchronized void addActivity(BaseActivity activity) {
        activities.remove(activity);
        activities.add(activity);
    }

    public synchronized void removeActivity(BaseActivity activity) {
        activities.remove(activity);
    }

    /**
     * The screen created last and not yet destroyed, or null when none is open.
     */
    public synchronized Activity getCurrentActivity() {
        if (activities.isEmpty()) {
            return null;
        }
        return activities.get(activities.size() - 1);
    }

    /**
     * A copy, so a caller may finish the screens while it walks the list.
     */
    public synchronized List<BaseActivity> getActivities() {
        return new ArrayList<>(activities);
    }
}
