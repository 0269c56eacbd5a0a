/*
 * All three TextWatcher callbacks have empty bodies, so an instance ignores every edit and can be
 * registered as is until a subclass overrides the callbacks it needs.
 */
package com.ixlano.storytree.listener;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * <p>
 * Description:输入监听，子类只需重写用到的方法
 * </p>
 */
public class TextWatchListener implements TextWatcher {
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
