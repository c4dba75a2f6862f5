// Part of the stand-in for the opening-animation library (see OpeningStartAnimation).
package site.gemus.openingstartanimation;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/** The icon is uncovered from top to bottom above a line that grows from left to right. */
public class LineDrawStrategy implements DrawStrategy {
    @Override
    public void drawAppIcon(Canvas canvas, float fraction, Drawable icon, int color, Rect bounds) {
        canvas.save();
        canvas.clipRect(bounds.left, bounds.top, bounds.right,
                bounds.top + bounds.height() * fraction);
        icon.setBounds(bounds);
        icon.draw(canvas);
        canvas.restore();
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setStrokeWidth(bounds.height() / 24f);
        float y = bounds.bottom + bounds.height() / 12f;
        canvas.drawLine(bounds.left, y, bounds.left + bounds.width() * fraction, y, paint);
    }
}
