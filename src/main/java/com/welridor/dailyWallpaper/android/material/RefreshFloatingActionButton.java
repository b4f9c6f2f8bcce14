/*
 * Floating action button that spins while a refresh runs. animateRefresh(true) disables the button
 * and starts a loop in which each pass rotates it from 0 to 180 degrees over 620 ms, then waits
 * 262 ms and starts again. animateRefresh(false) only clears the flag: the current pass finishes,
 * and the button is re-enabled at the end of that pass or of the pause after it.
 */
package com.welridor.dailyWallpaper.android.material;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.DecelerateInterpolator;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class RefreshFloatingActionButton extends FloatingActionButton {
    private ValueAnimator valueAnimator;
    /**
     * Read at the end of each pass and after each pause to decide whether to loop again or stop.
     */
    private boolean mAnimate;

    public RefreshFloatingActionButton(Context context) {
        super(context);
    }

    public RefreshFloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RefreshFloatingActionButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void animateRefresh(boolean animate) {
        // Passing false does not cancel the animator; the loop sees the cleared flag and stops by
        // itself.
        mAnimate = animate;
        if (mAnimate) {
            setEnabled(false);
            animateRefreshLoop();
        }
    }

    private void animateRefreshLoop() {
        // Each pass builds a new animator starting at 0, so the rotation goes back to 0 when the
        // next pass begins.
        valueAnimator = ValueAnimator.ofFloat(0, 180);
        valueAnimator.setDuration(620);
        valueAnimator.setInterpolator(new DecelerateInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float animatedValue = (float) valueAnimator.getAnimatedValue();
                setRotation(animatedValue);
            }
        });
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // If refreshing stopped during the pass, the button is enabled right away and no
                // pause follows.
                if (!mAnimate) {
                    setEnabled(true);
                } else {
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The flag is checked again after the pause, since
                            // animateRefresh(false) may have been called during it.
                            if (!mAnimate) {
                                setEnabled(true);
                            } else {
                                animateRefreshLoop();
                            }
                        }
                    }, 262);
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        valueAnimator.start();
    }
}
