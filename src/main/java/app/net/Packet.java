/*
 * Collects one message's payload in memory. The sender writes fields through writer into buffer,
 * and Connection.sendMessage snapshots buffer with toByteArray, so every field must be written
 * before sending.
 */
package app.net;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * One outgoing message: the command byte and the payload the sender writes through writer.
 * Connection.sendMessage reads both back to frame them for the game server.
 */
public class Packet {

	public byte command;
	public ByteArrayOutputStream buffer = new ByteArrayOutputStream();
	public DataOutputStream writer = new DataOutputStream(buffer);

	public Packet(byte command) {
		this.command = command;
	}

	// Closes the writer once the packet is done with.
	public void cleanup() {
		try {
			// Closing a ByteArrayOutputStream has no effect, so buffer can still be read after
			// this.
			writer.close();
		} catch (IOException ex) {
			ex.printStackTrace();
		}
	}
}
