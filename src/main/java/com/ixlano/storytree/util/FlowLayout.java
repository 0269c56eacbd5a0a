/*
 * Lays out keyword views left to right, starting a new row when the next one would pass the right
 * edge. setFlowLayout replaces all children with one inflated item per keyword, each click handing
 * its keyword to the listener. onMeasure and onLayout walk the children with the same wrapping
 * rule, so the height measured matches where the children are placed; changing one without the
 * other makes rows overlap or clip.
 */
package com.ixlano.storytree.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixlano.storytree.bean.SearchListResponse;
import com.ixlano.storytree.databinding.SearchHotItemBinding;

import java.util.List;

/**
 * 关键字流式布局：关键字从左到右排列，一行放不下时换行
 */
public class FlowLayout extends ViewGroup {
    /**
     * 8dp in pixels, used both between items in a row and between rows.
     */
    private final int spacing;//关键字之间的间距

    public FlowLayout(Context context) {
        this(context, null);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        spacing = (int) (8 * getResources().getDisplayMetrics().density);
    }

    /**
     * 设置关键字，点击关键字时把它交给listener
     */
    public void setFlowLayout(List<SearchListResponse.SearchBean> list, OnKeywordClickListener listener) {
        // Old keywords are removed first; the list must not be null.
        removeAllViews();
        for (SearchListResponse.SearchBean bean : list) {
            SearchHotItemBinding binding = SearchHotItemBinding.inflate(LayoutInflater.from(getContext()), this, false);
            binding.hotSearchTv.setText(bean.name);
            binding.hotSearchTv.setOnClickListener(v -> listener.onKeywordClick(bean));
            addView(binding.getRoot());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int x = 0, y = 0, rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            // x > 0 keeps the first item of a row from wrapping even when it is wider than the
            // row, so every row holds at least one item.
            if (x > 0 && x + child.getMeasuredWidth() > maxWidth) {//换行
                x = 0;
                y += rowHeight + spacing;
                rowHeight = 0;
            }
            // Spacing follows every item, but the wrap test checks only the item's own width: with
            // a 300 px row, 100 px items and 8 px spacing, the third starts at 216 and 316 > 300
            // sends it to the next row.
            x += child.getMeasuredWidth() + spacing;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        // Height is the rows above plus the last row; with no children only the padding is left.
        int height = getPaddingTop() + y + rowHeight + getPaddingBottom();
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Width comes from the final bounds rather than the measure spec, minus the same padding
        // as in onMeasure.
        int maxWidth = r - l - getPaddingLeft() - getPaddingRight();
        int x = 0, y = 0, rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (x > 0 && x + child.getMeasuredWidth() > maxWidth) {
                x = 0;
                y += rowHeight + spacing;
                rowHeight = 0;
            }
            int left = getPaddingLeft() + x, top = getPaddingTop() + y;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            x += child.getMeasuredWidth() + spacing;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
    }

    /**
     * 关键字点击回调
     */
    public interface OnKeywordClickListener {
        void onKeywordClick(SearchListResponse.SearchBean content);
    }
}
