/*
 * Draws a prize wheel and animates it to a chosen sector. The settings live in fields filled from
 * the XML attributes in the constructor or from the setters; build() decodes the image resources,
 * sets up the text paint and redraws, so setter changes show only after build is called. onDraw
 * rotates the canvas by currentAngle and paints the sectors or the main image inside the optional
 * ring. startRotate animates currentAngle from its present value to a target, redrawing on each
 * frame, and reports each frame and the end to the RotateListener.
 */
package com.ixlano.storytree.newactivity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.ixlano.storytree.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The wheel under WheelSurfView's pointer. Type 1 draws typeNum sectors clockwise from the top,
 * each with its colour, text and image; type 2 draws the main image as the whole wheel. A ring
 * image, when given, is drawn around it. The settings come from the wheelSurfView attributes or
 * from the setters followed by build().
 */
public class WheelSurfPanView extends View {

    private RotateListener rotateListener;

    /**
     * Only 2 with a loaded main image draws the image; any other value, or 2 without an image,
     * draws sectors.
     */
    private int mType = 1;
    /**
     * Must be positive: both onDraw and startRotate divide 360 by it.
     */
    private int mTypeNum = 6;
    /**
     * Whole turns added before the stop offset, so the wheel turns at least this many times.
     */
    private int mMinTimes = 3;
    // milliseconds per turn
    private int mVarTime = 800;
    /**
     * A resource id; 0 or null means no image, which build checks for both.
     */
    private Integer mMainImgRes = 0;
    private Integer mHuanImgRes = 0;
    /**
     * Colours are reused by sector index modulo length; null or empty gives alternating light grey
     * and white sectors.
     */
    private Integer[] mColors;
    private String[] mDeses;
    /**
     * Indexed by sector; missing or null entries simply draw no icon.
     */
    private List<Bitmap> mIcons;
    private float mTextSize;
    private int mTextColor = Color.BLACK;

    private Bitmap mMainImg;
    private Bitmap mHuanImg;
    private final Paint sectorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final RectF rect = new RectF();
    // turn of the wheel in degrees, clockwise; below 360 between two turns
    private float currentAngle = 0;

    public WheelSurfPanView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Default text size is 14sp turned into pixels with scaledDensity, so it follows the
        // user's font scale.
        mTextSize = 14 * getResources().getDisplayMetrics().scaledDensity;
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.wheelSurfView);
            try {
                // Each getter keeps the field's current default when the attribute is absent.
                mType = typedArray.getInteger(R.styleable.wheelSurfView_wsvType, mType);
                mMinTimes = typedArray.getInteger(R.styleable.wheelSurfView_wsvMinTimes, mMinTimes);
                mVarTime = typedArray.getInteger(R.styleable.wheelSurfView_wsvVarTime, mVarTime);
                mMainImgRes = typedArray.getResourceId(R.styleable.wheelSurfView_wsvMainImg, 0);
                mHuanImgRes = typedArray.getResourceId(R.styleable.wheelSurfView_wsvHuanImg, 0);
                mTextSize = typedArray.getDimension(R.styleable.wheelSurfView_wsvTextSize, mTextSize);
                mTextColor = typedArray.getColor(R.styleable.wheelSurfView_wsvTextColor, mTextColor);

                int colorsId = typedArray.getResourceId(R.styleable.wheelSurfView_wsvColors, 0);
                if (colorsId != 0) {
                    TypedArray colors = getResources().obtainTypedArray(colorsId);
                    mColors = new Integer[colors.length()];
                    for (int i = 0; i < colors.length(); i++) {
                        // Entries of the colour array that are not colours fall back to white.
                        mColors[i] = colors.getColor(i, Color.WHITE);
                    }
                    colors.recycle();
                }
                int desesId = typedArray.getResourceId(R.styleable.wheelSurfView_wsvDeses, 0);
                if (desesId != 0) {
                    mDeses = getResources().getStringArray(desesId);
                }
                int iconsId = typedArray.getResourceId(R.styleable.wheelSurfView_wsvIcons, 0);
                if (iconsId != 0) {
                    TypedArray icons = getResources().obtainTypedArray(iconsId);
                    mIcons = new ArrayList<>();
                    for (int i = 0; i < icons.length(); i++) {
                        mIcons.add(BitmapFactory.decodeResource(getResources(), icons.getResourceId(i, 0)));
                    }
                    icons.recycle();
                }
                // With no explicit wsvTypeNum, the sector count follows the texts: eight entries
                // in wsvDeses give eight sectors; an explicit value wins.
                mTypeNum = typedArray.getInteger(R.styleable.wheelSurfView_wsvTypeNum,
                        mDeses != null ? mDeses.length : mTypeNum);
            } finally {
                // Recycled in finally so the TypedArray is released even if reading an attribute
                // throws.
                typedArray.recycle();
            }
        }
        // build runs last so the attribute values show at once; later setter calls need another
        // build.
        build();
    }

    public void setRotateListener(RotateListener rotateListener) {
        this.rotateListener = rotateListener;
    }

    public void setmType(int mType) {
        this.mType = mType;
    }

    public void setmTypeNum(int mTypeNum) {
        this.mTypeNum = mTypeNum;
    }

    public void setmMinTimes(int mMinTimes) {
        this.mMinTimes = mMinTimes;
    }

    public void setmVarTime(int mVarTime) {
        this.mVarTime = mVarTime;
    }

    public void setmMainImgRes(Integer mMainImgRes) {
        this.mMainImgRes = mMainImgRes;
    }

    public void setmHuanImgRes(Integer mHuanImgRes) {
        this.mHuanImgRes = mHuanImgRes;
    }

    public void setmColors(Integer[] mColors) {
        this.mColors = mColors;
    }

    public void setmDeses(String[] mDeses) {
        this.mDeses = mDeses;
    }

    public void setmIcons(List<Bitmap> mIcons) {
        this.mIcons = mIcons;
    }

    public void setmTextSize(float mTextSize) {
        this.mTextSize = mTextSize;
    }

    public void setmTextColor(int mTextColor) {
        this.mTextColor = mTextColor;
    }

    /**
     * Applies the settings: loads the images and redraws.
     */
    public void build() {
        // Every call decodes fresh bitmaps from the resource ids rather than reusing the previous
        // ones.
        mMainImg = mMainImgRes != null && mMainImgRes != 0 ? BitmapFactory.decodeResource(getResources(), mMainImgRes) : null;
        mHuanImg = mHuanImgRes != null && mHuanImgRes != 0 ? BitmapFactory.decodeResource(getResources(), mHuanImgRes) : null;
        textPaint.setTextSize(mTextSize);
        textPaint.setColor(mTextColor);
        // Centre alignment makes the x passed to drawText the middle of the text, so each text
        // sits on the wheel's vertical axis.
        textPaint.setTextAlign(Paint.Align.CENTER);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Half the shorter side keeps the wheel inside the view: a 300×200 view gives radius 100.
        float radius = Math.min(cx, cy);
        // The ring takes the full radius and the wheel shrinks to 85% of it, so radius 100 becomes
        // 85.
        if (mHuanImg != null) {
            rect.set(cx - radius, cy - radius, cx + radius, cy + radius);
            canvas.drawBitmap(mHuanImg, null, rect, bitmapPaint);
            // the wheel sits inside the ring
            radius = radius * 0.85f;
        }
        rect.set(cx - radius, cy - radius, cx + radius, cy + radius);
        // Only the wheel is drawn between save and restore, so it turns while the ring stays
        // fixed.
        canvas.save();
        canvas.rotate(currentAngle, cx, cy);
        if (mType == 2 && mMainImg != null) {
            canvas.drawBitmap(mMainImg, null, rect, bitmapPaint);
        } else {
            // Degrees per sector: six sectors give 60.
            float angle = 360f / mTypeNum;
            for (int i = 0; i < mTypeNum; i++) {
                // sector i is centred i * angle clockwise from the top (-90 degrees on the canvas)
                if (mColors != null && mColors.length > 0) {
                    sectorPaint.setColor(mColors[i % mColors.length]);
                } else {
                    sectorPaint.setColor(i % 2 == 0 ? Color.LTGRAY : Color.WHITE);
                }
                // Start is the sector centre minus half a sector: with 60 degrees, sector 0 spans
                // -120 to -60 (centred on the top) and sector 1 spans -60 to 0.
                canvas.drawArc(rect, -90 + i * angle - angle / 2, angle, true, sectorPaint);
            }
            for (int i = 0; i < mTypeNum; i++) {
                canvas.save();
                // Rotating the canvas by the sector's centre angle lets every text and icon be
                // drawn at the same upright spot above the centre.
                canvas.rotate(i * angle, cx, cy);
                if (mDeses != null && i < mDeses.length) {
                    // Baseline at 80% of the radius above the centre; the icon below is centred at
                    // 55% with a side of 22% of the radius.
                    canvas.drawText(mDeses[i], cx, cy - radius * 0.8f, textPaint);
                }
                if (mIcons != null && i < mIcons.size() && mIcons.get(i) != null) {
                    Bitmap icon = mIcons.get(i);
                    float half = radius * 0.11f;
                    float iconY = cy - radius * 0.55f;
                    canvas.drawBitmap(icon, null, new RectF(cx - half, iconY - half, cx + half, iconY + half), bitmapPaint);
                }
                canvas.restore();
            }
        }
        canvas.restore();
    }

    /**
     * Turns the wheel clockwise at least mMinTimes times and stops it position sectors past the
     * start, which brings sector (typeNum - position) % typeNum under the pointer; then calls
     * onRotateEnd with that sector's text.
     */
    public void startRotate(final int position) {
        float angle = 360f / mTypeNum;
        float from = currentAngle;
        // Absolute target angle: with mMinTimes 3, six sectors and position 2 it is 1080 + 120 =
        // 1200. The position is taken modulo mTypeNum, so 8 with six sectors stops like 2.
        float to = mMinTimes * 360f + (position % mTypeNum) * angle;
        // Only reached when the target is not ahead of the current angle, for example mMinTimes 0,
        // currentAngle 200 and target 60; one more turn makes it 420, so the wheel never turns
        // backwards or stays still.
        if (to <= from) {
            to += 360f;
        }
        ValueAnimator animator = ValueAnimator.ofFloat(from, to);
        // Duration grows with the distance: 0 to 1200 degrees at 800 ms per turn lasts about 2666
        // ms.
        animator.setDuration((long) ((to - from) / 360f * mVarTime));
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The angle is stored before invalidate so the next frame draws the new position;
                // the listener then gets the animator itself.
                currentAngle = (float) animation.getAnimatedValue();
                invalidate();
                if (rotateListener != null) {
                    rotateListener.onRotateAnimation(animation);
                }
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Reducing to one turn keeps the next startRotate's starting angle below 360, e.g.
                // 1200 becomes 120, which looks the same.
                currentAngle = currentAngle % 360f;
                // Turning clockwise by p sectors brings sector (n - p) under the pointer: six
                // sectors and position 2 give index 4. The final modulo maps a multiple of n to 0
                // instead of n.
                int index = (mTypeNum - position % mTypeNum) % mTypeNum;
                if (rotateListener != null) {
                    // The text is null when there are no texts or fewer texts than the index.
                    rotateListener.onRotateEnd(position, mDeses != null && index < mDeses.length ? mDeses[index] : null);
                }
            }
        });
        animator.start();
    }
}
