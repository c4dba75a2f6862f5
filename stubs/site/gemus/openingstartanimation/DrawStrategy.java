// Part of the stand-in for the opening-animation library (see OpeningStartAnimation).
package site.gemus.openingstartanimation;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/** How the splash draws the app's icon while the animation runs. */
public interface DrawStrategy {
    /**
     * Draws the icon into bounds at the given point of the animation.
     *
     * @param fraction 0 at the start of the animation, 1 at its end
     * @param color    the helper colour that the strategy draws its strokes in
     */
    void drawAppIcon(Canvas canvas, float fraction, Drawable icon, int color, Rect bounds);

    /** A stroke for a ring round bounds, in color. */
    static Paint ringPaint(Rect bounds, int color) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(bounds.width() / 16f);
        paint.setColor(color);
        return paint;
    }
}
