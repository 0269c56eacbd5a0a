/*
 * Keeps one shared list of open activities so that all of them can be finished at once. Pages are
 * added once each and removed on destroy; BaseWithOutXMLActivity.onDestroy does the removal.
 */
package com.sylevo.mobile.commonlibrary.baseapp;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * desc  :打开的Activity管理，用于退出应用与注销时关闭全部页面
 */
public class AppManager {
    private static AppManager instance;
    /**
     * Plain ArrayList with insertion order kept; addActivity uses contains, so the same instance
     * is never listed twice.
     */
    private final List<Activity> activityStack = new ArrayList<>();

    private AppManager() {
    }

    public static synchronized AppManager getAppManager() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    /**
     * 记录打开的Activity（同一个只记一次）
     */
    public void addActivity(Activity activity) {
        if (!activityStack.contains(activity)) {
            activityStack.add(activity);
        }
    }

    /**
     * 页面销毁时移除
     */
    public void removeActivity(Activity activity) {
        activityStack.remove(activity);
    }

    /**
     * 结束全部记录的Activity
     */
    public void finishAllActivity() {
        // Works on a copy and clears the list first, so removeActivity calls made by the finishing
        // pages cannot change the list during the loop.
        List<Activity> activities = new ArrayList<>(activityStack);
        activityStack.clear();
        for (Activity activity : activities) {
            // Pages that are already finishing are skipped so that finish is not called on them
            // twice.
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
