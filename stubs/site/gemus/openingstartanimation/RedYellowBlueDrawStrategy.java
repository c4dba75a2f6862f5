// Part of the stand-in for the opening-animation library (see OpeningStartAnimation).
package site.gemus.openingstartanimation;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/** Red, yellow and blue thirds of a ring are drawn one after another, then the icon shows. */
public class RedYellowBlueDrawStrategy implements DrawStrategy {
    private static final int[] COLORS = {Color.RED, Color.YELLOW, Color.BLUE};

    @Override
    public void drawAppIcon(Canvas canvas, float fraction, Drawable icon, int color, Rect bounds) {
        Paint paint = DrawStrategy.ringPaint(bounds, COLORS[0]);
        RectF ring = new RectF(bounds);
        for (int i = 0; i < COLORS.length; i++) {
            float part = Math.max(0f, Math.min(1f, fraction * COLORS.length - i));
            paint.setColor(COLORS[i]);
            canvas.drawArc(ring, -90 + 120 * i, 120 * part, false, paint);
        }
        if (fraction >= 1f / COLORS.length) {
            icon.setBounds(bounds);
            icon.draw(canvas);
        }
    }
}
