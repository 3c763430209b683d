package com.evrovan.tmoversea.imagezoom;

/**
 * How ImageViewTouch first fits its picture: FIT_IF_BIGGER shrinks a picture larger than the view
 * to fit and shows a smaller one at its own size; AJUSTIFY_IF_TOO_SMALL also enlarges a picture
 * narrower and lower than the given share of the view until it fits.
 */
public enum ZoomMode {
    FIT_IF_BIGGER,
    AJUSTIFY_IF_TOO_SMALL
}
