/*
 * Sends each Packet as a frame over a TCP socket that opens on the first send. send connects if
 * socket is null, writes the command, the field length and the field bytes, then flushes. A
 * failure closes and nulls the socket, so the next send reconnects. Each Connection owns its own
 * socket.
 */
package net2;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;

/**
 * A connection to the game server over TCP. It connects on its first send. Each packet goes out
 * as one frame: the command byte, the length of its fields as an int, then the fields' bytes.
 */
public class Connection {

    private String host;
    private int port;
    private Socket socket = null;
    private DataOutputStream stream = null;

    public Connection(String host, int port) {
        this.host = host;
        this.port = port;
    }

    /**
     * Writes the packet as one frame and flushes it. An IOException is printed and the socket is
     * dropped, so the next send connects again.
     */
    public void send(Packet packet) {
        try {
            if (socket == null) {
                socket = new Socket(host, port);
                // Buffered writes stay in memory until flush, so the whole frame leaves together.
                stream = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
            }
            byte[] bytes = packet.bytes.toByteArray();
            stream.writeByte(packet.command);
            // The length is taken from this snapshot. For example, 6 field bytes make an 11-byte
            // frame: 1 command byte, a 4-byte length and 6 field bytes.
            stream.writeInt(bytes.length);
            stream.write(bytes);
            stream.flush();
        } catch (IOException e) {
            e.printStackTrace();
            // If new Socket threw, socket is still null and the close is skipped. The failed
            // packet is not sent again, and stream is replaced on reconnect.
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
