/*
 * Frames each Packet onto one TCP socket that opens lazily. sendMessage opens the socket when it
 * is null, then writes the command byte, the length and the payload. A failed write closes the
 * socket and clears it, so the next call reconnects.
 */
package app.net;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;

/**
 * The connection to the game server over TCP. It connects on its first message. Each packet goes
 * out as one frame: the command byte, the payload length as an int, then the payload bytes.
 */
public class Connection {

	private String host;
	private int port;
	private Socket socket;
	private DataOutputStream out;

	public Connection(String host, int port) {
		this.host = host;
		this.port = port;
	}

	/**
	 * Writes the packet as one frame and flushes it. An IOException is printed and the socket is
	 * dropped, so the next message connects again.
	 */
	public void sendMessage(Packet packet) {
		try {
			if (socket == null) {
				socket = new Socket(host, port);
				// The stream is buffered, so a frame leaves only at the flush below.
				out = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
			}
			byte[] payload = packet.buffer.toByteArray();
			out.writeByte(packet.command);
			// The length comes from toByteArray at send time. For example, a 3-byte payload makes
			// a frame of 1+4+3 = 8 bytes.
			out.writeInt(payload.length);
			out.write(payload);
			out.flush();
		} catch (IOException ex) {
			ex.printStackTrace();
			// If new Socket itself threw, socket is still null and nothing is closed. The failed
			// packet is not sent again.
			if (socket != null) {
				try {
					socket.close();
				} catch (IOException closeError) {
				}
				socket = null;
			}
		}
	}
}
