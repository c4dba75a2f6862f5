// Part of the stand-in for the opening-animation library (see OpeningStartAnimation).
package site.gemus.openingstartanimation;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/** The icon turns into place while it grows, over a ring in the helper colour. */
public class RotationDrawStrategy implements DrawStrategy {
    @Override
    public void drawAppIcon(Canvas canvas, float fraction, Drawable icon, int color, Rect bounds) {
        Paint paint = DrawStrategy.ringPaint(bounds, color);
        canvas.drawCircle(bounds.exactCenterX(), bounds.exactCenterY(), bounds.width() / 2f, paint);
        canvas.save();
        canvas.rotate(360 * (1 - fraction), bounds.exactCenterX(), bounds.exactCenterY());
        canvas.scale(fraction, fraction, bounds.exactCenterX(), bounds.exactCenterY());
        icon.setBounds(bounds);
        icon.draw(canvas);
        canvas.restore();
    }
}
