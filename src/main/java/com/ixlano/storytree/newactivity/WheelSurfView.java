/*
 * Square custom layout that stacks a wheel drawn by WheelSurfPanView under a clickable pointer
 * image. init builds both children and reads the pointer image from the wsvGoImg attribute, and
 * onMeasure then forces the height to equal the width. Callers register a RotateListener, which is
 * shared with the pan view and also receives pointer clicks. They apply a WheelSurfConfig through
 * setConfig and call startRotate with a target position, which goes straight to the pan view.
 * createRotatedBitmaps is a static helper that makes evenly turned copies of icons.
 */
package com.ixlano.storytree.newactivity;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.sylevo.mobile.commonlibrary.util.DensityUtil;
import com.ixlano.storytree.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Wheel view with a clickable pointer image on top.
 */
public class WheelSurfView extends RelativeLayout {

    private WheelSurfPanView panView;

    private Context context;

    /**
     * Stays null when the view is created without attributes, and init then falls back to the
     * default pointer image.
     */
    private Integer pointerResId;

    private ImageView pointerView;

    private boolean enabled = true;

    private RotateListener rotateListener;

    /**
     * Hands the same listener to the pan view and keeps it here for pointer clicks; passing null
     * makes pointer clicks do nothing.
     */
    public void setRotateListener(RotateListener rotateListener) {
        panView.setRotateListener(rotateListener);
        this.rotateListener = rotateListener;
    }

    public WheelSurfView(Context context) {
        super(context);
        init(context, null);
    }

    public WheelSurfView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public WheelSurfView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        this.context = context;

        if (attrs != null) {
            // The finally block recycles the TypedArray even if reading the resource id throws.
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.wheelSurfView);
            try {
                pointerResId = typedArray.getResourceId(R.styleable.wheelSurfView_wsvGoImg, R.mipmap.zhizhen_icon);
            } finally {
                typedArray.recycle();
            }
        }
        panView = new WheelSurfPanView(this.context, attrs);
        RelativeLayout.LayoutParams panParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT
                , LayoutParams.MATCH_PARENT);
        panParams.addRule(CENTER_IN_PARENT);
        panView.setLayoutParams(panParams);
        // The pan view is added before the pointer, so the pointer is drawn on top and gets
        // touches first where the two overlap.
        addView(panView);
        pointerView = new ImageView(this.context);
        // Covers both the no-attributes case (null) and a resource id of 0.
        if (pointerResId == null || pointerResId == 0) {
            pointerView.setImageResource(R.mipmap.zhizhen_icon);
        } else {
            pointerView.setImageResource(pointerResId);
        }
        RelativeLayout.LayoutParams pointerParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        pointerParams.setMargins(0, DensityUtil.dpToPx(context, 66.25f), 0, 0);
        pointerParams.addRule(CENTER_HORIZONTAL);
        pointerView.setLayoutParams(pointerParams);
        addView(pointerView);

        pointerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The field is read at click time, so a listener set after init still receives
                // clicks. The cast holds because only pointerView registers this handler.
                if (rotateListener != null) {
                    rotateListener.onRotateClick((ImageView) view);
                }
            }
        });
    }

    /**
     * Zero and null fields are skipped, so the pan keeps its current values and nothing can be
     * reset to 0 here. For example, a config with only setTypeNum(6) changes just typeNum before
     * build(). imgRes goes to the pointer, not the pan. The three Integer image fields are unboxed
     * in these tests, so a null passed to their setters makes this throw NullPointerException.
     */
    public void setConfig(final WheelSurfConfig config) {
        if (config.colors != null) panView.setmColors(config.colors);
        if (config.deses != null) panView.setmDeses(config.deses);
        if (config.huanImgRes != 0) panView.setmHuanImgRes(config.huanImgRes);
        if (config.icons != null) panView.setmIcons(config.icons);
        if (config.mainImgRes != 0) panView.setmMainImgRes(config.mainImgRes);
        if (config.minTimes != 0) panView.setmMinTimes(config.minTimes);
        if (config.textColor != 0) panView.setmTextColor(config.textColor);
        if (config.textSize != 0) panView.setmTextSize(config.textSize);
        if (config.type != 0) panView.setmType(config.type);
        if (config.varTime != 0) panView.setmVarTime(config.varTime);
        if (config.typeNum != 0) panView.setmTypeNum(config.typeNum);
        if (config.imgRes != 0) pointerView.setImageResource(config.imgRes);
        panView.build();
    }

    public void startRotate(int position) {
        if (panView != null) {
            panView.startRotate(position);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measures from the specs, then re-measures with the width as an exact size for both
        // sides. A width of 1080 with a height of up to 1920 ends as 1080 by 1080.
        setMeasuredDimension(
                getDefaultSize(0, widthMeasureSpec),
                getDefaultSize(0, heightMeasureSpec));
        int childWidthSize = getMeasuredWidth();
        widthMeasureSpec = heightMeasureSpec = MeasureSpec.makeMeasureSpec(childWidthSize,
                MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public static List<Bitmap> createRotatedBitmaps(List<Bitmap> bitmaps) {
        // Bitmap i is turned by i times 360/n degrees, so four bitmaps get 0, 90, 180 and 270. An
        // empty list returns an empty result, and a null list throws.
        float angle = (float) (360.0 / bitmaps.size());
        List<Bitmap> result = new ArrayList<>();
        for (int i = 0; i < bitmaps.size(); i++) {
            Bitmap bitmap = bitmaps.get(i);
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            Matrix matrix = new Matrix();
            matrix.postScale(1, 1);
            matrix.postRotate(i * angle);
            // createBitmap with a matrix sizes the result to the rotated bounds, so angles off
            // multiples of 90 give larger bitmaps; true turns on filtering.
            Bitmap resultBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
            result.add(resultBitmap);
        }
        return result;
    }

    /**
     * Builder whose zero and null defaults mean "not set" to setConfig.
     */
    public static final class WheelSurfConfig {
        private int type = 0;
        private int minTimes = 0;
        private int typeNum = 0;
        private int varTime = 0;
        private Integer mainImgRes = 0;
        private Integer imgRes = 0;
        private Integer huanImgRes = 0;
        private String[] deses;
        private List<Bitmap> icons;
        private Integer[] colors;
        private float textSize = 0;
        private int textColor = 0;

        public final WheelSurfConfig setType(int type) {
            this.type = type;
            return this;
        }

        public final WheelSurfConfig setTypeNum(int typeNum) {
            this.typeNum = typeNum;
            return this;
        }

        public final WheelSurfConfig setImgRes(int imgRes) {
            this.imgRes = imgRes;
            return this;
        }

        public final WheelSurfConfig setMinTimes(int minTimes) {
            this.minTimes = minTimes;
            return this;
        }

        public final WheelSurfConfig setVarTime(int varTime) {
            this.varTime = varTime;
            return this;
        }

        public final WheelSurfConfig setDeses(String[] deses) {
            this.deses = deses;
            return this;
        }

        public final WheelSurfConfig setIcons(List<Bitmap> icons) {
            this.icons = icons;
            return this;
        }

        public final WheelSurfConfig setColors(Integer[] colors) {
            this.colors = colors;
            return this;
        }

        public final WheelSurfConfig setMainImgRes(Integer mainImgRes) {
            this.mainImgRes = mainImgRes;
            return this;
        }

        public final WheelSurfConfig setHuanImgRes(Integer huanImgRes) {
            this.huanImgRes = huanImgRes;
            return this;
        }

        public final WheelSurfConfig setTextSize(float textSize) {
            this.textSize = textSize;
            return this;
        }

        public final WheelSurfConfig setTextColor(int textColor) {
            this.textColor = textColor;
            return this;
        }

        /**
         * Returns the same instance without copying or checking anything, so setter calls made
         * later still reach any later setConfig.
         */
        public final WheelSurfConfig build() {
            return this;
        }
    }
}
