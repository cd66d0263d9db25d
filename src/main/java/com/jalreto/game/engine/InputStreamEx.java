/*
 * Reads booleans and big-endian ints through a DataInputStream; close also closes the stream it
 * wraps.
 */
package com.jalreto.game.engine;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the records that OutputStreamEx writes.
 */
public class InputStreamEx {
	private final DataInputStream in;

	public InputStreamEx(InputStream stream) {
		in = new DataInputStream(stream);
	}

	public boolean readBoolean() throws IOException {
		return in.readBoolean();
	}

	public int readInt() throws IOException {
		return in.readInt();
	}

	public void close() throws IOException {
		in.close();
	}
}
