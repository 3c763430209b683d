package com.evrovan.tmoversea.views;

/**
 * Collects the sizes and colours of a CircularProgressDrawable, then builds it.
 */
public class CircularProgressDrawableBuilder {

    private int radius;
    private int outlineColor;
    private int ringColor;
    private int centerColor;
    private float progressWidth;
    private int padding;

    public CircularProgressDrawableBuilder setRadius(int radius) {
        this.radius = radius;
        return this;
    }

    public CircularProgressDrawableBuilder setOutlineColor(int outlineColor) {
        this.outlineColor = outlineColor;
        return this;
    }

    public CircularProgressDrawableBuilder setRingColor(int ringColor) {
        this.ringColor = ringColor;
        return this;
    }

    public CircularProgressDrawableBuilder setCenterColor(int centerColor) {
        this.centerColor = centerColor;
        return this;
    }

    public CircularProgressDrawableBuilder setProgressWidth(float progressWidth) {
        this.progressWidth = progressWidth;
        return this;
    }

    public CircularProgressDrawableBuilder setPadding(int padding) {
        this.padding = padding;
        return this;
    }

    public CircularProgressDrawable build() {
        return new CircularProgressDrawable(radius, outlineColor, ringColor, centerColor, progressWidth, padding);
    }
}
