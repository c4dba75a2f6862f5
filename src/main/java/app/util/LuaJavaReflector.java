/*
 * Connects Lua values on a LuaState stack to Java members through reflection. setMember assigns a
 * name on a Java object: a Map stores the value, a name with the proxy prefix plus a function
 * value becomes an interface proxy passed to a listener method, and any other name goes to a
 * one-argument method named by a fixed prefix plus the name. setJavaField instead assigns a public
 * field from stack index 3. Values reach Java through toJavaArgument, which checks the Lua type
 * against the target class and throws LuaException on a mismatch. The string getters return fixed
 * texts from StringDecryptor that build type names and error messages.
 */
package app.util;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Map;

import org.keplerproject.luajava.LuaException;
import org.keplerproject.luajava.LuaObject;
import org.keplerproject.luajava.LuaState;

import protect.strings.crypto.StringDecryptor;

public class LuaJavaReflector {
  /**
   * Converts the Lua value at idx to an object for class c, or throws. Booleans need boolean or a
   * supertype of Boolean. Numbers go through convertLuaNumber and fail when it returns null.
   * Strings need a supertype of String. Functions, tables and non-object userdata become a
   * LuaObject, and object userdata passes only if c accepts its class. The checks run in this
   * order, so the first Lua type that matches decides.
   */
  public static Object toJavaArgument(LuaState L, Class c, int idx)
    throws LuaException {
    Object o = null; // What will be returned
    boolean argOk = true; // To return data compatible with c class

    // For a primitive c only boolean matches; for a reference c any supertype of Boolean does.
    // Example: a Lua true for c int fails, while for c Object it gives a Boolean true.
    if (L.isBoolean(idx)) {
      if (
        c.isPrimitive()
          ? c == Boolean.TYPE
          : c.isAssignableFrom(Boolean.class)
      ) {
        o = new Boolean(L.toBoolean(idx));
      } else {
        argOk = false;
      }
    } else if (L.type(idx) == LuaState.LUA_TNUMBER) {
      o = LuaState.convertLuaNumber(new Double(L.toNumber(idx)), c);

      if (o == null) {
        argOk = false;
      }
    } else if (L.type(idx) == LuaState.LUA_TSTRING) {
      if (c.isAssignableFrom(String.class)) {
        o = L.toString(idx);
      } else {
        argOk = false;
      }
    } else if (L.isFunction(idx)) {
      if (c.isAssignableFrom(LuaObject.class)) {
        o = L.getLuaObject(idx);
      } else {
        argOk = false;
      }
    } else if (L.isTable(idx)) {
      if (c.isAssignableFrom(LuaObject.class)) {
        o = L.getLuaObject(idx);
      } else {
        argOk = false;
      }
    } else if (L.isUserdata(idx)) {
      // isObject separates userdata that holds a Java object from other userdata, which is wrapped
      // as a LuaObject instead.
      if (L.isObject(idx)) {
        Object obj = L.getObjectFromUserdata(idx);

        if (c.isAssignableFrom(obj.getClass())) {
          o = obj;
        } else {
          argOk = false;
        }
      } else {
        if (c.isAssignableFrom(LuaObject.class)) {
          o = L.getLuaObject(idx);
        } else {
          argOk = false;
        }
      }
    } else if (L.isNil(idx)) {
      // nil is accepted for any parameter type as null
      o = null;
    } else {
      throw new LuaException(getUnsupportedTypeMessage());
    }
    if (!argOk) {
      throw new LuaException(getTypeMismatchMessage());
    }
    return o;
  }

  /**
   * Used by getLuaTypeName for light and full userdata that does not hold a Java object.
   */
  public static String getUserdataTypeName() {
    return (
    StringDecryptor.decrypt("890c4c0c6fd941e54d064d060bcf3a9f", "c3846d7a8ffe09bf")
    );
  }
  public static String getUnknownTypeName() {
    return (
    StringDecryptor.decrypt("3e85029df11d89dd2225b04950aeeaa2", "c3846d7a8ffe09bf")
    );
  }
  public static String getFunctionTypeName() {
    return (
    StringDecryptor.decrypt("e62063e879311c575ae790665f039170", "c3846d7a8ffe09bf")
    );
  }
  public static String getThreadTypeName() {
    return (
    StringDecryptor.decrypt("c2d1c88face8e8728c746c77e86faa79", "c3846d7a8ffe09bf")
    );
  }
  public static String getBooleanTypeName() {
    return (
    StringDecryptor.decrypt("56aed7e30958022f5fcd1075bc47ceae", "c3846d7a8ffe09bf")
    );
  }

  public static String getNumberTypeName() {
    return (
    StringDecryptor.decrypt("cdf66592cc72a7159fafa8c026a56877", "c3846d7a8ffe09bf")
    );
  }
  public static String getTableTypeName() {
    return (
    StringDecryptor.decrypt("c2b99e79fd48a2407417129e7dc86a30", "c3846d7a8ffe09bf")
    );
  }
  public static String getStringTypeName() {
    return (
    StringDecryptor.decrypt("277d89742d09a7ae6832af4469404ca1", "c3846d7a8ffe09bf")
    );
  }
  /**
   * Names the value at stackPos for error messages. A Java object gives its class name, another
   * value gives the fixed text for its Lua type, and an unlisted type code gives the unknown-type
   * text.
   */
  public static String getLuaTypeName(LuaState L, int stackPos) {
    if (L.isObject(stackPos)) {
      return (L.getObjectFromUserdata(stackPos).getClass().getName());
    }

    switch (L.type(stackPos)) {
      case LuaState.LUA_TBOOLEAN:
        return getBooleanTypeName();
      case LuaState.LUA_TFUNCTION:
        return getFunctionTypeName();
      case LuaState.LUA_TLIGHTUSERDATA:
      case LuaState.LUA_TUSERDATA:
        return getUserdataTypeName();
      case LuaState.LUA_TNUMBER:
        return getNumberTypeName();
      case LuaState.LUA_TSTRING:
        return getStringTypeName();
      case LuaState.LUA_TTABLE:
        return getTableTypeName();
      case LuaState.LUA_TTHREAD:
        return getThreadTypeName();
      default:
        return getUnknownTypeName();
    }
  }
  public static String getFieldErrorTypeText() {
    return (
    StringDecryptor.decrypt("69c77e5e6d60a01aea847eda9a6eac72", "c3846d7a8ffe09bf")
    );
  }
  public static String getFieldErrorSuffix() {
    return (
    StringDecryptor.decrypt("64562a1d25ba32942b1ba7dda7aa95ab", "c3846d7a8ffe09bf")
    );
  }
  public static String getFieldErrorMiddle() {
    return (
    StringDecryptor.decrypt("714245dc7c8ed23130f3b033fdb03c48", "c3846d7a8ffe09bf")
    );
  }
  public static String getFieldErrorPrefix() {
    return (
      StringDecryptor.decrypt(
        "8cc7c876cdc9748cd9ea6b91ba78b866ff28d5bf8605640d910e7be15b8d805f",
        "c3846d7a8ffe09bf"
      )
    );
  }
  /**
   * Assigns the Lua value at stack index 3 to the public field fieldName of obj and returns 1. It
   * returns 0 when obj is null, when no such field exists, or when obj is a Class and the field is
   * not static. Passing a Class sets static fields, and passing an instance can set static or
   * instance fields.
   */
  public static int setJavaField(
    LuaState L,
    Object obj,
    java.lang.String fieldName
  ) throws LuaException {
    // The state's lock is held for the whole call, so no other caller that locks the same state
    // changes its stack while index 3 is read.
    synchronized (L) {
      if (obj == null) {
        return (0);
      }

      boolean isClass;
      Class objClass;

      // Get object class
      if (obj instanceof Class) {
        isClass = true;
        objClass = (Class) obj;
      } else {
        isClass = false;
        objClass = obj.getClass();
      }

      // Get field info
      Field field = null;
      try {
        field = objClass.getField(fieldName);
      } catch (NoSuchFieldException e) {
        return (0);
      }

      // Determine if should return or not
      if (field == null) {
        return (0);
      } else if (isClass && !Modifier.isStatic(field.getModifiers())) {
        return (0);
      }

      //  Convert to argument type
      Class fieldType = field.getType();

      try {
        if (!Modifier.isPublic(field.getModifiers())) {
          field.setAccessible(true);
        }
        field.set(
          obj,
          LuaJavaReflector.toJavaArgument(L, fieldType, 3)
        );
        return (1);
      } catch (LuaException e) {
        // The message joins the fixed texts with the field name, the field's Java type and the Lua
        // type of the value, which getLuaTypeName reads again at index 3.
        throw new LuaException(
          getFieldErrorPrefix() +
          fieldName +
          getFieldErrorMiddle() +
          fieldType.getName() +
          getFieldErrorTypeText() +
          LuaJavaReflector.getLuaTypeName(L, 3) +
          getFieldErrorSuffix()
        );
      } catch (Exception e) {
        throw new LuaException(e);
      }
    }
  }
  public static String getTypeMismatchMessage() {
    return (
      StringDecryptor.decrypt(
        "ba6f3a1320e9aab5436bf8ec9d03fdc632c743a0e84ce76adf7c1e53850c3368",
        "c3846d7a8ffe09bf"
      )
    );
  }
  public static String getUnsupportedTypeMessage() {
    return (
      StringDecryptor.decrypt(
        "ba6f3a1320e9aab5436bf8ec9d03fdc66db7386dceb4e7a4c5564ead3c0a8e77",
        "c3846d7a8ffe09bf"
      )
    );
  }
  public static String getArgumentMismatchText() {
    return (
      StringDecryptor.decrypt(
        "15ef82f056bdd20766c2aa35cec0f060d1a9eae661793cd65e0a6ccfce1697a6",
        "c3846d7a8ffe09bf"
      )
    );
  }
  public static String getNoMatchPrefix() {
    return (
    StringDecryptor.decrypt("d6b62150f49743ee049bfe5f26ac2ff0", "c3846d7a8ffe09bf")
    );
  }
  /**
   * Text placed after the name's tail to form the listener method name that invokeProxyCallback
   * searches for.
   */
  public static String getProxySuffix() {
    return (
    StringDecryptor.decrypt("fccfe8c3a704d65031332568bffb37fe", "c3846d7a8ffe09bf")
    );
  }
  /**
   * Appended after each parameter type whose conversion failed.
   */
  public static String getParamSeparator() {
    return (
    StringDecryptor.decrypt("379f1e46a6a725b8c324c7ce60dadd84", "c3846d7a8ffe09bf")
    );
  }
  /**
   * Placed before the Lua-side name to form the method name that invokeMatchingMethod searches
   * for.
   */
  public static String getMethodPrefix() {
    return (
    StringDecryptor.decrypt("3b97b5f9b0cf749c66817b6efd8db4a9", "c3846d7a8ffe09bf")
    );
  }
  /**
   * Looks for a public method named the method prefix plus methodName with exactly one parameter,
   * converts the top of the stack to that parameter's type, calls the method and returns 1. The
   * first overload in getMethods order that converts wins; overloads that do not convert are
   * listed in the error thrown when none fit. If no candidate had one parameter, it returns 0.
   */
  private static int invokeMatchingMethod(
    LuaState L,
    Object obj,
    String methodName,
    Method[] methods,
    boolean isStatic
  ) throws LuaException {
    synchronized (L) {
      String fullMethodName = getMethodPrefix() + methodName;
      StringBuilder failedParams = new StringBuilder();

      for (int i = 0; i < methods.length; i++) {
        Method m = methods[i];

        if (!m.getName().equals(fullMethodName)) {
          continue;
        } else if (isStatic && !Modifier.isStatic(m.getModifiers())) {
          continue;
        }

        Class[] args = m.getParameterTypes();

        if (args.length == 1) {
          Object argObj = null;

          try {
            argObj = LuaJavaReflector.toJavaArgument(L, args[0], -1);
          } catch (LuaException e) {
            failedParams.append(args[0] + getParamSeparator());
            continue;
          }

          try {
            // Any exception from the call, including one the method itself throws, is rethrown
            // wrapped in a LuaException.
            m.invoke(obj, argObj);
          } catch (Exception e) {
            throw new LuaException(e);
          }
          return (1);
        }
      }

      if (failedParams.length() > 0) {
        throw new LuaException(
          getNoMatchPrefix() +
          methodName +
          getArgumentMismatchText() +
          failedParams.toString() +
          L.typeName(-1)
        );
      }

      return (0);
    }
  }
  /**
   * Compared in setMember with the first two characters of a name to pick the proxy path.
   */
  public static String getProxyPrefix() {
    return (
    StringDecryptor.decrypt("d9f0dad7537e2f20e5aa3e1f6b12e7b2", "c3846d7a8ffe09bf")
    );
  }
  /**
   * Builds the target name from the proxy method prefix, methodName without its first two
   * characters, and the proxy suffix. It then looks for a public method of that name that takes
   * one interface parameter. On a match it stores the Lua function in a new table under
   * methodName, makes a proxy of the interface from that table, passes the proxy to the method and
   * returns 1; with no match it returns 0.
   */
  private static int invokeProxyCallback(
    LuaState L,
    Object obj,
    String methodName,
    java.lang.reflect.Method[] methods,
    boolean asStatic
  ) throws LuaException {
    synchronized (L) {
      // Guess name
      StringBuilder callbackName = new StringBuilder();
      callbackName.append(getProxyMethodPrefix());
      callbackName.append(methodName.substring(2));
      callbackName.append(getProxySuffix());

      // Iterate searching
      Method m = null;

      for (int i = 0; i < methods.length; i++) {
        m = methods[i];

        // Check method name
        if (!m.getName().equals(callbackName.toString())) {
          continue;
        }

        // Check asStatic flag
        if (asStatic && !Modifier.isStatic(m.getModifiers())) {
          continue;
        }

        // Get parameters
        Class[] params = m.getParameterTypes();

        // Only a method that takes a single interface qualifies, because that interface is what
        // createProxy is given below.
        if (params.length != 1 || !params[0].isInterface()) {
          continue;
        }

        // Found!

        // Create listener table
        L.newTable();

        // Duplicate table on top of stack
        L.pushValue(-2);

        // Set field
        L.setField(-2, methodName);

        // Convert top of stack to parameter
        // Call callback
        try {
          // The table is on top with the function stored under methodName, and the table, not the
          // bare function, becomes the proxy.
          Object proxy = L.getLuaObject(-1).createProxy(params[0]);
          m.invoke(obj, new Object[] { proxy });
        } catch (Exception e) {
          throw new LuaException(e);
        }

        return (1);
      }

      // Nothing found
      return (0);
    }
  }
  /**
   * Placed before the name's tail to form the listener method name that invokeProxyCallback
   * searches for.
   */
  public static String getProxyMethodPrefix() {
    return (
    StringDecryptor.decrypt("c9dca30955bfada541dfe680be471318", "c3846d7a8ffe09bf")
    );
  }
  /**
   * Maps store the value at stack index 3 under the name directly. Otherwise a name longer than
   * two characters with the proxy prefix and a function on top installs a listener. Anything else
   * goes to the one-argument method search.
   */
  public static int setMember(LuaState L, Object obj, String methodName)
    throws LuaException {
    synchronized (L) {
      // Map values are stored as toJavaObject returns them, with no check against a target type.
      if (obj instanceof Map) {
        ((Map) obj).put(methodName, L.toJavaObject(3));
        return (1);
      }

      boolean isClass;
      Class objClass;

      // Get object class
      if (obj instanceof Class) {
        isClass = true;
        objClass = (Class) obj;
      } else {
        isClass = false;
        objClass = obj.getClass();
      }

      objClass.getName();

      // Get methods
      Method[] meths = objClass.getMethods();

      // Proxys
      if (methodName.length() > 2 &&
        methodName.substring(0, 2).equals(getProxyPrefix()) &&
        L.type(-1) == LuaState.LUA_TFUNCTION) {
        // isClass is passed as the static flag, so on a Class only static methods are searched,
        // both here and in invokeMatchingMethod.
        return (invokeProxyCallback(L, obj, methodName, meths, isClass));
      }

      // Search for identical methods
      return (invokeMatchingMethod(L, obj, methodName, meths, isClass));
    }
  }
}
