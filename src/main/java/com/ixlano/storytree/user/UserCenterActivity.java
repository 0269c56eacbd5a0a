/*
 * Shows the member center and highlights the tier label that matches the user's level number in
 * AppConstant.USER_LEVELNUM.
 */
package com.ixlano.storytree.user;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.sylevo.mobile.commonlibrary.app.AppConstant;
import com.sylevo.mobile.commonlibrary.baseapp.BaseActivity;
import com.ixlano.storytree.R;
import com.ixlano.storytree.databinding.ActivityUserCenterBinding;

/**
 * 会员中心
 */
public class UserCenterActivity extends BaseActivity<ActivityUserCenterBinding> {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_center);
        showContentView();
        setTitle(getString(R.string.member_center));
        // Tiers: below 300, 300 to 799, 800 to 1499, and 1500 or more; for example 650 colours
        // levelTwo, and exactly one label is recoloured.
        if (AppConstant.USER_LEVELNUM < 300) {
            bindingView.levelOne.setTextColor(getResources().getColor(R.color.main_color));
        } else if (AppConstant.USER_LEVELNUM < 800) {
            bindingView.levelTwo.setTextColor(getResources().getColor(R.color.main_color));
        } else if (AppConstant.USER_LEVELNUM < 1500) {
            bindingView.levelThree.setTextColor(getResources().getColor(R.color.main_color));
        } else {
            bindingView.levelFour.setTextColor(getResources().getColor(R.color.main_color));
        }
    }
}
