/*
 * Pans and pinch-zooms a photo inside its view by keeping its own Matrix and writing it back as
 * the image matrix, and treats a touch that neither drags nor pinches as a click. ACTION_DOWN
 * copies the current image matrix into the working matrix, ACTION_MOVE adds translations, and the
 * scale listener adds scales about the pinch focus. applyMatrix pushes each change to the view.
 * The `moved` flag is shared by the move branch, the scale callback and ACTION_UP, and decides
 * whether the gesture ends in performClick.
 */
package com.belmetec.design.collagemaker;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewConfiguration;
import android.widget.ImageView;

/**
 * A photo in its collage cell: a drag pans it and a pinch zooms it through the image matrix;
 * a tap that does not move is a click.
 */
public class TouchImageView extends ImageView {

    /**
     * Working copy of the image matrix, copied again on every ACTION_DOWN so that a new drag
     * continues from where the image already sits.
     */
    private final Matrix matrix = new Matrix();
    private final PointF last = new PointF();
    private final ScaleGestureDetector scaleDetector;
    /**
     * Distance in pixels that a first move must exceed before it counts as a drag rather than a
     * tap.
     */
    private final int touchSlop;
    private boolean moved;

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Scales about the pinch focus, so a factor of 1.1 at focus (150, 100) enlarges
                // the image by 10% and leaves that point fixed.
                matrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(),
                        detector.getFocusX(), detector.getFocusY());
                moved = true;
                applyMatrix();
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees every event before the switch so it can track both pointers and report
        // isInProgress to the move branch.
        scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Without this copy the first drag would start from the identity matrix and jump
                // the image away from its fitted position.
                matrix.set(getImageMatrix());
                last.set(event.getX(), event.getY());
                moved = false;
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Picks the finger that stays down: if index 0 lifted, index 1 remains. Moving
                // `last` to that finger keeps the next move's delta from spanning the gap between
                // the two fingers.
                int remaining = event.getActionIndex() == 0 ? 1 : 0;
                last.set(event.getX(remaining), event.getY(remaining));
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - last.x;
                float dy = event.getY() - last.y;
                // Pans only while no pinch is running, and only once a move passes the slop; for
                // example (40, 20) from the down point gives about 44.7 px. `last` is not updated
                // below the slop, so small moves add up from the down point; after that, `moved`
                // lets every move through.
                if (!scaleDetector.isInProgress() && (moved || Math.hypot(dx, dy) > touchSlop)) {
                    matrix.postTranslate(dx, dy);
                    last.set(event.getX(), event.getY());
                    moved = true;
                    applyMatrix();
                }
                break;
            case MotionEvent.ACTION_UP:
                // Counts as a click only if no drag or pinch happened since ACTION_DOWN.
                if (!moved) {
                    performClick();
                }
                break;
        }
        // Consumes every event so the view keeps receiving the rest of the gesture.
        return true;
    }

    private void applyMatrix() {
        // Without the MATRIX scale type, the view would use its own scale-type fit instead of the
        // matrix set here.
        setScaleType(ScaleType.MATRIX);
        setImageMatrix(matrix);
    }
}
