// Stand-in for LuaJava's exception (the Lua engine's Java binding, which no registry here
// serves): unchecked, with only the constructors that LuaJavaReflector uses.
package org.keplerproject.luajava;

/**
 * Unchecked here, whereas LuaJava's LuaException extends the checked Exception.
 */
public class LuaException extends RuntimeException {
    public LuaException(String message) {
        super(message);
    }

    public LuaException(Exception cause) {
        super(cause);
    }
}
