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
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(bounds.width() / 16f);
        paint.setColor(color);
        canvas.drawArc(new RectF(bounds), -90, 360 * fraction, false, paint);
        icon.setBounds(bounds);
        icon.setAlpha((int) (255 * fraction));
        icon.draw(canvas);
        icon.setAlpha(255);
    }
}
