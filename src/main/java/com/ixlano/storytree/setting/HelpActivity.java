/*
 * Shows a list of help question titles and opens a detail screen for the tapped one, with a
 * feedback action that needs a logged-in user. The title and answer string arrays are parallel: a
 * row's position indexes both, so the answer passed on comes from the same index as the title
 * shown.
 */
package com.ixlano.storytree.setting;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.sylevo.mobile.commonlibrary.app.AppConstant;
import com.sylevo.mobile.commonlibrary.baseapp.BaseRecyclerViewWithoutMoreActivity;
import com.ixlano.storytree.R;
import com.ixlano.storytree.databinding.SettingItemBinding;
import com.ixlano.storytree.login.LoginActivity;

/**
 * <p>
 * 描述：帮助列表页面
 */
public class HelpActivity extends BaseRecyclerViewWithoutMoreActivity<String, SettingItemBinding> {
    private String[] helpTitlesArray;
    private String[] helpDetailArray;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setItemLayoutId(R.layout.setting_item);
        super.onCreate(savedInstanceState);
        setRightTitle(getString(R.string.feedback));
        setTitle(getString(R.string.fetch_help));
        helpTitlesArray = getResources().getStringArray(R.array.help_title_array);
        helpDetailArray = getResources().getStringArray(R.array.help_array);
        // Each title becomes one row; helpDetailArray must hold at least as many entries as there
        // are titles, or tapping a later row fails at the array index in stepDetaiActivity.
        for (String helptitle : helpTitlesArray) {
            adapter.add(helptitle);
        }
    }

    @Override
    protected void rightClick() {
        // A null or empty USER_ID counts as logged out, so the feedback screen opens only for a
        // logged-in user.
        if (TextUtils.isEmpty(AppConstant.USER_ID)) {
            showLogin();
        } else {
            startActivity(FeedbackAddActivity.class);
        }
    }

    @Override
    public void bindViewData(String object, int position, SettingItemBinding binding) {
        binding.content.setText(object);
    }

    @Override
    public void stepDetaiActivity(int position) {
        Bundle bundle = new Bundle();
        bundle.putString("title", adapter.getItem(position));
        // The answer is picked by row position from the parallel array, so both resource arrays
        // must keep the same order.
        bundle.putSerializable("detail", helpDetailArray[position]);
        bundle.putInt("position", position);
        startActivity(HelpDetailActivity.class, bundle);
    }

    /**
     * Shows a not-logged-in toast and opens the login screen with fromNoLogin set to true.
     */
    private void showLogin() {
        showShortToast("您还未登录，请先登录");
        Bundle bundle = new Bundle();
        bundle.putBoolean("fromNoLogin", true);
        startActivity(LoginActivity.class, bundle);
    }
}
