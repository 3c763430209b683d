/*
 * Stand-in (stubs/): the animation back-port's animator set (obfuscated name d_2), handing on to
 * android.animation.AnimatorSet: a(q...) plays in sequence, b(long) the duration of each,
 * a(interpolator), a(listener), a() starts.
 */
package com.c.a;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.TimeInterpolator;

public class d_2 {

    private final AnimatorSet set = new AnimatorSet();

    public void a(q... animators) {
        Animator[] items = new Animator[animators.length];
        for (int i = 0; i < animators.length; i++) {
            items[i] = animators[i].animator;
        }
        set.playSequentially(items);
    }

    public void b(long duration) {
        set.setDuration(duration);
    }

    public void a(TimeInterpolator interpolator) {
        set.setInterpolator(interpolator);
    }

    public void a(AnimatorListenerAdapter listener) {
        set.addListener(listener);
    }

    public void a() {
        set.start();
    }
}
