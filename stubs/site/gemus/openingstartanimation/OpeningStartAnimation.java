// Stand-in for the opening-animation library that MainActivity uses (no registry here serves
// it): own code with only what MainActivity calls. show(Activity) lays a full-window view over
// the activity that draws the app's icon, name and statement, animates the icon with the chosen
// DrawStrategy for the animation interval, then fades out over the finish time and removes itself.
package site.gemus.openingstartanimation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

public class OpeningStartAnimation extends View {
    private final Builder options;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float fraction;

    private OpeningStartAnimation(Builder options) {
        super(options.context);
        this.options = options;
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /** Lays the splash over the activity's window and starts the animation. */
    public void show(Activity activity) {
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        decor.addView(this, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ValueAnimator drawing = ValueAnimator.ofFloat(0f, 1f).setDuration(options.animationInterval);
        drawing.addUpdateListener(animation -> {
            fraction = (float) animation.getAnimatedValue();
            invalidate();
        });
        drawing.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                animate().alpha(0f).setDuration(options.animationFinishTime)
                        .withEndAction(() -> decor.removeView(OpeningStartAnimation.this));
            }
        });
        drawing.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(options.colorOfBackground);
        int width = getWidth();
        int height = getHeight();
        int size = Math.min(width, height) / 4;
        int top = height * 2 / 5 - size / 2;
        Rect bounds = new Rect((width - size) / 2, top, (width + size) / 2, top + size);
        Drawable icon = options.context.getApplicationInfo().loadIcon(options.context.getPackageManager());
        options.drawStrategy.drawAppIcon(canvas, fraction, icon, options.colorOfAppIcon, bounds);
        textPaint.setTextSize(size / 3f);
        textPaint.setColor(options.colorOfAppName);
        canvas.drawText(options.appName, width / 2f, bounds.bottom + size / 2f, textPaint);
        textPaint.setTextSize(size / 5f);
        textPaint.setColor(options.colorOfAppStatement);
        canvas.drawText(options.appStatement, width / 2f, height - size / 2f, textPaint);
    }

    public static class Builder {
        private final Context context;
        private String appName = "";
        private String appStatement = "";
        private int colorOfAppName = Color.BLACK;
        private int colorOfAppStatement = Color.BLACK;
        private int colorOfAppIcon = Color.GRAY;
        private int colorOfBackground = Color.WHITE;
        private long animationInterval = 1500;
        private long animationFinishTime = 300;
        private DrawStrategy drawStrategy = new NormalDrawStrategy();

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setOnkldp(Onkldp onkldp) {
            return this;
        }

        public Builder setAppName(String appName) {
            this.appName = appName;
            return this;
        }

        public Builder setColorOfAppName(int color) {
            colorOfAppName = color;
            return this;
        }

        public Builder setAppStatement(String appStatement) {
            this.appStatement = appStatement;
            return this;
        }

        public Builder setColorOfAppStatement(int color) {
            colorOfAppStatement = color;
            return this;
        }

        public Builder setColorOfAppIcon(int color) {
            colorOfAppIcon = color;
            return this;
        }

        public Builder setColorOfBackground(int color) {
            colorOfBackground = color;
            return this;
        }

        public Builder setAnimationInterval(long interval) {
            animationInterval = interval;
            return this;
        }

        public Builder setAnimationFinishTime(long finishTime) {
            animationFinishTime = finishTime;
            return this;
        }

        public Builder setDrawStategy(DrawStrategy strategy) {
            drawStrategy = strategy;
            return this;
        }

        public OpeningStartAnimation create() {
            return new OpeningStartAnimation(this);
        }
    }
}
