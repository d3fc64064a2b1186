/*
 * Gathers one packet's fields in memory. Writes through out land in bytes, and Connection.send
 * snapshots bytes with toByteArray, so every field must be written first.
 */
package net2;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * One outgoing packet: the command byte and the fields the sender writes through out. Connection
 * reads both back to frame them for the game server.
 */
public class Packet {

    public byte command;
    public ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    public DataOutputStream out = new DataOutputStream(bytes);

    public Packet(byte command) {
        this.command = command;
    }

    /**
     * Closes out once the packet is done with.
     */
    public void release() {
        try {
            // Closing a ByteArrayOutputStream has no effect, so bytes stays readable after
            // release.
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
