/*
 * Slides a view with its backdrop in from below or out downward. showToUp fades the backdrop in
 * while the view fades from 60% to full opacity and moves from offset y back to its laid-out
 * place. hideToDown plays the reverse, then sets both views GONE. The shorter overloads fix the
 * duration at 500 ms to show and 250 ms to hide.
 */
package st.st.com.production.blurutil;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

public class UtilAnim {

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static void showToUp(final View view, final View view_back, int duration, int y) {
        if (view_back == null) {
            return;
        }
        view_back.setAlpha(0);
        view_back.setVisibility(View.VISIBLE);
        view.setAlpha(1);
        view.setVisibility(View.VISIBLE);
        ObjectAnimator anim = ObjectAnimator.ofFloat(view_back, "Alpha", 0f, 1f);
        anim.setInterpolator(new DecelerateInterpolator());
        anim.start();
        ObjectAnimator fade = ObjectAnimator.ofFloat(view, "Alpha", .6f, 1);
        // translationY is in pixels, positive downward: with y = 200 the view starts 200 px below
        // its layout position and ends at 0.
        ObjectAnimator slide = ObjectAnimator.ofFloat(view, "translationY", y, 0);
        AnimatorSet animset = new AnimatorSet();
        animset.play(fade).with(slide);
        animset.setDuration(duration);
        animset.setInterpolator(new DecelerateInterpolator());
        animset.start();

    }

    public static void showToUp(final View view, final View view_back, int y) {
        showToUp(view, view_back, 500, y);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static void hideToDown(final View view, final View view_back, int duration, int y) {
        if (view_back == null) {
            return;
        }

        ObjectAnimator anim = ObjectAnimator.ofFloat(view_back, "Alpha", 1f, 0);
        anim.setInterpolator(new DecelerateInterpolator());
        anim.start();

        ObjectAnimator fade = ObjectAnimator.ofFloat(view, "Alpha", 1, .6f);
        ObjectAnimator slide = ObjectAnimator.ofFloat(view, "translationY", 0, y);
        AnimatorSet animset = new AnimatorSet();
        animset.play(fade).with(slide);
        animset.setDuration(duration);
        animset.setInterpolator(new DecelerateInterpolator());
        animset.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Setting GONE only after the set ends keeps both views on screen for the whole
                // slide; Android also calls onAnimationEnd after a cancel, so a cancelled hide
                // still removes them.
                view.setVisibility(View.GONE);
                view_back.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        animset.start();
    }

    public static void hideToDown(final View view, final View view_back, int y) {
        hideToDown(view, view_back, 250, y);
    }
}
