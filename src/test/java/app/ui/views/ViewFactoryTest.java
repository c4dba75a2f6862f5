/*
 * Robolectric tests of ViewFactory, run inside logoActivity so the app's theme applies. Reflection
 * finds every create method that takes one int and every static ...TypeName method, so each view
 * kind is covered without listing it here. Both counts are fixed at 44, so adding or removing a
 * kind means updating them. Other tests check the layout params chosen for each parent type,
 * attribute strings fed to the setter class g, max-id tracking and name aliases.
 */
package app.ui.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import com.iapp.app.g;
import com.iapp.app.logoActivity;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.LinkedHashMap;
import java.util.Map;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** ViewFactory builds every kind of view it offers, in an activity with the app's theme. */
@RunWith(RobolectricTestRunner.class)
public class ViewFactoryTest {
    private Activity activity;
    private ViewFactory factory;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(logoActivity.class).setup().get();
        factory = new ViewFactory(activity);
    }

    @Test
    public void everyTypedMethodBuildsItsViewWithIdAndTag() throws Exception {
        int id = 100;
        int count = 0;
        for (Method method : ViewFactory.class.getDeclaredMethods()) {
            // Only methods named create... with exactly one int parameter are counted; overloads
            // with other parameters are skipped.
            if (method.getName().startsWith("create") && method.getParameterCount() == 1
                    && method.getParameterTypes()[0] == int.class) {
                // Ids start at 101 and rise by one per view, so after the loop maxId must equal
                // the last id handed out.
                View view = (View) method.invoke(factory, ++id);
                assertTrue(method.getName(), method.getReturnType().isInstance(view));
                assertEquals(method.getName(), id, view.getId());
                // Each view's tag is a four-slot array: slot 0 is set, slot 2 is empty text and
                // slot 3 is null; slot 1 isn't checked.
                Object[] tag = (Object[]) view.getTag();
                assertEquals(4, tag.length);
                assertNotNull(method.getName(), tag[0]);
                assertEquals("", tag[2]);
                assertNull(tag[3]);
                count++;
            }
        }
        // getDeclaredMethods returns methods in no set order, so the test checks the total, not
        // which id went to which view.
        assertEquals(44, count);
        assertEquals(id, factory.maxId);
    }

    @Test
    public void buildsViewsByTypeName() throws Exception {
        int count = 0;
        for (Method method : ViewFactory.class.getDeclaredMethods()) {
            // styledProgressBarTypeName is left out because that type is built through
            // createStyledView, tested below.
            if (Modifier.isStatic(method.getModifiers()) && method.getName().endsWith("TypeName")
                    && !method.getName().equals("styledProgressBarTypeName")) {
                assertNotNull(method.getName(), factory.createView(7, (String) method.invoke(null)));
                count++;
            }
        }
        assertEquals(44, count);
        assertTrue(factory.createView(1, ViewFactory.textViewTypeName()) instanceof TextView);
        assertTrue(factory.createView(1, ViewFactory.cardViewTypeName()) instanceof CardView);
        assertNull(factory.createView(1, "NoSuchView"));
        assertNull(factory.createView(1, ""));

        // The style id is passed as text padded with spaces and still yields a ProgressBar, so
        // surrounding spaces are accepted.
        View styled = factory.createStyledView(2, ViewFactory.styledProgressBarTypeName(),
                " " + android.R.attr.progressBarStyleHorizontal + " ");
        assertTrue(styled instanceof ProgressBar);
        // The text view type gives null on this path, so createStyledView doesn't fall back to
        // createView.
        assertNull(factory.createStyledView(3, ViewFactory.textViewTypeName(), 0));
    }

    @Test
    public void tableShowsEveryColumn() {
        TableLayout table = factory.createTableLayout(1);
        TableRow row = factory.createTableRow(2);
        row.addView(factory.createTextView(3));
        row.addView(factory.createTextView(4));
        table.addView(row);
        // The second column stays visible, so the table hides none of the columns it was given.
        assertEquals(View.VISIBLE, row.getChildAt(1).getVisibility());
    }

    @Test
    public void layoutParamsFollowTheParent() {
        View child = new View(activity);
        // Each parent type is paired with the params class it should yield; FrameLayout falls back
        // to plain ViewGroup.LayoutParams.
        Map<ViewGroup, Class<?>> expected = new LinkedHashMap<>();
        expected.put(new TableRow(activity), TableRow.LayoutParams.class);
        expected.put(new CoordinatorLayout(activity), CoordinatorLayout.LayoutParams.class);
        expected.put(new RecyclerView(activity), RecyclerView.LayoutParams.class);
        expected.put(new AppBarLayout(activity), AppBarLayout.LayoutParams.class);
        expected.put(new CollapsingToolbarLayout(activity), CollapsingToolbarLayout.LayoutParams.class);
        expected.put(new Toolbar(activity), Toolbar.LayoutParams.class);
        expected.put(new ConstraintLayout(activity), ConstraintLayout.LayoutParams.class);
        expected.put(new TableLayout(activity), TableLayout.LayoutParams.class);
        expected.put(new RelativeLayout(activity), RelativeLayout.LayoutParams.class);
        expected.put(new DrawerLayout(activity), DrawerLayout.LayoutParams.class);
        expected.put(new LinearLayout(activity), LinearLayout.LayoutParams.class);
        expected.put(new FrameLayout(activity), ViewGroup.LayoutParams.class);
        for (Map.Entry<ViewGroup, Class<?>> entry : expected.entrySet()) {
            assertEquals(entry.getKey().getClass().getSimpleName(), entry.getValue(),
                    factory.createLayoutParams(entry.getKey(), child).getClass());
        }
        // A TableRow child inside a LinearLayout gets TableLayout params, so the child's type can
        // decide over the parent's.
        assertEquals(TableLayout.LayoutParams.class,
                factory.createLayoutParams(new LinearLayout(activity), new TableRow(activity)).getClass());
        // A null parent and a null child still give plain ViewGroup.LayoutParams instead of
        // throwing.
        assertEquals(ViewGroup.LayoutParams.class, factory.createLayoutParams(null, null).getClass());
    }

    @Test
    public void attributesReachTheSetterUntilOneThrows() {
        String sep = ViewFactory.attributeSeparator();
        g setter = new g(new View(activity));
        // Entries split on the separator, and each entry splits at its first '=' only, so "a=b"
        // stays whole as the value. Keys are lowercased. An entry with no '=' and one with the
        // skipped prefix are dropped, and an empty value is kept.
        assertTrue(factory.applyAttributes(setter, "Text=a=b" + sep + "novalue" + sep
                + ViewFactory.skippedEntryPrefix() + "x=1" + sep + "Size="));
        assertEquals("{text=a=b, size=}", setter.attributes.toString());

        g failing = new g(new View(activity)) {
            @Override
            public void b(String key, String value) {
                if (key.equals("bad")) throw new IllegalArgumentException(value);
                super.b(key, value);
            }
        };
        // The setter throws on "bad", which shows keys are lowercased before b is called. Applying
        // stops there and returns false, so c=3 is never applied.
        assertFalse(factory.applyAttributes(failing, "a=1" + sep + "BAD=2" + sep + "c=3"));
        assertEquals("{a=1}", failing.attributes.toString());
    }

    @Test
    public void idsAndAliases() {
        factory.createTextView(9);
        factory.createButton(3);
        // Neither the negative id nor button 3 lowers maxId, so it stays at 9.
        factory.trackMaxId(-5);
        assertEquals(9, factory.maxId);
        // An unknown type builds nothing and leaves maxId unchanged, even with id 50.
        assertNull(factory.createView(50, "unknown"));
        assertEquals(9, factory.maxId);

        assertEquals(ViewFactory.textViewAliasTarget(), factory.mapAttributeName(ViewFactory.textViewAlias()));
        // A name without an alias maps to null, not to itself.
        assertSame(null, factory.mapAttributeName("no-alias"));
        assertNotNull(factory.createView(1, factory.mapAttributeName(ViewFactory.textViewAlias())));
    }
}
