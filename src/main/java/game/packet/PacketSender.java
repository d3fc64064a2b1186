/*
 * Builds and sends the client's outgoing messages. Each send method follows one pattern: it
 * creates a Packet with a one-byte opcode, writes its arguments to the packet's out stream in a
 * fixed order, passes the packet to the shared connection and then calls cleanup. Many messages
 * also carry a subtype byte right after the opcode, written by one of three private helpers that
 * differ only in their opcode. So a message is named by its opcode and subtype together, never by
 * the subtype alone. Callers reach everything through the single lazily created instance. Some
 * methods also read or change shared game state: they close the main menu, read the selected tab
 * or the player's units, or, in sendPosition, remember the last tile sent so that an unchanged
 * position is skipped.
 */
package game.packet;

import java.io.IOException;

public final class PacketSender {
    
    /**
     * Fetched from the factory once, when the single instance is constructed. Every send method
     * writes through this same connection, so replacing it would redirect all outgoing traffic.
     */
    private Connection connection = ConnectionFactory.getConnection();
    /**
     * Null until the first getInstance call, then holds the one sender that every later call
     * returns.
     */
    private static PacketSender instance = null;

    /**
     * Tile coordinates that sendPosition last wrote into a packet. Both start at Java's default 0,
     * so a first call with tile (0, 0) sends nothing at all.
     */
    private int lastX;
    private int lastY;

    /**
     * Creates the sender on first use and reuses it afterwards. Construction runs the connection
     * field's initializer, so ConnectionFactory must be able to supply a connection before the
     * first call.
     */
    public static PacketSender getInstance() {
        if (instance == null) {
            instance = new PacketSender();
        }
        return instance;
    }

    /**
     * Creates a new packet with opcode {@code 227} and writes the {@code byte} subtype to it.
     * @param subtype The {@code byte} subtype to be written to the packet.
     * @return The newly created packet with the added {@code byte} subtype, or {@code null} if an {@code IOException} occurs.
     */
    private static Packet openTypedPacketF(byte subtype) {
        try {
            Packet packet = new Packet((byte) -29);
            packet.out.writeByte(subtype);
            return packet;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Creates a new packet with opcode {@code 228} and writes the {@code byte} subtype to it.
     * @param subtype The {@code byte} subtype to be written to the packet.
     * @return The newly created packet with the added {@code byte} subtype, or {@code null} if an {@code IOException} occurs.
     */
    private static Packet openTypedPacketG(byte subtype) {
        try {
            Packet packet = new Packet((byte) -28);
            packet.out.writeByte(subtype);
            return packet;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Works like the two helpers above but uses opcode byte -30, which is 226 read unsigned. A
     * subtype number only names a message together with the helper that opened it: for example,
     * -108 under this opcode is sendOpShortByte, while -108 under openTypedPacketG's opcode is
     * sendOpByte.
     */
    private static Packet openTypedPacketH(byte subtype) {
        try {
            Packet packet = new Packet((byte) -30);
            packet.out.writeByte(subtype);
            return packet;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Sends a handshake packet to the server, containing information about the device state.
     */
    public final void sendHandshake() {
        try {
            // The receiver reads these fields by position, so their order and widths must not
            // change. The fields are: client type and device type as single bytes, the touch flag,
            // width and height as 4-byte ints, two more flags, the platform string, a fixed zero
            // byte and zero int, the language byte, the build code int and the build name.
            Packet p = openTypedPacketF((byte) -125);
            p.out.writeByte(GameMidlet.clientType);
            p.out.writeByte(Config.deviceType);
            p.out.writeBoolean(GameState.isTouch);
            p.out.writeInt(GameState.screenWidth);
            p.out.writeInt(GameState.screenHeight);
            p.out.writeBoolean(Settings.isQwerty);
            p.out.writeBoolean(GameState.isSmallScreen);
            // The platform text comes from the runtime's system properties, so it differs from
            // device to device and is read fresh on every handshake.
            p.out.writeUTF(System.getProperty("microedition.platform"));
            p.out.writeByte(0);
            p.out.writeInt(0);
            p.out.writeByte(Config2.language);
            p.out.writeInt(GameMidlet.buildCode);
            p.out.writeUTF(GameMidlet.buildName);
            // This is reached only when every write above succeeded. If one throws an IOException,
            // its trace is printed, nothing is sent, and the method returns normally.
            connection.send(p);
            p.cleanup();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends a handshake followed by the login packet to the server.
     * @param s1 The first text field.
     * @param s2 The second text field.
     * @param s3 The third text field.
     */
    public final void sendLoginCredentials(String s1, String s2, String s3) {
        // The handshake goes out first on the same connection, so it reaches the server ahead of
        // the login packet. If the handshake's writes throw an IOException, it is only printed,
        // and the login below is still built and sent.
        sendHandshake();
        try {
            Packet p = openTypedPacketF((byte) -127);
            p.out.writeUTF(s1);
            p.out.writeUTF(s2);
            p.out.writeUTF(s3);
            // The two empty strings always sit between the caller's three values and the localized
            // string. Removing them would shift every later field that the receiver reads.
            p.out.writeUTF("");
            p.out.writeUTF("");
            p.out.writeUTF(Localizer.getString("random"));
            p.out.writeByte(GameMidlet.loginType);
            connection.send(p);
            p.cleanup();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends three strings under plain opcode 118, with no subtype. sendShortTextC uses the same
     * opcode byte (0x76) with a different layout, a text followed by a 2-byte code. Any exception,
     * not only IOException, is caught here.
     */
    public final void sendAccountInfo(String s1, String s2, String s3) {
        try {
            Packet p = new Packet((byte) 118);
            p.out.writeUTF(s1);
            p.out.writeUTF(s2);
            p.out.writeUTF(s3);
            connection.send(p);
            p.cleanup();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends a text packet with subtype {@code -122} to the server.
     * @param s1 The text.
     */
    public final void sendNameRequest(String s1) {
        try {
            // Subtype -122 under opcode 227. sendOpEmptyY sends the same subtype number under
            // opcode 228, with no payload, and that is a different message.
            Packet p = openTypedPacketF((byte) -122);
            p.out.writeUTF(s1);
            connection.send(p);
            p.cleanup();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }
    
    /**
     * Sends an empty packet with opcode {@code -17} to the server.
     */
    public final void sendPing() {
        Packet p = new Packet((byte) -17);
        connection.send(p);
        p.cleanup();
    }

    /**
     * Opcode 0x1C carrying two one-byte values. The packet is created before the try, so a failure
     * in the constructor itself is not caught here.
     */
    public final void sendBytePair(int p1, int p2) {
        Packet p = new Packet((byte) 0x1C);
        try{ 
            // writeByte keeps the low 8 bits, so 300 goes out as 44. Any exception here prints its
            // trace, and then the packet is not sent.
            p.out.writeByte(p1); 
            p.out.writeByte(p2); 
            connection.send(p); 
            p.cleanup();
        }catch(Exception e){ e.printStackTrace(); }
    }

    /**
     * Sends opcode 1 with two 2-byte coordinates, but only when the tile differs from the last one
     * sent. Example: after (5, 3) was sent, (5, 3) again sends nothing, while (6, 3) sends. Each
     * coordinate keeps only its low 16 bits, so 70000 goes out as 4464.
     */
    public final void sendPosition(int tileX, int tileY) {
        try {
            if (tileX - lastX != 0 || tileY - lastY != 0) {
                Packet p = new Packet((byte) 1);
                p.out.writeShort(tileX);
                p.out.writeShort(tileY);
                // The stored tile changes only after both writes succeed, so a failed write leaves
                // it untouched and the next call with the same tile tries again. The update comes
                // before send, though, so a tile counts as sent even when send itself throws.
                lastX = tileX;
                lastY = tileY;
                connection.send(p);
                p.cleanup();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    

    public final void sendFlaggedText(String s) {
        Packet p = new Packet((byte) -28); // -28
        try {
            // This builds the same layout that openTypedPacketG((byte) -126) would: opcode 228,
            // subtype, then the text. Nothing is sent if a write throws.
            p.out.writeByte(-126);
            p.out.writeUTF(s);
            connection.send(p);
            p.cleanup();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds opcode 228 with subtype -125 by hand, as sendFlaggedText does. The text comes first,
     * then b1 and b2 as single bytes, each keeping only its low 8 bits.
     */
    public final void sendNamedBytes(String s, int b1, int b2) {
        Packet p = new Packet((byte) -28); // -28
        try {
            p.out.writeByte(-125);
            p.out.writeUTF(s);
            p.out.writeByte(b1);
            p.out.writeByte(b2);
            connection.send(p);
            p.cleanup();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Most methods from here on share one shape. p starts null and is created and filled inside
     * the try, and once it is assigned, the finally calls cleanup whether the writes and send
     * completed or threw. Here the payload is subtype -108 under opcode 228 followed by one byte.
     */
    public final void sendOpByte(int b) {
        Packet p = null;
        try {
            p = openTypedPacketG((byte) -108);// -28
            p.out.writeByte(b);
            connection.send(p);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            p.cleanup();
        }
    }

    /**
     * Opcode 0x2A with a and b as one byte each. sendBytePair (0x1C), sendOpByteByteS (0x0C) and
     * sendOpByteByteT (0x2F) send the same two-byte shape under other opcodes.
     */
    public final void sendOpByteByte(int a, int b) {
        Packet p = null;
        try {
            p = new Packet((byte) 0x2A);
            p.out.writeByte(a);
            p.out.writeByte(b);
            connection.send(p);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            p.cleanup();
        }
    }

    /**
     * Opcode 0x5E: a is written as a full 4-byte int and b as a single byte, five bytes in all.
     */
    public final void sendOpIntByte(int a, int b) {
        Packet p = null;
        try {
            p = new Packet((byte) 0x5E);
            p.out.writeInt(a);
            p.out.writeByte(b);
            connection.send(p);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            p.cleanup();
        }
    }

    /**
     * Subtype -109 under opcode 226: one byte, then a 2-byte value. sendOpShortByte below writes
     * the same two widths in the reverse order under subtype -108, so the two methods cannot be
     * swapped without changing what the receiver reads.
     */
    public final void sendOpByteShort(int a, int b) {
        Packet p = null;
        try {
            p = openTypedPacketH((byte) -109);// -30
            p.out.writeByte(a);
            p.out.writeShort(b);
            connection.send(p);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            p.cleanup();
        }
    }

    public final void sendOpShortByte(int a, int b) {
        Packet p = null;
        try {
            p = openTypedPacketH((byte) -108);// -30
            p.out.writeShort(a);
            p.out.writeByte(b);
            connection.send(p);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            p.cleanup();
        }
    }

    /**
     * The first of five one-byte messages that differ only in opcode: 0x0F here, then 0x6C, 0x10,
     * 0x11 and 0x0B in the next four. The value keeps its low 8 bits, so 300 goes out as 44.
     */
    public final void sendOpByteSingle(int b) {
        Packet p = null;
        try {
            p = new Packet((byte) 0x0F);
            p.out.writeByte(b);
            connection.send(p);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            p.cleanup();
        }
    }

    public final void sendOpByteSingleK(int b) {
        Packet p = null;
        try {
            p = new Packet((byte) 0x6C);
            p.out.writeByte(b);
            connection.send(p);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            p.cleanup();
        }
    }

    public final void sendOpByteSingleL(int b) {
        Packet p = null;
        try {
            p = new Packet((byte) 0x10);
            p.out.writeByte(b);
            connection.send(p);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            p.cleanup();
        }
    }

    public final void sendOpByteSingleM(int b) {
        Packet p = null;
        try {
            p = new Packet((byte) 0x11);
            p.out.writeByte(b);
            connection.send(p);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            p.cleanup();
        }
    }

    /**
     * Sends b under opcode 0x0B and then uses b as an index into the local player's units array.
     * That lookup sits outside the try, so b must be a valid index: an out-of-range value throws
     * to the caller after the packet was already sent, or after its failure was printed.
     */
    public final void sendOpByteSingleN(int b) {
        Packet p = null;
        try {
            p = new Packet((byte) 0x0B);
            p.out.writeByte(b);
            connection.send(p);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            p.cleanup();
        }
        // Only a unit in that slot whose template type is 24 closes the open dialog and clears the
        // chat text. An empty slot or any other type leaves the screen as it is. This step runs
        // whether or not the send succeeded.
        if (Player.getMyPlayer().units[b] != null) {
            if (Player.getMyPlayer().units[b].template.type == 24) {
                Screen.getInstance().closeDialog();
                Chat.setText("");
            }
        }
    }

    /**
     * The main menu is closed before the packet is built, even if sending later fails. The int is
     * appended only when p2 is above 1. So (3, 1) sends just the byte 3, while (3, 50) sends 3
     * followed by the 4-byte int 50. No flag marks which of the two forms was sent.
     */
    public final void sendOpByteOptionalInt(int p1, int p2) {
        GameState.mainMenu.close();
        Packet p = null;
        try {
            p = new Packet((byte) 0x0E);
            p.out.writeByte(p1);
            if (p2 > 1) {
                p.out.writeInt(p2);
            }
            connection.send(p);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            p.cleanup();
        }
    }

    /**
     * Sends the same bytes as sendOpByteOptionalInt but leaves the main menu open. A zero or
     * negative p2 is omitted just like 1.
     */
    public final void sendOpByteOptionalIntR(int p1, int p2) {

        Packet p = null;
        try {
            p = new Packet((byte) 0x0E);
            p.out.writeByte(p1);
            if (p2 > 1) {
                p.out.writeInt(p2);
            }
            connection.send(p);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            p.cleanup();
        }

    }

    /**
     * Opcode 0x0D: slot and unit bytes, then a 2-byte amount only when the amount is above 1.
     * Example: (2, 5, 1) sends two bytes and (2, 5, 12) sends four, and an amount of 70000 goes
     * out as 4464. The main menu is closed first.
     */
    public final void sendSlotAndAmount(int slot, int unit, int amount) {
        GameState.mainMenu.close();
        Packet p = null;

        try {
            p = new Packet((byte) 0x0D);
            p.out.writeByte(slot);
            p.out.writeByte(unit);
            if (amount > 1) {
                p.out.writeShort(amount);
            }
            connection.send(p);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            p.cleanup();
        }
    }

    /**
     * Same layout as sendSlotAndAmount, without closing the main menu.
     */
    public final void sendSlotAndAmountRaw(int slot, int unit, int amount) {
        Packet p = null;

        try {
            p = new Packet((byte) 0x0D);
            p.out.writeByte(slot);
            p.out.writeByte(unit);
            if (amount > 1) {
                p.out.writeShort(amount);
            }
            connection.send(p);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            p.cleanup();
        }
    }

    /**
     * Opcode 0x29 with a 2-byte value. sendOpShortP sends the same shape under 0x28, and only the
     * low 16 bits of either value are kept.
     */
    public final void sendOpShort(int a) {
        Packet p = null;
        try {
            p = new Packet((byte) 0x29);
            p.out.writeShort(a);
            connection.send(p);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            p.cleanup();
        }
    }

    /**
     * Carries nothing after opcode 226 and subtype -77. The next method sends plain opcode 0x24
     * with an empty payload.
     */
    public final void sendOpEmptyP() {
        Packet p = null;
        try {
            p = openTypedPacketH((byte) -77);
            connection.send(p);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            p.cleanup();
        }
    }

    public final void sendOpEmptyQ() {
        Packet p = null;
        try {
            p = new Packet((byte) 0x24);
            connection.send(p);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            p.cleanup();
        }
    }

    public final void sendOpByteByteS(int p1, int p2) {
        Packet p = null;
        try {
            p = new Packet((byte) 0x0C);
            p.out.writeByte(p1);
            p.out.writeByte(p2);
            connection.send(p);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            p.cleanup();
        }
    }

    public final void sendOpShortP(int p1) {
        Packet p = null;
        try {
            p = new Packet((byte) 0x28);
            p.out.writeShort(p1);
            connection.send(p);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            p.cleanup();
        }
    }

    /**
     * Opcode 0x1D with three bytes, in parameter order. sendThreeBytesI sends the same three-byte
     * shape as subtype -88 under opcode 228.
     */
    public final void sendThreeBytes(int p1, int p2, int p3) {
        Packet p = null;
        try {
            p = new Packet((byte) 0x1D);
            p.out.writeByte(p1);
            p.out.writeByte(p2);
            p.out.writeByte(p3);
            connection.send(p);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            p.cleanup();
        }
    }

    /**
     * Because the parameter is already a short, writeShort sends it unchanged as 2 bytes under
     * 0x22.
     */
    public final void sendShort(short p1) {
        Packet p = null;
        try {
            p = new Packet((byte) 0x22);
            p.out.writeShort(p1);
            connection.send(p);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            p.cleanup();
        }
    }
    
    /**
     * Opcode 0x5C: a 2-byte value, then the text. sendShortTextByte uses the same opcode and adds
     * one trailing byte, so the two differ only in that last byte.
     */
    public final void sendShortText(short s, String t) {
        Packet p = null;
        try {
            p = new Packet((byte) 0x5C);
            p.out.writeShort(s);
            p.out.writeUTF(t);
            connection.send(p);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            p.cleanup();
        }
    }

    /**
     * Subtype -103 under opcode 226 with one byte. Under opcode 228, the same subtype number is
     * sendOpIntAu, which carries an int.
     */
    public final void sendOpByteQ(int value) {
        Packet p = null;
        try {
            p = openTypedPacketH((byte) -103);// -30
            p.out.writeByte(value);
            connection.send(p);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            p.cleanup();
        }
    }

    /**
     * This and the next method send only a subtype under opcode 226: -107 here and -106 next. The
     * two after them use -105 and -104, each with a 4-byte int.
     */
    public final void sendOpEmptyR() {
        Packet p = null;
        try {
            p = openTypedPacketH((byte) -107);// -30
            connection.send(p);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            p.cleanup();
        }
    }

    public final void sendOpEmptyS() {
        Packet p = null;
        try {
            p = openTypedPacketH((byte) -106);// -30
            connection.send(p);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            p.cleanup();
        }
    }

    public final void sendOpIntR(int value) {
        Packet p = null;
        try {
            p = openTypedPacketH((byte) -105);// -30
            p.out.writeInt(value);
            connection.send(p);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            p.cleanup();
        }
    }

    public final void sendOpIntS(int value) {
        Packet p = null;
        try {
            p = openTypedPacketH((byte) -104);// -30
            p.out.writeInt(value);
            connection.send(p);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            p.cleanup();
        }
    }

    /**
     * Opcode 0x13: the index of each non-null unit in array order, with no count in front, so the
     * payload length alone gives the number of units. Nulls are skipped rather than marked: [A,
     * null, B] sends two bytes, and an empty array sends an empty payload. The main menu is closed
     * first.
     */
    public final void sendUnitList(Unit u[]) {
        GameState.mainMenu.close();
        Packet p = null;
        try {
            p = new Packet((byte) 0x13);
            for (int i = 0; i < u.length; i++) {
                if (u[i] != null) {
                    // writeByte keeps the low 8 bits, so index 200 goes out as the byte -56.
                    p.out.writeByte(u[i].index);
                }
            }
            connection.send(p);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            p.cleanup();
        }
    }

    /**
     * Opcode 0x15: the flag as one byte, u's index, then each non-null unit of u2. u itself must
     * be non-null. sendUnitSelection below sends this layout with the flag fixed to false and
     * without closing the menu.
     */
    public final void sendUnitListWithFlag(Unit u, Unit u2[], boolean b) {
        GameState.mainMenu.close();
        Packet p = null;
        try {
            p = new Packet((byte) 0x15);
            p.out.writeBoolean(b);
            p.out.writeByte(u.index);
            for (int i = 0; i < u2.length; i++) {
                if (u2[i] != null) {
                    p.out.writeByte(u2[i].index);
                }
            }
            connection.send(p);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            p.cleanup();
        }
    }

    public final void sendUnitSelection(Unit u, Unit u2[]) {
        Packet p = null;
        try {
            p = new Packet((byte) 0x15);
            p.out.writeBoolean(false);
            p.out.writeByte(u.index);
            for (int i = 0; i < u2.length; i++) {
                if (u2[i] != null) {
                    p.out.writeByte(u2[i].index);
                }
            }
            connection.send(p);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            p.cleanup();
        }
    }

    /**
     * Opcode 0x14 with the non-null unit indexes and no count, after closing the menu.
     * sendUnitListC sends identical bytes and leaves the menu open.
     */
    public final void sendUnitListB(Unit u[]) {
        GameState.mainMenu.close();
        Packet p = null;
        try {
            p = new Packet((byte) 0x14);
            for (int i = 0; i < u.length; i++) {
                if (u[i] != null) {
                    p.out.writeByte(u[i].index);
                }
            }
            connection.send(p);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            p.cleanup();
        }
    }

    public final void sendUnitListC(Unit u[]) {
        Packet p = null;
        try {
            p = new Packet((byte) 0x14);
            for (int i = 0; i < u.length; i++) {
                if (u[i] != null) {
                    p.out.writeByte(u[i].index);
                }
            }
            connection.send(p);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            p.cleanup();
        }
    }

    /**
     * Opcode 0x16 with one unit's index as a single byte. u must be non-null, and the main menu is
     * closed first.
     */
    public final void sendUnitSingle(Unit u) {
        GameState.mainMenu.close();
        Packet p = null;
        try {
            p = new Packet((byte) 0x16);
            p.out.writeByte(u.index);
            connection.send(p);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            p.cleanup();
        }
    }

    /**
     * The first of several 4-byte-int messages that differ only in opcode: 0x2C here, then 0x63,
     * 0x6A and 0x42. sendOpByteW, between them, sends one byte under 0x6B instead.
     */
    public final void sendOpIntT(int i) {
        Packet p = null;
        try {
            p = new Packet((byte) 0x2C); // 44
            p.out.writeInt(i);
            connection.send(p);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            p.cleanup();
        }
    }

    public final void sendOpIntU(int i) {
        Packet p = null;
        try {
            p = new Packet((byte) 0x63);
            p.out.writeInt(i);
            connection.send(p);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            p.cleanup();
        }
    }

    public final void sendOpIntV(int i) {
        Packet p = null;
        try {
            p = new Packet((byte) 0x6A);
            p.out.writeInt(i);
            connection.send(p);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            p.cleanup();
        }
    }

    public final void sendOpByteW(int i) {
        Packet p = null;
        try {
            p = new Packet((byte) 0x6B);
            p.out.writeByte(i);
            connection.send(p);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            p.cleanup();
        }
    }

    public final void sendOpIntX(int i) {
        Packet p = null;
        try {
            p = new Packet((byte) 0x42);
            p.out.writeInt(i);
            connection.send(p);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            p.cleanup();
        }
    }

    /**
     * Opcode only, with no payload. The next two do the same under 0x39 and 0x2E.
     */
    public final void sendOpEmptyT() {
        Packet p = null;
        try {
            p = new Packet((byte) 0x38);
            connection.send(p);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            p.cleanup();
        }
    }

    public final void sendOpEmptyU() {
        Packet p = null;
        try {
            p = new Packet((byte) 0x39);
            connection.send(p);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            p.cleanup();
        }
    }

    public final void sendOpEmptyV() {
        Packet p = null;
        try {
            p = new Packet((byte) 0x2E);
            connection.send(p);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            p.cleanup();
        }
    }

    /**
     * Opcode 0x2D: the player id as a 4-byte int, a count byte, then the index of each non-null
     * unit. The array is scanned twice because the count must come before the indexes in the
     * stream and nulls are not counted. For example, [A, null, B] gives count 2 followed by two
     * index bytes.
     */
    public final void sendUnitIdList(int playerId, Unit u[]) {
        Packet p = null;
        try {
            p = new Packet((byte) 0x2D);
            p.out.writeInt(playerId);
            int size = 0;
            for (int i = 0; i < u.length; i++) {
                if (u[i] != null) {
                    size++;
                }
            }
            // Only the low 8 bits of the count are written, so the array must hold at most 255
            // non-null units for the count to match the indexes that follow.
            p.out.writeByte(size);
            for (int i = 0; i < u.length; i++) {
                if (u[i] != null) {
                    p.out.writeByte(u[i].index);
                }
            }
            connection.send(p);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            p.cleanup();
        }
    }

    /**
     * Picks a layout from which lists are non-empty. When both are, byteId picks the opcode (1
     * gives 0x04, 2 gives 0x49). With only items, it sends 0x3C followed by each card id as a
     * byte, with no count. With only players, it uses the 0x3D form below. A byteId of 0, or two
     * empty lists, sends nothing.
     */
    public final void sendItemAndPlayerList(ObjectList itemList, ObjectList playerList, int byteId) {
        Packet p = null;
        try {
            if ((byteId != 0)) {
                if ((itemList.size() > 0) && (playerList.size() > 0)) {
                    switch (byteId) {
                        case 1:
                            p = new Packet((byte) 0x04);
                            break;
                        case 2:
                            p = new Packet((byte) 0x49);
                            break;
                    }
                    // This count is the only boundary between the card-id bytes and the 4-byte
                    // player ids that follow. The player ids carry no count and run to the end of
                    // the payload.
                    p.out.writeByte(itemList.size());

                    for (int i = 0; i < itemList.size(); i++) {
                        Card c = (Card) itemList.elementAt(i);
                        p.out.writeByte(c.id);
                    }

                    for (int j = 0; j < playerList.size(); j++) {
                        Player player;
                        // A null entry is sent as -1, so the positions of the other players in the
                        // list are kept.
                        if ((player = (Player) playerList.elementAt(j)) != null) {
                            p.out.writeInt(player.id);
                        } else {
                            p.out.writeInt(-1);
                        }
                    }
                } else if (itemList.size() > 0) {
                    p = new Packet((byte) 0x3C);
                    for (int i = 0; i < itemList.size(); i++) {
                        Card c = (Card) itemList.elementAt(i);
                        p.out.writeByte(c.id);
                    }
                } else if (playerList.size() > 0) {
                    // Player-only form: the 4-byte ids are written without a count byte, a null
                    // player as -1.
                    p = new Packet((byte) 0x3D);
                    for (int i = 0; i < playerList.size(); i++) {
                        Player player = (Player) playerList.elementAt(i);
                        p.out.writeInt(player != null ? player.id : -1);
                    }
                }
                // p is still null when both lists are empty, so this check is what skips sending
                // in that case.
                if (p != null) {
                    connection.send(p);
                    p.cleanup();
                }
            }
        } catch (Exception es) {
            System.out.println("loi send attt " + es.getMessage());
            es.printStackTrace();
        }
    }

    /**
     * Uses raw opcode -14 with a 2-byte value. The next three use -12 with one byte, and -9 and
     * -10 with no payload.
     */
    public final void sendOpShortY(int value) {
        Packet p = null;
        try {
            p = new Packet((byte) -14);
            p.out.writeShort(value);
            connection.send(p);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            p.cleanup();
        }
    }

    public final void sendOpByteZ(int i) {
        Packet p = null;
        try {
            p = new Packet((byte) -12);
            p.out.writeByte(i);
            connection.send(p);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            p.cleanup();
        }
    }

    public final void sendOpEmptyW() {
        Packet p = null;
        try {
            p = new Packet((byte) -9);
            connection.send(p);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            p.cleanup();
        }
    }

    public final void sendOpEmptyX() {
        Packet p = null;
        try {
            p = new Packet((byte) -10);
            connection.send(p);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            p.cleanup();
        }
    }

    public final void sendOpByteByteT(int a, int b) {
        Packet p = null;
        try {
            p = new Packet((byte) 0x2F); // 47
            p.out.writeByte(a);
            p.out.writeByte(b);
            connection.send(p);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            p.cleanup();
        }
    }

    /**
     * Raw opcode -23 with one text. sendOpTextE, sendOpTextF and sendOpTextG below use -20, -21
     * and -19 the same way, and sendTextPairF sends two texts under -22.
     */
    public final void sendOpText(String s) {
        Packet p = null;
        try {
            p = new Packet((byte) -23);
            p.out.writeUTF(s);
            connection.send(p);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            p.cleanup();
        }
    }

    /**
     * Subtype -78 under opcode 228, followed by one text.
     */
    public final void sendOpTextX(String s) {
        Packet p = null;
        try {
            p = openTypedPacketG((byte) -78);// -28
            p.out.writeUTF(s);
            connection.send(p);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            p.cleanup();
        }
    }

    /**
     * Sends only subtype -122 under opcode 228. The next four send only -121, -120, -119 and -101.
     */
    public final void sendOpEmptyY() {
        Packet p = null;
        try {
            p = openTypedPacketG((byte) -122);// -28
            connection.send(p);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            p.cleanup();
        }
    }

    public final void sendOpEmptyZ() {
        Packet p = null;
        try {
            p = openTypedPacketG((byte) -121);// -28
            connection.send(p);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            p.cleanup();
        }
    }

    public final void sendOpEmptyA() {
        Packet p = null;
        try {
            p = openTypedPacketG((byte) -120);// -28
            connection.send(p);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            p.cleanup();
        }
    }

    public final void sendOpEmptyB() {
        Packet p = null;
        try {
            p = openTypedPacketG((byte) -119);// -28
            connection.send(p);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            p.cleanup();
        }
    }

    public final void sendOpEmptyC() {
        Packet p = null;
        try {
            p = openTypedPacketG((byte) -101);// -28
            connection.send(p);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            p.cleanup();
        }
    }

    /**
     * Opcode 0x2B with a 4-byte int. sendOpIntAb, Ac, Ad and Ae below send the same shape under
     * 0x50, 0x51, 0x41 and 0x44, and sendOpTextY and sendOpTextZ send one text under 0x3B and
     * 0x4F.
     */
    public final void sendOpIntAa(int value) {
        Packet p = null;
        try {
            p = new Packet((byte) 0x2B);
            p.out.writeInt(value);
            connection.send(p);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            p.cleanup();
        }
    }

    public final void sendOpTextY(String s) {
        Packet p = null;
        try {
            p = new Packet((byte) 0x3B);
            p.out.writeUTF(s);
            connection.send(p);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            p.cleanup();
        }
    }

    public final void sendOpIntAb(int value) {
        Packet p = null;
        try {
            p = new Packet((byte) 0x50);
            p.out.writeInt(value);
            connection.send(p);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            p.cleanup();
        }
    }

    public final void sendOpIntAc(int value) {
        Packet p = null;
        try {
            p = new Packet((byte) 0x51);
            p.out.writeInt(value);
            connection.send(p);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            p.cleanup();
        }
    }

    public final void sendOpIntAd(int value) {
        Packet p = null;
        try {
            p = new Packet((byte) 0x41);
            p.out.writeInt(value);
            connection.send(p);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            p.cleanup();
        }
    }

    public final void sendOpIntAe(int value) {
        Packet p = null;
        try {
            p = new Packet((byte) 0x44);
            p.out.writeInt(value);
            connection.send(p);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            p.cleanup();
        }
    }

    /**
     * Subtype -79 under opcode 226 with a 4-byte int. sendOpEmptyS2 uses subtype -79 under opcode
     * 228 with no payload.
     */
    public final void sendOpIntAf(int value) {
        Packet p = null;
        try {
            p = openTypedPacketH((byte) -79);// -30
            p.out.writeInt(value);
            connection.send(p);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            p.cleanup();
        }
    }

    public final void sendOpTextZ(String s) {
        Packet p = null;
        try {
            p = new Packet((byte) 0x4F);
            p.out.writeUTF(s);
            connection.send(p);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            p.cleanup();
        }
    }

    /**
     * Subtype -109 under opcode 228 with one byte. Under opcode 226, the same subtype is
     * sendOpByteShort's byte-and-short layout.
     */
    public final void sendOpByteAg(int value) {
        Packet p = null;
        try {
            p = openTypedPacketG((byte) -109);// -28
            p.out.writeByte(value);
            connection.send(p);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            p.cleanup();
        }
    }

    /**
     * Subtype -93 under opcode 226 with one byte. The next two use -87 and -86. Under opcode 228,
     * -93 and -87 are text messages (sendOpTextJ and sendOpTextK).
     */
    public final void sendOpByteAh(int value) {
        Packet p = null;
        try {
            p = openTypedPacketH((byte) -93);// -30
            p.out.writeByte(value);
            connection.send(p);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            p.cleanup();
        }
    }

    public final void sendOpByteAi(int value) {
        Packet p = null;
        try {
            p = openTypedPacketH((byte) -87);// -30
            p.out.writeByte(value);
            connection.send(p);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            p.cleanup();
        }
    }

    public final void sendOpByteAj(int value) {
        Packet p = null;
        try {
            p = openTypedPacketH((byte) -86);// -30
            p.out.writeByte(value);
            connection.send(p);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            p.cleanup();
        }
    }

    /**
     * The byte comes from the local player's type, read when the method runs, rather than from a
     * parameter.
     */
    public final void sendOpSelfItem() {
        Packet p = null;
        try {
            p = new Packet((byte) 74);
            // Only the low 8 bits of the player's type are sent.
            p.out.writeByte(Player.getMyPlayer().type);
            connection.send(p);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            p.cleanup();
        }
    }

    /**
     * Sends only subtype -88 under opcode 226. Under opcode 228, -88 is sendThreeBytesI.
     */
    public final void sendOpEmptyE() {
        Packet p = null;
        try {
            p = openTypedPacketH((byte) -88);// -30
            connection.send(p);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            p.cleanup();
        }
    }

    /**
     * Subtype -76 under opcode 226, followed by the flag as one boolean byte.
     */
    public final void sendFlag(boolean flag) {
        Packet p = null;
        try {
            p = openTypedPacketH((byte) -76);// -30
            p.out.writeBoolean(flag);
            connection.send(p);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            p.cleanup();
        }
    }

    /**
     * Opcode 0x53 with no payload. The next method sends only subtype -85 under opcode 226; under
     * opcode 228, -85 is sendOpByteInt.
     */
    public final void sendOpEmptyF() {
        Packet p = null;
        try {
            p = new Packet((byte) 0x53);
            connection.send(p);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            p.cleanup();
        }
    }

    public final void sendOpEmptyG() {
        Packet p = null;
        try {
            p = openTypedPacketH((byte) -85);
            connection.send(p);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            p.cleanup();
        }
    }

    /**
     * Opcode 0x64 with a single byte.
     */
    public final void sendOpByteAk(int i) {
        Packet p = null;
        try {
            p = new Packet((byte) 0x64);  //100
            p.out.writeByte(i);
            connection.send(p);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            p.cleanup();
        }
    }

    /**
     * Opcode 0x19: a count byte, then each player's id as a 4-byte int. Unlike
     * sendItemAndPlayerList, null entries are not turned into -1 here, so every element must be a
     * non-null Player. The list must hold at most 255 entries for the count byte to match.
     */
    public final void sendPlayerIdList(ObjectList players) {
        Packet p = null;
        try {
            p = new Packet((byte) 0x19);
            p.out.writeByte(players.size());
            for (int i = 0; i < players.size(); i++) {
                Player player = (Player) players.elementAt(i);
                p.out.writeInt(player.id);
            }
            connection.send(p);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            p.cleanup();
        }
    }

    /**
     * Sends only subtype -84 under opcode 226. The next method sends -83 with one text.
     */
    public final void sendOpEmptyH() {
        Packet p = null;
        try {
            p = openTypedPacketH((byte) -84);// -30
            connection.send(p);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            p.cleanup();
        }
    }

    public final void sendOpTextA(String s) {
        Packet p = null;
        try {
            p = openTypedPacketH((byte) -83);// -30
            p.out.writeUTF(s);
            connection.send(p);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            p.cleanup();
        }
    }

    /**
     * Sends one text under opcode 0x17. sendOpTextC sends the same shape under 0x18.
     */
    public final void sendOpTextB(String s) {
        Packet p = null;
        try {
            p = new Packet((byte) 0x17);
            p.out.writeUTF(s);
            connection.send(p);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            p.cleanup();
        }
    }

    public final void sendOpTextC(String s) {
        Packet p = null;
        try {
            p = new Packet((byte) 0x18);
            p.out.writeUTF(s);
            connection.send(p);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            p.cleanup();
        }
    }

    /**
     * Opcode 0x5D: the text, then a fixed zero byte.
     */
    public final void sendOpTextD(String s) {
        Packet p = null;
        try {
            p = new Packet((byte) 0x5D);
            p.out.writeUTF(s);
            p.out.writeByte(0);
            connection.send(p);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            p.cleanup();
        }
    }

    public final void sendOpTextE(String s) {
        Packet p = null;
        try {
            p = new Packet((byte) -20); // -20
            p.out.writeUTF(s);
            connection.send(p);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            p.cleanup();
        }
    }
    public final void sendOpTextF(String s) {
        Packet p = null;
        try {
            p = new Packet((byte) -21); // -21
            p.out.writeUTF(s);
            connection.send(p);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            p.cleanup();
        }
    }
    /**
     * Sends two texts in parameter order under raw opcode -22.
     */
    public final void sendTextPairF(String s, String s2) {
        Packet p = null;
        try {
            p = new Packet((byte) -22); // -22
            p.out.writeUTF(s);
            p.out.writeUTF(s2);
            connection.send(p);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            p.cleanup();
        }
    }
    public final void sendOpTextG(String s) {
        Packet p = null;
        try {
            p = new Packet((byte) -19); // -19
            p.out.writeUTF(s);
            connection.send(p);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            p.cleanup();
        }
    }
    /**
     * Subtype -99 under opcode 228, followed by two texts in parameter order.
     */
    public final void sendTextPairG(String s, String s2) {
        Packet p = null;
        try {
            p = openTypedPacketG((byte) -99);// -28
            p.out.writeUTF(s);
            p.out.writeUTF(s2);
            connection.send(p);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            p.cleanup();
        }
    }

    /**
     * Subtype -67 under opcode 226: the text, the array length as a 4-byte int, the raw bytes,
     * then b. The length prefix marks where the raw bytes end and the trailing byte begins. A
     * 3-byte array gives int 3, three bytes and then b, while an empty array gives 0 and then b.
     * bytes must be non-null.
     */
    public final void sendBytesBlock(String s, byte[] bytes, byte b) {
        Packet p = null;
        try {
            p = openTypedPacketH((byte) -67);// -30
            p.out.writeUTF(s);
            p.out.writeInt(bytes.length);
            p.out.write(bytes);
            p.out.writeByte(b);
            connection.send(p);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            p.cleanup();
        }

    }

    /**
     * Subtype -65 under opcode 226 with one text.
     */
    public final void sendOpTextH(String s) {
        Packet p = null;
        try {
            p = openTypedPacketH((byte) -65);// -30
            p.out.writeUTF(s);
            connection.send(p);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            p.cleanup();
        }
    }

    /**
     * Subtype -97 under opcode 228. The int is written before the text even though the parameters
     * list the text first, so the receiver reads 4 bytes and then the string.
     */
    public final void sendTextInt(String s, int value) {
        Packet p = null;
        try {
            p = openTypedPacketG((byte) -97);// -28
            p.out.writeInt(value);
            p.out.writeUTF(s);
            connection.send(p);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            p.cleanup();
        }
    }

    /**
     * Subtype -115 under opcode 228 with a 4-byte int. The next four send only a subtype: -113,
     * -112, -111 and -114.
     */
    public final void sendOpIntAl(int value) {
        Packet p = null;
        try {
            p = openTypedPacketG((byte) -115);// -28
            p.out.writeInt(value);
            connection.send(p);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            p.cleanup();
        }
    }

    public final void sendOpEmptyI() {
        Packet p = null;
        try {
            p = openTypedPacketG((byte) -113);// -28
            connection.send(p);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            p.cleanup();
        }
    }

    public final void sendOpEmptyJ() {
        Packet p = null;
        try {
            p = openTypedPacketG((byte) -112);// -28
            connection.send(p);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            p.cleanup();
        }
    }

    public final void sendOpEmptyK() {
        Packet p = null;
        try {
            p = openTypedPacketG((byte) -111);// -28
            connection.send(p);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            p.cleanup();
        }
    }

    public final void sendOpEmptyL() {
        Packet p = null;
        try {
            p = openTypedPacketG((byte) -114);// -28
            connection.send(p);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            p.cleanup();
        }
    }

    /**
     * The first of four int messages under opcode 226, with subtypes -63 here, then -61, -62 and
     * -60. Under opcode 228, -61 and -60 are the tab messages further down.
     */
    public final void sendOpIntAm(int value) {
        Packet p = null;
        try {
            p = openTypedPacketH((byte) -63);// -30
            p.out.writeInt(value);
            connection.send(p);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            p.cleanup();
        }
    }

    public final void sendOpIntAn(int value) {
        Packet p = null;
        try {
            p = openTypedPacketH((byte) -61);// -30
            p.out.writeInt(value);
            connection.send(p);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            p.cleanup();
        }
    }

    public final void sendOpIntAo(int value) {
        Packet p = null;
        try {
            p = openTypedPacketH((byte) -62);// -30
            p.out.writeInt(value);
            connection.send(p);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            p.cleanup();
        }
    }

    public final void sendOpIntAp(int value) {
        Packet p = null;
        try {
            p = openTypedPacketH((byte) -60);// -30
            p.out.writeInt(value);
            connection.send(p);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            p.cleanup();
        }
    }

    /**
     * Subtype -95 under opcode 228 with one text. sendTextByte below uses -94 and adds one byte
     * after the text.
     */
    public final void sendOpTextI(String s) {
        Packet p = null;
        try {
            p = openTypedPacketG((byte) -95);// -28
            p.out.writeUTF(s);
            connection.send(p);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            p.cleanup();
        }
    }

    public final void sendTextByte(String s, int b) {
        Packet p = null;
        try {
            p = openTypedPacketG((byte) -94);// -28
            p.out.writeUTF(s);
            p.out.writeByte(b);
            connection.send(p);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            p.cleanup();
        }
    }

    public final void sendOpTextJ(String s) {
        Packet p = null;
        try {
            p = openTypedPacketG((byte) -93);// -28
            p.out.writeUTF(s);
            connection.send(p);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            p.cleanup();
        }
    }

    /**
     * Sends only subtype -92 under opcode 228. The two after it use -90 and -89 with a 4-byte int,
     * and sendOpEmptyN sends only -91.
     */
    public final void sendOpEmptyM() {
        Packet p = null;
        try {
            p = openTypedPacketG((byte) -92);// -28
            connection.send(p);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            p.cleanup();
        }
    }

    public final void sendOpIntAq(int value) {
        Packet p = null;
        try {
            p = openTypedPacketG((byte) -90);// -28
            p.out.writeInt(value);
            connection.send(p);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            p.cleanup();
        }
    }

    public final void sendOpIntAr(int value) {
        Packet p = null;
        try {
            p = openTypedPacketG((byte) -89);// -28
            p.out.writeInt(value);
            connection.send(p);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            p.cleanup();
        }
    }

    public final void sendOpEmptyN() {
        Packet p = null;
        try {
            p = openTypedPacketG((byte) -91);// -28
            connection.send(p);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            p.cleanup();
        }
    }

    /**
     * Subtype -88 under opcode 228 with three single bytes, the same body as sendThreeBytes under
     * opcode 0x1D.
     */
    public final void sendThreeBytesI(int p1, int p2, int p3) {
        Packet p = null;
        try {
            p = openTypedPacketG((byte) -88); // -28
            p.out.writeByte(p1);
            p.out.writeByte(p2);
            p.out.writeByte(p3);
            connection.send(p);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            p.cleanup();
        }
    }

    /**
     * Subtype -87 under opcode 228 with one text. sendOpTextL uses -70 the same way.
     */
    public final void sendOpTextK(String s) {
        Packet p = null;
        try {
            p = openTypedPacketG((byte) -87); // -28
            p.out.writeUTF(s);
            connection.send(p);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            p.cleanup();
        }
    }

    public final void sendOpTextL(String s) {
        Packet p = null;
        try {
            p = openTypedPacketG((byte) -70); // -28
            p.out.writeUTF(s);
            connection.send(p);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            p.cleanup();
        }
    }

    /**
     * Sends only subtype -68 under opcode 228. The next two send only -69 and -62.
     */
    public final void sendOpEmptyO() {
        Packet p = null;
        try {
            p = openTypedPacketG((byte) -68);// -28
            connection.send(p);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            p.cleanup();
        }
    }

    public final void sendOpEmptyP2() {
        Packet p = null;
        try {
            p = openTypedPacketG((byte) -69);// -28
            connection.send(p);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            p.cleanup();
        }
    }

    public final void sendOpEmptyQ2() {
        Packet p = null;
        try {
            p = openTypedPacketG((byte) -62);// -28
            connection.send(p);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            p.cleanup();
        }
    }

    /**
     * Subtype -85 under opcode 228: p1 as one byte, then p2 as a 4-byte int.
     */
    public final void sendOpByteInt(int p1, int p2) {

        Packet p = null;
        try {
            p = openTypedPacketG((byte) -85);// -28
            p.out.writeByte(p1);
            p.out.writeInt(p2);
            connection.send(p);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            p.cleanup();
        }

    }

    /**
     * Subtype -105 under opcode 228 with one int. Under opcode 226, -105 is sendOpIntR.
     */
    public final void sendOpIntAs(int value) {

        Packet p = null;
        try {
            p = openTypedPacketG((byte) -105);// -28
            p.out.writeInt(value);
            connection.send(p);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            p.cleanup();
        }

    }

    public final void sendOpIntAt(int value) {
        Packet p = null;
        try {
            p = openTypedPacketG((byte) -102);// -28
            p.out.writeInt(value);
            connection.send(p);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            p.cleanup();
        }
    }

    /**
     * Subtype -104 under opcode 228 carries two ints, whereas -104 under opcode 226 (sendOpIntS)
     * carries one.
     */
    public final void sendOpIntPair(int value, int value1) {
        Packet p = null;
        try {
            p = openTypedPacketG((byte) -104);// -28
            p.out.writeInt(value);
            p.out.writeInt(value1);
            connection.send(p);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            p.cleanup();
        }
    }

    public final void sendOpIntAu(int value) {
        Packet p = null;
        try {
            p = openTypedPacketG((byte) -103);// -28
            p.out.writeInt(value);
            connection.send(p);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            p.cleanup();
        }
    }

    /**
     * Sends only subtype -82 under opcode 228. The next method sends only -79.
     */
    public final void sendOpEmptyR2() {
        Packet p = null;
        try {
            p = openTypedPacketG((byte) -82);// -28
            connection.send(p);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            p.cleanup();
        }
    }

    public final void sendOpEmptyS2() {
        Packet p = null;
        try {
            p = openTypedPacketG((byte) -79);// -28
            connection.send(p);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            p.cleanup();
        }
    }

    /**
     * Opcode 0x66: the unit's index as one byte, then a 4-byte int. u must be non-null.
     */
    public final void sendUnitInt(Unit u, int value) {

        Packet p = null;
        try {
            p = new Packet((byte) 0x66);
            p.out.writeByte(u.index);
            p.out.writeInt(value);
            connection.send(p);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            p.cleanup();
        }

    }

    /**
     * Opcode 0x68 with one int. sendOpIntAw sends the same shape under 0x69.
     */
    public final void sendOpIntAv(int value) {

        Packet p = null;
        try {
            p = new Packet((byte) 0x68);
            p.out.writeInt(value);
            connection.send(p);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            p.cleanup();
        }

    }

    public final void sendOpIntAw(int value) {

        Packet p = null;
        try {
            p = new Packet((byte) 0x69);
            p.out.writeInt(value);
            connection.send(p);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            p.cleanup();
        }

    }

    /**
     * Subtype -72 under opcode 228 with Screen.selectedTab as one byte, read when the method runs.
     * The next two messages begin with the same tab byte: -61 is followed by a text and -60 has
     * nothing after it.
     */
    public final void sendOpSelfPlayer() {

        Packet p = null;
        try {
            p = openTypedPacketG((byte) -72);// -28
            p.out.writeByte(Screen.selectedTab);
            connection.send(p);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            p.cleanup();
        }

    }

    public final void sendOpPlayerText(String s) {

        Packet p = null;
        try {
            p = openTypedPacketG((byte) -61);// -28
            p.out.writeByte(Screen.selectedTab);
            p.out.writeUTF(s);
            connection.send(p);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            p.cleanup();
        }

    }

    public final void sendOpPlayerEmpty() {

        Packet p = null;
        try {
            p = openTypedPacketG((byte) -60);// -28
            p.out.writeByte(Screen.selectedTab);
            connection.send(p);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            p.cleanup();
        }

    }

    /**
     * Opcode 110. The first loop writes the index of only the first unit whose template id is 10
     * or 11, and the second loop writes every unit with id 455 or 456. Example: units A(455),
     * B(10), C(11), D(456), in that order, send B, then A and D. With no 10 or 11, the payload
     * starts with the 455/456 indexes. The menu is closed first.
     */
    public final void sendUnitsByType10(Unit u[]) {
        GameState.mainMenu.close();
        Packet p = null;
        try {
            p = new Packet((byte) 110);
            for (int i = 0; i < u.length; i++) {
                if (u[i] != null) {
                    if ((u[i].template.id == 10) || (u[i].template.id == 11)) {
                        p.out.writeByte(u[i].index);
                        // The break keeps the first loop to a single index even when several units
                        // match.
                        break;
                    }
                }
            }
            for (int i = 0; i < u.length; i++) {
                if (u[i] != null) {
                    if ((u[i].template.id == 455) || (u[i].template.id == 456)) {
                        p.out.writeByte(u[i].index);
                    }
                }
            }
            connection.send(p);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            p.cleanup();
        }
    }

    /**
     * Sends the same payload as sendUnitsByType10 without closing the menu, but scans only slots 0
     * to 23. u must therefore have at least 24 elements, and units beyond slot 23 are ignored.
     */
    public final void sendUnitsByType24(Unit u[]) {
        Packet p = null;
        try {
            p = new Packet((byte) 110);
            for (int i = 0; i < 24; i++) {
                if (u[i] != null) {
                    if ((u[i].template.id == 10) || (u[i].template.id == 11)) {
                        p.out.writeByte(u[i].index);
                        break;
                    }
                }
            }
            for (int i = 0; i < 24; i++) {
                if (u[i] != null) {
                    if ((u[i].template.id == 455) || (u[i].template.id == 456)) {
                        p.out.writeByte(u[i].index);
                    }
                }
            }

            connection.send(p);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            p.cleanup();
        }

    }

    /**
     * Opcode 111: b's index, then every unit whose template id is 455, 456 or 457, in array order.
     * b must be non-null, and the main menu is closed first.
     */
    public final void sendUnitsByTypeB(Unit b, Unit u[]) {
        GameState.mainMenu.close();
        Packet p = null;
        try {
            p = new Packet((byte) 111);
            p.out.writeByte(b.index);
            for (int i = 0; i < u.length; i++) {
                if (u[i] != null) {
                    if ((u[i].template.id == 455) || (u[i].template.id == 456) || (u[i].template.id == 457)) {
                        p.out.writeByte(u[i].index);
                    }
                }
            }
            connection.send(p);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            p.cleanup();
        }
    }

    /**
     * Same payload as sendUnitsByTypeB without closing the menu, scanning only the first 24 slots,
     * so u needs at least 24 elements.
     */
    public final void sendUnitsByTypeC(Unit b, Unit u[]) {
        Packet p = null;
        try {
            p = new Packet((byte) 111);
            p.out.writeByte(b.index);
            for (int i = 0; i < 24; i++) {
                if (u[i] != null) {
                    if ((u[i].template.id == 455) || (u[i].template.id == 456) || (u[i].template.id == 457)) {
                        p.out.writeByte(u[i].index);
                    }
                }
            }
            connection.send(p);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            p.cleanup();
        }

    }

    /**
     * Opcode 112: b's index, then every unit with template id 454. Indexes are written as they are
     * counted, so the packet is already filled when the size check runs. With 19 matches, the
     * message below is shown and the filled packet is only cleaned up. With 20 or more, all of
     * them are sent.
     */
    public final void sendUnitsCountTwenty(Unit b, Unit u[]) {
        GameState.mainMenu.close();
        Packet p = null;
        try {
            p = new Packet((byte) 112);
            p.out.writeByte(b.index);
            int size = 0;
            for (int i = 0; i < u.length; i++) {
                if (u[i] != null) {
                    if (u[i].template.id == 454) {
                        p.out.writeByte(u[i].index);
                        size++;
                    }
                }
            }

            // Only sent when at least 20 matching units were written
            if (size >= 20) {
                connection.send(p);
            } else {
                // The packet built above is discarded here, and the finally still cleans it up.
                GameState.showMessage(Config2.notEnoughItemsText);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            p.cleanup();
        }

    }

    /**
     * Opcode 113 with a 2-byte value.
     */
    public final void sendOpShortAx(int value) {

        Packet p = null;
        try {
            p = new Packet((byte) 113);
            p.out.writeShort(value);
            connection.send(p);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            p.cleanup();
        }

    }

    public final void sendJoinedTextByte(String text1, String text2, byte b) {

        Packet p = null;
        // The texts are joined with one space before anything is written: "ab" and "cd" become "ab
        // cd". Java string concatenation turns a null text into the word null.
        String text = text1 + " " + text2;
        try {
            // Same opcode as sendOpTextF, but followed by an extra trailing byte. Any exception
            // here prints its trace.
            p = new Packet((byte) -21);
            p.out.writeUTF(text);
            p.out.writeByte(b);
            connection.send(p);
        } catch (Exception e) { e.printStackTrace(); } finally {
            p.cleanup();
        }

    }

    /**
     * Opcode 0x76 is the same byte sendAccountInfo uses. Here the text comes first and the 2-byte
     * code after it, which is the reverse of sendShortText's order.
     */
    public final void sendShortTextC(short code, String text) {
        Packet p = null;
        try {
            p = new Packet((byte) 0x76); // 118
            p.out.writeUTF(text);
            p.out.writeShort(code);
            connection.send(p);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            p.cleanup();
        }
    }

    /**
     * Opcode 119. p1 is written with writeByte, so only its low 8 bits go out: 300 becomes 44.
     */
    public final void sendShortL(short p1) {
        Packet p = null;
        try {
            p = new Packet((byte) 119);
            p.out.writeByte(p1);
            connection.send(p);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            p.cleanup();
        }
    }

    /**
     * Subtype -123 under opcode 227 with three texts. Unlike sendLoginCredentials, it sends no
     * handshake first. Nothing is sent if a write throws an IOException.
     */
    public final void sendTextTripleD(String text1, String text2, String text3) {
        try {
            Packet p = openTypedPacketF((byte) -123);
            p.out.writeUTF(text1);
            p.out.writeUTF(text2);
            p.out.writeUTF(text3);
            connection.send(p);
            p.cleanup();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Opcode 0x79: the code byte, then the text.
     */
    public final void sendByteText(byte code, String text) {
        Packet p = null;
        try {
            p = new Packet((byte) 0x79); // 121
            p.out.writeByte(code);
            p.out.writeUTF(text);
            connection.send(p);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            p.cleanup();
        }
    }

    /**
     * Subtype 0x7a under opcode 228. value is written with writeByte, so only its low 8 bits go
     * out: 300 becomes 44. sendByteFourPrefixed produces exactly the bytes of this method called
     * with code 4.
     */
    public final void sendByteShort(byte code, short value) {
        Packet p = null;
        try {
            p = openTypedPacketG((byte) 0x7a); // 122
            p.out.writeByte(code);
            p.out.writeByte(value);
            connection.send(p);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            p.cleanup();
        }
    }

    /**
     * Same start as sendShortText under opcode 0x5C, plus b as one trailing byte.
     */
    public final void sendShortTextByte(short s, String text, byte b) {

        Packet p = null;
        try {
            p = new Packet((byte) 0x5C);
            p.out.writeShort(s);
            p.out.writeUTF(text);
            p.out.writeByte(b);
            connection.send(p);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            p.cleanup();
        }

    }

    /**
     * Opcode 0x7B with seven texts in parameter order. Nothing is sent if any of the writes
     * throws.
     */
    public final void sendSevenTexts(String text1, String text2, String text3, String text4, String text5, String text6, String text7) {
        try {
            Packet p = new Packet((byte) 0x7B);
            p.out.writeUTF(text1);
            p.out.writeUTF(text2);
            p.out.writeUTF(text3);
            p.out.writeUTF(text4);
            p.out.writeUTF(text5);
            p.out.writeUTF(text6);
            p.out.writeUTF(text7);
            connection.send(p);
            p.cleanup();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The fixed 4 sits where sendByteShort writes its code, so this is the same message with that
     * first byte set to 4.
     */
    public final void sendByteFourPrefixed(byte code) {
        Packet p = null;
        try {
            p = openTypedPacketG((byte) 0x7a); // 122
            p.out.writeByte(4);
            p.out.writeByte(code);
            connection.send(p);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            p.cleanup();
        }
    }

    /**
     * Opcode 0x7C. b chooses what follows: 0 sends u's index, t's index and each non-null unit; 1
     * sends t's index and the units; 2 or 3 send only t's index; any other value sends b alone. u
     * is read only when b is 0 and units only when b is 0 or 1, so they may be null otherwise. The
     * menu is closed first.
     */
    public final void sendFormationOrders(byte b, Unit u, Unit t, Unit units[]) {
        GameState.mainMenu.close();
        Packet p = null;
        try {
            p = new Packet((byte) 0x7C); // 124
            p.out.writeByte(b);
            if (b == 0) {
                p.out.writeByte(u.index);
                p.out.writeByte(t.index);
                for (int i = 0; i < units.length; i++) {
                    if (units[i] != null) {
                        p.out.writeByte(units[i].index);
                    }
                }
            } else if (b == 1) {
                p.out.writeByte(t.index);
                for (int i = 0; i < units.length; i++) {
                    if (units[i] != null) {
                        p.out.writeByte(units[i].index);
                    }
                }
            } else if ((b == 2) || (b == 3)) {
                p.out.writeByte(t.index);
            }
            connection.send(p);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            p.cleanup();
        }

    }

    /**
     * Opcode 0x7E: each non-null unit's index, with no count, after closing the main menu.
     */
    public final void sendUnitListF(Unit u[]) {
        GameState.mainMenu.close();
        Packet p = null;
        try {
            p = new Packet((byte) 0x7E);
            for (int i = 0; i < u.length; i++) {
                if (u[i] != null) {
                    p.out.writeByte(u[i].index);
                }
            }
            connection.send(p);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            p.cleanup();
        }
    }

    /**
     * Opcode 0x7D with a leading 1, then the 2-byte value. sendOpShortAy uses the same opcode with
     * a leading 2, so that first byte is the only difference between the two messages.
     */
    public final void sendShortM(short value) {
        Packet p = null;
        try {
            p = new Packet((byte) 0x7D);
            p.out.writeByte(1);
            p.out.writeShort(value);
            connection.send(p);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            p.cleanup();
        }
    }

    public final void sendOpShortAy(int value) {
        Packet p = null;
        try {
            p = new Packet((byte) 0x7D);
            p.out.writeByte(2);
            p.out.writeShort(value);
            connection.send(p);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            p.cleanup();
        }
    }

    /**
     * Subtype 0x6F under opcode 226. value1 is written as a single byte, keeping only its low 8
     * bits, and value2 and value3 as 4-byte ints, which makes nine bytes after the subtype.
     */
    public final void sendThreeIntsJ(int value1, int value2, int value3) {
        Packet p = null;
        try {
            p = openTypedPacketH((byte) 0x6F); // 111
            p.out.writeByte(value1);
            p.out.writeInt(value2);
            p.out.writeInt(value3);
            connection.send(p);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            p.cleanup();
        }
    }
}
