// Stand-in for LuaJava's LuaObject (the Lua engine's Java binding, which no registry here
// serves): a Lua value taken off a LuaState stack.
package org.keplerproject.luajava;

import java.lang.reflect.Proxy;
import java.util.Map;
import java.util.function.Function;

public class LuaObject {
    final int type;
    final Object value;

    LuaObject(int type, Object value) {
        this.type = type;
        this.value = value;
    }

    /**
     * A proxy of the interface over this Lua table: calling a method calls the table's function of
     * the same name with the call's arguments.
     */
    @SuppressWarnings("unchecked")
    public Object createProxy(Class<?> iface) {
        // Takes a single Class here, whereas LuaJava's createProxy takes a String of
        // comma-separated interface names.
        if (type != LuaState.LUA_TTABLE) {
            throw new LuaException("not a table: " + LuaState.TYPE_NAMES[type]);
        }
        Map<Object, Object> table = (Map<Object, Object>) value;
        return Proxy.newProxyInstance(iface.getClassLoader(), new Class<?>[] {iface}, (proxy, method, args) -> {
            Object function = table.get(method.getName());
            return function instanceof Function ? ((Function<Object[], Object>) function).apply(args) : null;
        });
    }
}
