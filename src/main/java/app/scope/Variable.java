/*
 * Holds one named double that starts at zero and can be locked: once fixValue runs, every later
 * setValue or fixValue throws IllegalStateException, with a message formatted from the name.
 */
package app.scope;

import obfuscation.strings.runtime.StringDecryptor;

public class Variable {
	private String name;
	private double value = 0;
	private boolean fixed = false;

	protected Variable(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public double getValue() {
		return value;
	}

	public boolean isFixed() {
		return fixed;
	}

	/**
	 * Sets the value before locking it, so fixing an already fixed variable throws instead of
	 * overwriting it.
	 */
	public void fixValue(double newValue) {
		setValue(newValue);
		fixed = true;
	}

	public void setValue(double newValue) {
		if (fixed)
			throw new IllegalStateException(String.format(getAssignErrorFormat(), name));

		this.value = newValue;
	}

	@Override
	public String toString() {
		return name + getSeparator() + value;
	}

	public static String getSeparator() {
		return StringDecryptor.decrypt("6aac605b47e11196db81807390f646fb", "d7a11fc94694be1f");
	}

	public static String getAssignErrorFormat() {
		return StringDecryptor.decrypt("385be84053abd05e081b8b8c6c688304", "d7a11fc94694be1f");
	}

}
