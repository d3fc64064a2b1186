/*
 * Buffers one packet's body in memory. Fields written through out land directly in body, and
 * Connection.send snapshots body with toByteArray, so all fields must be written before send.
 */
package game.packet;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * One outgoing packet: the opcode and the body the sender writes through out. Connection.send
 * reads both back to frame them for the game server.
 */
public class Packet {

    public byte opcode;
    public ByteArrayOutputStream body = new ByteArrayOutputStream();
    public DataOutputStream out = new DataOutputStream(body);

    public Packet(byte opcode) {
        this.opcode = opcode;
    }

    /**
     * Closes out once the packet is done with.
     */
    public void cleanup() {
        try {
            // Closing a ByteArrayOutputStream has no effect, so body stays readable after cleanup.
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
