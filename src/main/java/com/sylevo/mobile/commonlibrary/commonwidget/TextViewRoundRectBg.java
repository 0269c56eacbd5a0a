/*
 * Reads text, colours, text size, corner radius and an image resource from XML attributes. It
 * measures itself from the text bounds and padding, then each onDraw paints a filled round rect
 * and the text. onMeasure must run before onDraw, because onMeasure creates the rectF that onDraw
 * fills. setText and setTextView request a layout so that the rect is resized for new text.
 */
package com.sylevo.mobile.commonlibrary.commonwidget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.sylevo.mobile.commonlibrary.R;


/**
 * Draws one line of text at the left padding, centred vertically, on a round rect of the
 * background colour. The loaded image still counts toward the measured width.
 */
public class TextViewRoundRectBg extends View {

    /**
     * Must stay non-null: the constructor and onMeasure call length() on it.
     */
    private String mText;
    private int mTextColor;
    /**
     * Text size in pixels; the dimension read converts dp or sp, and the default is 16dp.
     */
    private int mTextSize;
    private int mTextBackgroundColor;
    /**
     * Used as both x and y radius in drawRoundRect. It is read as a plain integer, default 15, so
     * it acts as pixels with no density scaling.
     */
    private int mCornerSize;
    private Bitmap mImage;//背景图片

    private Paint mTextPaint;
    private Rect mTextBound;
    private Paint paint;
    private Rect mImageRect;
    /**
     * Set in every onMeasure to the full measured size from 0,0, ignoring padding; it is null
     * before the first measure.
     */
    private RectF rectF;

    public TextViewRoundRectBg(Context context) {
        this(context, null);
    }

    public TextViewRoundRectBg(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextViewRoundRectBg(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);


        // Values from the XML attributes take precedence, then the style given by defStyleAttr;
        // the TypedArray must be recycled after the last read.
        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs, R.styleable.TextViewRoundRectBg, defStyleAttr, 0);
        mText = a.getString(R.styleable.TextViewRoundRectBg_trbgText);
        if (mText == null) {
            mText = "";
        }
        mTextColor = a.getColor(R.styleable.TextViewRoundRectBg_trbgTextColor,
                context.getResources().getColor(R.color.text_main_color));//默认颜色
         /*获取字体 属性 value必须是为dp单位,dp和sp在程序中都会被处理成像素*/
        mTextSize = a.getDimensionPixelSize( R.styleable.TextViewRoundRectBg_trbgTextSize,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        16, getResources().getDisplayMetrics()));

        mTextBackgroundColor = a.getColor(R.styleable.TextViewRoundRectBg_trbgBackground,Color.WHITE);
        // The default radius is 15 when trbgCornerSize is absent.
        mCornerSize = a.getInteger( R.styleable.TextViewRoundRectBg_trbgCornerSize, 15);


        // Falls back to ic_search when trbgImage is not set; the bitmap is decoded once here at
        // the resource's size.
        int imageResId = a.getResourceId(R.styleable.TextViewRoundRectBg_trbgImage,  R.mipmap.ic_search);

        mImage = BitmapFactory.decodeResource(getResources(),
                imageResId);
        // Hands the TypedArray back for reuse; no read from a may come after this.
        a.recycle();


        /*
         * 获得绘制文本的宽和高
         */
        mTextPaint = new Paint();
        /*设置字体大小*/
        mTextPaint.setTextSize(mTextSize);
        /*返回包围整个字符串的最小的一个Rect区域*/
        mTextBound = new Rect();//用于获取文字的高度宽度
        // mText comes from trbgText, or is empty without it.
        mTextPaint.getTextBounds(mText, 0, mText.length(), mTextBound);

        paint = new Paint(Paint.FILTER_BITMAP_FLAG);//除锯齿效果

        mImageRect  = new Rect();


    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // When the spec is not EXACTLY, each dimension is the content size plus padding, capped at
        // the spec size. Example: padding 10 and 10, text 80px wide and a 48px image give width
        // 10+80+10+48=148, which is kept under AT_MOST 300.
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthVal = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightVal = MeasureSpec.getSize(heightMeasureSpec);

        int width, height;
        /**
         * 设置宽度
         */
        if (widthMode == MeasureSpec.EXACTLY) {
            //setLayoutParams指定确定大小
            width = widthVal;
        } else {
            // The bounds are measured again because setText may have changed mText since the
            // constructor.
            mTextPaint.setTextSize(mTextSize);
            /*获取字符串长宽*/
            mTextPaint.getTextBounds(mText, 0, mText.length(), mTextBound);
            width = getPaddingLeft() + mTextBound.width() + getPaddingRight()+mImage.getWidth();
            if (width > widthVal) {
                width = widthVal;
            }
        }

        /**
         * 设置高度
         */
        if (heightMode == MeasureSpec.EXACTLY) {
            //match_parent或者100dp
            height = heightVal;
        } else {
            mTextPaint.setTextSize(mTextSize);
            mTextPaint.getTextBounds(mText, 0, mText.length(), mTextBound);
            // Height counts only the text bounds and vertical padding, not the image. Example:
            // padding 8 and 8 with a text box 30px tall gives 46.
            height = getPaddingTop() + mTextBound.height() + getPaddingBottom();
            if (height > heightVal) {
                height = heightVal;
            }
        }

        setMeasuredDimension(width, height);
        // A new rect is made on each measure so the background always matches the latest size.
        rectF = new RectF(0, 0, width, height);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);


        //绘制圆角背景
        paint.setColor(mTextBackgroundColor);
        canvas.drawRoundRect(rectF, mCornerSize, mCornerSize, paint);
        //绘制文字
        mTextPaint.setColor(mTextColor);
        Paint.FontMetricsInt fontMetrics = mTextPaint.getFontMetricsInt();

        // Centres the box from font top to font bottom inside the view. Example: height 100, top
        // -30, bottom 8 gives (100-8-30)/2+30 = 61, so the text spans 31 to 69 around the centre
        // at 50.
        int baseline = (getMeasuredHeight() - fontMetrics.bottom + fontMetrics.top) / 2 - fontMetrics.top;
        //drawText中x坐标参 是 paint画笔起始位置
        canvas.drawText(mText, getPaddingLeft(), baseline, mTextPaint);

    }


    /**
     * 设置颜色
     *
     * @param color
     */
    @Override
    public void setBackgroundColor(int color) {
        // Stores the colour for the round rect that onDraw paints. super is not called, so the
        // View's own rectangular background stays unchanged.
        this.mTextBackgroundColor = color;
        // The size does not change here, so a redraw is enough and no layout is requested.
        invalidate();
    }


    /**
     * 设置文字
     *
     * @param text
     */
    public void setText(String text) {
        this.mText = text;
        // New text can change the wrap_content size, so a layout pass is needed before the redraw.
        requestLayout();
        invalidate();
    }

     /**
      * Replaces the text and the round-rect colour together, with a single layout request and a
      * single redraw.
      */
     public void setTextView(String text,int textBackgroundcolor,String watermark) {
        this.mText = text;
        this.mTextBackgroundColor=textBackgroundcolor;
         requestLayout();
         invalidate();
    }


}
