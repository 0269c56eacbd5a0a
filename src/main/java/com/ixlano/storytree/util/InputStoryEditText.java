/*
 * Edit text that groups its text into blocks of four characters separated by single spaces as the
 * user types, and can return the text with spaces removed. A TextWatcher, registered in the two-
 * and three-argument constructors (the one-argument one delegates), rebuilds the text whenever an
 * edit lands in the middle, or lands at the end when the length reaches a multiple of five. It
 * detaches itself around setText so the rewrite does not trigger itself again, then places the
 * cursor according to where the edit was.
 */
package com.ixlano.storytree.util;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;

public class InputStoryEditText extends AppCompatEditText {

    public InputStoryEditText(Context ctx) {
        this(ctx, null);
    }

    public InputStoryEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        addTextChangedListener(watcher);
    }

    public InputStoryEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        addTextChangedListener(watcher);
    }

    private TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (s != null) {
                // True when the changed range ends before the end of the text, so the edit was not
                // at the tail.
                boolean isMiddle = start + count < s.length(); // 是否是在中间输入
                // 是否是在尾部且长度为5的倍数时
                boolean isNeedSpace = !isMiddle && s.length() > 0 && s.length() % 5 == 0;
                // Typing at the end "12345" (length 5) becomes "1234 5"; text then grows unchanged
                // until length 10, where "1234 56789" becomes "1234 5678 9".
                if (isMiddle || isNeedSpace) {
                    String newStr = s.toString().replace(" ", "");
                    StringBuilder sb = new StringBuilder();
                    // Spaces are stripped first, so user-typed spaces are dropped and every fourth
                    // character gets one separator; "123456789" gives "1234 5678 9".
                    for (int i = 0; i < newStr.length(); i = i + 4) { // 每4个字符加一个空格
                        if (i > 0) {
                            sb.append(" ");
                        }
                        if (i + 4 <= newStr.length()) {
                            sb.append(newStr.substring(i, i + 4));
                        } else {
                            sb.append(newStr.substring(i, newStr.length()));
                        }
                    }
                    removeTextChangedListener(watcher);
                    setText(sb);
                    // Edits at the end, and inserts of more than one character, put the cursor at
                    // the end of the rebuilt text.
                    if (!isMiddle || count > 1) {
                        setSelection(sb.length());
                    } else if (isMiddle) {
                        // Middle deletion: deleting '5' at index 5 of "1234 5678" gives start 5,
                        // so the cursor goes to 4, just before the space in "1234 678".
                        if (count == 0) {
                            if (start % 5 == 0) {
                                setSelection(start - 1 > 0 ? start - 1 : 0);
                            } else {
                                setSelection(start > sb.length() ? sb.length() : start);
                            }
                        } else {
                            // Middle insert ending where a space now sits: inserting 'x' at index
                            // 4 of "1234 5678" rebuilds "1234 x567 8", and the cursor moves from 5
                            // to 6, just after 'x'.
                            if ((start + count) % 5 == 0) {
                                setSelection(((start + count + 1) < sb.length()) ? (start + count + 1) : sb.length());
                            } else {
                                setSelection(start + count);
                            }
                        }
                    }
                    addTextChangedListener(watcher);
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * 获取去除空格的文字
     */
    public String getTextWithoutSpace() {
        // Removes every space, including any the formatter did not add.
        return super.getText().toString().replace(" ", "");
    }
}
