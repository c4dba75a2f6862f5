// Stand-in for LuaJava's LuaState (the Lua engine's Java binding, whose native side calls
// LuaJavaReflector; no registry here serves it): a Lua stack that holds Java values by index, with
// only the members that LuaJavaReflector calls, and pushObjectValue to put values on it. Indices
// count from 1 at the bottom, or from -1 at the top. A Java null is nil, a Boolean a boolean, a
// Number a number, a String a string, a Map a table, a java.util.function.Function<Object[], Object>
// a function, and any other object a userdata that wraps it.
package org.keplerproject.luajava;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

public class LuaState {
    public static final int LUA_TNIL = 0;
    public static final int LUA_TBOOLEAN = 1;
    public static final int LUA_TLIGHTUSERDATA = 2;
    public static final int LUA_TNUMBER = 3;
    public static final int LUA_TSTRING = 4;
    public static final int LUA_TTABLE = 5;
    public static final int LUA_TFUNCTION = 6;
    public static final int LUA_TUSERDATA = 7;
    public static final int LUA_TTHREAD = 8;
    static final String[] TYPE_NAMES =
            {"nil", "boolean", "userdata", "number", "string", "table", "function", "userdata", "thread"};

    private final List<LuaObject> stack = new ArrayList<>();

    private LuaObject at(int idx) {
        return stack.get(idx > 0 ? idx - 1 : stack.size() + idx);
    }

    /** Pushes a Java value as the Lua value it stands for. */
    public void pushObjectValue(Object value) {
        int type;
        if (value == null) {
            type = LUA_TNIL;
        } else if (value instanceof Boolean) {
            type = LUA_TBOOLEAN;
        } else if (value instanceof Number) {
            type = LUA_TNUMBER;
            value = ((Number) value).doubleValue();
        } else if (value instanceof String) {
            type = LUA_TSTRING;
        } else if (value instanceof Map) {
            type = LUA_TTABLE;
        } else if (value instanceof Function) {
            type = LUA_TFUNCTION;
        } else {
            type = LUA_TUSERDATA;
        }
        stack.add(new LuaObject(type, value));
    }

    public int type(int idx) {
        return at(idx).type;
    }

    public String typeName(int idx) {
        return TYPE_NAMES[type(idx)];
    }

    public boolean isBoolean(int idx) {
        return type(idx) == LUA_TBOOLEAN;
    }

    public boolean isFunction(int idx) {
        return type(idx) == LUA_TFUNCTION;
    }

    public boolean isTable(int idx) {
        return type(idx) == LUA_TTABLE;
    }

    public boolean isUserdata(int idx) {
        return type(idx) == LUA_TUSERDATA || type(idx) == LUA_TLIGHTUSERDATA;
    }

    /** Whether the value is a userdata that wraps a Java object. */
    public boolean isObject(int idx) {
        return type(idx) == LUA_TUSERDATA;
    }

    public boolean isNil(int idx) {
        return type(idx) == LUA_TNIL;
    }

    public boolean toBoolean(int idx) {
        return type(idx) != LUA_TNIL && !Boolean.FALSE.equals(at(idx).value);
    }

    public double toNumber(int idx) {
        // A numeric string such as "3" gives 0 here, whereas LuaJava's toNumber, like
        // lua_tonumber, converts it to 3.
        return type(idx) == LUA_TNUMBER ? (Double) at(idx).value : 0;
    }

    public String toString(int idx) {
        int type = type(idx);
        return type == LUA_TSTRING || type == LUA_TNUMBER ? String.valueOf(at(idx).value) : null;
    }

    public Object getObjectFromUserdata(int idx) {
        if (!isObject(idx)) {
            throw new LuaException("not a Java object: " + typeName(idx));
        }
        return at(idx).value;
    }

    public LuaObject getLuaObject(int idx) {
        return at(idx);
    }

    /** The value as Java sees it: tables and functions as LuaObjects. */
    public Object toJavaObject(int idx) {
        int type = type(idx);
        return type == LUA_TTABLE || type == LUA_TFUNCTION ? at(idx) : at(idx).value;
    }

    public void newTable() {
        stack.add(new LuaObject(LUA_TTABLE, new LinkedHashMap<Object, Object>()));
    }

    public void pushValue(int idx) {
        stack.add(at(idx));
    }

    /** t[key] = v, where t is the table at idx and v the value on top, which is popped. */
    @SuppressWarnings("unchecked")
    public void setField(int idx, String key) {
        Map<Object, Object> table = (Map<Object, Object>) at(idx).value;
        table.put(key, at(-1).value);
        stack.remove(stack.size() - 1);
    }

    /** The number converted to type c, or null when c cannot hold a number. */
    public static Object convertLuaNumber(Double db, Class<?> c) {
        if (c == Integer.TYPE || c == Integer.class) {
            return db.intValue();
        } else if (c == Long.TYPE || c == Long.class) {
            return db.longValue();
        } else if (c == Float.TYPE || c == Float.class) {
            return db.floatValue();
        } else if (c == Short.TYPE || c == Short.class) {
            return db.shortValue();
        } else if (c == Byte.TYPE || c == Byte.class) {
            return db.byteValue();
        } else if (c == Double.TYPE || c.isAssignableFrom(Double.class)) {
            return db;
        }
        return null;
    }
}
