/*
 * Hides the status view when its animation starts and makes it visible again when the animation
 * ends; repeats change nothing.
 */
package kz.lanlenex.kazpost.app.postcard;

import android.view.View;
import android.view.animation.Animation;

class StatusFadeListener implements Animation.AnimationListener {
    final PostcardCheckActivity activity;

    StatusFadeListener(PostcardCheckActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        activity.statusView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.statusView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
