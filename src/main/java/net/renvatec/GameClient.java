/*
 * Builds and sends the client's outgoing game messages over one connection, held by a single
 * lazily created instance. Each public method opens a Packet with a command byte and writes its
 * fields in a fixed order through packet.writer. Some methods first pass through openPacketF,
 * openPacketG or openPacketH, which add a sub-command byte after command -29, -28 or -30. The
 * packet then goes to session.sendMessage, followed by cleanup. Most methods catch and print
 * exceptions rather than passing them on. Several methods reset GameState.panel before building,
 * and a few read shared game state such as Player.getCurrent() or Screen.currentTab at the moment
 * they send.
 */
package net.renvatec;

import java.io.IOException;

public final class GameClient {
   /**
    * Fetched once, when the single instance is constructed; every send in this class goes through
    * this same connection object.
    */
   private Connection session = ConnectionFactory.getConnection();
   /**
    * Stays null until the first getInstance call; after that it keeps the one shared client.
    */
   private static GameClient instance = null;
   /**
    * Together with lastY, holds the last position sendPositionIfChanged put into a packet; both
    * start at 0 because they are never set before that method runs.
    */
   private int lastX;
   private int lastY;

   /**
    * The first call constructs the client, which also runs the session initializer; every later
    * call returns that same object, so all callers share one connection and one last-position
    * pair.
    */
   public static GameClient getInstance() {
      if (instance == null) {
         instance = new GameClient();
      }

      return instance;
   }

   // Opens a packet of command -29 carrying the given sub-command.
   private static Packet openPacketF(byte subCommand) {
      try {
         // The command byte is written by the Packet constructor and the sub-command byte right
         // after it, so callers append their payload after these two leading bytes.
         Packet packet = new Packet((byte)-29);
         packet.writer.writeByte(subCommand);
         return packet;
      } catch (IOException e) {
         e.printStackTrace();
         // On an IOException while opening, the trace is printed and null is returned instead of a
         // packet.
         return null;
      }
   }

   // Opens a packet of command -28 carrying the given sub-command.
   private static Packet openPacketG(byte subCommand) {
      try {
         // Same two-byte opening as openPacketF, but with command -28; the openPacketG callers and
         // the hand-built -28 packets further down share this prefix.
         Packet packet = new Packet((byte)-28);
         packet.writer.writeByte(subCommand);
         return packet;
      } catch (IOException e) {
         e.printStackTrace();
         return null;
      }
   }

   // Opens a packet of command -30 carrying the given sub-command.
   private static Packet openPacketH(byte subCommand) {
      try {
         // Same two-byte opening again, with command -30; the H-suffixed senders build on this
         // helper.
         Packet packet = new Packet((byte)-30);
         packet.writer.writeByte(subCommand);
         return packet;
      } catch (IOException e) {
         e.printStackTrace();
         return null;
      }
   }

   /**
    * Sends the -29/-125 client description: client type, version, touch flag, screen width and
    * height, sound and quality flags, platform string, a zero byte, a zero int, language id,
    * client code and client name, in that order.
    */
   public final void sendClientInfo() {
      try {
         Packet packet = openPacketF((byte)-125);
         packet.writer.writeByte(GameMidlet.clientType);
         packet.writer.writeByte(Config.version);
         packet.writer.writeBoolean(GameState.touchEnabled);
         packet.writer.writeInt(GameState.screenWidth);
         packet.writer.writeInt(GameState.screenHeight);
         packet.writer.writeBoolean(Settings.soundOn);
         packet.writer.writeBoolean(GameState.highQuality);
         // The platform text is read from the system property at send time, not cached.
         packet.writer.writeUTF(System.getProperty("microedition.platform"));
         // A fixed zero byte and a fixed zero int sit between the platform string and the language
         // id, so the fields after them keep their positions.
         packet.writer.writeByte(0);
         packet.writer.writeInt(0);
         packet.writer.writeByte(Config2.languageId);
         packet.writer.writeInt(GameMidlet.clientCode);
         packet.writer.writeUTF(GameMidlet.clientName);
         // Cleanup follows the send inside the try, so if any write throws, the catch skips both
         // the send and the cleanup.
         this.session.sendMessage(packet);
         packet.cleanup();
      } catch (IOException e) {
         e.printStackTrace();
      }
   }

   /**
    * Order matters here: the client description goes out first, then the -29/-127 login packet
    * with username, password, version string, two empty strings, a localized text and the login
    * mode.
    */
   public final void login(String username, String password, String version) {
      // If sendClientInfo fails, it prints its own trace and the login packet is still built and
      // sent.
      this.sendClientInfo();

      try {
         Packet packet = openPacketF((byte)-127);
         packet.writer.writeUTF(username);
         packet.writer.writeUTF(password);
         packet.writer.writeUTF(version);
         // The two empty strings keep their slots in the layout so the localized text and the
         // login-mode byte follow at fixed positions.
         packet.writer.writeUTF("");
         packet.writer.writeUTF("");
         packet.writer.writeUTF(Localizer.getString("random"));
         // The login mode is read from GameMidlet at send time.
         packet.writer.writeByte(GameMidlet.loginMode);
         this.session.sendMessage(packet);
         packet.cleanup();
      } catch (IOException e) {
         e.printStackTrace();
      }
   }

   public final void sendRegister(String user, String pass, String email) {
      try {
         // Plain command 118 with no sub-command byte; sendShortStringC118 uses the same command
         // with a different payload.
         Packet packet = new Packet((byte)118);
         packet.writer.writeUTF(user);
         packet.writer.writeUTF(pass);
         packet.writer.writeUTF(email);
         this.session.sendMessage(packet);
         packet.cleanup();
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   public final void sendNameQuery(String name) {
      try {
         // A -29/-122 packet carrying only the name.
         Packet packet = openPacketF((byte)-122);
         packet.writer.writeUTF(name);
         this.session.sendMessage(packet);
         packet.cleanup();
      } catch (IOException e) {
         e.printStackTrace();
      }
   }

   /**
    * An empty -17 packet; this method has no try block, so any exception from building or sending
    * reaches the caller, and cleanup runs only after a successful send.
    */
   public final void sendPing() {
      Packet packet = new Packet((byte)-17);
      this.session.sendMessage(packet);
      packet.cleanup();
   }

   /**
    * Any exception prints its trace, and cleanup runs only after a successful send.
    */
   public final void sendBytePair28(int first, int second) {
      // Plain command 28 with two payload bytes, in argument order.
      Packet packet = new Packet((byte)28);

      try {
         packet.writer.writeByte(first);
         packet.writer.writeByte(second);
         this.session.sendMessage(packet);
         packet.cleanup();
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   /**
    * Sends a command-1 packet with x and y as shorts, but only when at least one of them differs
    * from the last pair sent. For example, with lastX=5 and lastY=7, a call with (5,7) sends
    * nothing, while (6,7) sends and stores 6 and 7. Because both fields start at 0, a first call
    * with (0,0) sends nothing.
    */
   public final void sendPositionIfChanged(int x, int y) {
      try {
         // x - lastX is zero exactly when x equals lastX, so this is a plain inequality test on
         // each axis.
         if (x - this.lastX != 0 || y - this.lastY != 0) {
            Packet packet = new Packet((byte)1);
            packet.writer.writeShort(x);
            packet.writer.writeShort(y);
            // The stored position changes before sendMessage runs; if the send throws, the new
            // coordinates are already recorded, and repeating them will not resend.
            this.lastX = x;
            this.lastY = y;
            this.session.sendMessage(packet);
            packet.cleanup();
         }

      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   public final void sendTextCommand(String text) {
      // The -28 header is built by hand, and writeByte(-126) adds the sub-command, matching the
      // two leading bytes openPacketG writes; if a write throws, no cleanup happens here.
      Packet packet = new Packet((byte)-28);

      try {
         packet.writer.writeByte(-126);
         packet.writer.writeUTF(text);
         this.session.sendMessage(packet);
         packet.cleanup();
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   /**
    * Same hand-built -28 layout with sub-command -125: the name, then two bytes.
    */
   public final void sendNamedBytes(String name, int first, int second) {
      Packet packet = new Packet((byte)-28);

      try {
         packet.writer.writeByte(-125);
         packet.writer.writeUTF(name);
         packet.writer.writeByte(first);
         packet.writer.writeByte(second);
         this.session.sendMessage(packet);
         packet.cleanup();
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   public final void sendByteG108(int value) {
      // The packet starts as null so the finally block can reach it; from here on, most senders
      // run cleanup in finally, after a successful send or after a caught exception alike.
      Packet packet = null;

      try {
         // A -28/-108 packet followed by one value byte.
         packet = openPacketG((byte)-108);
         packet.writer.writeByte(value);
         this.session.sendMessage(packet);
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         packet.cleanup();
      }

   }

   public final void sendByteBytePair42(int first, int second) {
      Packet packet = null;

      try {
         // Plain command 42 with two bytes in argument order.
         packet = new Packet((byte)42);
         packet.writer.writeByte(first);
         packet.writer.writeByte(second);
         this.session.sendMessage(packet);
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         packet.cleanup();
      }

   }

   public final void sendIntBytePair(int first, int second) {
      Packet packet = null;

      try {
         // Command 94: an int first, then a byte, in the order of the arguments.
         packet = new Packet((byte)94);
         packet.writer.writeInt(first);
         packet.writer.writeByte(second);
         this.session.sendMessage(packet);
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         packet.cleanup();
      }

   }

   public final void sendByteShortPair(int first, int second) {
      Packet packet = null;

      try {
         // A -30/-109 packet: one byte, then a short.
         packet = openPacketH((byte)-109);
         packet.writer.writeByte(first);
         packet.writer.writeShort(second);
         this.session.sendMessage(packet);
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         packet.cleanup();
      }

   }

   public final void sendShortBytePair(int first, int second) {
      Packet packet = null;

      try {
         // A -30/-108 packet with the reverse layout of sendByteShortPair: a short first, then a
         // byte.
         packet = openPacketH((byte)-108);
         packet.writer.writeShort(first);
         packet.writer.writeByte(second);
         this.session.sendMessage(packet);
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         packet.cleanup();
      }

   }

   public final void sendByte15(int value) {
      Packet packet = null;

      try {
         // Plain command 15 with one byte; sendByte108, sendByte16 and sendByte17 differ only in
         // their command number.
         packet = new Packet((byte)15);
         packet.writer.writeByte(value);
         this.session.sendMessage(packet);
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         packet.cleanup();
      }

   }

   public final void sendByte108(int value) {
      Packet packet = null;

      try {
         // Plain command 108 with a single byte.
         packet = new Packet((byte)108);
         packet.writer.writeByte(value);
         this.session.sendMessage(packet);
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         packet.cleanup();
      }

   }

   public final void sendByte16(int value) {
      Packet packet = null;

      try {
         // Plain command 16 with a single byte.
         packet = new Packet((byte)16);
         packet.writer.writeByte(value);
         this.session.sendMessage(packet);
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         packet.cleanup();
      }

   }

   public final void sendByte17(int value) {
      Packet packet = null;

      try {
         // Plain command 17 with a single byte.
         packet = new Packet((byte)17);
         packet.writer.writeByte(value);
         this.session.sendMessage(packet);
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         packet.cleanup();
      }

   }

   /**
    * Sends the slot as a command-11 byte, then, in a separate step, checks the current player's
    * unit in that slot and, if its template type is 24, closes the screen and clears the chat
    * text.
    */
   public final void sendByte11(int slot) {
      Packet packet = null;

      try {
         packet = new Packet((byte)11);
         packet.writer.writeByte(slot);
         this.session.sendMessage(packet);
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         packet.cleanup();
      }

      // This check runs after the try/finally, so it takes place even if the send failed; slot
      // must be a valid index into the current player's units, and an empty slot skips the screen
      // change.
      if (Player.getCurrent().units[slot] != null && Player.getCurrent().units[slot].template.type == 24) {
         Screen.getInstance().close();
         Chat.setText("");
      }

   }

   /**
    * The panel is reset before the packet is built. The int amount is appended only when amount is
    * above 1. For example, (3, 1) sends just the byte 3, while (3, 5) sends 3 followed by the int
    * 5. Zero and negative amounts also produce the one-byte form.
    */
   public final void sendByteOptInt14(int value, int amount) {
      GameState.panel.reset();
      Packet packet = null;

      try {
         packet = new Packet((byte)14);
         packet.writer.writeByte(value);
         if (amount > 1) {
            packet.writer.writeInt(amount);
         }

         this.session.sendMessage(packet);
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         packet.cleanup();
      }

   }

   /**
    * Same command-14 layout and the same amount rule as sendByteOptInt14, but GameState.panel is
    * left as it is.
    */
   public final void sendByteOptIntAlt14(int value, int amount) {
      Packet packet = null;

      try {
         packet = new Packet((byte)14);
         packet.writer.writeByte(value);
         if (amount > 1) {
            packet.writer.writeInt(amount);
         }

         this.session.sendMessage(packet);
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         packet.cleanup();
      }

   }

   /**
    * After a panel reset, sends command 13 with two bytes, plus a short amount only when amount
    * exceeds 1. For example, (2, 4, 1) sends 2, 4, while (2, 4, 10) sends 2, 4 and then the short
    * 10.
    */
   public final void sendByteByteOptShort13(int first, int second, int amount) {
      GameState.panel.reset();
      Packet packet = null;

      try {
         packet = new Packet((byte)13);
         packet.writer.writeByte(first);
         packet.writer.writeByte(second);
         if (amount > 1) {
            packet.writer.writeShort(amount);
         }

         this.session.sendMessage(packet);
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         packet.cleanup();
      }

   }

   /**
    * The command-13 layout of sendByteByteOptShort13 without the panel reset.
    */
   public final void sendByteByteOptShortAlt13(int first, int second, int amount) {
      Packet packet = null;

      try {
         packet = new Packet((byte)13);
         packet.writer.writeByte(first);
         packet.writer.writeByte(second);
         if (amount > 1) {
            packet.writer.writeShort(amount);
         }

         this.session.sendMessage(packet);
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         packet.cleanup();
      }

   }

   public final void sendShort41(int value) {
      Packet packet = null;

      try {
         // Plain command 41 with a single short.
         packet = new Packet((byte)41);
         packet.writer.writeShort(value);
         this.session.sendMessage(packet);
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         packet.cleanup();
      }

   }

   public final void sendEmptyH77() {
      Packet packet = null;

      try {
         // A -30/-77 packet with no payload beyond its two header bytes.
         packet = openPacketH((byte)-77);
         this.session.sendMessage(packet);
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         packet.cleanup();
      }

   }

   public final void sendEmpty36() {
      Packet packet = null;

      try {
         // Plain command 36 with an empty payload.
         packet = new Packet((byte)36);
         this.session.sendMessage(packet);
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         packet.cleanup();
      }

   }

   public final void sendBytePair12(int first, int second) {
      Packet packet = null;

      try {
         // Plain command 12 with two bytes in argument order.
         packet = new Packet((byte)12);
         packet.writer.writeByte(first);
         packet.writer.writeByte(second);
         this.session.sendMessage(packet);
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         packet.cleanup();
      }

   }

   public final void sendShort40(int value) {
      Packet packet = null;

      try {
         // Plain command 40 with a single short.
         packet = new Packet((byte)40);
         packet.writer.writeShort(value);
         this.session.sendMessage(packet);
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         packet.cleanup();
      }

   }

   public final void sendThreeBytes29(int first, int second, int third) {
      Packet packet = null;

      try {
         // Plain command 29 with three bytes in argument order.
         packet = new Packet((byte)29);
         packet.writer.writeByte(first);
         packet.writer.writeByte(second);
         packet.writer.writeByte(third);
         this.session.sendMessage(packet);
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         packet.cleanup();
      }

   }

   public final void sendShort34(short value) {
      Packet packet = null;

      try {
         // Plain command 34 carrying the short argument.
         packet = new Packet((byte)34);
         packet.writer.writeShort(value);
         this.session.sendMessage(packet);
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         packet.cleanup();
      }

   }

   public final void sendShortString(short value, String text) {
      Packet packet = null;

      try {
         // Command 92: a short, then a string; sendShortStringByte92 uses the same command and
         // adds a trailing byte.
         packet = new Packet((byte)92);
         packet.writer.writeShort(value);
         packet.writer.writeUTF(text);
         this.session.sendMessage(packet);
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         packet.cleanup();
      }

   }

   public final void sendByteH103(int value) {
      Packet packet = null;

      try {
         // A -30/-103 packet with one byte.
         packet = openPacketH((byte)-103);
         packet.writer.writeByte(value);
         this.session.sendMessage(packet);
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         packet.cleanup();
      }

   }

   public final void sendEmptyH107() {
      Packet packet = null;

      try {
         // A -30/-107 packet with no payload.
         packet = openPacketH((byte)-107);
         this.session.sendMessage(packet);
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         packet.cleanup();
      }

   }

   public final void sendEmptyH106() {
      Packet packet = null;

      try {
         // A -30/-106 packet with no payload.
         packet = openPacketH((byte)-106);
         this.session.sendMessage(packet);
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         packet.cleanup();
      }

   }

   public final void sendIntH105(int value) {
      Packet packet = null;

      try {
         // A -30/-105 packet with one int; sendIntH104 differs only in its sub-command.
         packet = openPacketH((byte)-105);
         packet.writer.writeInt(value);
         this.session.sendMessage(packet);
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         packet.cleanup();
      }

   }

   public final void sendIntH104(int value) {
      Packet packet = null;

      try {
         // A -30/-104 packet with one int.
         packet = openPacketH((byte)-104);
         packet.writer.writeInt(value);
         this.session.sendMessage(packet);
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         packet.cleanup();
      }

   }

   /**
    * After a panel reset, writes the index byte of each non-null unit in array order, with no
    * count in front. For example, [unit index 2, null, unit index 5] sends 2, 5, and an array of
    * nulls sends an empty command-19 packet.
    */
   public final void sendUnitList(Unit[] units) {
      GameState.panel.reset();
      Packet packet = null;

      try {
         packet = new Packet((byte)19);

         for(int i = 0; i < units.length; ++i) {
            if (units[i] != null) {
               packet.writer.writeByte(units[i].index);
            }
         }

         this.session.sendMessage(packet);
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         packet.cleanup();
      }

   }

   /**
    * Command 21: the flag, the given unit's index, then the index of every non-null entry in
    * units, in array order; the panel is reset first.
    */
   public final void sendUnitListFlagged(Unit unit, Unit[] units, boolean flag) {
      GameState.panel.reset();
      Packet packet = null;

      try {
         packet = new Packet((byte)21);
         packet.writer.writeBoolean(flag);
         packet.writer.writeByte(unit.index);

         for(int i = 0; i < units.length; ++i) {
            if (units[i] != null) {
               packet.writer.writeByte(units[i].index);
            }
         }

         this.session.sendMessage(packet);
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         packet.cleanup();
      }

   }

   /**
    * The command-21 layout of sendUnitListFlagged with the flag fixed to false and no panel reset.
    */
   public final void sendUnitListNoFlag(Unit unit, Unit[] units) {
      Packet packet = null;

      try {
         packet = new Packet((byte)21);
         packet.writer.writeBoolean(false);
         packet.writer.writeByte(unit.index);

         for(int i = 0; i < units.length; ++i) {
            if (units[i] != null) {
               packet.writer.writeByte(units[i].index);
            }
         }

         this.session.sendMessage(packet);
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         packet.cleanup();
      }

   }

   /**
    * Command 20 with the index of every non-null unit, after a panel reset; sendUnitListC sends
    * the same bytes without the reset.
    */
   public final void sendUnitListB(Unit[] units) {
      GameState.panel.reset();
      Packet packet = null;

      try {
         packet = new Packet((byte)20);

         for(int i = 0; i < units.length; ++i) {
            if (units[i] != null) {
               packet.writer.writeByte(units[i].index);
            }
         }

         this.session.sendMessage(packet);
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         packet.cleanup();
      }

   }

   /**
    * Same command-20 list as sendUnitListB, with the panel left untouched.
    */
   public final void sendUnitListC(Unit[] units) {
      Packet packet = null;
      
      try {
         packet = new Packet((byte)20);
         
         for(int i = 0; i < units.length; ++i) {
            if (units[i] != null) {
               packet.writer.writeByte(units[i].index);
            }
         }
         
         this.session.sendMessage(packet);
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         packet.cleanup();
      }
      
   }
   /**
    * After a panel reset, sends command 22 with the single unit index.
    */
   public final void sendUnit22(Unit unit) {
      GameState.panel.reset();
      Packet packet = null;

      try {
         packet = new Packet((byte)22);
         packet.writer.writeByte(unit.index);
         this.session.sendMessage(packet);
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         packet.cleanup();
      }
      
   }

   public final void sendInt44(int value) {
      Packet packet = null;

      try {
         // Plain command 44 with one int; the next few senders differ only in their command number
         // and in whether they write an int or a byte.
         packet = new Packet((byte)44);
         packet.writer.writeInt(value);
         this.session.sendMessage(packet);
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         packet.cleanup();
      }

   }

   public final void sendInt99(int value) {
      Packet packet = null;

      try {
         // Plain command 99 with one int.
         packet = new Packet((byte)99);
         packet.writer.writeInt(value);
         this.session.sendMessage(packet);
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         packet.cleanup();
      }

   }

   public final void sendInt106(int value) {
      Packet packet = null;

      try {
         // Plain command 106 with one int.
         packet = new Packet((byte)106);
         packet.writer.writeInt(value);
         this.session.sendMessage(packet);
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         packet.cleanup();
      }

   }

   public final void sendByte107(int value) {
      Packet packet = null;

      try {
         // Plain command 107 with one byte.
         packet = new Packet((byte)107);
         packet.writer.writeByte(value);
         this.session.sendMessage(packet);
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         packet.cleanup();
      }

   }

   public final void sendInt66(int value) {
      Packet packet = null;

      try {
         // Plain command 66 with one int.
         packet = new Packet((byte)66);
         packet.writer.writeInt(value);
         this.session.sendMessage(packet);
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         packet.cleanup();
      }

   }

   public final void sendEmpty56() {
      Packet packet = null;

      try {
         // Plain command 56 with an empty payload, as are 57 and 46 below.
         packet = new Packet((byte)56);
         this.session.sendMessage(packet);
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         packet.cleanup();
      }

   }

   public final void sendEmpty57() {
      Packet packet = null;

      try {
         // Plain command 57 with an empty payload.
         packet = new Packet((byte)57);
         this.session.sendMessage(packet);
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         packet.cleanup();
      }

   }

   public final void sendEmpty46() {
      Packet packet = null;

      try {
         // Plain command 46 with an empty payload.
         packet = new Packet((byte)46);
         this.session.sendMessage(packet);
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         packet.cleanup();
      }

   }

   /**
    * Command 45: the int value, a count byte, then that many unit indexes. For example, [null,
    * index 3, index 7] sends value, 2, 3, 7.
    */
   public final void sendIntUnitCount(int value, Unit[] units) {
      Packet packet = null;

      try {
         packet = new Packet((byte)45);
         packet.writer.writeInt(value);
         int count = 0;

         // A first pass counts the non-null units, because the count has to be written before the
         // indexes the second pass emits.
         for(int i = 0; i < units.length; ++i) {
            if (units[i] != null) {
               ++count;
            }
         }

         packet.writer.writeByte(count);

         for(int i = 0; i < units.length; ++i) {
            if (units[i] != null) {
               packet.writer.writeByte(units[i].index);
            }
         }

         this.session.sendMessage(packet);
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         packet.cleanup();
      }

   }

   /**
    * Picks one of four layouts from the two lists. Mode 0 sends nothing. With both lists
    * non-empty, mode 1 uses command 4 and mode 2 uses command 73. With only cards, command 60 is
    * used; with only players, command 61; with both lists empty, nothing is built.
    */
   public final void sendSelection(ObjectList cards, ObjectList players, int mode) {
      Packet packet = null;
      if (mode != 0) {
         try {
            // Both lists non-empty: a card count byte, each card id as a byte, then each player id
            // as an int, with no player count, and -1 in place of a null player. For example,
            // cards [id 7] and players [id 40, null] give 1, 7, 40, -1.
            if (cards.size() > 0 && players.size() > 0) {
               switch(mode) {
               case 1:
                  packet = new Packet((byte)4);
                  break;
               case 2:
                  packet = new Packet((byte)73);
               }

               packet.writer.writeByte(cards.size());

               for(int i = 0; i < cards.size(); ++i) {
                  Card card = (Card)cards.elementAt(i);
                  packet.writer.writeByte(card.id);
               }

               for(int i = 0; i < players.size(); ++i) {
                  Player player;
                  if ((player = (Player)players.elementAt(i)) != null) {
                     packet.writer.writeInt(player.id);
                  } else {
                     packet.writer.writeInt(-1);
                  }
               }
            } else if (cards.size() > 0) {
               // Only cards: each card id as a byte, without the count byte used in the combined
               // layout.
               packet = new Packet((byte)60);

               for(int i = 0; i < cards.size(); ++i) {
                  Card card = (Card)cards.elementAt(i);
                  packet.writer.writeByte(card.id);
               }
            } else if (players.size() > 0) {
               // Only players: each id as an int, with -1 for a null entry and no count.
               packet = new Packet((byte)61);

               for(int i = 0; i < players.size(); ++i) {
                  Player player = (Player)players.elementAt(i);
                  packet.writer.writeInt(player != null ? player.id : -1);
               }
            }

            // The packet is still null when both lists are empty, so nothing is sent; cleanup runs
            // only after a send, because there is no finally here.
            if (packet != null) {
               this.session.sendMessage(packet);
               packet.cleanup();
            }
         } catch (Exception e) {
            // Prints the exception message with a fixed prefix before the full trace.
            System.out.println("loi send attt " + e.getMessage());
            e.printStackTrace();
         }

      }
   }

   public final void sendShort_14(int value) {
      Packet packet = null;

      try {
         // Plain command -14 with a short; it does not go through any of the sub-command helpers.
         packet = new Packet((byte)-14);
         packet.writer.writeShort(value);
         this.session.sendMessage(packet);
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         packet.cleanup();
      }

   }

   public final void sendByte_12(int value) {
      Packet packet = null;

      try {
         // Plain command -12 with one byte.
         packet = new Packet((byte)-12);
         packet.writer.writeByte(value);
         this.session.sendMessage(packet);
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         packet.cleanup();
      }

   }

   public final void sendEmpty_9() {
      Packet packet = null;

      try {
         // Plain command -9 with an empty payload.
         packet = new Packet((byte)-9);
         this.session.sendMessage(packet);
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         packet.cleanup();
      }

   }

   public final void sendEmpty_10() {
      Packet packet = null;

      try {
         // Plain command -10 with an empty payload.
         packet = new Packet((byte)-10);
         this.session.sendMessage(packet);
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         packet.cleanup();
      }

   }

   public final void sendBytePair47(int first, int second) {
      Packet packet = null;

      try {
         // Plain command 47 with two bytes in argument order.
         packet = new Packet((byte)47);
         packet.writer.writeByte(first);
         packet.writer.writeByte(second);
         this.session.sendMessage(packet);
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         packet.cleanup();
      }

   }

   public final void sendStringG23(String text) {
      Packet packet = null;

      try {
         // The command here is -23 itself, written by the constructor, with the string as its only
         // payload and no sub-command byte.
         packet = new Packet((byte)-23);
         packet.writer.writeUTF(text);
         this.session.sendMessage(packet);
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         packet.cleanup();
      }

   }

   public final void sendStringG78(String text) {
      Packet packet = null;

      try {
         // A -28/-78 packet with one string.
         packet = openPacketG((byte)-78);
         packet.writer.writeUTF(text);
         this.session.sendMessage(packet);
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         packet.cleanup();
      }

   }

   public final void sendEmptyG122() {
      Packet packet = null;

      try {
         // A -28/-122 packet with no payload; the next four senders differ only in their
         // sub-command.
         packet = openPacketG((byte)-122);
         this.session.sendMessage(packet);
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         packet.cleanup();
      }

   }

   public final void sendEmptyG121() {
      Packet packet = null;

      try {
         // A -28/-121 packet with no payload.
         packet = openPacketG((byte)-121);
         this.session.sendMessage(packet);
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         packet.cleanup();
      }

   }

   public final void sendEmptyG120() {
      Packet packet = null;

      try {
         // A -28/-120 packet with no payload.
         packet = openPacketG((byte)-120);
         this.session.sendMessage(packet);
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         packet.cleanup();
      }

   }

   public final void sendEmptyG119() {
      Packet packet = null;

      try {
         // A -28/-119 packet with no payload.
         packet = openPacketG((byte)-119);
         this.session.sendMessage(packet);
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         packet.cleanup();
      }

   }

   public final void sendEmptyG101() {
      Packet packet = null;

      try {
         // A -28/-101 packet with no payload.
         packet = openPacketG((byte)-101);
         this.session.sendMessage(packet);
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         packet.cleanup();
      }

   }

   public final void sendInt43(int value) {
      Packet packet = null;

      try {
         // Plain command 43 with one int.
         packet = new Packet((byte)43);
         packet.writer.writeInt(value);
         this.session.sendMessage(packet);
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         packet.cleanup();
      }

   }

   public final void sendString59(String text) {
      Packet packet = null;

      try {
         // Plain command 59 with one string.
         packet = new Packet((byte)59);
         packet.writer.writeUTF(text);
         this.session.sendMessage(packet);
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         packet.cleanup();
      }

   }

   public final void sendInt80(int value) {
      Packet packet = null;

      try {
         // Plain command 80 with one int; sendInt81 differs only in its command.
         packet = new Packet((byte)80);
         packet.writer.writeInt(value);
         this.session.sendMessage(packet);
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         packet.cleanup();
      }

   }

   public final void sendInt81(int value) {
      Packet packet = null;

      try {
         // Plain command 81 with one int.
         packet = new Packet((byte)81);
         packet.writer.writeInt(value);
         this.session.sendMessage(packet);
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         packet.cleanup();
      }

   }

   public final void sendInt65(int value) {
      Packet packet = null;

      try {
         // Plain command 65 with one int.
         packet = new Packet((byte)65);
         packet.writer.writeInt(value);
         this.session.sendMessage(packet);
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         packet.cleanup();
      }

   }

   public final void sendInt68(int value) {
      Packet packet = null;

      try {
         // Plain command 68 with one int.
         packet = new Packet((byte)68);
         packet.writer.writeInt(value);
         this.session.sendMessage(packet);
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         packet.cleanup();
      }

   }

   public final void sendIntH79(int value) {
      Packet packet = null;

      try {
         // A -30/-79 packet with one int.
         packet = openPacketH((byte)-79);
         packet.writer.writeInt(value);
         this.session.sendMessage(packet);
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         packet.cleanup();
      }

   }

   public final void sendString79(String text) {
      Packet packet = null;

      try {
         // Plain command 79 with one string.
         packet = new Packet((byte)79);
         packet.writer.writeUTF(text);
         this.session.sendMessage(packet);
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         packet.cleanup();
      }

   }

   public final void sendByteG109(int value) {
      Packet packet = null;

      try {
         // A -28/-109 packet with one byte.
         packet = openPacketG((byte)-109);
         packet.writer.writeByte(value);
         this.session.sendMessage(packet);
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         packet.cleanup();
      }

   }

   public final void sendByteH93(int value) {
      Packet packet = null;

      try {
         // A -30/-93 packet with one byte; -87 and -86 follow with the same layout.
         packet = openPacketH((byte)-93);
         packet.writer.writeByte(value);
         this.session.sendMessage(packet);
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         packet.cleanup();
      }

   }

   public final void sendByteH87(int value) {
      Packet packet = null;

      try {
         // A -30/-87 packet with one byte.
         packet = openPacketH((byte)-87);
         packet.writer.writeByte(value);
         this.session.sendMessage(packet);
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         packet.cleanup();
      }

   }

   public final void sendByteH86(int value) {
      Packet packet = null;

      try {
         // A -30/-86 packet with one byte.
         packet = openPacketH((byte)-86);
         packet.writer.writeByte(value);
         this.session.sendMessage(packet);
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         packet.cleanup();
      }

   }

   public final void sendOwnItemCount() {
      Packet packet = null;

      try {
         packet = new Packet((byte)74);
         // The payload is the current player's itemCount, read when this line runs, not passed in.
         packet.writer.writeByte(Player.getCurrent().itemCount);
         this.session.sendMessage(packet);
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         packet.cleanup();
      }

   }

   public final void sendEmptyH88() {
      Packet packet = null;

      try {
         // A -30/-88 packet with no payload.
         packet = openPacketH((byte)-88);
         this.session.sendMessage(packet);
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         packet.cleanup();
      }

   }

   public final void sendBoolean(boolean value) {
      Packet packet = null;

      try {
         // A -30/-76 packet carrying the single boolean.
         packet = openPacketH((byte)-76);
         packet.writer.writeBoolean(value);
         this.session.sendMessage(packet);
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         packet.cleanup();
      }

   }

   public final void sendEmpty83() {
      Packet packet = null;

      try {
         // Plain command 83 with an empty payload.
         packet = new Packet((byte)83);
         this.session.sendMessage(packet);
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         packet.cleanup();
      }

   }

   public final void sendEmptyH85() {
      Packet packet = null;

      try {
         // A -30/-85 packet with no payload.
         packet = openPacketH((byte)-85);
         this.session.sendMessage(packet);
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         packet.cleanup();
      }

   }

   public final void sendByte100(int value) {
      Packet packet = null;

      try {
         // Plain command 100 with one byte.
         packet = new Packet((byte)100);
         packet.writer.writeByte(value);
         this.session.sendMessage(packet);
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         packet.cleanup();
      }

   }

   public final void sendIdList25(ObjectList players) {
      Packet packet = null;

      try {
         // Command 25: a count byte, then each player id as an int; unlike sendSelection, a null
         // entry is not replaced by -1.
         packet = new Packet((byte)25);
         packet.writer.writeByte(players.size());

         for(int i = 0; i < players.size(); ++i) {
            Player player = (Player)players.elementAt(i);
            packet.writer.writeInt(player.id);
         }

         this.session.sendMessage(packet);
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         packet.cleanup();
      }

   }

   public final void sendEmptyH84() {
      Packet packet = null;

      try {
         // A -30/-84 packet with no payload.
         packet = openPacketH((byte)-84);
         this.session.sendMessage(packet);
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         packet.cleanup();
      }

   }

   public final void sendStringH83(String text) {
      Packet packet = null;

      try {
         // A -30/-83 packet with one string.
         packet = openPacketH((byte)-83);
         packet.writer.writeUTF(text);
         this.session.sendMessage(packet);
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         packet.cleanup();
      }

   }

   public final void sendString23(String text) {
      Packet packet = null;

      try {
         // Plain command 23 with one string; command 24 below has the same layout.
         packet = new Packet((byte)23);
         packet.writer.writeUTF(text);
         this.session.sendMessage(packet);
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         packet.cleanup();
      }

   }

   public final void sendString24(String text) {
      Packet packet = null;

      try {
         // Plain command 24 with one string.
         packet = new Packet((byte)24);
         packet.writer.writeUTF(text);
         this.session.sendMessage(packet);
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         packet.cleanup();
      }

   }

   public final void sendString93(String text) {
      Packet packet = null;

      try {
         // Command 93: the string followed by a fixed zero byte.
         packet = new Packet((byte)93);
         packet.writer.writeUTF(text);
         packet.writer.writeByte(0);
         this.session.sendMessage(packet);
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         packet.cleanup();
      }

   }

   public final void sendString_20(String text) {
      Packet packet = null;

      try {
         // Plain command -20 with one string.
         packet = new Packet((byte)-20);
         packet.writer.writeUTF(text);
         this.session.sendMessage(packet);
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         packet.cleanup();
      }

   }

   public final void sendString_21(String text) {
      Packet packet = null;

      try {
         // Plain command -21 with one string; sendStringPairByte uses the same command with a
         // joined string and a trailing byte.
         packet = new Packet((byte)-21);
         packet.writer.writeUTF(text);
         this.session.sendMessage(packet);
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         packet.cleanup();
      }

   }

   public final void sendStringPair_22(String first, String second) {
      Packet packet = null;

      try {
         // Plain command -22 with two strings in argument order.
         packet = new Packet((byte)-22);
         packet.writer.writeUTF(first);
         packet.writer.writeUTF(second);
         this.session.sendMessage(packet);
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         packet.cleanup();
      }

   }

   public final void sendString_19(String text) {
      Packet packet = null;

      try {
         // Plain command -19 with one string.
         packet = new Packet((byte)-19);
         packet.writer.writeUTF(text);
         this.session.sendMessage(packet);
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         packet.cleanup();
      }

   }

   public final void sendStringPairG99(String first, String second) {
      Packet packet = null;

      try {
         // A -28/-99 packet with two strings in argument order.
         packet = openPacketG((byte)-99);
         packet.writer.writeUTF(first);
         packet.writer.writeUTF(second);
         this.session.sendMessage(packet);
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         packet.cleanup();
      }

   }

   public final void sendBlob(String name, byte[] data, byte kind) {
      Packet packet = null;

      try {
         // A -30/-67 packet: the name, the byte count as an int, the raw bytes, then the kind
         // byte; the raw bytes carry no delimiter of their own, so the int length tells where they
         // stop and the kind byte starts.
         packet = openPacketH((byte)-67);
         packet.writer.writeUTF(name);
         packet.writer.writeInt(data.length);
         packet.writer.write(data);
         packet.writer.writeByte(kind);
         this.session.sendMessage(packet);
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         packet.cleanup();
      }

   }

   public final void sendStringH65(String text) {
      Packet packet = null;

      try {
         // A -30/-65 packet with one string.
         packet = openPacketH((byte)-65);
         packet.writer.writeUTF(text);
         this.session.sendMessage(packet);
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         packet.cleanup();
      }

   }

   public final void sendStringIntG97(String text, int value) {
      Packet packet = null;

      try {
         // A -28/-97 packet in which the int is written before the string, the reverse of the
         // parameter order.
         packet = openPacketG((byte)-97);
         packet.writer.writeInt(value);
         packet.writer.writeUTF(text);
         this.session.sendMessage(packet);
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         packet.cleanup();
      }

   }

   public final void sendIntG115(int value) {
      Packet packet = null;

      try {
         // A -28/-115 packet with one int.
         packet = openPacketG((byte)-115);
         packet.writer.writeInt(value);
         this.session.sendMessage(packet);
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         packet.cleanup();
      }

   }

   public final void sendEmptyG113() {
      Packet packet = null;

      try {
         // A -28/-113 packet with no payload; -112, -111 and -114 follow with the same empty
         // layout.
         packet = openPacketG((byte)-113);
         this.session.sendMessage(packet);
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         packet.cleanup();
      }

   }

   public final void sendEmptyG112() {
      Packet packet = null;

      try {
         // A -28/-112 packet with no payload.
         packet = openPacketG((byte)-112);
         this.session.sendMessage(packet);
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         packet.cleanup();
      }

   }

   public final void sendEmptyG111() {
      Packet packet = null;

      try {
         // A -28/-111 packet with no payload.
         packet = openPacketG((byte)-111);
         this.session.sendMessage(packet);
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         packet.cleanup();
      }

   }

   public final void sendEmptyG114() {
      Packet packet = null;

      try {
         // A -28/-114 packet with no payload.
         packet = openPacketG((byte)-114);
         this.session.sendMessage(packet);
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         packet.cleanup();
      }

   }

   public final void sendIntH63(int value) {
      Packet packet = null;

      try {
         // A -30/-63 packet with one int; -61, -62 and -60 below share this layout.
         packet = openPacketH((byte)-63);
         packet.writer.writeInt(value);
         this.session.sendMessage(packet);
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         packet.cleanup();
      }

   }

   public final void sendIntH61(int value) {
      Packet packet = null;

      try {
         // A -30/-61 packet with one int.
         packet = openPacketH((byte)-61);
         packet.writer.writeInt(value);
         this.session.sendMessage(packet);
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         packet.cleanup();
      }

   }

   public final void sendIntH62(int value) {
      Packet packet = null;

      try {
         // A -30/-62 packet with one int.
         packet = openPacketH((byte)-62);
         packet.writer.writeInt(value);
         this.session.sendMessage(packet);
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         packet.cleanup();
      }

   }

   public final void sendIntH60(int value) {
      Packet packet = null;

      try {
         // A -30/-60 packet with one int.
         packet = openPacketH((byte)-60);
         packet.writer.writeInt(value);
         this.session.sendMessage(packet);
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         packet.cleanup();
      }

   }

   public final void sendStringG95(String text) {
      Packet packet = null;

      try {
         // A -28/-95 packet with one string.
         packet = openPacketG((byte)-95);
         packet.writer.writeUTF(text);
         this.session.sendMessage(packet);
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         packet.cleanup();
      }

   }

   public final void sendStringByteG94(String text, int value) {
      Packet packet = null;

      try {
         // A -28/-94 packet: the string, then one byte.
         packet = openPacketG((byte)-94);
         packet.writer.writeUTF(text);
         packet.writer.writeByte(value);
         this.session.sendMessage(packet);
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         packet.cleanup();
      }

   }

   public final void sendStringG93(String text) {
      Packet packet = null;

      try {
         // A -28/-93 packet with one string.
         packet = openPacketG((byte)-93);
         packet.writer.writeUTF(text);
         this.session.sendMessage(packet);
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         packet.cleanup();
      }

   }

   public final void sendEmptyG92() {
      Packet packet = null;

      try {
         // A -28/-92 packet with no payload.
         packet = openPacketG((byte)-92);
         this.session.sendMessage(packet);
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         packet.cleanup();
      }

   }

   public final void sendIntG90(int value) {
      Packet packet = null;

      try {
         // A -28/-90 packet with one int; -89 below has the same layout.
         packet = openPacketG((byte)-90);
         packet.writer.writeInt(value);
         this.session.sendMessage(packet);
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         packet.cleanup();
      }

   }

   public final void sendIntG89(int value) {
      Packet packet = null;

      try {
         // A -28/-89 packet with one int.
         packet = openPacketG((byte)-89);
         packet.writer.writeInt(value);
         this.session.sendMessage(packet);
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         packet.cleanup();
      }

   }

   public final void sendEmptyG91() {
      Packet packet = null;

      try {
         // A -28/-91 packet with no payload.
         packet = openPacketG((byte)-91);
         this.session.sendMessage(packet);
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         packet.cleanup();
      }

   }

   public final void sendThreeBytesG88(int first, int second, int third) {
      Packet packet = null;

      try {
         // A -28/-88 packet with three bytes in argument order.
         packet = openPacketG((byte)-88);
         packet.writer.writeByte(first);
         packet.writer.writeByte(second);
         packet.writer.writeByte(third);
         this.session.sendMessage(packet);
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         packet.cleanup();
      }

   }

   public final void sendStringG87(String text) {
      Packet packet = null;

      try {
         // A -28/-87 packet with one string.
         packet = openPacketG((byte)-87);
         packet.writer.writeUTF(text);
         this.session.sendMessage(packet);
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         packet.cleanup();
      }

   }

   public final void sendStringG70(String text) {
      Packet packet = null;

      try {
         // A -28/-70 packet with one string.
         packet = openPacketG((byte)-70);
         packet.writer.writeUTF(text);
         this.session.sendMessage(packet);
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         packet.cleanup();
      }

   }

   public final void sendEmptyG68() {
      Packet packet = null;

      try {
         // A -28/-68 packet with no payload; -69 and -62 follow empty as well.
         packet = openPacketG((byte)-68);
         this.session.sendMessage(packet);
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         packet.cleanup();
      }

   }

   public final void sendEmptyG69() {
      Packet packet = null;

      try {
         // A -28/-69 packet with no payload.
         packet = openPacketG((byte)-69);
         this.session.sendMessage(packet);
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         packet.cleanup();
      }

   }

   public final void sendEmptyG62() {
      Packet packet = null;

      try {
         // A -28/-62 packet with no payload.
         packet = openPacketG((byte)-62);
         this.session.sendMessage(packet);
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         packet.cleanup();
      }

   }

   public final void sendByteIntG85(int first, int second) {
      Packet packet = null;

      try {
         // A -28/-85 packet: one byte, then one int.
         packet = openPacketG((byte)-85);
         packet.writer.writeByte(first);
         packet.writer.writeInt(second);
         this.session.sendMessage(packet);
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         packet.cleanup();
      }

   }

   public final void sendIntG105(int value) {
      Packet packet = null;

      try {
         // A -28/-105 packet with one int.
         packet = openPacketG((byte)-105);
         packet.writer.writeInt(value);
         this.session.sendMessage(packet);
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         packet.cleanup();
      }

   }

   public final void sendIntG102(int value) {
      Packet packet = null;

      try {
         // A -28/-102 packet with one int.
         packet = openPacketG((byte)-102);
         packet.writer.writeInt(value);
         this.session.sendMessage(packet);
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         packet.cleanup();
      }

   }

   public final void sendIntPairG104(int first, int second) {
      Packet packet = null;

      try {
         // A -28/-104 packet with two ints in argument order.
         packet = openPacketG((byte)-104);
         packet.writer.writeInt(first);
         packet.writer.writeInt(second);
         this.session.sendMessage(packet);
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         packet.cleanup();
      }

   }

   public final void sendIntG103(int value) {
      Packet packet = null;

      try {
         // A -28/-103 packet with one int.
         packet = openPacketG((byte)-103);
         packet.writer.writeInt(value);
         this.session.sendMessage(packet);
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         packet.cleanup();
      }

   }

   public final void sendEmptyG82() {
      Packet packet = null;

      try {
         // A -28/-82 packet with no payload.
         packet = openPacketG((byte)-82);
         this.session.sendMessage(packet);
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         packet.cleanup();
      }

   }

   public final void sendEmptyG79() {
      Packet packet = null;

      try {
         // A -28/-79 packet with no payload.
         packet = openPacketG((byte)-79);
         this.session.sendMessage(packet);
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         packet.cleanup();
      }

   }

   public final void sendUnitInt102(Unit unit, int value) {
      Packet packet = null;

      try {
         // Plain command 102: the unit's index byte, then the int.
         packet = new Packet((byte)102);
         packet.writer.writeByte(unit.index);
         packet.writer.writeInt(value);
         this.session.sendMessage(packet);
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         packet.cleanup();
      }

   }

   public final void sendInt104(int value) {
      Packet packet = null;

      try {
         // Plain command 104 with one int; command 105 below matches it.
         packet = new Packet((byte)104);
         packet.writer.writeInt(value);
         this.session.sendMessage(packet);
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         packet.cleanup();
      }

   }

   public final void sendInt105(int value) {
      Packet packet = null;

      try {
         // Plain command 105 with one int.
         packet = new Packet((byte)105);
         packet.writer.writeInt(value);
         this.session.sendMessage(packet);
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         packet.cleanup();
      }

   }

   public final void sendByteG72() {
      Packet packet = null;

      try {
         packet = openPacketG((byte)-72);
         // The byte is Screen.currentTab as it stands when the packet is built, so the caller must
         // set the tab before calling.
         packet.writer.writeByte(Screen.currentTab);
         this.session.sendMessage(packet);
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         packet.cleanup();
      }

   }

   public final void sendByteStringG61(String text) {
      Packet packet = null;

      try {
         packet = openPacketG((byte)-61);
         // Same tab byte as sendByteG72, followed by the text, under sub-command -61.
         packet.writer.writeByte(Screen.currentTab);
         packet.writer.writeUTF(text);
         this.session.sendMessage(packet);
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         packet.cleanup();
      }

   }

   public final void sendByteG60() {
      Packet packet = null;

      try {
         packet = openPacketG((byte)-60);
         // A -28/-60 packet carrying only the current tab byte.
         packet.writer.writeByte(Screen.currentTab);
         this.session.sendMessage(packet);
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         packet.cleanup();
      }

   }

   /**
    * After a panel reset, sends command 110 with at most one unit of template 10 or 11, then every
    * unit of template 455 or 456. For example, templates [455, 10, 11, 456] give the index of the
    * 10 unit first, then those of the 455 and 456 units; the 11 unit is left out.
    */
   public final void sendUnits110(Unit[] units) {
      GameState.panel.reset();
      Packet packet = null;

      try {
         packet = new Packet((byte)110);

         int i;
         // Only the first unit with template 10 or 11 is sent.
         for(i = 0; i < units.length; ++i) {
            if (units[i] != null && (units[i].template.id == 10 || units[i].template.id == 11)) {
               packet.writer.writeByte(units[i].index);
               break;
            }
         }

         // The second scan restarts from the first slot and writes every match, not just the
         // first.
         for(i = 0; i < units.length; ++i) {
            if (units[i] != null && (units[i].template.id == 455 || units[i].template.id == 456)) {
               packet.writer.writeByte(units[i].index);
            }
         }

         this.session.sendMessage(packet);
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         packet.cleanup();
      }

   }

   /**
    * Same command-110 selection as sendUnits110 without the panel reset; units must hold at least
    * 24 entries, or the indexing throws inside the try, the trace is printed and nothing is sent.
    */
   public final void sendFirstSlots110(Unit[] units) {
      Packet packet = null;

      try {
         packet = new Packet((byte)110);

         int i;
         // Only the first 24 slots are scanned.
         for(i = 0; i < 24; ++i) {
            if (units[i] != null && (units[i].template.id == 10 || units[i].template.id == 11)) {
               packet.writer.writeByte(units[i].index);
               break;
            }
         }

         for(i = 0; i < 24; ++i) {
            if (units[i] != null && (units[i].template.id == 455 || units[i].template.id == 456)) {
               packet.writer.writeByte(units[i].index);
            }
         }

         this.session.sendMessage(packet);
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         packet.cleanup();
      }

   }

   /**
    * After a panel reset, sends command 111: the given unit's index, then the index of every unit
    * whose template is 455, 456 or 457.
    */
   public final void sendUnitWithList111(Unit unit, Unit[] units) {
      GameState.panel.reset();
      Packet packet = null;

      try {
         packet = new Packet((byte)111);
         packet.writer.writeByte(unit.index);

         for(int i = 0; i < units.length; ++i) {
            if (units[i] != null && (units[i].template.id == 455 || units[i].template.id == 456 || units[i].template.id == 457)) {
               packet.writer.writeByte(units[i].index);
            }
         }

         this.session.sendMessage(packet);
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         packet.cleanup();
      }

   }

   /**
    * Command-111 layout without the panel reset, scanning the first 24 slots, so units needs at
    * least that many entries.
    */
   public final void sendUnitWithFirstSlots111(Unit unit, Unit[] units) {
      Packet packet = null;

      try {
         packet = new Packet((byte)111);
         packet.writer.writeByte(unit.index);

         for(int i = 0; i < 24; ++i) {
            if (units[i] != null && (units[i].template.id == 455 || units[i].template.id == 456 || units[i].template.id == 457)) {
               packet.writer.writeByte(units[i].index);
            }
         }

         this.session.sendMessage(packet);
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         packet.cleanup();
      }

   }

   /**
    * Command 112: the given unit's index, then every unit of template 454; the packet is sent only
    * when at least 20 such units are present.
    */
   public final void sendUnitWithList112(Unit unit, Unit[] units) {
      GameState.panel.reset();
      Packet packet = null;

      try {
         packet = new Packet((byte)112);
         packet.writer.writeByte(unit.index);
         int count = 0;

         for(int i = 0; i < units.length; ++i) {
            // Indexes are written while counting, so the packet is already filled when the
            // threshold check runs: 19 matches show the message and send nothing, while 20 or more
            // send every one of them.
            if (units[i] != null && units[i].template.id == 454) {
               packet.writer.writeByte(units[i].index);
               ++count;
            }
         }

         // At least 20 matching units are needed, otherwise a message is shown instead.
         if (count < 20) {
            GameState.showMessage(Config2.notEnoughItemsText);
            // Returning here still runs the finally block, so the unsent packet is cleaned up.
            return;
         }

         this.session.sendMessage(packet);
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         packet.cleanup();
      }

   }

   public final void sendShort113(int value) {
      Packet packet = null;

      try {
         // Plain command 113 with one short.
         packet = new Packet((byte)113);
         packet.writer.writeShort(value);
         this.session.sendMessage(packet);
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         packet.cleanup();
      }

   }

   /**
    * The two strings are joined with one space, so ("ab", "cd") goes out as "ab cd" followed by
    * value. Any exception prints its trace and ends the method.
    */
   public final void sendStringPairByte(String first, String second, byte value) {
      Packet packet = null;
      // The join happens before the try, so it cannot reach the catch; the result goes out under
      // command -21 with the byte after it.
      String text = first + " " + second;

      try {
         packet = new Packet((byte)-21);
         packet.writer.writeUTF(text);
         packet.writer.writeByte(value);
         this.session.sendMessage(packet);
      } catch (Exception e) {
         e.printStackTrace();
         return;
      } finally {
         packet.cleanup();
      }

   }

   public final void sendShortStringC118(short value, String text) {
      Packet packet = null;

      try {
         // Command 118 with the string first and the short after it, the reverse of the parameter
         // order, and a different layout from sendRegister's three strings under the same command.
         packet = new Packet((byte)118);
         packet.writer.writeUTF(text);
         packet.writer.writeShort(value);
         this.session.sendMessage(packet);
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         packet.cleanup();
      }

   }

   public final void sendShort119(short value) {
      Packet packet = null;

      try {
         // Plain command 119; the short argument goes out through writeByte.
         packet = new Packet((byte)119);
         packet.writer.writeByte(value);
         this.session.sendMessage(packet);
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         packet.cleanup();
      }

   }

   public final void sendStringTripleD(String first, String second, String third) {
      try {
         // A -29/-123 packet with three strings; cleanup runs only after a successful send,
         // because there is no finally.
         Packet packet = openPacketF((byte)-123);
         packet.writer.writeUTF(first);
         packet.writer.writeUTF(second);
         packet.writer.writeUTF(third);
         this.session.sendMessage(packet);
         packet.cleanup();
      } catch (IOException e) {
         e.printStackTrace();
      }

   }

   public final void sendByteString121(byte value, String text) {
      Packet packet = null;

      try {
         // Plain command 121: the byte, then the string.
         packet = new Packet((byte)121);
         packet.writer.writeByte(value);
         packet.writer.writeUTF(text);
         this.session.sendMessage(packet);
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         packet.cleanup();
      }

   }

   public final void sendByteShortG122(byte first, short second) {
      Packet packet = null;

      try {
         // The sub-command passed to openPacketG is positive 122; both arguments then go out
         // through writeByte.
         packet = openPacketG((byte)122);
         packet.writer.writeByte(first);
         packet.writer.writeByte(second);
         this.session.sendMessage(packet);
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         packet.cleanup();
      }

   }

   public final void sendShortStringByte92(short value, String text, byte flag) {
      Packet packet = null;

      try {
         packet = new Packet((byte)92);
         packet.writer.writeShort(value);
         packet.writer.writeUTF(text);
         packet.writer.writeByte(flag);
         this.session.sendMessage(packet);
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         packet.cleanup();
      }

   }

   /**
    * Plain command 123 with the seven strings in argument order; cleanup runs only when the send
    * succeeds.
    */
   public final void sendSevenStrings(String first, String second, String third, String fourth, String fifth, String sixth, String seventh) {
      try {
         Packet packet = new Packet((byte)123);
         packet.writer.writeUTF(first);
         packet.writer.writeUTF(second);
         packet.writer.writeUTF(third);
         packet.writer.writeUTF(fourth);
         packet.writer.writeUTF(fifth);
         packet.writer.writeUTF(sixth);
         packet.writer.writeUTF(seventh);
         this.session.sendMessage(packet);
         packet.cleanup();
      } catch (Exception e) {
         e.printStackTrace();
      }

   }

   public final void sendByteG122Const(byte value) {
      Packet packet = null;

      try {
         // Same -28/122 opening as sendByteShortG122, with the first byte fixed to 4, so the bytes
         // match sendByteShortG122 called with 4 and value.
         packet = openPacketG((byte)122);
         packet.writer.writeByte(4);
         packet.writer.writeByte(value);
         this.session.sendMessage(packet);
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         packet.cleanup();
      }

   }

   /**
    * After a panel reset, sends command 124 led by the action byte. Action 0 adds first's index,
    * second's index and every non-null unit index. Action 1 adds second's index and the list.
    * Actions 2 and 3 add only second's index. Any other action sends the action byte alone. For
    * example, action 1 with second index 4 and units [index 9, null] sends 1, 4, 9.
    */
   public final void sendOrderCommand(byte action, Unit first, Unit second, Unit[] units) {
      GameState.panel.reset();
      Packet packet = null;

      try {
         packet = new Packet((byte)124);
         packet.writer.writeByte(action);
         if (action == 0) {
            // Only action 0 reads first, so other actions can be called without it.
            packet.writer.writeByte(first.index);
            packet.writer.writeByte(second.index);

            for(int i = 0; i < units.length; ++i) {
               if (units[i] != null) {
                  packet.writer.writeByte(units[i].index);
               }
            }
         } else if (action == 1) {
            packet.writer.writeByte(second.index);

            for(int i = 0; i < units.length; ++i) {
               if (units[i] != null) {
                  packet.writer.writeByte(units[i].index);
               }
            }
         } else if (action == 2 || action == 3) {
            packet.writer.writeByte(second.index);
         }

         this.session.sendMessage(packet);
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         packet.cleanup();
      }

   }

   public final void sendUnitList126(Unit[] units) {
      GameState.panel.reset();
      Packet packet = null;

      try {
         // Plain command 126 with every non-null unit's index in array order and no count, after a
         // panel reset.
         packet = new Packet((byte)126);

         for(int i = 0; i < units.length; ++i) {
            if (units[i] != null) {
               packet.writer.writeByte(units[i].index);
            }
         }

         this.session.sendMessage(packet);
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         packet.cleanup();
      }

   }

   public final void sendShortType1(short value) {
      Packet packet = null;

      try {
         // Command 125 with discriminator byte 1, then the short; sendShortType2 shares the
         // command with discriminator 2.
         packet = new Packet((byte)125);
         packet.writer.writeByte(1);
         packet.writer.writeShort(value);
         this.session.sendMessage(packet);
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         packet.cleanup();
      }

   }

   public final void sendShortType2(int value) {
      Packet packet = null;

      try {
         // Command 125 with discriminator byte 2, then the value written as a short.
         packet = new Packet((byte)125);
         packet.writer.writeByte(2);
         packet.writer.writeShort(value);
         this.session.sendMessage(packet);
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         packet.cleanup();
      }

   }

   public final void sendThreeIntsH111(int first, int second, int third) {
      Packet packet = null;

      try {
         // A -30/111 packet: one byte, then two ints, in argument order.
         packet = openPacketH((byte)111);
         packet.writer.writeByte(first);
         packet.writer.writeInt(second);
         packet.writer.writeInt(third);
         this.session.sendMessage(packet);
      } catch (Exception e) {
         e.printStackTrace();
      } finally {
         packet.cleanup();
      }

   }
   
}
