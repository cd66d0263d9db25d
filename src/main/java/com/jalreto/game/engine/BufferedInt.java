package com.jalreto.game.engine;

/**
 * A number shown with a prefix, its text built when the value changes rather than at each frame.
 */
public class BufferedInt {
	private final String prefix;
	private final int digits;
	private volatile String text;

	public BufferedInt(String prefix) {
		this(prefix, 1);
	}

	public BufferedInt(String prefix, int digits) {
		this.prefix = prefix;
		this.digits = digits;
		setValue(0);
	}

	/**
	 * The value gets leading zeros up to the number of digits, e.g. 7 with 2 digits is "07".
	 */
	public void setValue(int value) {
		StringBuilder number = new StringBuilder(String.valueOf(Math.abs(value)));
		while (number.length() < digits) {
			number.insert(0, '0');
		}
		text = prefix + (value < 0 ? "-" : "") + number;
	}

	@Override
	public String toString() {
		return text;
	}
}
