/*
 * Holds one message's payload in memory. Fields written through writer go straight into buffer,
 * and Connection.sendMessage copies buffer with toByteArray, so writing must finish before
 * sending.
 */
package net.renvatec;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * One outgoing message: the command byte and the payload the client writes through writer.
 * Connection.sendMessage reads both back to frame them for the game server.
 */
public class Packet {
   public byte command;
   public ByteArrayOutputStream buffer = new ByteArrayOutputStream();
   public DataOutputStream writer;

   public Packet(byte command) {
      this.command = command;
      // Field initializers run before this body, so buffer already exists when writer wraps it.
      this.writer = new DataOutputStream(this.buffer);
   }

   // Closes the writer once the packet is done with.
   public void cleanup() {
      try {
         // Closing a ByteArrayOutputStream has no effect, so buffer can still be read afterwards.
         this.writer.close();
      } catch (IOException e) {
         e.printStackTrace();
      }
   }
}
