// Stand-in for com.github.florent37.viewanimator.ViewAnimator: one segment of a chain of view
// animations run with Android's AnimatorSet. Segments added with thenAnimate run one after another;
// start, cancel, pause and resume act on the whole chain and run on the main thread.
package com.github.florent37.viewanimator;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.animation.Interpolator;

import java.util.ArrayList;
import java.util.List;

/**
 * Each segment holds its own AnimatorSet only while it runs and links to its neighbours through
 * prev and next, so the chain-wide calls walk from first(); when a set ends, only the next segment
 * that was not cancelled starts, and an end event from a set that has since been replaced is
 * ignored.
 */
public class ViewAnimator {
    private final List<AnimationBuilder> animationList = new ArrayList<>();
    private long duration = 3000;
    private long startDelay = 0;
    private Interpolator interpolator;
    private AnimationListener.Start startListener;
    private AnimationListener.Stop stopListener;
    private ViewAnimator prev;
    private ViewAnimator next;
    private AnimatorSet animatorSet;
    private boolean cancelled;

    public static AnimationBuilder animate(View... views) {
        return new ViewAnimator().addAnimationBuilder(views);
    }

    AnimationBuilder addAnimationBuilder(View... views) {
        AnimationBuilder animationBuilder = new AnimationBuilder(this, views);
        animationList.add(animationBuilder);
        return animationBuilder;
    }

    public AnimationBuilder thenAnimate(View... views) {
        ViewAnimator nextAnimator = new ViewAnimator();
        next = nextAnimator;
        nextAnimator.prev = this;
        return nextAnimator.addAnimationBuilder(views);
    }

    public ViewAnimator duration(long duration) {
        this.duration = duration;
        return this;
    }

    public ViewAnimator startDelay(long startDelay) {
        this.startDelay = startDelay;
        return this;
    }

    ViewAnimator interpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
        return this;
    }

    public ViewAnimator onStart(AnimationListener.Start startListener) {
        this.startListener = startListener;
        return this;
    }

    /** Called when this segment ends, before the next segment starts; not after cancel(). */
    public ViewAnimator onStop(AnimationListener.Stop stopListener) {
        this.stopListener = stopListener;
        return this;
    }

    private ViewAnimator first() {
        ViewAnimator first = this;
        while (first.prev != null) {
            first = first.prev;
        }
        return first;
    }

    private static void onMainThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).post(runnable);
        }
    }

    /** Runs the whole chain from its first segment (restarting it if it already runs). */
    public ViewAnimator start() {
        onMainThread(new Runnable() {
            @Override
            public void run() {
                stopAll();
                for (ViewAnimator a = first(); a != null; a = a.next) {
                    a.cancelled = false;
                }
                first().runSegment();
            }
        });
        return this;
    }

    private void runSegment() {
        List<Animator> animators = new ArrayList<>();
        for (AnimationBuilder animationBuilder : animationList) {
            animators.addAll(animationBuilder.createAnimators());
        }
        final AnimatorSet set = new AnimatorSet();
        set.playTogether(animators);
        set.setDuration(duration);
        set.setStartDelay(startDelay);
        if (interpolator != null) {
            set.setInterpolator(interpolator);
        }
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (startListener != null) {
                    startListener.onStart();
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (cancelled || animatorSet != set) {
                    return;
                }
                animatorSet = null;
                if (stopListener != null) {
                    stopListener.onStop();
                }
                if (next != null && !next.cancelled) {
                    next.runSegment();
                }
            }
        });
        animatorSet = set;
        set.start();
    }

    private void stopAll() {
        for (ViewAnimator a = first(); a != null; a = a.next) {
            a.cancelled = true;
            AnimatorSet set = a.animatorSet;
            a.animatorSet = null;
            if (set != null) {
                set.cancel();
            }
        }
    }

    /** Stops the whole chain; no pending onStop is called. */
    public void cancel() {
        onMainThread(new Runnable() {
            @Override
            public void run() {
                stopAll();
            }
        });
    }

    /** Freezes the running segment of the chain. */
    public void pause() {
        onMainThread(new Runnable() {
            @Override
            public void run() {
                for (ViewAnimator a = first(); a != null; a = a.next) {
                    if (a.animatorSet != null) {
                        a.animatorSet.pause();
                    }
                }
            }
        });
    }

    /** Continues a segment frozen by pause(). */
    public void resume() {
        onMainThread(new Runnable() {
            @Override
            public void run() {
                for (ViewAnimator a = first(); a != null; a = a.next) {
                    if (a.animatorSet != null) {
                        a.animatorSet.resume();
                    }
                }
            }
        });
    }
}
