/*
 * Shows the about screen: onCreate inflates the layout, reveals the content and sets the title,
 * then getVersionName looks up this app's own package through PackageManager and writes its
 * versionName into versionTv.
 */
package com.ixlano.storytree.setting;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.sylevo.mobile.commonlibrary.baseapp.BaseActivity;
import com.ixlano.storytree.R;
import com.ixlano.storytree.databinding.ActivityAboutBinding;

/**
 * 关于我们
 */

public class AbountActivity extends BaseActivity<ActivityAboutBinding> {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        showContentView();
        setTitle(getString(R.string.about));

        getVersionName();
    }

    private void getVersionName() {
        try {
            // ---get the package info---
            PackageManager pm = getPackageManager();
            // Flags 0 asks for no extra package data; if the lookup throws, the trace is printed
            // and versionTv keeps whatever text the layout gave it.
            PackageInfo pi = pm.getPackageInfo(getPackageName(), 0);
            bindingView.versionTv.setText(pi.versionName);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
