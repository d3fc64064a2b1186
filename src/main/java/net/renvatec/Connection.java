/*
 * Frames each Packet over one TCP socket that opens lazily. sendMessage connects when socket is
 * null, writes the command byte, the payload length and the payload, then flushes. On an
 * IOException the socket is closed and set to null, so the next message opens a new one.
 */
package net.renvatec;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;

/**
 * The session with the game server over TCP. It connects on its first message. Each packet goes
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

   // Writes the packet as one frame and flushes it. An IOException is printed and the socket is
   // dropped, so the next message connects again.
   public void sendMessage(Packet packet) {
      try {
         if (this.socket == null) {
            this.socket = new Socket(this.host, this.port);
            // The output is buffered, so bytes reach the socket only at the flush below.
            this.out = new DataOutputStream(new BufferedOutputStream(this.socket.getOutputStream()));
         }

         byte[] payload = packet.buffer.toByteArray();
         this.out.writeByte(packet.command);
         // writeInt puts the length as four big-endian bytes. For example, a 2-byte payload gives
         // the frame: command, 00 00 00 02, then the 2 bytes.
         this.out.writeInt(payload.length);
         this.out.write(payload);
         this.out.flush();
      } catch (IOException e) {
         e.printStackTrace();
         // A failed connect leaves socket null, so the close is skipped. The packet that failed is
         // not resent, and out is reassigned on the next connect.
         if (this.socket != null) {
            try {
               this.socket.close();
            } catch (IOException closeError) {
            }

            this.socket = null;
         }
      }

   }
}
