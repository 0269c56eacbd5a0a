/*
 * WheelSurfPanView calls these from its animator: onRotateAnimation on every frame after the angle
 * has changed, and onRotateEnd once when the animation ends.
 */
package com.ixlano.storytree.newactivity;

import android.animation.ValueAnimator;
import android.widget.ImageView;

/**
 * Callbacks of the prize wheel: every frame of a turn, the end of a turn, and a tap on the pointer.
 */
public interface RotateListener {

    void onRotateAnimation(ValueAnimator valueAnimator);

    /**
     * @param position the position given to startRotate
     * @param des      the text of the sector that stopped under the pointer
     */
    void onRotateEnd(int position, String des);

    void onRotateClick(ImageView imageView);
}
