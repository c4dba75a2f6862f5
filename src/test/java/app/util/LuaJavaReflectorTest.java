/*
 * Checks how LuaJavaReflector moves values from a LuaState stack into Java: assigning fields or
 * map entries, converting a stack slot to a requested parameter type, and naming the Lua type of a
 * slot. Values are pushed with pushObjectValue, so each Java value takes the matching Lua type.
 * Setters return 1 when they assigned and 0 when the key does not apply. They throw LuaException
 * when a value cannot fit.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;
import org.junit.Test;
import org.keplerproject.luajava.LuaException;
import org.keplerproject.luajava.LuaObject;
import org.keplerproject.luajava.LuaState;

/** Lua values assigned into Java objects through LuaJavaReflector. */
public class LuaJavaReflectorTest {

    /**
     * Public fields of several kinds; ratio is static, so it can be set through the Class itself.
     */
    public static class Target {
        public int count;
        public String name;
        public static double ratio;
        public Runnable task;
    }

    /** A stack holding obj at 1, the key at 2 and value at 3, as the binding calls setters. */
    private static LuaState assignment(Object obj, String key, Object value) {
        LuaState L = new LuaState();
        L.pushObjectValue(obj);
        L.pushObjectValue(key);
        L.pushObjectValue(value);
        return L;
    }

    @Test
    public void fieldsAndMapEntries() {
        Target target = new Target();
        // The Lua number 5.0 is narrowed to the int field's 5.
        assertEquals(1, LuaJavaReflector.setJavaField(assignment(target, "count", 5.0), target, "count"));
        assertEquals(5, target.count);
        assertEquals(1, LuaJavaReflector.setJavaField(assignment(target, "name", "n"), target, "name"));
        assertEquals("n", target.name);
        // Passing the Class reaches static fields only: ratio is set, while the instance field
        // count is refused with 0. An unknown field and a null object also return 0.
        assertEquals(1, LuaJavaReflector.setJavaField(assignment(Target.class, "ratio", 0.5), Target.class, "ratio"));
        assertEquals(0.5, Target.ratio, 0);
        assertEquals(0, LuaJavaReflector.setJavaField(assignment(Target.class, "count", 1.0), Target.class, "count"));
        assertEquals(0, LuaJavaReflector.setJavaField(assignment(target, "none", 1.0), target, "none"));
        assertEquals(0, LuaJavaReflector.setJavaField(assignment(null, "count", 1.0), null, "count"));
        try {
            // A type clash throws instead of returning 0. The message joins the field name, the
            // Java type int and the Lua type name of the value.
            LuaJavaReflector.setJavaField(assignment(target, "count", "text"), target, "count");
            fail();
        } catch (LuaException expected) {
            assertEquals(LuaJavaReflector.getFieldErrorPrefix() + "count" + LuaJavaReflector.getFieldErrorMiddle()
                    + "int" + LuaJavaReflector.getFieldErrorTypeText() + LuaJavaReflector.getStringTypeName()
                    + LuaJavaReflector.getFieldErrorSuffix(), expected.getMessage());
        }
        try {
            // nil cannot go into a primitive field, so it throws as well.
            LuaJavaReflector.setJavaField(assignment(target, "count", null), target, "count");
            fail("nil into a primitive field");
        } catch (LuaException expected) {
        }

        Map<String, Object> map = new HashMap<>();
        // For a Map, setMember stores the value under the key instead of looking for a field.
        assertEquals(1, LuaJavaReflector.setMember(assignment(map, "key", "value"), map, "key"));
        assertEquals("value", map.get("key"));
    }

    @Test
    public void argumentsForEachLuaType() {
        // Slots 1 to 7 hold one value of each Lua type, with nil last.
        LuaState L = new LuaState();
        Target userdata = new Target();
        Function<Object[], Object> function = args -> null;
        Map<Object, Object> table = new HashMap<>();
        L.pushObjectValue(true);      // 1
        L.pushObjectValue(2.7);       // 2
        L.pushObjectValue("s");       // 3
        L.pushObjectValue(function);  // 4
        L.pushObjectValue(table);     // 5
        L.pushObjectValue(userdata);  // 6
        L.pushObjectValue(null);      // 7

        assertEquals(true, LuaJavaReflector.toJavaArgument(L, boolean.class, 1));
        assertEquals(true, LuaJavaReflector.toJavaArgument(L, Object.class, 1));
        // Numbers convert to the requested type, truncating 2.7 to 2 for int.
        assertEquals(2, LuaJavaReflector.toJavaArgument(L, int.class, 2));
        assertEquals(2.7, LuaJavaReflector.toJavaArgument(L, Double.class, 2));
        assertEquals("s", LuaJavaReflector.toJavaArgument(L, String.class, 3));
        assertTrue(LuaJavaReflector.toJavaArgument(L, LuaObject.class, 4) instanceof LuaObject);
        assertTrue(LuaJavaReflector.toJavaArgument(L, LuaObject.class, 5) instanceof LuaObject);
        assertSame(userdata, LuaJavaReflector.toJavaArgument(L, Target.class, 6));
        // Negative indexes count from the top, so with seven slots -2 is slot 6, the userdata.
        assertSame(userdata, LuaJavaReflector.toJavaArgument(L, Object.class, -2));
        // nil gives null even for a primitive parameter, unlike setJavaField.
        assertNull(LuaJavaReflector.toJavaArgument(L, int.class, 7));
        // Each pair is a target type and a slot that cannot convert to it, and every case throws
        // the same getTypeMismatchMessage() text.
        Object[][] mismatches = {{int.class, 1}, {String.class, 2}, {Integer.class, 3}, {Runnable.class, 4},
                {String.class, 5}, {String.class, 6}};
        for (Object[] mismatch : mismatches) {
            try {
                LuaJavaReflector.toJavaArgument(L, (Class<?>) mismatch[0], (Integer) mismatch[1]);
                fail("index " + mismatch[1]);
            } catch (LuaException expected) {
                assertEquals(LuaJavaReflector.getTypeMismatchMessage(), expected.getMessage());
            }
        }

        assertEquals(LuaJavaReflector.getBooleanTypeName(), LuaJavaReflector.getLuaTypeName(L, 1));
        assertEquals(LuaJavaReflector.getNumberTypeName(), LuaJavaReflector.getLuaTypeName(L, 2));
        assertEquals(LuaJavaReflector.getStringTypeName(), LuaJavaReflector.getLuaTypeName(L, 3));
        assertEquals(LuaJavaReflector.getFunctionTypeName(), LuaJavaReflector.getLuaTypeName(L, 4));
        assertEquals(LuaJavaReflector.getTableTypeName(), LuaJavaReflector.getLuaTypeName(L, 5));
        // Userdata is named by its Java class, and nil by getUnknownTypeName().
        assertEquals(Target.class.getName(), LuaJavaReflector.getLuaTypeName(L, 6));
        assertEquals(LuaJavaReflector.getUnknownTypeName(), LuaJavaReflector.getLuaTypeName(L, 7));
    }
}
