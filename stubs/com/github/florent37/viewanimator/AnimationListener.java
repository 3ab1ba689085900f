// Stand-in for com.github.florent37.viewanimator.AnimationListener: the start and stop callbacks
// of a ViewAnimator segment.
package com.github.florent37.viewanimator;

public class AnimationListener {
    public interface Start {
        void onStart();
    }

    public interface Stop {
        void onStop();
    }
}
