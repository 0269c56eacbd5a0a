/*
 * Lets the user pick a text size with a seek bar, previewing it on a sample label and saving it as
 * fontsize in the login_set preferences.
 */
package com.ixlano.storytree.setting;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.sylevo.mobile.commonlibrary.baseapp.BaseActivity;
import com.ixlano.storytree.R;
import com.ixlano.storytree.databinding.ActivityFontSetBinding;
import com.xw.repo.BubbleSeekBar;

/**
 * <p>
 * 描述：字体设置界面
 */

public class SettingFontActivity extends BaseActivity<ActivityFontSetBinding> {
    protected SharedPreferences preferences;
    private int size;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_font_set);
        showContentView();
        setTitle("文字大小");
        preferences = getSharedPreferences("login_set", Context.MODE_PRIVATE);
        // Without a saved value the size defaults to 16, which also sets the starting seek bar
        // position; the number is used directly as the text size in sp, so 16 shows "A(16)" at
        // size 16.
        size = preferences.getInt("fontsize", 16);
        bindingView.textSize.setTextSize(size);
        bindingView.textSize.setText("A(" + size + ")");
        bindingView.seekBar.setProgress(size);
        bindingView.seekBar.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListener() {
            // Only the final progress callback below acts; changes while dragging neither update
            // the preview nor save.
            @Override
            public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat) {

            }

            @Override
            public void getProgressOnActionUp(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat) {

            }

            @Override
            public void getProgressOnFinally(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat) {
                // Each final value is written at once with apply, so leaving the screen needs no
                // separate save step.
                preferences.edit().putInt("fontsize", progress).apply();
                bindingView.textSize.setTextSize(progress);
                bindingView.textSize.setText("A(" + progress + ")");
            }
        });
    }
}
