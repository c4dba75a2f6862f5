/*
 * Holds named double variables in scopes, each a map plus a parent link; every scope from
 * createChild has one shared, lazily built root as its parent, and that root holds two constants
 * fixed to Math.PI and Math.E. Lookups walk up to the root, while define touches only the scope it
 * is called on.
 */
package app.scope;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import obfuscation.strings.runtime.StringDecryptor;

public class Namespace {
	/**
	 * Volatile so that other threads see the root only after getRoot has fully built it.
	 */
	private static volatile Namespace root;

	private Map<String, Variable> variables = new ConcurrentHashMap<>();

	private Namespace parent;

	private Namespace() {
	}

	public static Namespace createChild() {
		Namespace child = new Namespace();
		child.parent = getRoot();
		return child;
	}

	private static Namespace getRoot() {
		if (root == null) {
			synchronized (Namespace.class) {
				if (root == null) {
					// Published only once both constants are fixed.
					Namespace created = new Namespace();
					created.getOrDefine(getPiName()).fixValue(Math.PI);
					created.getOrDefine(getEName()).fixValue(Math.E);
					root = created;
				}
			}
		}

		return root;
	}

	public static String getPiName() {
		return StringDecryptor.decrypt("5c3636a0662857d92daf32d26c2710be", "540423bfab51e057");
	}

	public static String getEName() {
		return StringDecryptor.decrypt("a76a4a7a27afa2b28343d9837f39ba7d", "540423bfab51e057");
	}

	public Variable define(String name) {
		if (variables.containsKey(name))
			return variables.get(name);

		Variable variable = new Variable(name);
		variables.put(name, variable);
		return variable;
	}

	public Variable find(String name) {
		if (variables.containsKey(name))
			return variables.get(name);
		else if (parent != null)
			return parent.find(name);
		else
			return null;
	}

	/**
	 * Searches the parent chain first, so a name already held by the root returns that fixed
	 * constant, and a later setValue on it throws.
	 */
	public Variable getOrDefine(String name) {
		Variable var = find(name);
		return (var != null) ? var : define(name);
	}
}
