/*
 * Form input checks: an emptiness check on an EditText that shows the field name plus a fixed
 * suffix as a toast, and a phone check that delegates to CommonUtils.isMobile.
 */
package com.sylevo.mobile.commonlibrary.util;

import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

/**
 * desc  :输入内容的检查
 */
public class StringUtil {
    /**
     * 输入框是否为空（去掉首尾空格），为空时提示“某某不能为空”
     *
     * @param fieldName 输入项名称
     */
    public static boolean isEmpty(EditText editText, String fieldName) {
        // Trimming first makes a field of only spaces count as empty.
        if (TextUtils.isEmpty(editText.getText().toString().trim())) {
            Toast.makeText(editText.getContext(), fieldName + "不能为空", Toast.LENGTH_SHORT).show();
            return true;
        }
        return false;
    }

    /**
     * 是否为11位手机号
     */
    public static boolean checkPhoneNumber(String phone) {
        return CommonUtils.isMobile(phone);
    }
}
