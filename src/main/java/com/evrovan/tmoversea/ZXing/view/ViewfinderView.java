/*
 * Draws the scanning overlay above the camera preview: a mask around the framing box, green corner
 * marks, a scan line that steps down 5 px each frame, and the decoder's candidate points. Box
 * geometry comes from CameraManager, which must be given through setCameraManager before anything
 * is drawn. The decoder thread adds points through addPossiblePoint, locking on the current list.
 * Each onDraw swaps in a fresh list and keeps the previous batch to draw fainter for one more
 * frame. While resultBitmap is set, that bitmap replaces the animation and the self-scheduled
 * redraws stop until clearResultBitmap runs.
 */
package com.evrovan.tmoversea.ZXing.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.google.zxing.ResultPoint;
import com.evrovan.tmoversea.R;
import com.evrovan.tmoversea.ZXing.camera.CameraManager;
import com.evrovan.tmoversea.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * This view is overlaid on top of the camera preview. It adds the viewfinder rectangle and partial
 * transparency outside it, as well as the laser scanner animation and result points.
 *
 */
public final class ViewfinderView extends View {

    private static final int[] scannerAlphas = {0, 64, 128, 192, 255, 192, 128, 64};
    private final Paint paint;
    /**
     * When non-null, the mask switches to resultColor and the bitmap is drawn instead of the
     * animation; clearResultBitmap recycles it.
     */
    private Bitmap resultBitmap;
    private final int maskColor;
    private final int resultColor;
    private final int laserColor;
    private final int pointColor;
    /**
     * Starts at 0 but is reset to the top of the box on the first animated frame.
     */
    private int scanLineY; // 控制绿色扫描线纵坐标
    private int scanStartY; // 扫描线起点Y坐标
    private int cornerLength; // 绿色边角长度
    private CameraManager cameraManager; // 相机辅助类

    /**
     * Lets the first animated frame move the scan line from 0 to topRed instead of sweeping down
     * from the top of the view.
     */
    private boolean isFirstFrame = true; // 判断是否为第一帧
    /**
     * In dp, converted by DensityUtils.toPx; both the top and bottom edges move up by the same
     * amount, so the drawn box keeps the frame's height.
     */
    private int framePadding = 70;

    /**
     * Filled by the decoder thread and replaced by onDraw on every frame that finds it non-empty.
     */
    private List<ResultPoint> possiblePoints;
    /**
     * The batch drawn on the previous frame, redrawn smaller and fainter; null once a frame finds
     * no new points.
     */
    private List<ResultPoint> lastPossiblePoints;

    /**
     * Until this is called, onDraw returns without drawing anything.
     */
    public void setCameraManager(CameraManager cameraManager) {
        this.cameraManager = cameraManager;
    }

    // This constructor is used when the class is built from an XML resource.
    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Initialize these once for performance rather than calling them every time in onDraw().
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Resources resources = getResources();
        maskColor = resources.getColor(R.color.viewfinder_mask);
        resultColor = resources.getColor(R.color.result_view);
        laserColor = resources.getColor(R.color.viewfinder_laser);
        pointColor = resources.getColor(R.color.possible_result_points);
        scanStartY = 0;
        possiblePoints = new ArrayList<ResultPoint>(5);
        lastPossiblePoints = null;
        // 绿色边角长度为20dp
        cornerLength = (int) (20 * context.getResources().getDisplayMetrics().density);
    }

    /**
     * 控制绘图模块绘制函数
     */
    @Override
    public void onDraw(Canvas canvas) {
        if (cameraManager == null) {
            return; // not ready yet, early draw before done configuring
        }

        Rect frame = cameraManager.getFramingRect();
        Rect previewFrame = cameraManager.getFramingRectInPreview();
        // Either rectangle can be null before the camera is configured; nothing is drawn and no
        // redraw is scheduled in that case.
        if (frame == null || previewFrame == null) {
            return;
        }
        int width = canvas.getWidth();
        int height = canvas.getHeight();

        // Example: with frame.top 300 and toPx returning 140, topRed is 160; bottomRed is shifted
        // up by the same 140.
        int topRed = frame.top - DensityUtils.toPx(framePadding);
        int bottomRed = frame.bottom - DensityUtils.toPx(framePadding);

        // Draw the exterior (i.e. outside the framing rect) darkened
        paint.setColor(resultBitmap != null ? resultColor : maskColor);
        // Four mask bands cover the areas above, left of, right of and below the shifted box; the
        // +1 offsets start the right and bottom bands just past the box edge.
        canvas.drawRect(0, 0, width, topRed, paint);
        canvas.drawRect(0, topRed, frame.left, bottomRed + 1, paint);
        canvas.drawRect(frame.right + 1, topRed, width, bottomRed + 1,
                paint);
        canvas.drawRect(0, bottomRed + 1, width, height, paint);

        if (resultBitmap != null) {
            // Draw the opaque result bitmap over the scanning rectangle
            paint.setAlpha(0xA0);
            // The bitmap fills the unshifted frame rectangle, not the topRed-to-bottomRed box used
            // by the mask.
            canvas.drawBitmap(resultBitmap, null, frame, paint);
        } else {
            // Draw the green corner marks and the moving scan line
            int middle = frame.height() / 2 + frame.top;
            // Opaque green is used for the corner marks and also for the scan line.
            paint.setColor(0xFF00FF00);
            // Each corner is two bars, a horizontal one cornerLength wide and 10 px tall and a
            // vertical one 10 px wide and cornerLength tall, meeting at the box corner.
            canvas.drawRect(frame.left, topRed, frame.left + cornerLength, topRed + 10, paint);
            canvas.drawRect(frame.left, topRed, frame.left + 10, topRed + cornerLength, paint);
            canvas.drawRect(frame.right - cornerLength, topRed, frame.right, topRed + 10, paint);
            canvas.drawRect(frame.right - 10, topRed, frame.right, topRed + cornerLength, paint);
            canvas.drawRect(frame.left, bottomRed - 10, frame.left + cornerLength, bottomRed, paint);
            canvas.drawRect(frame.left, bottomRed - cornerLength, frame.left + 10, bottomRed, paint);
            canvas.drawRect(frame.right - cornerLength, bottomRed - 10, frame.right, bottomRed, paint);
            canvas.drawRect(frame.right - 10, bottomRed - cornerLength, frame.right, bottomRed, paint);
            // 每次刷新界面，扫描线往下移动5个像素
            scanLineY += 5;
            // Runs after the += 5 step, so the first animated frame draws the line exactly at
            // topRed.
            if (isFirstFrame) {
                scanLineY = topRed;
                isFirstFrame = false;
            }
            // Wraps the line back to the top. Example: with topRed 160 and bottomRed 660, the line
            // reaches 660 after 100 frames and restarts at 160.
            if (scanLineY >= bottomRed) {
                scanLineY = topRed;
            }
            // A 2 px tall line centred on scanLineY.
            canvas.drawRect(frame.left + 2, scanLineY - 1, frame.right - 1,
                    scanLineY + 1, paint);

            // Scales from preview-frame coordinates to view coordinates; with a 600 px frame and a
            // 300 px preview frame the factor is 2.
            float scaleX = frame.width() / (float) previewFrame.width();
            float scaleY = frame.height() / (float) previewFrame.height();

            // Local copies keep this frame drawing the batches it started with, even after the
            // fields are swapped below.
            List<ResultPoint> currentPossible = possiblePoints;
            List<ResultPoint> currentLast = lastPossiblePoints;
            int frameLeft = frame.left;
            int frameRight = frame.right;
            if (currentPossible.isEmpty()) {
                lastPossiblePoints = null;
            } else {
                // A fresh list lets the decoder keep adding points while the old batch is drawn.
                possiblePoints = new ArrayList<>(5);
                lastPossiblePoints = currentPossible;
                paint.setAlpha(0xA0);
                paint.setColor(pointColor);
                // 绘制二维码的变形（缩放）定位点
                synchronized (currentPossible) {
                    for (ResultPoint point : currentPossible) {
                        // Preview Y becomes the horizontal distance from the right edge and
                        // preview X the vertical distance below topRed. Example: point (10, 20)
                        // with both scales 2 is drawn at (frameRight - 40, topRed + 20).
                        canvas.drawCircle(frameRight - (int) (point.getY() * scaleY),
                                topRed + (int) (point.getX() * scaleX), 2.0f, paint);
                    }
                }
            }
            // The previous batch is drawn at radius 1 and alpha 0x80, against radius 2 and 0xA0
            // for the newest batch.
            if (currentLast != null) {
                paint.setAlpha(0x80);
                paint.setColor(pointColor);
                // 绘制二维码的变形（缩放）定位点
                synchronized (currentLast) {
                    for (ResultPoint point : currentLast) {
                        canvas.drawCircle(frameRight - (int) (point.getY() * scaleY),
                                topRed + (int) (point.getX() * scaleX), 1.0f, paint);
                    }
                }
            }

            // 刷新界面
            postInvalidateDelayed(10L, frame.left - 2,
                    topRed - 2, frame.right + 2,
                    bottomRed + 2);
        }
    }

    /**
     * The field is cleared before the old bitmap is recycled, and invalidate makes onDraw take the
     * animation branch again, which restarts the self-scheduled redraws.
     */
    public void clearResultBitmap() {
        Bitmap oldImage = resultBitmap;
        resultBitmap = null;
        if (oldImage != null) {
            oldImage.recycle();
        }
        invalidate();
    }

    /**
     * Called from the decoder thread through ResultPointForwarder. Once the list passes 20 entries
     * it keeps only the newest 10; at 21 entries, the first 11 are removed.
     */
    public void addPossiblePoint(ResultPoint resultPoint) {
        // The field is read once and that list is locked; if onDraw has just swapped the field,
        // the point goes into whichever list was read.
        List<ResultPoint> points = possiblePoints;
        synchronized (points) {
            points.add(resultPoint);
            int size = points.size();
            if (size > 20) {
                // trim it
                points.subList(0, size - 10).clear();
            }
        }
    }

}
