// Part of the stand-in for the opening-animation library (see OpeningStartAnimation).
package site.gemus.openingstartanimation;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/** A ring sweeps round the icon while the icon fades in. */
public class NormalDrawStrategy implements DrawStrategy {
    @Override
    public void drawAppIcon(Canvas canvas, float fraction, Drawable icon, int color, Rect bounds) {
        Paint paint = DrawStrategy.ringPaint(bounds, color);
        canvas.drawArc(new RectF(bounds), -90, 360 * fraction, false, paint);
        icon.setBounds(bounds);
        icon.setAlpha((int) (255 * fraction));
        icon.draw(canvas);
        icon.setAlpha(255);
    }
}
