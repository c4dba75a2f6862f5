/*
 * Finds a method's parameter types by its name and argument count, then passes them with the
 * arguments to FileUtils.invokeMethod.
 */
package app.util;

import java.lang.reflect.Method;

/** Calls a method by name and argument count. */
public class HostBridge {

	/** Calls the method of that name and argument count on cls, static when target is null. */
	public static Object invoke(Object target, Class<?> cls, String name, Object[] args) {
		// A null args counts as zero arguments, so it matches a method with no parameters.
		int count = args == null ? 0 : args.length;
		Class<?>[] types = null;
		// Only methods declared on cls itself are searched, not inherited ones, and the first
		// match wins. When several overloads share an argument count, the one picked follows
		// getDeclaredMethods order, which the JVM does not fix. When nothing matches, types stays
		// null.
		for (Method method : cls.getDeclaredMethods()) {
			if (method.getName().equals(name) && method.getParameterTypes().length == count) {
				types = method.getParameterTypes();
				break;
			}
		}
		return FileUtils.invokeMethod(target, cls, name, types, args);
	}
}
