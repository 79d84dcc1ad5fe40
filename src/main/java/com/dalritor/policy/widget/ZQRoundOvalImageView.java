/*
 * Clips the picture to a shape chosen from the type field at each draw. setType stores the value
 * and invalidates, so the new shape shows on the next draw. Any value other than TYPE_ROUND, not
 * only TYPE_OVAL, gives the oval.
 */
package com.dalritor.policy.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView whose picture is clipped either to a rectangle with rounded corners
 * (TYPE_ROUND, e.g. a bank card) or to the oval that fills the view (TYPE_OVAL, the default: a
 * circle when the view is square, as for the avatar).
 */
public class ZQRoundOvalImageView extends ImageView {

    public static final int TYPE_ROUND = 0;

    public static final int TYPE_OVAL = 1;

    private final Path clipPath = new Path();

    private final RectF bounds = new RectF();

    private int type = TYPE_OVAL;

    private float radius;

    public ZQRoundOvalImageView(Context context) {
        this(context, null);
    }

    public ZQRoundOvalImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The radius matters only for TYPE_ROUND; 8 dp is 16 px at density 2.
        radius = 8 * getResources().getDisplayMetrics().density;
    }

    /**
     * TYPE_ROUND (0) or TYPE_OVAL (1).
     */
    public void setType(int type) {
        this.type = type;
        // type is read only in onDraw, so without invalidate the old shape would stay until
        // something else redraws the view.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        bounds.set(0, 0, getWidth(), getHeight());
        clipPath.reset();
        if (type == TYPE_ROUND) {
            clipPath.addRoundRect(bounds, radius, radius, Path.Direction.CW);
        } else {
            // addOval fits the ellipse to bounds: a 100×60 px view gives an ellipse 100 wide and
            // 60 tall.
            clipPath.addOval(bounds, Path.Direction.CW);
        }
        int save = canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
