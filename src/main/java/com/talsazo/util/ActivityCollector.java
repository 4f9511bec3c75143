/*
 * Keeps one static list of open activities so they can all be closed together. The list is created
 * only by the constructor, which getInstance calls lazily, so an instance must exist before
 * addActivity or the static removeAll is used. removeAll drains the list and finishes each
 * activity that is not already finishing.
 */
package com.talsazo.util;

import android.support.v4.app.FragmentActivity;

import java.util.LinkedList;

// Activity管理
public class ActivityCollector {

    private static ActivityCollector instance;
    private static LinkedList<FragmentActivity> activityList;

    public ActivityCollector() {
        if (activityList == null)
            activityList = new LinkedList<FragmentActivity>();
    }

    public static ActivityCollector getInstance() {
        if (instance == null) {
            instance = new ActivityCollector();
        }
        return instance;
    }

    public void addActivity(FragmentActivity acy) {
        activityList.add(acy);
    }

    public void removeActivity(FragmentActivity acy) {
        if (activityList != null)
            if (activityList.contains(acy))
                activityList.remove(acy);
    }

    public static void removeAll() {
        while (activityList.size() != 0) {
            // poll takes from the head and removes it, so the size shrinks on every pass and the
            // loop ends once the list is empty.
            FragmentActivity acy = activityList.poll();
            if (acy != null && !acy.isFinishing())
                acy.finish();
        }
    }
}
