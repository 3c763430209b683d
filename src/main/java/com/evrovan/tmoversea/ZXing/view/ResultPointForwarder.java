/*
 * Relays each candidate point that the ZXing decoder reports to a ViewfinderView, whose
 * addPossiblePoint queues it for drawing on a later frame.
 */
package com.evrovan.tmoversea.ZXing.view;

import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;

public final class ResultPointForwarder implements ResultPointCallback {

    private final ViewfinderView viewfinderView;

    public ResultPointForwarder(ViewfinderView viewfinderView) {
        this.viewfinderView = viewfinderView;
    }

    @Override
    public void foundPossibleResultPoint(ResultPoint point) {
        viewfinderView.addPossiblePoint(point);
    }

}
