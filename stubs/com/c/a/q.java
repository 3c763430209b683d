/*
 * Stand-in (stubs/): the animation back-port's object animator (obfuscated name q), handing on to
 * android.animation.ObjectAnimator: a(target, property, values) makes one, e(long) sets its delay.
 */
package com.c.a;

import android.animation.ObjectAnimator;

public class q {

    final ObjectAnimator animator;

    private q(ObjectAnimator animator) {
        this.animator = animator;
    }

    public static q a(Object target, String propertyName, float[] values) {
        return new q(ObjectAnimator.ofFloat(target, propertyName, values));
    }

    public void e(long startDelay) {
        animator.setStartDelay(startDelay);
    }
}
