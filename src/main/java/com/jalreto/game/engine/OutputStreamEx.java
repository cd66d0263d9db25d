package com.jalreto.game.engine;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes binary records: a boolean as one byte, an int as four bytes, high byte first.
 */
public class OutputStreamEx {
	private final DataOutputStream out;

	public OutputStreamEx(OutputStream stream) {
		out = new DataOutputStream(stream);
	}

	public void writeBoolean(boolean value) throws IOException {
		out.writeBoolean(value);
	}

	public void writeInt(int value) throws IOException {
		out.writeInt(value);
	}

	public void close() throws IOException {
		out.close();
	}
}
