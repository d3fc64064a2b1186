/*
 * Sends each Packet as a length-prefixed frame over one TCP socket. send connects when socket is
 * null, frames the opcode and body, and flushes. On an IOException the socket is closed and
 * cleared, so the following send reconnects from scratch.
 */
package game.packet;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;

/**
 * The connection to the game server over TCP. It connects on its first send. Each packet goes out
 * as one frame: the opcode byte, the body length as an int, then the body bytes.
 */
public class Connection {

    private String host;
    private int port;
    private Socket socket;
    private DataOutputStream stream;

    public Connection(String host, int port) {
        this.host = host;
        this.port = port;
    }

    /**
     * Writes the packet as one frame and flushes it. An IOException is printed and the socket is
     * dropped, so the next send connects again.
     */
    public void send(Packet p) {
        try {
            if (socket == null) {
                socket = new Socket(host, port);
                // BufferedOutputStream holds the bytes until flush, so each frame leaves in one
                // flush.
                stream = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
            }
            byte[] body = p.body.toByteArray();
            stream.writeByte(p.opcode);
            // writeInt sends the length as four big-endian bytes, so a 300-byte body goes out as
            // 00 00 01 2C.
            stream.writeInt(body.length);
            stream.write(body);
            stream.flush();
        } catch (IOException e) {
            e.printStackTrace();
            // A failure inside new Socket leaves socket null, so this close is skipped. The packet
            // that failed is not sent again, and stream is replaced on the next connect.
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
