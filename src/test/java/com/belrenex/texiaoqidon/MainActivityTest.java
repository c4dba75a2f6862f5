/*
 * Robolectric tests of MainActivity under native graphics. One test pauses the choreographer and
 * steps the main looper in 16 ms frames, so the splash overlay can be caught mid-animation and
 * saved as PNG snapshots. It then follows the splash until MainActivity starts logoActivity and
 * finishes. The others check the bounds and refusals of 取随机数 and which DrawStrategy 置动画效果 puts on
 * kaiping for each effect number.
 */
package com.belrenex.texiaoqidon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import com.iapp.app.logoActivity;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.HashSet;
import java.util.Set;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.util.ReflectionHelpers;
import site.gemus.openingstartanimation.LineDrawStrategy;
import site.gemus.openingstartanimation.NormalDrawStrategy;
import site.gemus.openingstartanimation.OpeningStartAnimation;
import site.gemus.openingstartanimation.RedYellowBlueDrawStrategy;
import site.gemus.openingstartanimation.RotationDrawStrategy;

/** The start: the splash shows over MainActivity and hands on to logoActivity (writes target/screens/). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {

    @Test
    public void splashShowsThenStartsLogoActivity() throws IOException {
        ShadowChoreographer.setPaused(true); // frames follow the clock, so the splash stays mid-animation
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        // The splash adds itself to the decor view after the content, so it is taken as the last
        // child.
        View splash = decor.getChildAt(decor.getChildCount() - 1);
        assertTrue(splash instanceof OpeningStartAnimation);

        // After 75 frames, 1200 ms in, the test expects the splash still showing and MainActivity
        // not yet finishing.
        advance(1200);
        save(decor, "splash.png");
        assertFalse(activity.isFinishing());

        // 113 more frames bring the clock to about 3 s, by which time MainActivity must have
        // started logoActivity and begun finishing.
        advance(1800);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(logoActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());

        // Built from the captured intent, so logoActivity starts exactly as MainActivity asked it
        // to.
        ActivityController<logoActivity> logo = Robolectric.buildActivity(logoActivity.class, next).setup();
        advance(16);
        save(logo.get().getWindow().getDecorView(), "next.png");
    }

    @Test
    public void randomNumberStaysInBoundsAndRefusesBadRanges() {
        Set<Integer> seen = new HashSet<>();
        // With 400 draws over four values, the chance of missing any one is at most about 4 ×
        // 0.75^400, so all four values, ends included, must show up.
        for (int i = 0; i < 400; i++) {
            int n = MainActivity.取随机数(1, 4);
            assertTrue(n >= 1 && n <= 4);
            seen.add(n);
        }
        assertEquals(4, seen.size());
        assertEquals(3, MainActivity.取随机数(3, 3));
        // A lower bound above the upper, or a negative lower bound, gives -1 instead of a number.
        assertEquals(-1, MainActivity.取随机数(5, 4));
        assertEquals(-1, MainActivity.取随机数(-1, 4));
    }

    @Test
    public void effectNumberChoosesStrategy() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Class<?>[] expected = {NormalDrawStrategy.class, NormalDrawStrategy.class,
                RedYellowBlueDrawStrategy.class, LineDrawStrategy.class, RotationDrawStrategy.class,
                NormalDrawStrategy.class};
        for (int effect = 0; effect < expected.length; effect++) {
            activity.置动画效果(effect);
            // The strategy sits in a private field with no getter, so it is read by reflection.
            Object strategy = ReflectionHelpers.getField(activity.kaiping, "drawStrategy");
            assertEquals("effect " + effect, expected[effect], strategy.getClass());
        }
    }

    /** Runs the main looper for ms milliseconds, a frame at a time. */
    private static void advance(int ms) {
        // ms is rounded up to whole 16 ms frames: advance(1800) runs 113 frames (1808 ms), and
        // advance(16) runs one.
        for (int t = 0; t < ms; t += 16) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    private static void save(View view, String name) throws IOException {
        // The view must already be laid out, because a zero width or height makes createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
