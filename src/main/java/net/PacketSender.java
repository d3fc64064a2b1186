/*
 * Builds and sends the client's outgoing network messages, one public method per message, each
 * writing a command byte and a fixed, positional run of fields into a Packet. Each finished Packet
 * goes to a single Connection that is fetched when the instance is created. Callers reach the one
 * shared instance through getInstance. Three private helpers start packets with a leading byte
 * followed by a sub-command byte, and the other senders call the Packet constructor with their
 * command byte directly. Most senders write their fields, call connection.send and then cleanup,
 * and some also reset GameState.itemPanel before building or touch Player, Screen and Chat state
 * after sending. sendPosition keeps the last sent coordinates between calls, and sendLoginRequest
 * always sends the client description before the credentials.
 */
package net;

import java.io.IOException;

public final class PacketSender {

    /**
     * Fetched once, when the instance is constructed, and never reassigned afterwards, so every
     * message from this sender goes through the connection that ConnectionFactory returned at that
     * moment.
     */
    private Connection connection = ConnectionFactory.getConnection();
    /**
     * Stays null until the first getInstance call and is then kept for the life of the class.
     */
    private static PacketSender instance;
    /**
     * Last coordinates written by sendPosition. They start at 0 and change only when a position
     * message is actually built, so they always hold the most recently sent pair.
     */
    private int lastX;
    private int lastY;

    /**
     * Creates the sender on the first call and returns that same object on every later call, so
     * lastX and lastY are shared by every caller.
     */
    public static PacketSender getInstance() {
        if (instance == null) {
            instance = new PacketSender();
        }
        return instance;
    }

    /**
     * Starts a packet with command byte 227 followed by cmd as its first payload byte.
     * sendClientInfo, sendLoginRequest, sendString and sendStringTripleB build on this header and
     * then append their own fields.
     */
    private static Packet startPacketOne(byte cmd) {
        try {
            // 227 is outside the signed byte range, so the cast stores it as 227 - 256 = -29. The
            // bit pattern, and so the unsigned value 227, is unchanged.
            Packet packet = new Packet((byte) 227);
            packet.writer.writeByte(cmd);
            return packet;
        } catch (IOException e) {
            e.printStackTrace();
            // If writing the sub-command throws IOException, the stack trace is printed and null
            // is returned in place of a packet.
            return null;
        }
    }

    /**
     * Same as startPacketOne but with command byte 228, which the cast stores as -28.
     * sendTextCommand and sendNamedBytes write this same leading pair inline instead of calling
     * it.
     */
    private static Packet startPacketTwo(byte cmd) {
        try {
            Packet packet = new Packet((byte) 228);
            packet.writer.writeByte(cmd);
            return packet;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Same pattern with command byte 226, stored as -30 by the cast. The sub-command byte is the
     * only payload before the caller's fields.
     */
    private static Packet startPacketThree(byte cmd) {
        try {
            Packet packet = new Packet((byte) 226);
            packet.writer.writeByte(cmd);
            return packet;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Sends the device and client description as untagged fields in this order: client type byte,
     * option byte, touch flag, screen width and height as ints, sound flag, quality flag, platform
     * string, a zero byte, a zero int, a second option byte, the numeric client version and the
     * version name. Because nothing marks where a field starts, inserting, removing or reordering
     * one write shifts every later field for whoever reads the message.
     */
    public final void sendClientInfo() {
        try {
            Packet p = startPacketOne((byte) 131);
            p.writer.writeByte(GameMidlet.clientType);
            p.writer.writeByte(Config.option);
            p.writer.writeBoolean(GameState.touchScreen);
            p.writer.writeInt(GameState.screenWidth);
            p.writer.writeInt(GameState.screenHeight);
            p.writer.writeBoolean(Settings.soundEnabled);
            p.writer.writeBoolean(GameState.lowQuality);
            // System.getProperty returns the runtime's value for the named property, or null if
            // the runtime does not define it.
            p.writer.writeUTF(System.getProperty("microedition.platform"));
            p.writer.writeByte(0);
            p.writer.writeInt(0);
            p.writer.writeByte(Config2.option);
            p.writer.writeInt(GameMidlet.clientVersion);
            p.writer.writeUTF(GameMidlet.clientVersionName);
            connection.send(p);
            // cleanup runs only after send returns normally. If any write or the send throws
            // IOException, control jumps to the catch and this packet is not cleaned up.
            p.cleanup();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends two messages in a fixed order on the same connection: first the client description,
     * then the credentials. The credential message holds username, password and deviceId, two
     * empty strings, the localized text for the key "random", and the login type byte.
     */
    public final void sendLoginRequest(String username, String password, String deviceId) {
        // Called outside the try, but sendClientInfo catches its own IOException. A failure there
        // is only printed, and the credential message is still attempted.
        sendClientInfo();
        try {
            Packet packet = startPacketOne((byte) 129);
            packet.writer.writeUTF(username);
            packet.writer.writeUTF(password);
            packet.writer.writeUTF(deviceId);
            // The two empty strings keep their positions in the layout, so the localized text and
            // the login type always land in the sixth and seventh fields.
            packet.writer.writeUTF("");
            packet.writer.writeUTF("");
            packet.writer.writeUTF(Localizer.getText("random"));
            packet.writer.writeByte(GameMidlet.loginType);
            connection.send(packet);
            packet.cleanup();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Three strings under command 118 with no sub-command byte. sendShortStringB uses the same
     * command byte with a different layout (a string, then a short).
     */
    public final void sendThreeStrings(String str1, String str2, String str3) {
        try {
            // Only this method and sendSevenStrings catch Exception while still calling cleanup
            // inside the try. A failure there skips cleanup, as in the IOException-only senders.
            Packet packet = new Packet((byte) 118);
            packet.writer.writeUTF(str1);
            packet.writer.writeUTF(str2);
            packet.writer.writeUTF(str3);
            connection.send(packet);
            packet.cleanup();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * One string under the startPacketOne header with sub-command 134. The same 134 under
     * startPacketTwo's header is sendEmptyCommandJ, so only the leading byte tells the two apart.
     */
    public final void sendString(String str) {
        try {
            Packet packet = startPacketOne((byte) 134);
            packet.writer.writeUTF(str);
            connection.send(packet);
            packet.cleanup();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * A payload-free message with command -17, which has the same bit pattern as 239. There is no
     * try block, so any exception from the constructor, send or cleanup goes straight to the
     * caller, unlike every other sender here.
     */
    public final void sendPing() {
        Packet packet = new Packet((byte) -17);
        connection.send(packet);
        packet.cleanup();
    }

    /**
     * Two bytes under command 28 in argument order. The packet is created before the try, and
     * cleanup sits inside the try, so it is skipped when a write or the send throws.
     */
    public final void sendTwoBytes(int b1, int b2) {
        Packet packet = new Packet((byte) 28);
        try {
            packet.writer.writeByte(b1);
            packet.writer.writeByte(b2);
            connection.send(packet);
            packet.cleanup();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends a position only when it differs from the last one sent. After (10, 5) was sent, a call
     * with (10, 5) sends nothing, while (10, 6) sends command 1 with the shorts 10 and 6. Since
     * lastX and lastY start at 0, a first call with (0, 0) also sends nothing.
     */
    public final void sendPosition(int x, int y) {
        try {
            // A non-zero difference on either axis is enough. Both coordinates are always written,
            // even when only one of them changed.
            if (x - lastX != 0 || y - lastY != 0) {
                Packet packet = new Packet((byte) 1);
                packet.writer.writeShort(x);
                packet.writer.writeShort(y);
                // The stored pair is updated before send is called. If send then throws, the pair
                // still counts as sent, so a repeat call with the same values is skipped.
                lastX = x;
                lastY = y;
                connection.send(packet);
                packet.cleanup();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes command 228 and then 130 as the first payload byte, the same two leading values
     * startPacketTwo would produce for sub-command 130, followed by the text.
     */
    public final void sendTextCommand(String text) {
        Packet packet = new Packet((byte) 228);
        try {
            packet.writer.writeByte(130);
            packet.writer.writeUTF(text);
            connection.send(packet);
            packet.cleanup();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Command 228 with 131 as the first payload byte, then the name string and two bytes in
     * argument order. Only a successful send reaches cleanup.
     */
    public final void sendNamedBytes(String name, int val1, int val2) {
        Packet packet = new Packet((byte) 228);
        try {
            packet.writer.writeByte(131);
            packet.writer.writeUTF(name);
            packet.writer.writeByte(val1);
            packet.writer.writeByte(val2);
            connection.send(packet);
            packet.cleanup();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The startPacketTwo header with sub-command 148, plus one byte. From here on, most senders
     * call cleanup in a finally block, so it runs whether the send succeeds or a write throws.
     */
    public final void sendCommandByteA(int value) {
        // Declared outside the try so that the finally block can reach it.
        Packet packet = null;
        try {
            packet = startPacketTwo((byte) 148);
            packet.writer.writeByte(value);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.cleanup();
        }
    }

    /**
     * Command 42 carrying two bytes in argument order.
     */
    public final void sendCommandByteB(int value1, int value2) {
        Packet packet = null;
        try {
            packet = new Packet((byte) 42);
            packet.writer.writeByte(value1);
            packet.writer.writeByte(value2);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.cleanup();
        }
    }

    /**
     * Command 94 carrying an int followed by a byte, in argument order.
     */
    public final void sendCommandIntByte(int value1, int value2) {
        Packet packet = null;
        try {
            packet = new Packet((byte) 94);
            packet.writer.writeInt(value1);
            packet.writer.writeByte(value2);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.cleanup();
        }
    }

    /**
     * The startPacketThree header with sub-command 147, then a byte and a short.
     * sendCommandShortByte uses sub-command 148 with the same two kinds of field in the opposite
     * order, so arguments cannot be passed to one in the other's order without changing the byte
     * layout.
     */
    public final void sendCommandByteShort(int value1, int value2) {
        Packet packet = null;
        try {
            packet = startPacketThree((byte) 147);
            packet.writer.writeByte(value1);
            packet.writer.writeShort(value2);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.cleanup();
        }
    }

    /**
     * The startPacketThree header with sub-command 148, then a short followed by a byte.
     */
    public final void sendCommandShortByte(int value1, int value2) {
        Packet packet = null;
        try {
            packet = startPacketThree((byte) 148);
            packet.writer.writeShort(value1);
            packet.writer.writeByte(value2);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.cleanup();
        }
    }

    /**
     * One byte under command 15. The next three senders differ from this one only in the command
     * byte: 108, 16 and 17.
     */
    public final void sendCommandByteC(int value) {
        Packet packet = null;
        try {
            packet = new Packet((byte) 15);
            packet.writer.writeByte(value);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.cleanup();
        }
    }

    public final void sendCommandByteD(int value) {
        Packet packet = null;
        try {
            packet = new Packet((byte) 108);
            packet.writer.writeByte(value);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.cleanup();
        }
    }

    public final void sendCommandByteE(int value) {
        Packet packet = null;
        try {
            packet = new Packet((byte) 16);
            packet.writer.writeByte(value);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.cleanup();
        }
    }

    public final void sendCommandByteF(int value) {
        Packet packet = null;
        try {
            packet = new Packet((byte) 17);
            packet.writer.writeByte(value);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.cleanup();
        }
    }

    /**
     * Sends the slot under command 11. After the packet is released, looks up that slot in the
     * player's item array. The lookup runs even when sending failed, because the exception was
     * already caught. slot must be a valid index into Player.getInstance().items, since that
     * lookup lies outside any catch.
     */
    public final void sendUseItem(int slot) {
        Packet packet = null;
        try {
            packet = new Packet((byte) 11);
            packet.writer.writeByte(slot);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.cleanup();
        }
        // items of type 24 also hide the screen and clear the chat text
        if (Player.getInstance().items[slot] != null && Player.getInstance().items[slot].template.type == 24) {
            Screen.getInstance().hide();
            Chat.setText("");
        }
    }

    /**
     * Resets GameState.itemPanel, then writes value1 as a byte under command 14. value2 is added
     * as an int only when it is greater than 1. For example, (3, 1) sends just the byte 3, while
     * (3, 5) sends byte 3 followed by int 5. Zero and negative counts are handled like 1.
     */
    public final void sendCountedByte(int value1, int value2) {
        // The reset comes before the packet is built, so it takes effect even if building or
        // sending then fails.
        GameState.itemPanel.reset();
        Packet packet = null;
        try {
            packet = new Packet((byte) 14);
            packet.writer.writeByte(value1);
            if (value2 > 1) {
                packet.writer.writeInt(value2);
            }
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.cleanup();
        }
    }

    /**
     * Same layout as sendCountedByte, but leaves the item panel untouched.
     */
    public final void sendCountedByteAlt(int value1, int value2) {
        Packet packet = null;
        try {
            packet = new Packet((byte) 14);
            packet.writer.writeByte(value1);
            if (value2 > 1) {
                packet.writer.writeInt(value2);
            }
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.cleanup();
        }
    }

    /**
     * Command 13 with a type byte and a value1 byte. value2 follows as a short only when it is
     * greater than 1. So (2, 7, 1) is just the two bytes 2 and 7, and (2, 7, 4) adds the short 4.
     * The item panel is reset before building.
     */
    public final void sendTypedByteShort(int type, int value1, int value2) {
        GameState.itemPanel.reset();
        Packet packet = null;
        try {
            packet = new Packet((byte) 13);
            packet.writer.writeByte(type);
            packet.writer.writeByte(value1);
            if (value2 > 1) {
                packet.writer.writeShort(value2);
            }
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.cleanup();
        }
    }

    /**
     * Same layout as sendTypedByteShort, without the item panel reset.
     */
    public final void sendTypedByteShortAlt(int type, int value1, int value2) {
        Packet packet = null;
        try {
            packet = new Packet((byte) 13);
            packet.writer.writeByte(type);
            packet.writer.writeByte(value1);
            if (value2 > 1) {
                packet.writer.writeShort(value2);
            }
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.cleanup();
        }
    }

    /**
     * One short under command 41. sendShortCommandB (command 40) and sendShortCommandC (command
     * 34) have the same shape.
     */
    public final void sendShortCommand(int value) {
        Packet packet = null;
        try {
            packet = new Packet((byte) 41);
            packet.writer.writeShort(value);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.cleanup();
        }
    }

    /**
     * A header-only message: startPacketThree with sub-command 179 and nothing after it.
     */
    public final void sendEmptyCommandA() {
        Packet packet = null;
        try {
            packet = startPacketThree((byte) 179);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.cleanup();
        }
    }

    /**
     * Command 36 with no payload.
     */
    public final void sendEmptyCommandB() {
        Packet packet = null;
        try {
            packet = new Packet((byte) 36);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.cleanup();
        }
    }

    /**
     * Command 12 carrying two bytes in argument order.
     */
    public final void sendByteBytePair(int value1, int value2) {
        Packet packet = null;
        try {
            packet = new Packet((byte) 12);
            packet.writer.writeByte(value1);
            packet.writer.writeByte(value2);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.cleanup();
        }
    }

    public final void sendShortCommandB(int value) {
        Packet packet = null;
        try {
            packet = new Packet((byte) 40);
            packet.writer.writeShort(value);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.cleanup();
        }
    }

    /**
     * Command 29 carrying three bytes in argument order.
     */
    public final void sendThreeBytes(int value1, int value2, int value3) {
        Packet packet = null;
        try {
            packet = new Packet((byte) 29);
            packet.writer.writeByte(value1);
            packet.writer.writeByte(value2);
            packet.writer.writeByte(value3);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.cleanup();
        }
    }

    public final void sendShortCommandC(short value) {
        Packet packet = null;
        try {
            packet = new Packet((byte) 34);
            packet.writer.writeShort(value);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.cleanup();
        }
    }

    /**
     * Command 92 with a short and then a string. sendShortStringByte uses the same command with
     * the same two leading fields and adds a trailing byte.
     */
    public final void sendShortString(short value, String str) {
        Packet packet = null;
        try {
            packet = new Packet((byte) 92);
            packet.writer.writeShort(value);
            packet.writer.writeUTF(str);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.cleanup();
        }
    }

    /**
     * The startPacketThree header with sub-command 153, plus one byte.
     */
    public final void sendByteCommandH(int value) {
        Packet packet = null;
        try {
            packet = startPacketThree((byte) 153);
            packet.writer.writeByte(value);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.cleanup();
        }
    }

    /**
     * Header-only startPacketThree messages: sub-command 149 here and 150 in sendEmptyCommandD.
     */
    public final void sendEmptyCommandC() {
        Packet packet = null;
        try {
            packet = startPacketThree((byte) 149);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.cleanup();
        }
    }

    public final void sendEmptyCommandD() {
        Packet packet = null;
        try {
            packet = startPacketThree((byte) 150);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.cleanup();
        }
    }

    /**
     * An int after the startPacketThree header with sub-command 151. sendIntCommandB has the same
     * shape with 152.
     */
    public final void sendIntCommandA(int value) {
        Packet packet = null;
        try {
            packet = startPacketThree((byte) 151);
            packet.writer.writeInt(value);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.cleanup();
        }
    }

    public final void sendIntCommandB(int value) {
        Packet packet = null;
        try {
            packet = startPacketThree((byte) 152);
            packet.writer.writeInt(value);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.cleanup();
        }
    }

    /**
     * Under command 19, writes the index byte of every non-null unit in array order, with no count
     * in front. Nulls are skipped rather than encoded, so [a, null, b] gives a.index then b.index,
     * and the length of the list is known only from how many bytes follow. An empty or all-null
     * array sends the bare command. The item panel is reset first.
     */
    public final void sendUnitList(Unit[] units) {
        GameState.itemPanel.reset();
        Packet packet = null;
        try {
            packet = new Packet((byte) 19);
            for (int i = 0; i < units.length; i++) {
                if (units[i] != null) {
                    packet.writer.writeByte(units[i].index);
                }
            }
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.cleanup();
        }
    }

    /**
     * Command 21 with the flag, the main unit's index, and then the indexes of the non-null units
     * in order. unit must not be null, because its index is read before the loop.
     */
    public final void sendUnitListWithFlag(Unit unit, Unit[] units, boolean flag) {
        GameState.itemPanel.reset();
        Packet packet = null;
        try {
            packet = new Packet((byte) 21);
            packet.writer.writeBoolean(flag);
            packet.writer.writeByte(unit.index);
            for (int i = 0; i < units.length; i++) {
                if (units[i] != null) {
                    packet.writer.writeByte(units[i].index);
                }
            }
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.cleanup();
        }
    }

    /**
     * Same layout as sendUnitListWithFlag with the flag fixed to false and no item panel reset.
     */
    public final void sendUnitListNoFlag(Unit unit, Unit[] units) {
        Packet packet = null;
        try {
            packet = new Packet((byte) 21);
            packet.writer.writeBoolean(false);
            packet.writer.writeByte(unit.index);
            for (int i = 0; i < units.length; i++) {
                if (units[i] != null) {
                    packet.writer.writeByte(units[i].index);
                }
            }
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.cleanup();
        }
    }

    /**
     * Command 20 with the same count-free index list as sendUnitList. This variant resets the item
     * panel and sendUnitListC does not, which is their only difference.
     */
    public final void sendUnitListB(Unit[] units) {
        GameState.itemPanel.reset();
        Packet packet = null;
        try {
            packet = new Packet((byte) 20);
            for (int i = 0; i < units.length; i++) {
                if (units[i] != null) {
                    packet.writer.writeByte(units[i].index);
                }
            }
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.cleanup();
        }
    }

    public final void sendUnitListC(Unit[] units) {
        Packet packet = null;
        try {
            packet = new Packet((byte) 20);
            for (int i = 0; i < units.length; i++) {
                if (units[i] != null) {
                    packet.writer.writeByte(units[i].index);
                }
            }
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.cleanup();
        }
    }

    /**
     * Command 22 with one unit index, written after the item panel reset.
     */
    public final void sendUnit(Unit unit) {
        GameState.itemPanel.reset();
        Packet packet = null;
        try {
            packet = new Packet((byte) 22);
            packet.writer.writeByte(unit.index);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.cleanup();
        }
    }

    /**
     * Commands 44, 99 and 106 (this and the next two senders) each carry one int.
     */
    public final void sendIntCommandC(int value) {
        Packet packet = null;
        try {
            packet = new Packet((byte) 44);
            packet.writer.writeInt(value);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.cleanup();
        }
    }

    public final void sendIntCommandD(int value) {
        Packet packet = null;
        try {
            packet = new Packet((byte) 99);
            packet.writer.writeInt(value);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.cleanup();
        }
    }

    public final void sendIntCommandE(int value) {
        Packet packet = null;
        try {
            packet = new Packet((byte) 106);
            packet.writer.writeInt(value);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.cleanup();
        }
    }

    /**
     * Command 107 with one byte.
     */
    public final void sendByteCommandI(int value) {
        Packet packet = null;
        try {
            packet = new Packet((byte) 107);
            packet.writer.writeByte(value);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.cleanup();
        }
    }

    /**
     * Command 66 with one int.
     */
    public final void sendIntCommandF(int value) {
        Packet packet = null;
        try {
            packet = new Packet((byte) 66);
            packet.writer.writeInt(value);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.cleanup();
        }
    }

    /**
     * Payload-free commands 56, 57 and 46 (this and the next two senders).
     */
    public final void sendEmptyCommandE() {
        Packet packet = null;
        try {
            packet = new Packet((byte) 56);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.cleanup();
        }
    }

    public final void sendEmptyCommandF() {
        Packet packet = null;
        try {
            packet = new Packet((byte) 57);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.cleanup();
        }
    }

    public final void sendEmptyCommandG() {
        Packet packet = null;
        try {
            packet = new Packet((byte) 46);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.cleanup();
        }
    }

    /**
     * Unlike the unit-list senders, this one puts a count in front of the indexes. The array is
     * walked twice: first to count non-null entries, then to write their indexes, so the count
     * matches the number of indexes as long as the array is not changed between the passes. For
     * value 9 and [a, null, b], the payload is int 9, byte 2, a.index, b.index.
     */
    public final void sendIdsWithCount(int value, Unit[] units) {
        Packet packet = null;
        try {
            packet = new Packet((byte) 45);
            packet.writer.writeInt(value);
            int count = 0;
            for (int i = 0; i < units.length; i++) {
                if (units[i] != null) {
                    count++;
                }
            }
            packet.writer.writeByte(count);
            for (int i = 0; i < units.length; i++) {
                if (units[i] != null) {
                    packet.writer.writeByte(units[i].index);
                }
            }
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.cleanup();
        }
    }

    /**
     * Chooses the message by which lists are non-empty; mode 0 returns before anything is built.
     * If both lists are non-empty, the type is 4 for mode 1 or 73 for mode 2, followed by a
     * card-count byte, the card ids as bytes, then one int per player with no player count. If
     * only cards are present, type 60 carries the card ids with no count. If only players are
     * present, type 61 carries the player ids as ints, a null player as -1. If both lists are
     * empty, nothing is sent.
     */
    public final void sendListPair(ObjectList cards, ObjectList players, int mode) {
        Packet packet = null;
        // Returns before the try, so mode 0 sends nothing and never reads either list. In that
        // case either list may be null.
        if (mode == 0) return;
        try {
            if (cards.size() > 0 && players.size() > 0) {
                switch (mode) {
                    case 1: packet = new Packet((byte) 4); break;
                    case 2: packet = new Packet((byte) 73); break;
                }
                // The card count appears only in this combined form. The player ints after it have
                // no count, so their number follows from the bytes left. With cards [c1, c2],
                // players [p, null] and mode 1, the message is command 4, byte 2, c1.id, c2.id,
                // int p.id, int -1.
                packet.writer.writeByte(cards.size());
                for (int i = 0; i < cards.size(); i++) {
                    // Each element is cast to Card here and to Player below. An element of another
                    // type throws ClassCastException, which the catch at the end prints.
                    Card card = (Card) cards.elementAt(i);
                    packet.writer.writeByte(card.id);
                }
                for (int i = 0; i < players.size(); i++) {
                    Player p = (Player) players.elementAt(i);
                    if (p != null) {
                        packet.writer.writeInt(p.id);
                    } else {
                        // -1 keeps every player slot four bytes wide, so a null entry holds its
                        // place instead of shifting the ids after it.
                        packet.writer.writeInt(-1);
                    }
                }
            } else if (cards.size() > 0) {
                packet = new Packet((byte) 60);
                for (int i = 0; i < cards.size(); i++) {
                    Card card = (Card) cards.elementAt(i);
                    packet.writer.writeByte(card.id);
                }
            } else if (players.size() > 0) {
                packet = new Packet((byte) 61);
                for (int i = 0; i < players.size(); i++) {
                    Player p = (Player) players.elementAt(i);
                    // Same null-to--1 substitution as in the combined branch, written as a
                    // conditional.
                    packet.writer.writeInt(p != null ? p.id : -1);
                }
            }
            // packet stays null when both lists are empty, and this check keeps that case from
            // sending anything.
            if (packet != null) {
                connection.send(packet);
                // cleanup here runs only after a successful send, not from a finally block as in
                // most neighbouring senders.
                packet.cleanup();
            }
        } catch (Exception e) {
            System.out.println("loi send attt " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * One short under command 242, which the cast stores as -14 with the same bit pattern.
     */
    public final void sendShortCommandD(int value) {
        Packet packet = null;
        try {
            packet = new Packet((byte) 242);
            packet.writer.writeShort(value);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.cleanup();
        }
    }

    /**
     * One byte under command 244.
     */
    public final void sendByteCommandJ(int value) {
        Packet packet = null;
        try {
            packet = new Packet((byte) 244);
            packet.writer.writeByte(value);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.cleanup();
        }
    }

    /**
     * Payload-free commands 247 and 246 (this and the next sender).
     */
    public final void sendEmptyCommandH() {
        Packet packet = null;
        try {
            packet = new Packet((byte) 247);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.cleanup();
        }
    }

    public final void sendEmptyCommandI() {
        Packet packet = null;
        try {
            packet = new Packet((byte) 246);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.cleanup();
        }
    }

    /**
     * Command 47 carrying two bytes in argument order.
     */
    public final void sendByteBytePairB(int value1, int value2) {
        Packet packet = null;
        try {
            packet = new Packet((byte) 47);
            packet.writer.writeByte(value1);
            packet.writer.writeByte(value2);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.cleanup();
        }
    }

    /**
     * One string under command 233.
     */
    public final void sendStringCommandA(String str) {
        Packet packet = null;
        try {
            packet = new Packet((byte) 233);
            packet.writer.writeUTF(str);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.cleanup();
        }
    }

    /**
     * One string after the startPacketTwo header with sub-command 178.
     */
    public final void sendStringCommandB(String str) {
        Packet packet = null;
        try {
            packet = startPacketTwo((byte) 178);
            packet.writer.writeUTF(str);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.cleanup();
        }
    }

    /**
     * Header-only startPacketTwo messages, this and the next four, with sub-commands 134, 135,
     * 136, 137 and 155.
     */
    public final void sendEmptyCommandJ() {
        Packet packet = null;
        try {
            packet = startPacketTwo((byte) 134);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.cleanup();
        }
    }

    public final void sendEmptyCommandK() {
        Packet packet = null;
        try {
            packet = startPacketTwo((byte) 135);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.cleanup();
        }
    }

    public final void sendEmptyCommandL() {
        Packet packet = null;
        try {
            packet = startPacketTwo((byte) 136);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.cleanup();
        }
    }

    public final void sendEmptyCommandM() {
        Packet packet = null;
        try {
            packet = startPacketTwo((byte) 137);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.cleanup();
        }
    }

    public final void sendEmptyCommandN() {
        Packet packet = null;
        try {
            packet = startPacketTwo((byte) 155);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.cleanup();
        }
    }

    /**
     * Command 43 with one int.
     */
    public final void sendIntCommandG(int value) {
        Packet packet = null;
        try {
            packet = new Packet((byte) 43);
            packet.writer.writeInt(value);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.cleanup();
        }
    }

    /**
     * Command 59 with one string.
     */
    public final void sendStringCommandC(String str) {
        Packet packet = null;
        try {
            packet = new Packet((byte) 59);
            packet.writer.writeUTF(str);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.cleanup();
        }
    }

    /**
     * Commands 80, 81, 65 and 68 (this and the next three senders) each carry one int.
     */
    public final void sendIntCommandH(int value) {
        Packet packet = null;
        try {
            packet = new Packet((byte) 80);
            packet.writer.writeInt(value);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.cleanup();
        }
    }

    public final void sendIntCommandI(int value) {
        Packet packet = null;
        try {
            packet = new Packet((byte) 81);
            packet.writer.writeInt(value);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.cleanup();
        }
    }

    public final void sendIntCommandJ(int value) {
        Packet packet = null;
        try {
            packet = new Packet((byte) 65);
            packet.writer.writeInt(value);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.cleanup();
        }
    }

    public final void sendIntCommandK(int value) {
        Packet packet = null;
        try {
            packet = new Packet((byte) 68);
            packet.writer.writeInt(value);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.cleanup();
        }
    }

    /**
     * An int after the startPacketThree header with sub-command 177.
     */
    public final void sendIntCommandL(int value) {
        Packet packet = null;
        try {
            packet = startPacketThree((byte) 177);
            packet.writer.writeInt(value);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.cleanup();
        }
    }

    /**
     * Command 79 with one string.
     */
    public final void sendStringCommandD(String str) {
        Packet packet = null;
        try {
            packet = new Packet((byte) 79);
            packet.writer.writeUTF(str);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.cleanup();
        }
    }

    /**
     * One byte after the startPacketTwo header with sub-command 147. The same 147 under
     * startPacketThree's header is sendCommandByteShort, which has a different layout.
     */
    public final void sendByteCommandK(int value) {
        Packet packet = null;
        try {
            packet = startPacketTwo((byte) 147);
            packet.writer.writeByte(value);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.cleanup();
        }
    }

    /**
     * One byte after the startPacketThree header. The sub-command is 163 here, then 169 and 170 in
     * the next two senders.
     */
    public final void sendByteCommandL(int value) {
        Packet packet = null;
        try {
            packet = startPacketThree((byte) 163);
            packet.writer.writeByte(value);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.cleanup();
        }
    }

    public final void sendByteCommandM(int value) {
        Packet packet = null;
        try {
            packet = startPacketThree((byte) 169);
            packet.writer.writeByte(value);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.cleanup();
        }
    }

    public final void sendByteCommandN(int value) {
        Packet packet = null;
        try {
            packet = startPacketThree((byte) 170);
            packet.writer.writeByte(value);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.cleanup();
        }
    }

    /**
     * Sends the player singleton's index as it stands when the method runs, so no argument is
     * needed.
     */
    public final void sendOwnIdCommand() {
        Packet packet = null;
        try {
            packet = new Packet((byte) 74);
            packet.writer.writeByte(Player.getInstance().index);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.cleanup();
        }
    }

    /**
     * Header-only startPacketThree message with sub-command 168.
     */
    public final void sendEmptyCommandO() {
        Packet packet = null;
        try {
            packet = startPacketThree((byte) 168);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.cleanup();
        }
    }

    /**
     * A single boolean after the startPacketThree header with sub-command 180.
     */
    public final void sendBooleanCommand(boolean flag) {
        Packet packet = null;
        try {
            packet = startPacketThree((byte) 180);
            packet.writer.writeBoolean(flag);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.cleanup();
        }
    }

    /**
     * Command 83 with no payload.
     */
    public final void sendEmptyCommandP() {
        Packet packet = null;
        try {
            packet = new Packet((byte) 83);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.cleanup();
        }
    }

    /**
     * Header-only startPacketThree message with sub-command 171.
     */
    public final void sendEmptyCommandQ() {
        Packet packet = null;
        try {
            packet = startPacketThree((byte) 171);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.cleanup();
        }
    }

    /**
     * Command 100 with one byte.
     */
    public final void sendByteCommandO(int value) {
        Packet packet = null;
        try {
            packet = new Packet((byte) 100);
            packet.writer.writeByte(value);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.cleanup();
        }
    }

    /**
     * Command 25 with a count byte and then one int id per player. Each element is cast to Player
     * and its id read directly, so unlike sendListPair there is no -1 substitute, and every entry
     * must be a non-null Player. For [p1, p2] the payload is byte 2, int p1.id, int p2.id.
     */
    public final void sendIdList(ObjectList players) {
        Packet packet = null;
        try {
            packet = new Packet((byte) 25);
            packet.writer.writeByte(players.size());
            for (int i = 0; i < players.size(); i++) {
                Player p = (Player) players.elementAt(i);
                packet.writer.writeInt(p.id);
            }
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.cleanup();
        }
    }

    /**
     * Header-only startPacketThree message with sub-command 172.
     */
    public final void sendEmptyCommandR() {
        Packet packet = null;
        try {
            packet = startPacketThree((byte) 172);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.cleanup();
        }
    }

    /**
     * One string after the startPacketThree header with sub-command 173.
     */
    public final void sendStringCommandE(String str) {
        Packet packet = null;
        try {
            packet = startPacketThree((byte) 173);
            packet.writer.writeUTF(str);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.cleanup();
        }
    }

    /**
     * Commands 23 and 24 (this and the next sender) each carry one string.
     */
    public final void sendStringCommandF(String str) {
        Packet packet = null;
        try {
            packet = new Packet((byte) 23);
            packet.writer.writeUTF(str);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.cleanup();
        }
    }

    public final void sendStringCommandG(String str) {
        Packet packet = null;
        try {
            packet = new Packet((byte) 24);
            packet.writer.writeUTF(str);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.cleanup();
        }
    }

    /**
     * Command 93 with the string and then a fixed zero byte, so the byte is always present
     * whatever the caller passes.
     */
    public final void sendStringCommandH(String str) {
        Packet packet = null;
        try {
            packet = new Packet((byte) 93);
            packet.writer.writeUTF(str);
            packet.writer.writeByte(0);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.cleanup();
        }
    }

    /**
     * One string under command 236. sendStringCommandJ (235) and sendStringCommandK (237) have the
     * same shape.
     */
    public final void sendStringCommandI(String str) {
        Packet packet = null;
        try {
            packet = new Packet((byte) 236);
            packet.writer.writeUTF(str);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.cleanup();
        }
    }

    /**
     * Command 235 is also used by sendStringPairWithByte, which adds a trailing byte after its
     * string.
     */
    public final void sendStringCommandJ(String str) {
        Packet packet = null;
        try {
            packet = new Packet((byte) 235);
            packet.writer.writeUTF(str);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.cleanup();
        }
    }

    /**
     * Command 234 with two strings in argument order.
     */
    public final void sendStringPairA(String str1, String str2) {
        Packet packet = null;
        try {
            packet = new Packet((byte) 234);
            packet.writer.writeUTF(str1);
            packet.writer.writeUTF(str2);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.cleanup();
        }
    }

    public final void sendStringCommandK(String str) {
        Packet packet = null;
        try {
            packet = new Packet((byte) 237);
            packet.writer.writeUTF(str);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.cleanup();
        }
    }

    /**
     * Two strings after the startPacketTwo header with sub-command 157.
     */
    public final void sendStringPairB(String str1, String str2) {
        Packet packet = null;
        try {
            packet = startPacketTwo((byte) 157);
            packet.writer.writeUTF(str1);
            packet.writer.writeUTF(str2);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.cleanup();
        }
    }

    /**
     * The startPacketThree header with sub-command 189, then the file name, the data length as an
     * int, the raw bytes and the flag byte. The length comes before the bytes so a reader can tell
     * where the data ends and the flag begins: three data bytes give int 3, those three bytes,
     * then the flag. data must not be null, since its length is read first.
     */
    public final void sendBlob(String filename, byte[] data, byte flag) {
        Packet packet = null;
        try {
            packet = startPacketThree((byte) 189);
            packet.writer.writeUTF(filename);
            packet.writer.writeInt(data.length);
            packet.writer.write(data);
            packet.writer.writeByte(flag);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.cleanup();
        }
    }

    /**
     * One string after the startPacketThree header with sub-command 191.
     */
    public final void sendStringCommandL(String str) {
        Packet packet = null;
        try {
            packet = startPacketThree((byte) 191);
            packet.writer.writeUTF(str);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.cleanup();
        }
    }

    /**
     * The startPacketTwo header with sub-command 159. The int is written before the string, the
     * reverse of the parameter order.
     */
    public final void sendStringInt(String str, int value) {
        Packet packet = null;
        try {
            packet = startPacketTwo((byte) 159);
            packet.writer.writeInt(value);
            packet.writer.writeUTF(str);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.cleanup();
        }
    }

    /**
     * One int after the startPacketTwo header with sub-command 141.
     */
    public final void sendIntCommandM(int value) {
        Packet packet = null;
        try {
            packet = startPacketTwo((byte) 141);
            packet.writer.writeInt(value);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.cleanup();
        }
    }

    /**
     * Header-only startPacketTwo messages, this and the next three, with sub-commands 143, 144,
     * 145 and 142.
     */
    public final void sendEmptyCommandS() {
        Packet packet = null;
        try {
            packet = startPacketTwo((byte) 143);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.cleanup();
        }
    }

    public final void sendEmptyCommandT() {
        Packet packet = null;
        try {
            packet = startPacketTwo((byte) 144);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.cleanup();
        }
    }

    public final void sendEmptyCommandU() {
        Packet packet = null;
        try {
            packet = startPacketTwo((byte) 145);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.cleanup();
        }
    }

    public final void sendEmptyCommandV() {
        Packet packet = null;
        try {
            packet = startPacketTwo((byte) 142);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.cleanup();
        }
    }

    /**
     * One int after the startPacketThree header. The sub-commands are 193, 195, 194 and 196 for
     * this and the next three senders.
     */
    public final void sendIntCommandN(int value) {
        Packet packet = null;
        try {
            packet = startPacketThree((byte) 193);
            packet.writer.writeInt(value);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.cleanup();
        }
    }

    public final void sendIntCommandO(int value) {
        Packet packet = null;
        try {
            packet = startPacketThree((byte) 195);
            packet.writer.writeInt(value);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.cleanup();
        }
    }

    public final void sendIntCommandP(int value) {
        Packet packet = null;
        try {
            packet = startPacketThree((byte) 194);
            packet.writer.writeInt(value);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.cleanup();
        }
    }

    public final void sendIntCommandQ(int value) {
        Packet packet = null;
        try {
            packet = startPacketThree((byte) 196);
            packet.writer.writeInt(value);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.cleanup();
        }
    }

    /**
     * One string after the startPacketTwo header with sub-command 161.
     */
    public final void sendStringCommandM(String str) {
        Packet packet = null;
        try {
            packet = startPacketTwo((byte) 161);
            packet.writer.writeUTF(str);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.cleanup();
        }
    }

    /**
     * The startPacketTwo header with sub-command 162, then the string and a byte in argument
     * order.
     */
    public final void sendStringByte(String str, int value) {
        Packet packet = null;
        try {
            packet = startPacketTwo((byte) 162);
            packet.writer.writeUTF(str);
            packet.writer.writeByte(value);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.cleanup();
        }
    }

    /**
     * One string after the startPacketTwo header with sub-command 163.
     */
    public final void sendStringCommandN(String str) {
        Packet packet = null;
        try {
            packet = startPacketTwo((byte) 163);
            packet.writer.writeUTF(str);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.cleanup();
        }
    }

    /**
     * Header-only startPacketTwo message with sub-command 164.
     */
    public final void sendEmptyCommandW() {
        Packet packet = null;
        try {
            packet = startPacketTwo((byte) 164);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.cleanup();
        }
    }

    /**
     * One int after the startPacketTwo header, with sub-command 166 here and 167 in the next
     * sender.
     */
    public final void sendIntCommandR(int value) {
        Packet packet = null;
        try {
            packet = startPacketTwo((byte) 166);
            packet.writer.writeInt(value);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.cleanup();
        }
    }

    public final void sendIntCommandS(int value) {
        Packet packet = null;
        try {
            packet = startPacketTwo((byte) 167);
            packet.writer.writeInt(value);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.cleanup();
        }
    }

    /**
     * Header-only startPacketTwo message with sub-command 165.
     */
    public final void sendEmptyCommandX() {
        Packet packet = null;
        try {
            packet = startPacketTwo((byte) 165);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.cleanup();
        }
    }

    /**
     * Three bytes after the startPacketTwo header with sub-command 168.
     */
    public final void sendThreeBytesB(int value1, int value2, int value3) {
        Packet packet = null;
        try {
            packet = startPacketTwo((byte) 168);
            packet.writer.writeByte(value1);
            packet.writer.writeByte(value2);
            packet.writer.writeByte(value3);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.cleanup();
        }
    }

    /**
     * One string after the startPacketTwo header, with sub-command 169 here and 186 in the next
     * sender.
     */
    public final void sendStringCommandO(String str) {
        Packet packet = null;
        try {
            packet = startPacketTwo((byte) 169);
            packet.writer.writeUTF(str);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.cleanup();
        }
    }

    public final void sendStringCommandP(String str) {
        Packet packet = null;
        try {
            packet = startPacketTwo((byte) 186);
            packet.writer.writeUTF(str);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.cleanup();
        }
    }

    /**
     * Header-only startPacketTwo messages, this and the next two, with sub-commands 188, 187 and
     * 194.
     */
    public final void sendEmptyCommandY() {
        Packet packet = null;
        try {
            packet = startPacketTwo((byte) 188);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.cleanup();
        }
    }

    public final void sendEmptyCommandZ() {
        Packet packet = null;
        try {
            packet = startPacketTwo((byte) 187);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.cleanup();
        }
    }

    public final void sendEmptyCommandAA() {
        Packet packet = null;
        try {
            packet = startPacketTwo((byte) 194);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.cleanup();
        }
    }

    /**
     * The startPacketTwo header with sub-command 171, then a byte and an int in argument order.
     */
    public final void sendByteInt(int value1, int value2) {
        Packet packet = null;
        try {
            packet = startPacketTwo((byte) 171);
            packet.writer.writeByte(value1);
            packet.writer.writeInt(value2);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.cleanup();
        }
    }

    /**
     * One int after the startPacketTwo header, with sub-command 151 here and 154 in the next
     * sender.
     */
    public final void sendIntCommandT(int value) {
        Packet packet = null;
        try {
            packet = startPacketTwo((byte) 151);
            packet.writer.writeInt(value);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.cleanup();
        }
    }

    public final void sendIntCommandU(int value) {
        Packet packet = null;
        try {
            packet = startPacketTwo((byte) 154);
            packet.writer.writeInt(value);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.cleanup();
        }
    }

    /**
     * Two ints in argument order after the startPacketTwo header with sub-command 152.
     */
    public final void sendIntPair(int value1, int value2) {
        Packet packet = null;
        try {
            packet = startPacketTwo((byte) 152);
            packet.writer.writeInt(value1);
            packet.writer.writeInt(value2);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.cleanup();
        }
    }

    /**
     * One int after the startPacketTwo header with sub-command 153.
     */
    public final void sendIntCommandV(int value) {
        Packet packet = null;
        try {
            packet = startPacketTwo((byte) 153);
            packet.writer.writeInt(value);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.cleanup();
        }
    }

    /**
     * Header-only startPacketTwo messages with sub-commands 174 and 177 (this and the next
     * sender).
     */
    public final void sendEmptyCommandAB() {
        Packet packet = null;
        try {
            packet = startPacketTwo((byte) 174);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.cleanup();
        }
    }

    public final void sendEmptyCommandAC() {
        Packet packet = null;
        try {
            packet = startPacketTwo((byte) 177);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.cleanup();
        }
    }

    /**
     * Command 102 with the unit's index byte and then the int. unit must not be null.
     */
    public final void sendUnitInt(Unit unit, int value) {
        Packet packet = null;
        try {
            packet = new Packet((byte) 102);
            packet.writer.writeByte(unit.index);
            packet.writer.writeInt(value);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.cleanup();
        }
    }

    /**
     * Commands 104 and 105 (this and the next sender) each carry one int.
     */
    public final void sendIntCommandW(int value) {
        Packet packet = null;
        try {
            packet = new Packet((byte) 104);
            packet.writer.writeInt(value);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.cleanup();
        }
    }

    public final void sendIntCommandX(int value) {
        Packet packet = null;
        try {
            packet = new Packet((byte) 105);
            packet.writer.writeInt(value);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.cleanup();
        }
    }

    /**
     * The startPacketTwo header with sub-command 184, plus the value Screen.selectedIndex holds at
     * the moment of the call. Nothing here checks that value.
     */
    public final void sendItemCommandA() {
        Packet packet = null;
        try {
            packet = startPacketTwo((byte) 184);
            packet.writer.writeByte(Screen.selectedIndex);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.cleanup();
        }
    }

    /**
     * The startPacketTwo header with sub-command 195, then the current Screen.selectedIndex and
     * the string.
     */
    public final void sendItemStringCommand(String str) {
        Packet packet = null;
        try {
            packet = startPacketTwo((byte) 195);
            packet.writer.writeByte(Screen.selectedIndex);
            packet.writer.writeUTF(str);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.cleanup();
        }
    }

    /**
     * The startPacketTwo header with sub-command 196, plus the current Screen.selectedIndex.
     */
    public final void sendItemCommandB() {
        Packet packet = null;
        try {
            packet = startPacketTwo((byte) 196);
            packet.writer.writeByte(Screen.selectedIndex);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.cleanup();
        }
    }

    /**
     * Command 110. First comes the index of the earliest unit whose template id is 10 or 11, then
     * the indexes of every unit whose template id is 455 or 456, in array order. With template ids
     * 455, 10, 11, 456 in slots 0 to 3, the payload is the indexes of slot 1, slot 0 and slot 3.
     * If no unit has id 10 or 11, the message starts directly with the 455 and 456 indexes, and
     * nothing marks the difference. The item panel is reset first.
     */
    public final void sendUnitListD(Unit[] units) {
        GameState.itemPanel.reset();
        Packet packet = null;
        try {
            packet = new Packet((byte) 110);
            for (int i = 0; i < units.length; i++) {
                if (units[i] != null && (units[i].template.id == 10 || units[i].template.id == 11)) {
                    packet.writer.writeByte(units[i].index);
                    // break stops the first loop at its first match, so at most one index for id
                    // 10 or 11 is written even if both are present.
                    break;
                }
            }
            for (int i = 0; i < units.length; i++) {
                if (units[i] != null && (units[i].template.id == 455 || units[i].template.id == 456)) {
                    packet.writer.writeByte(units[i].index);
                }
            }
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.cleanup();
        }
    }

    /**
     * Same layout as sendUnitListD, but without the item panel reset. Both loops examine exactly
     * slots 0 to 23, whatever units.length is, so the array needs at least 24 entries.
     */
    public final void sendUnitListE(Unit[] units) {
        Packet packet = null;
        try {
            packet = new Packet((byte) 110);
            for (int i = 0; i < 24; i++) {
                if (units[i] != null && (units[i].template.id == 10 || units[i].template.id == 11)) {
                    packet.writer.writeByte(units[i].index);
                    break;
                }
            }
            for (int i = 0; i < 24; i++) {
                if (units[i] != null && (units[i].template.id == 455 || units[i].template.id == 456)) {
                    packet.writer.writeByte(units[i].index);
                }
            }
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.cleanup();
        }
    }

    /**
     * Command 111 with the chosen unit's index and then every unit whose template id is 455, 456
     * or 457, in array order, with no limit on matches. The item panel is reset first, and unit
     * must not be null.
     */
    public final void sendUnitListF(Unit unit, Unit[] units) {
        GameState.itemPanel.reset();
        Packet packet = null;
        try {
            packet = new Packet((byte) 111);
            packet.writer.writeByte(unit.index);
            for (int i = 0; i < units.length; i++) {
                if (units[i] != null && (units[i].template.id == 455 || units[i].template.id == 456 || units[i].template.id == 457)) {
                    packet.writer.writeByte(units[i].index);
                }
            }
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.cleanup();
        }
    }

    /**
     * Same layout as sendUnitListF, without the panel reset and with the scan fixed to slots 0 to
     * 23.
     */
    public final void sendUnitListG(Unit unit, Unit[] units) {
        Packet packet = null;
        try {
            packet = new Packet((byte) 111);
            packet.writer.writeByte(unit.index);
            for (int i = 0; i < 24; i++) {
                if (units[i] != null && (units[i].template.id == 455 || units[i].template.id == 456 || units[i].template.id == 457)) {
                    packet.writer.writeByte(units[i].index);
                }
            }
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.cleanup();
        }
    }

    /**
     * Command 112 with the unit's index and then the index of every unit with template id 454,
     * counting each one as it is written. The message goes out only when the count reaches 20.
     * With 19 matches nothing is sent and Config2.tooFewItemsMessage is shown instead. The packet
     * is built and cleaned up in both cases.
     */
    public final void sendUnitListH(Unit unit, Unit[] units) {
        GameState.itemPanel.reset();
        Packet packet = null;
        try {
            packet = new Packet((byte) 112);
            packet.writer.writeByte(unit.index);
            int count = 0;
            for (int i = 0; i < units.length; i++) {
                if (units[i] != null && units[i].template.id == 454) {
                    packet.writer.writeByte(units[i].index);
                    count++;
                }
            }
            if (count >= 20) {
                connection.send(packet);
                // The early return skips the message call, but the finally block still runs
                // cleanup on this path.
                return;
            }
            GameState.showMessage(Config2.tooFewItemsMessage);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.cleanup();
        }
    }

    /**
     * Command 113 with one short.
     */
    public final void sendShortCommandE(int value) {
        Packet packet = null;
        try {
            packet = new Packet((byte) 113);
            packet.writer.writeShort(value);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.cleanup();
        }
    }

    /**
     * Joins the two strings with a single space before writing, so ("ab", "cd") becomes "ab cd".
     * Java string concatenation turns a null argument into the text "null". Command 235 matches
     * sendStringCommandJ, here followed by one byte. The join happens before the try, so it runs
     * even if creating the packet fails.
     */
    public final void sendStringPairWithByte(String str1, String str2, byte value) {
        Packet packet = null;
        String combined = str1 + " " + str2;
        try {
            packet = new Packet((byte) 235);
            packet.writer.writeUTF(combined);
            packet.writer.writeByte(value);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.cleanup();
        }
    }

    /**
     * Command 118, shared with sendThreeStrings. The string is written first and the short after
     * it, the reverse of the parameter order.
     */
    public final void sendShortStringB(short value, String str) {
        Packet packet = null;
        try {
            packet = new Packet((byte) 118);
            packet.writer.writeUTF(str);
            packet.writer.writeShort(value);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.cleanup();
        }
    }

    public final void sendShortCommandF(short value) {
        Packet packet = null;
        try {
            packet = new Packet((byte) 119);
            packet.writer.writeByte(value);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.cleanup();
        }
    }

    /**
     * The startPacketOne header with sub-command 133, then three strings. As in sendClientInfo and
     * sendLoginRequest, only IOException is caught, and cleanup is skipped when one is thrown.
     */
    public final void sendStringTripleB(String str1, String str2, String str3) {
        try {
            Packet packet = startPacketOne((byte) 133);
            packet.writer.writeUTF(str1);
            packet.writer.writeUTF(str2);
            packet.writer.writeUTF(str3);
            connection.send(packet);
            packet.cleanup();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Command 121 with a byte and then a string.
     */
    public final void sendByteString(byte value, String str) {
        Packet packet = null;
        try {
            packet = new Packet((byte) 121);
            packet.writer.writeByte(value);
            packet.writer.writeUTF(str);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.cleanup();
        }
    }

    /**
     * The startPacketTwo header with sub-command 122, then value1 and value2, each written with
     * writeByte. sendByteCommandP produces the same bytes as this method called with value1 = 4.
     */
    public final void sendByteShort(byte value1, short value2) {
        Packet packet = null;
        try {
            packet = startPacketTwo((byte) 122);
            packet.writer.writeByte(value1);
            packet.writer.writeByte(value2);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.cleanup();
        }
    }

    /**
     * Command 92 with a short, a string and a trailing flag byte. Its first two fields match
     * sendShortString.
     */
    public final void sendShortStringByte(short value, String str, byte flag) {
        Packet packet = null;
        try {
            packet = new Packet((byte) 92);
            packet.writer.writeShort(value);
            packet.writer.writeUTF(str);
            packet.writer.writeByte(flag);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.cleanup();
        }
    }

    /**
     * Command 123 with seven strings in argument order and no count. cleanup runs only when every
     * write and the send succeed.
     */
    public final void sendSevenStrings(String str1, String str2, String str3, String str4, String str5, String str6, String str7) {
        try {
            Packet packet = new Packet((byte) 123);
            packet.writer.writeUTF(str1);
            packet.writer.writeUTF(str2);
            packet.writer.writeUTF(str3);
            packet.writer.writeUTF(str4);
            packet.writer.writeUTF(str5);
            packet.writer.writeUTF(str6);
            packet.writer.writeUTF(str7);
            connection.send(packet);
            packet.cleanup();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes exactly the bytes sendByteShort((byte) 4, subtype) would: command 228, sub-command
     * 122, the fixed value 4, then subtype.
     */
    public final void sendByteCommandP(byte subtype) {
        Packet packet = null;
        try {
            packet = startPacketTwo((byte) 122);
            packet.writer.writeByte(4);
            packet.writer.writeByte(subtype);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.cleanup();
        }
    }

    /**
     * Command 124, whose layout depends on subtype. Subtype 0 writes unit1, unit2 and then every
     * non-null list unit. Subtype 1 writes unit2 and the list. Subtypes 2 and 3 write unit2 only.
     * Any other subtype sends the subtype byte alone. unit1 is read only for subtype 0, and the
     * list only for 0 and 1, so those arguments may be null in the other cases. The item panel is
     * reset first.
     */
    public final void sendUnitCommand(byte subtype, Unit unit1, Unit unit2, Unit[] units) {
        GameState.itemPanel.reset();
        Packet packet = null;
        try {
            packet = new Packet((byte) 124);
            packet.writer.writeByte(subtype);
            if (subtype == 0) {
                packet.writer.writeByte(unit1.index);
                packet.writer.writeByte(unit2.index);
                for (int i = 0; i < units.length; i++) {
                    if (units[i] != null) {
                        packet.writer.writeByte(units[i].index);
                    }
                }
            } else if (subtype == 1) {
                packet.writer.writeByte(unit2.index);
                for (int i = 0; i < units.length; i++) {
                    if (units[i] != null) {
                        packet.writer.writeByte(units[i].index);
                    }
                }
            } else if (subtype == 2 || subtype == 3) {
                packet.writer.writeByte(unit2.index);
            }
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.cleanup();
        }
    }

    /**
     * Command 126 with the count-free index list of non-null units, written after the item panel
     * reset.
     */
    public final void sendUnitListI(Unit[] units) {
        GameState.itemPanel.reset();
        Packet packet = null;
        try {
            packet = new Packet((byte) 126);
            for (int i = 0; i < units.length; i++) {
                if (units[i] != null) {
                    packet.writer.writeByte(units[i].index);
                }
            }
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.cleanup();
        }
    }

    /**
     * Command 125 with the fixed mode byte 1 and then the short. sendShortModeB writes mode byte 2
     * in the same position, so both share one command and differ only in that byte.
     */
    public final void sendShortModeA(short option) {
        Packet packet = null;
        try {
            packet = new Packet((byte) 125);
            packet.writer.writeByte(1);
            packet.writer.writeShort(option);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.cleanup();
        }
    }

    public final void sendShortModeB(int value) {
        Packet packet = null;
        try {
            packet = new Packet((byte) 125);
            packet.writer.writeByte(2);
            packet.writer.writeShort(value);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.cleanup();
        }
    }

    /**
     * The startPacketThree header with sub-command 111, then value1 as a byte and value2 and
     * value3 as ints, in argument order.
     */
    public final void sendThreeIntCommand(int value1, int value2, int value3) {
        Packet packet = null;
        try {
            packet = startPacketThree((byte) 111);
            packet.writer.writeByte(value1);
            packet.writer.writeInt(value2);
            packet.writer.writeInt(value3);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.cleanup();
        }
    }
}
