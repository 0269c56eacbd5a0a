/*
 * Shows a full-screen, tap-through guide overlay on top of an activity's content view. A single
 * shared instance holds the overlay ImageView, the content ViewGroup, the context and a step
 * index. initGuide builds the view with a first image and sends a message to a main-looper
 * handler, which adds the view to the content sized to the screen. Each tap then advances through
 * one of two image sequences chosen by flag, and the tap after the last image removes the overlay
 * and clears the held references.
 */
package com.ixlano.storytree.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.sylevo.mobile.commonlibrary.util.Util;
import com.ixlano.storytree.R;

public class GuideUtil {
	private boolean isFirst = true;
	private static GuideUtil instance = null;
	/**
	 * Index of the next image in the chosen sequence; it lives on the shared instance, so it
	 * carries across guides until a dismissal resets it.
	 */
	private int stepIndex = 0;
	private ViewGroup content;
	private ImageView imgView;
	private Context context;
	int[] img = {R.mipmap.kaipian_pic, R.mipmap.all_pic};  // launcher样式图片
    int[] detailImageArray = {R.mipmap.zhangjie_pic, R.mipmap.banben_pic, R.mipmap.xuxie_pic}; // 故事书阅读界面样式图片

    private GuideUtil() {
	}

	/**
	 * Creation is synchronized so concurrent first calls get one instance.
	 */
	public static GuideUtil getInstance() {
		synchronized (GuideUtil.class) {
			if (instance == null) {
				instance = new GuideUtil();
			}
		}
		return instance;
	}

	/**
	 * @param context
	 * @param mipmapRourcesId 第一张图片id
	 * @param flag 0为launcher样式，1为故事书阅读界面样式
	 */

	public void initGuide(Activity context, int mipmapRourcesId, int flag) {

		 if (isFirst) {
			this.context = context;
			content = (ViewGroup) context.findViewById(android.R.id.content);
			imgView = new ImageView(context);
			// This constructor takes the window type and flags (both -1 here); width and height
			// default to MATCH_PARENT.
			imgView.setLayoutParams(new WindowManager.LayoutParams(-1, -1));
			imgView.setScaleType(ImageView.ScaleType.FIT_XY);
			imgView.setImageResource(mipmapRourcesId);
			// Adding the view is deferred to the handler, so content, imgView and context must
			// still be set when that message is handled.
			handler.sendEmptyMessage(1);
             imgView.setOnClickListener(new View.OnClickListener() {
                 @Override
                 public void onClick(View v) {
                     // Any flag other than 0 or 1 leaves this empty, so stepIndex 0 equals length
                     // 0 and the first tap dismisses the overlay.
                     int[] stepImageArray = new int[0];
                     if (flag == 0) { //    launcher样式
                         stepImageArray = img;
                     } else if (flag == 1) { //    故事书阅读界面样式
                         stepImageArray = detailImageArray;
                     }
                     // The image given to initGuide is shown first and is not part of either
                     // array, so the first tap shows index 0.
                     if (stepIndex < stepImageArray.length) {
                         imgView.setImageResource(stepImageArray[stepIndex]);
                     }
                     // With flag 0 and two images: tap 1 shows img[0] (stepIndex=1), tap 2 shows
                     // img[1] (stepIndex=2), tap 3 removes the overlay and resets stepIndex.
                     // Dismissing always takes length + 1 taps.
                     if (stepIndex < stepImageArray.length) {
                         stepIndex++;
                     } else if (stepIndex == stepImageArray.length) {
                         stepIndex = 0;
                         content.removeView(imgView);
                         // The guide is done: the activity it covered is no longer held.
                         content = null;
                         imgView = null;
                         GuideUtil.this.context = null;
                     }
                 }
             });
        }
    }

    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    WindowManager.LayoutParams params = new WindowManager.LayoutParams();
                    // WindowManager parameters are passed to ViewGroup.addView here, so they act
                    // as the view's layout params, with width and height taken from
                    // Util.getScreenWidth and getScreenHeight.
                    params.type = WindowManager.LayoutParams.TYPE_PHONE;
                    params.format = PixelFormat.RGBA_8888;
                    params.gravity = Gravity.LEFT | Gravity.BOTTOM;
                    params.width = Util.getScreenWidth(context);
                    params.height = Util.getScreenHeight(context);
                    content.addView(imgView, params);
                    break;
            }
        }
    };
}
