/*
 * Builds outgoing packets and hands them to one Connection, which ConnectionFactory creates when
 * the object is constructed; callers reach that object through getInstance, which creates it
 * lazily. Each send method starts a Packet with a one-byte command. Some then go through a private
 * helper that adds a sub-command byte after command -28, -29 or -30. The method then appends its
 * fields through packet.out in a fixed order, usually calls connection.send and releases the
 * packet. Most methods catch exceptions and print the trace rather than rethrowing. Apart from the
 * last sent position used to skip repeated position packets, state is read from static game fields
 * at call time; many methods reset GameCanvas.trade before building, while near-identical variants
 * skip that reset.
 */
package net2;

import java.io.IOException;

public final class PacketSender {

    /**
     * Created together with the PacketSender that holds it; every send method in the class writes
     * through this connection, so everything sent via the getInstance object goes out on the same
     * link.
     */
    private Connection connection = ConnectionFactory.createConnection();
    /**
     * Stays null until the first getInstance call builds the shared object.
     */
    private static PacketSender instance = null;

    /**
     * The first call constructs the instance, and with it the connection from ConnectionFactory;
     * later calls return that same object, so no connection is created before something first asks
     * for the sender.
     */
    public static PacketSender getInstance() {
        if (instance == null) {
            instance = new PacketSender();
        }
        return instance;
    }

    // Command -29 carrying a sub-command byte.
    private static Packet createSubPacket29(byte actionId) {
        // The command goes into the Packet constructor and actionId becomes the first payload
        // byte, so every packet from this helper reads -29 then actionId before any field the
        // caller appends. If that write throws IOException, the trace is printed and null is
        // returned in place of a packet.
        try {

            Packet packet = new Packet((byte)-29);
            packet.out.writeByte(actionId);
            return packet;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    // Command -28 carrying a sub-command byte.
    private static Packet createSubPacket28(byte actionId) {
        // Same layout as the -29 helper: command -28, then actionId as the first payload byte,
        // with null returned after a printed trace on IOException. sendText and sendCommand build
        // the identical -28 prefix by hand instead of calling this.
        try {
            Packet packet = new Packet((byte)-28);
            packet.out.writeByte(actionId);
            return packet;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    // Command -30 carrying a sub-command byte.
    private static Packet createSubPacket30(byte actionId) {
        // Sub-commands paired with this -30 prefix in the class are -109, -108, -103 to -107, -93,
        // -88 to -83, -79, -77, -76, -67, -65, -63 to -60 and 111. The meaning of a sub-command
        // byte depends on the command before it, since -28 reuses some of the same values.
        try {
            Packet packet = new Packet((byte) -30);
            packet.out.writeByte(actionId);
            return packet;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Writes a fixed run of client-state fields after command -29 / sub-command -125. The values
     * are read from static fields of GameMidlet, GameConfig, GameCanvas, SoundManager and GameData
     * at the moment of the call. Reordering, adding or dropping any write shifts every later field
     * in the packet.
     */
    public final void sendClientInfo() {
        try {
            Packet packet = createSubPacket29((byte) -125);
            packet.out.writeByte(GameMidlet.version);
            packet.out.writeByte(GameConfig.configVersion);
            packet.out.writeBoolean(GameCanvas.autoLogin);
            packet.out.writeInt(GameCanvas.sessionId);
            packet.out.writeInt(GameCanvas.userId);
            packet.out.writeBoolean(SoundManager.soundEnabled);
            packet.out.writeBoolean(GameCanvas.isSecure);
            // The platform name is read from the MIDP system property microedition.platform at
            // call time and written as a UTF string between the secure flag and the fixed zero
            // fields.
            packet.out.writeUTF(System.getProperty("microedition.platform"));
            // A zero byte and a zero int are written as fixed values between the platform string
            // and the GameData.serverConfig byte.
            packet.out.writeByte(0);
            packet.out.writeInt(0);
            packet.out.writeByte(GameData.serverConfig);
            packet.out.writeInt(GameMidlet.buildNumber);
            packet.out.writeUTF(GameMidlet.clientName);
            connection.send(packet);
            packet.release();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends two packets in order: first the client-info packet through sendClientInfo, then the
     * credentials under command -29 / sub-command -127. sendClientInfo catches IOException itself,
     * so a write failure there does not stop the credentials packet from being built and sent.
     */
    public final void login(String username, String nickname, String password) {
        sendClientInfo();

        try {
            Packet packet = createSubPacket29((byte) -127);
            // Field order is username, nickname, password, two empty strings, the value DataStore
            // returns for the key random, then the GameMidlet.loginType byte. sendSevenStrings
            // orders its first three strings differently.
            packet.out.writeUTF(username);
            packet.out.writeUTF(nickname);
            packet.out.writeUTF(password);
            packet.out.writeUTF("");
            packet.out.writeUTF("");
            packet.out.writeUTF(DataStore.get("random"));
            packet.out.writeByte(GameMidlet.loginType);
            connection.send(packet);
            packet.release();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Command 118 with three UTF strings in argument order. sendShortStringC also uses command
     * 118, but with one string followed by a short, so the two share a command byte with different
     * payload layouts.
     */
    public final void sendTripleStrings(String s1, String s2, String s3) {
        try {
            Packet packet = new Packet((byte) 118);
            packet.out.writeUTF(s1);
            packet.out.writeUTF(s2);
            packet.out.writeUTF(s3);
            connection.send(packet);
            packet.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Command -29 / sub-command -122 followed by one UTF string. Like the other -29 senders, it
     * catches only IOException, and release is reached only after send returns.
     */
    public final void sendString(String action) {
        try {
            Packet packet = createSubPacket29((byte) -122);
            packet.out.writeUTF(action);
            connection.send(packet);
            packet.release();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Command -17 with no payload. There is no try block here, so any exception from constructing,
     * sending or releasing the packet reaches the caller instead of being printed.
     */
    public final void sendHeartbeat() {
        Packet packet = new Packet((byte) -17);
        connection.send(packet);
        packet.release();
    }

    /**
     * Command 28 followed by two bytes in argument order. The Packet is constructed before the
     * try, and the writes, the send and the release are inside it.
     */
    public final void sendBytePair(int b1, int b2) {
        Packet packet = new Packet((byte) 28);

        try {
            packet.out.writeByte(b1);
            packet.out.writeByte(b2);
            connection.send(packet);
            packet.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Last coordinates passed to a sending sendPosition call. Both start at 0, so a first call
     * with (0, 0) sends nothing.
     */
    private int lastX = 0;
    private int lastY = 0;
    /**
     * Skips the packet when both coordinates equal the remembered ones, so repeated calls with an
     * unchanged position produce no traffic. Example: after (10, 4) has been sent, calling (10, 4)
     * again does nothing, while (11, 4) sends command 1 with shorts 11 and 4 and makes (11, 4) the
     * new reference.
     */
    public final void sendPosition(int x, int y) {
        try {
            if (x - lastX != 0 || y - lastY != 0) {
                Packet packet = new Packet((byte) 1);
                packet.out.writeShort(x);
                packet.out.writeShort(y);
                // The remembered position is updated before send is called. A send that throws
                // therefore still counts as sent, and the same position is not attempted again on
                // the next identical call.
                lastX = x;
                lastY = y;
                connection.send(packet);
                packet.release();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds command -28 / sub-command -126 by hand rather than through createSubPacket28, giving
     * the same two-byte prefix followed by one UTF string.
     */
    public final void sendText(String text) {
        Packet packet = new Packet((byte) -28);

        try {
            packet.out.writeByte(-126);
            packet.out.writeUTF(text);
            connection.send(packet);
            packet.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same hand-built -28 prefix, with sub-command -125. It is followed by the target string, then
     * opCode and sourceIndex as single bytes in that order.
     */
    public final void sendCommand(String target, int opCode, int sourceIndex) {
        Packet packet = new Packet((byte) -28);

        try {
            packet.out.writeByte(-125);
            packet.out.writeUTF(target);
            packet.out.writeByte(opCode);
            packet.out.writeByte(sourceIndex);
            connection.send(packet);
            packet.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Command -28 / sub-command -108 with one byte. From here on, most methods release the packet
     * in a finally block, so release runs whether the writes and send finish or throw.
     */
    public final void sendSelectIndex(int playerId) {
        Packet packet = null;

        try {
            packet = createSubPacket28((byte) -108);
            packet.out.writeByte(playerId);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Command 42 with two bytes, slots written before bagIndex.
     */
    public final void sendSlotPair(int slots, int bagIndex) {
        Packet packet = null;
        try {
            packet = new Packet((byte) 42);
            packet.out.writeByte(slots);
            packet.out.writeByte(bagIndex);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Command 94: the first argument goes out as a full int and the second as a byte, unlike the
     * two-byte layout of sendSlotPair that takes the same parameter names.
     */
    public final void sendIntByte(int slots, int bagIndex) {
        Packet packet = null;
        try {
            packet = new Packet((byte) 94);
            packet.out.writeInt(slots);
            packet.out.writeByte(bagIndex);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Command -30 / sub-command -109 with a byte then a short. sendShortByte takes the same two
     * arguments under sub-command -108 with the widths reversed: short first, then byte.
     */
    public final void sendByteShort(int slots, int bagIndex) {
        Packet packet = null;
        try {
            packet = createSubPacket30((byte) -109);
            packet.out.writeByte(slots);
            packet.out.writeShort(bagIndex);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Command -30 / sub-command -108: short, then byte.
     */
    public final void sendShortByte(int slots, int bagIndex) {
        Packet packet = null;
        try {
            packet = createSubPacket30((byte) -108);
            packet.out.writeShort(slots);
            packet.out.writeByte(bagIndex);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Command 15 with one byte. sendUse (108), sendEquip (16) and sendDrop (17) have the identical
     * one-byte layout and differ only in the command.
     */
    public final void sendAction(int bagIndex) {
        Packet packet = null;
        try {
            packet = new Packet((byte) 15);
            packet.out.writeByte(bagIndex);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Command 108 with one byte.
     */
    public final void sendUse(int bagIndex) {
        Packet packet = null;
        try {
            packet = new Packet((byte) 108);
            packet.out.writeByte(bagIndex);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Command 16 with one byte.
     */
    public final void sendEquip(int bagIndex) {
        Packet packet = null;
        try {
            packet = new Packet((byte) 16);
            packet.out.writeByte(bagIndex);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Command 17 with one byte.
     */
    public final void sendDrop(int bagIndex) {
        Packet packet = null;
        try {
            packet = new Packet((byte) 17);
            packet.out.writeByte(bagIndex);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Sends command 11 with the slot byte, then inspects the local player's item in that slot.
     * When the item is present and its def.kind is 24, the game screen's popups are cleared and
     * MessageBox.addMessage is called. The inspection runs after the try and finally, so it
     * happens whether or not the send succeeded.
     */
    public final void sendItemUse(int slot) {
        Packet packet = null;
        try {
            packet = new Packet((byte) 11);
            packet.out.writeByte(slot);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.release();
        }

        // The slot indexes Player.getLocalPlayer().items directly, so it must lie within that
        // array. This access is outside the try, so an out-of-range slot throws to the caller
        // after the packet has already gone out.
        if (Player.getLocalPlayer().items[slot] != null && Player.getLocalPlayer().items[slot].def.kind == 24) {
            GameScreen.getScreen().clearPopups();
            MessageBox.addMessage("");
        }
    }

    /**
     * Resets GameCanvas.trade, then builds command 14. The target int is appended only when
     * targetId is greater than 1. For example, targetId 5 gives the slot byte then int 5, while 0,
     * 1 or any negative value sends the slot byte alone.
     */
    public final void sendTarget(int slot, int targetId) {
        GameCanvas.trade.reset();
        Packet packet = null;
        try {
            packet = new Packet((byte) 14);
            packet.out.writeByte(slot);
            if (targetId > 1) {
                packet.out.writeInt(targetId);
            }
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Builds the same packet as sendTarget, but leaves GameCanvas.trade untouched.
     */
    public final void sendTargetAlt(int slot, int targetId) {
        Packet packet = null;
        try {
            packet = new Packet((byte) 14);
            packet.out.writeByte(slot);
            if (targetId > 1) {
                packet.out.writeInt(targetId);
            }
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Resets the trade, then sends command 13 with mode and slot bytes. The count is appended as a
     * short only when it exceeds 1. For example, (2, 7, 30) sends 2, 7 and short 30, while (2, 7,
     * 1) and (2, 7, 0) both send just 2, 7.
     */
    public final void sendSlotCount(int mode, int slot, int count) {
        GameCanvas.trade.reset();
        Packet packet = null;
        try {
            packet = new Packet((byte) 13);
            packet.out.writeByte(mode);
            packet.out.writeByte(slot);
            if (count > 1) {
                packet.out.writeShort(count);
            }
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Same layout and count rule as sendSlotCount, without the trade reset.
     */
    public final void sendSlotShort(int mode, int slot, int count) {
        Packet packet = null;
        try {
            packet = new Packet((byte) 13);
            packet.out.writeByte(mode);
            packet.out.writeByte(slot);
            if (count > 1) {
                packet.out.writeShort(count);
            }
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Command 41 with one short. sendShortOp40 (40), sendShortOp34 (34), sendShortOpY (-14) and
     * sendShortAx (113) share this single-short layout.
     */
    public final void sendShortOp(int shortId) {
        Packet packet = null;
        try {
            packet = new Packet((byte) 41);
            packet.out.writeShort(shortId);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Sends the -30 / -77 prefix alone with no payload. The other payload-free methods below
     * follow the same pattern with their own command or sub-command.
     */
    public final void sendOpH77() {
        Packet packet = null;
        try {
            packet = createSubPacket30((byte) -77);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Command 36 with no payload.
     */
    public final void sendOp36() {
        Packet packet = null;
        try {
            packet = new Packet((byte) 36);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Command 12 with two bytes, the same shape as sendBytePair (28) and sendOpPair (47).
     */
    public final void sendByteBytes(int b1, int b2) {
        Packet packet = null;
        try {
            packet = new Packet((byte) 12);
            packet.out.writeByte(b1);
            packet.out.writeByte(b2);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Command 40 with one short taken as an int.
     */
    public final void sendShortOp40(int shortId) {
        Packet packet = null;
        try {
            packet = new Packet((byte) 40);
            packet.out.writeShort(shortId);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Command 29 with three bytes in argument order. sendBytes3 also carries three bytes, but
     * under -28 / -88.
     */
    public final void sendBytesTriple(int b1, int b2, int b3) {
        Packet packet = null;
        try {
            packet = new Packet((byte) 29);
            packet.out.writeByte(b1);
            packet.out.writeByte(b2);
            packet.out.writeByte(b3);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Takes a short parameter, whereas sendShortOp and sendShortOp40 take an int and pass it to
     * writeShort.
     */
    public final void sendShortOp34(short shortId) {
        Packet packet = null;
        try {
            packet = new Packet((byte) 34);
            packet.out.writeShort(shortId);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Command 92: the short id, then the UTF text. sendShortTextByte uses the same command and
     * appends a flag byte after the text.
     */
    public final void sendShortText(short shortId, String text) {
        Packet packet = null;
        try {
            packet = new Packet((byte) 92);
            packet.out.writeShort(shortId);
            packet.out.writeUTF(text);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Command -30 / sub-command -103 with one byte.
     */
    public final void sendByteOpQ(int value) {
        Packet packet = null;
        try {
            packet = createSubPacket30((byte) -103);
            packet.out.writeByte(value);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Command -30 / sub-command -107 with no payload.
     */
    public final void sendOpH107() {
        Packet packet = null;
        try {
            packet = createSubPacket30((byte) -107);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Command -30 / sub-command -106 with no payload.
     */
    public final void sendOpH106() {
        Packet packet = null;
        try {
            packet = createSubPacket30((byte) -106);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Command -30 / sub-command -105 with one int. sendIntOpS differs only in using sub-command
     * -104.
     */
    public final void sendIntOpR(int playerId) {
        Packet packet = null;
        try {
            packet = createSubPacket30((byte) -105);
            packet.out.writeInt(playerId);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Command -30 / sub-command -104 with one int.
     */
    public final void sendIntOpS(int playerId) {
        Packet packet = null;
        try {
            packet = createSubPacket30((byte) -104);
            packet.out.writeInt(playerId);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Resets the trade, then sends command 19 followed by the slot byte of every non-null entry,
     * in array order. Null entries leave no gap, and no count comes before the list. An empty or
     * all-null array sends command 19 with no payload.
     */
    public final void sendSlotIds(Item[] items) {
        GameCanvas.trade.reset();
        Packet packet = null;
        try {
            packet = new Packet((byte) 19);
            for (int i = 0; i < items.length; i++) {
                if (items[i] != null) {
                    packet.out.writeByte(items[i].slot);
                }
            }
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Command 21: the flag as a boolean, the lead item's slot, then the slots of the non-null
     * entries in items. Example: flag true, lead slot 3 and items [slot 8, null, slot 1] give
     * true, 3, 8, 1.
     */
    public final void sendMoveSlots(Item item, Item[] items, boolean flag) {
        GameCanvas.trade.reset();
        Packet packet = null;
        try {
            packet = new Packet((byte) 21);
            packet.out.writeBoolean(flag);
            packet.out.writeByte(item.slot);
            for (int i = 0; i < items.length; i++) {
                if (items[i] != null) {
                    packet.out.writeByte(items[i].slot);
                }
            }
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Same encoding as sendMoveSlots, with the flag fixed to false and without the trade reset.
     */
    public final void sendMoveSlotsDefault(Item item, Item[] items) {
        Packet packet = null;
        try {
            packet = new Packet((byte) 21);
            packet.out.writeBoolean(false);
            packet.out.writeByte(item.slot);
            for (int i = 0; i < items.length; i++) {
                if (items[i] != null) {
                    packet.out.writeByte(items[i].slot);
                }
            }
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Same list encoding as sendSlotIds, but under command 20.
     */
    public final void sendBagIds(Item[] items) {
        GameCanvas.trade.reset();
        Packet packet = null;
        try {
            packet = new Packet((byte) 20);
            for (int i = 0; i < items.length; i++) {
                if (items[i] != null) {
                    packet.out.writeByte(items[i].slot);
                }
            }
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Command 20 list encoding without the trade reset.
     */
    public final void sendBagIdsAlt(Item[] items) {
        Packet packet = null;
        try {
            packet = new Packet((byte) 20);
            for (int i = 0; i < items.length; i++) {
                if (items[i] != null) {
                    packet.out.writeByte(items[i].slot);
                }
            }
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Resets the trade and sends command 22 with the item's slot. The item must be non-null,
     * because its slot is read inside the try before send.
     */
    public final void sendSlotOp(Item item) {
        GameCanvas.trade.reset();
        Packet packet = null;
        try {
            packet = new Packet((byte) 22);
            packet.out.writeByte(item.slot);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.release();
        }
    }


    /**
     * Command 44 with a single int. sendIntOpU (99), sendIntOpV (106), sendIntOpX (66), sendIntAa
     * (43), sendIntAb (80), sendIntAc (81), sendIntAd (65), sendIntAe (68), sendIntAv (104) and
     * sendIntAw (105) share this one-int layout under their own commands.
     */
    public final void sendIntOpT(int playerId) {
        Packet packet = null;
        try {
            packet = new Packet((byte) 44);
            packet.out.writeInt(playerId);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Command 99 with one int.
     */
    public final void sendIntOpU(int playerId) {
        Packet packet = null;
        try {
            packet = new Packet((byte) 99);
            packet.out.writeInt(playerId);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Command 106 with one int.
     */
    public final void sendIntOpV(int playerId) {
        Packet packet = null;
        try {
            packet = new Packet((byte) 106);
            packet.out.writeInt(playerId);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Command 107 with one byte.
     */
    public final void sendByteOpW(int b1) {
        Packet packet = null;
        try {
            packet = new Packet((byte) 107);
            packet.out.writeByte(b1);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Command 66 with one int.
     */
    public final void sendIntOpX(int playerId) {
        Packet packet = null;
        try {
            packet = new Packet((byte) 66);
            packet.out.writeInt(playerId);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Command 56 with no payload.
     */
    public final void sendOp56() {
        Packet packet = null;
        try {
            packet = new Packet((byte) 56);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Command 57 with no payload.
     */
    public final void sendOp57() {
        Packet packet = null;
        try {
            packet = new Packet((byte) 57);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Command 46 with no payload.
     */
    public final void sendOp46() {
        Packet packet = null;
        try {
            packet = new Packet((byte) 46);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Command 45: the int id, then a count byte, then the slot bytes. The array is walked twice:
     * first to count the non-null entries so the count can come before the list, then to write
     * their slots. Both passes must skip exactly the same entries for the count to match the list.
     * Example: [slot 2, null, slot 5] writes count 2, then bytes 2 and 5.
     */
    public final void sendSlotListWithCount(int playerId, Item[] items) {
        Packet packet = null;
        try {
            packet = new Packet((byte) 45);
            packet.out.writeInt(playerId);
            int count = 0;
            for (int i = 0; i < items.length; i++) {
                if (items[i] != null) {
                    count++;
                }
            }
            packet.out.writeByte(count);
            for (int i = 0; i < items.length; i++) {
                if (items[i] != null) {
                    packet.out.writeByte(items[i].slot);
                }
            }
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Chooses the command and layout from which of the two lists are non-empty. Nothing is sent
     * when type is 0 or when both lists are empty.
     */
    public final void sendListsByType(ObjectList mobs, ObjectList players, int type) {
        Packet packet = null;
        try {
            // Type 0 is tested before either list is touched, so on this path mobs and players may
            // even be null without any exception.
            if (type == 0) {
                packet = null;
            } else if (mobs.size() > 0 && players.size() > 0) {
                switch (type) {
                    case 1:
                        packet = new Packet((byte) 4);
                        break;
                    case 2:
                        packet = new Packet((byte) 73);
                        break;
                }

                packet.out.writeByte(mobs.size());

                for (int i = 0; i < mobs.size(); i++) {
                    Mob mob = (Mob) mobs.elementAt(i);
                    packet.out.writeByte(mob.index);
                }

                for (int i = 0; i < players.size(); i++) {
                    Player player;
                    if ((player = (Player) players.elementAt(i)) != null) {
                        packet.out.writeInt(player.id);
                    } else {
                        packet.out.writeInt(-1);
                    }
                }
            } else if (mobs.size() > 0) {
                // Only mobs: command 60 with the mob index bytes and no count byte. Any nonzero
                // type reaches this branch, not just 1 or 2.
                packet = new Packet((byte) 60);
                for (int i = 0; i < mobs.size(); i++) {
                    Mob mob = (Mob) mobs.elementAt(i);
                    packet.out.writeByte(mob.index);
                }
            } else if (players.size() > 0) {
                // Only players: command 61 with the player ids, a null player as -1, and no count
                // byte.
                packet = new Packet((byte) 61);
                for (int i = 0; i < players.size(); i++) {
                    Player player = (Player) players.elementAt(i);
                    packet.out.writeInt(player != null ? player.id : -1);
                }
            }

            // Type 0 and the case of both lists being empty leave packet null, so this check skips
            // both send and release for them.
            if (packet != null) {
                connection.send(packet);
                packet.release();
            }
        } catch (Exception e) {
            // The catch prints a fixed prefix with the exception message, then the stack trace.
            System.out.println("loi send attt " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Command -14 with one short.
     */
    public final void sendShortOpY(int shortId) {
        Packet packet = null;
        try {
            packet = new Packet((byte) -14);
            packet.out.writeShort(shortId);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Command -12 with one byte.
     */
    public final void sendByteOpZ(int b1) {
        Packet packet = null;
        try {
            packet = new Packet((byte) -12);
            packet.out.writeByte(b1);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Command -9 with no payload.
     */
    public final void sendOpM9() {
        Packet packet = null;
        try {
            packet = new Packet((byte) -9);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Command -10 with no payload.
     */
    public final void sendOpM10() {
        Packet packet = null;
        try {
            packet = new Packet((byte) -10);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Command 47 with two bytes in argument order.
     */
    public final void sendOpPair(int b1, int b2) {
        Packet packet = null;
        try {
            packet = new Packet((byte) 47);
            packet.out.writeByte(b1);
            packet.out.writeByte(b2);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Command -23 with one UTF string. sendStringB, sendStringC, sendNamedY, sendNamedZ,
     * sendStringG2, sendStringE and sendStringF send the same single-string layout under commands
     * 23, 24, 59, 79, -19, -20 and -21.
     */
    public final void sendRaw(String text) {
        Packet packet = null;
        try {
            packet = new Packet((byte) -23);
            packet.out.writeUTF(text);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Command -28 / sub-command -78 with one UTF string.
     */
    public final void sendStringG(String text) {
        Packet packet = null;
        try {
            packet = createSubPacket28((byte) -78);
            packet.out.writeUTF(text);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Sends the -28 / -122 prefix alone. Sub-commands -121, -120, -119 and -101 each have a method
     * below that sends their prefix with no payload in the same way.
     */
    public final void sendOpG122() {
        Packet packet = null;
        try {
            packet = createSubPacket28((byte) -122);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Command -28 / sub-command -121 with no payload.
     */
    public final void sendOpG121() {
        Packet packet = null;
        try {
            packet = createSubPacket28((byte) -121);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Command -28 / sub-command -120 with no payload.
     */
    public final void sendOpG120() {
        Packet packet = null;
        try {
            packet = createSubPacket28((byte) -120);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Command -28 / sub-command -119 with no payload.
     */
    public final void sendOpG119() {
        Packet packet = null;
        try {
            packet = createSubPacket28((byte) -119);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Command -28 / sub-command -101 with no payload.
     */
    public final void sendOpG101() {
        Packet packet = null;
        try {
            packet = createSubPacket28((byte) -101);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Command 43 with one int.
     */
    public final void sendIntAa(int playerId) {
        Packet packet = null;
        try {
            packet = new Packet((byte) 43);
            packet.out.writeInt(playerId);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Command 59 with one UTF string.
     */
    public final void sendNamedY(String text) {
        Packet packet = null;
        try {
            packet = new Packet((byte) 59);
            packet.out.writeUTF(text);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Command 80 with one int.
     */
    public final void sendIntAb(int playerId) {
        Packet packet = null;
        try {
            packet = new Packet((byte) 80);
            packet.out.writeInt(playerId);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Command 81 with one int.
     */
    public final void sendIntAc(int playerId) {
        Packet packet = null;
        try {
            packet = new Packet((byte) 81);
            packet.out.writeInt(playerId);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Command 65 with one int.
     */
    public final void sendIntAd(int playerId) {
        Packet packet = null;
        try {
            packet = new Packet((byte) 65);
            packet.out.writeInt(playerId);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Command 68 with one int.
     */
    public final void sendIntAe(int playerId) {
        Packet packet = null;
        try {
            packet = new Packet((byte) 68);
            packet.out.writeInt(playerId);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Command -30 / sub-command -79 with one int, unlike the single-command int senders around it.
     */
    public final void sendIntAf(int playerId) {
        Packet packet = null;
        try {
            packet = createSubPacket30((byte) -79);
            packet.out.writeInt(playerId);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Command 79 with one UTF string.
     */
    public final void sendNamedZ(String text) {
        Packet packet = null;
        try {
            packet = new Packet((byte) 79);
            packet.out.writeUTF(text);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Command -28 / sub-command -109 with one byte. The -30 helper uses the same value -109 in
     * sendByteShort, so a sub-command is only distinct together with the command before it.
     */
    public final void sendByteAg(int b1) {
        Packet packet = null;
        try {
            packet = createSubPacket28((byte) -109);
            packet.out.writeByte(b1);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Command -30 / sub-command -93 with one byte. sendByteAi (-87) and sendByteAj (-86) carry one
     * byte under the same command.
     */
    public final void sendByteAh(int b1) {
        Packet packet = null;
        try {
            packet = createSubPacket30((byte) -93);
            packet.out.writeByte(b1);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Command -30 / sub-command -87 with one byte.
     */
    public final void sendByteAi(int b1) {
        Packet packet = null;
        try {
            packet = createSubPacket30((byte) -87);
            packet.out.writeByte(b1);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Command -30 / sub-command -86 with one byte.
     */
    public final void sendByteAj(int b1) {
        Packet packet = null;
        try {
            packet = createSubPacket30((byte) -86);
            packet.out.writeByte(b1);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Command 74 carrying the local player's selectedSlot as it stands when called. Nothing is
     * passed in, so the caller must update the selection before calling.
     */
    public final void sendItemCount() {
        Packet packet = null;
        try {
            packet = new Packet((byte) 74);
            packet.out.writeByte(Player.getLocalPlayer().selectedSlot);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Command -30 / sub-command -88 with no payload.
     */
    public final void sendOpE88() {
        Packet packet = null;
        try {
            packet = createSubPacket30((byte) -88);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Command -30 / sub-command -76 with one boolean.
     */
    public final void sendFlag(boolean flag) {
        Packet packet = null;
        try {
            packet = createSubPacket30((byte) -76);
            packet.out.writeBoolean(flag);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Command 83 with no payload.
     */
    public final void sendOp83() {
        Packet packet = null;
        try {
            packet = new Packet((byte) 83);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Command -30 / sub-command -85 with no payload.
     */
    public final void sendOpG85() {
        Packet packet = null;
        try {
            packet = createSubPacket30((byte) -85);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Command 100 with one byte.
     */
    public final void sendByteAk(int b1) {
        Packet packet = null;
        try {
            packet = new Packet((byte) 100);
            packet.out.writeByte(b1);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Command 25: the player count byte, then each player's id as an int. Elements are cast to
     * Player and dereferenced without a null check, unlike sendListsByType, so every element must
     * be a non-null Player. A bad element throws inside the try before send is reached.
     */
    public final void sendItemList(ObjectList players) {
        Packet packet = null;
        try {
            packet = new Packet((byte) 25);
            packet.out.writeByte(players.size());
            for (int i = 0; i < players.size(); i++) {
                Player player = (Player) players.elementAt(i);
                packet.out.writeInt(player.id);
            }
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Command -30 / sub-command -84 with no payload.
     */
    public final void sendOpH84() {
        Packet packet = null;
        try {
            packet = createSubPacket30((byte) -84);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Command -30 / sub-command -83 with one UTF string.
     */
    public final void sendStringA(String text) {
        Packet packet = null;
        try {
            packet = createSubPacket30((byte) -83);
            packet.out.writeUTF(text);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Command 23 with one UTF string.
     */
    public final void sendStringB(String text) {
        Packet packet = null;
        try {
            packet = new Packet((byte) 23);
            packet.out.writeUTF(text);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Command 24 with one UTF string.
     */
    public final void sendStringC(String text) {
        Packet packet = null;
        try {
            packet = new Packet((byte) 24);
            packet.out.writeUTF(text);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Command 93: the text followed by a constant zero byte.
     */
    public final void sendStringD(String text) {
        Packet packet = null;
        try {
            packet = new Packet((byte) 93);
            packet.out.writeUTF(text);
            packet.out.writeByte(0);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Command -20 with one UTF string.
     */
    public final void sendStringE(String text) {
        Packet packet = null;
        try {
            packet = new Packet((byte) -20);
            packet.out.writeUTF(text);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Command -21 with one UTF string. sendNamedFlag shares this command, but appends a byte after
     * its joined string.
     */
    public final void sendStringF(String text) {
        Packet packet = null;
        try {
            packet = new Packet((byte) -21);
            packet.out.writeUTF(text);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Command -22 with two UTF strings, username first. sendPairAlt sends the same two strings
     * under -28 / -99.
     */
    public final void sendPair(String username, String password) {
        Packet packet = null;
        try {
            packet = new Packet((byte) -22);
            packet.out.writeUTF(username);
            packet.out.writeUTF(password);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Command -19 with one UTF string.
     */
    public final void sendStringG2(String text) {
        Packet packet = null;
        try {
            packet = new Packet((byte) -19);
            packet.out.writeUTF(text);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Command -28 / sub-command -99 with two strings, username before password.
     */
    public final void sendPairAlt(String username, String password) {
        Packet packet = null;
        try {
            packet = createSubPacket28((byte) -99);
            packet.out.writeUTF(username);
            packet.out.writeUTF(password);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Command -30 / sub-command -67: the text, the byte count of data as an int, the raw bytes,
     * then the flag. The length prefix marks where the raw bytes end and the flag begins. For a
     * 3-byte array, the payload after the text is int 3, the three bytes, then one flag byte. data
     * must be non-null, since its length is read first.
     */
    public final void sendBlob(String text, byte[] data, byte flag) {
        Packet packet = null;
        try {
            packet = createSubPacket30((byte) -67);
            packet.out.writeUTF(text);
            packet.out.writeInt(data.length);
            packet.out.write(data);
            packet.out.writeByte(flag);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Command -30 / sub-command -65 with one UTF string.
     */
    public final void sendStringH(String text) {
        Packet packet = null;
        try {
            packet = createSubPacket30((byte) -65);
            packet.out.writeUTF(text);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Command -28 / sub-command -97. The int is written before the text, even though the
     * parameters are declared with the text first.
     */
    public final void sendStringInt(String text, int playerId) {
        Packet packet = null;
        try {
            packet = createSubPacket28((byte) -97);
            packet.out.writeInt(playerId);
            packet.out.writeUTF(text);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Command -28 / sub-command -115 with one int.
     */
    public final void sendIntAl(int playerId) {
        Packet packet = null;
        try {
            packet = createSubPacket28((byte) -115);
            packet.out.writeInt(playerId);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Command -28 / sub-command -113 with no payload.
     */
    public final void sendOpI113() {
        Packet packet = null;
        try {
            packet = createSubPacket28((byte) -113);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Command -28 / sub-command -112 with no payload.
     */
    public final void sendOpJ112() {
        Packet packet = null;
        try {
            packet = createSubPacket28((byte) -112);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Command -28 / sub-command -111 with no payload.
     */
    public final void sendOpK111() {
        Packet packet = null;
        try {
            packet = createSubPacket28((byte) -111);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Command -28 / sub-command -114 with no payload.
     */
    public final void sendOpL114() {
        Packet packet = null;
        try {
            packet = createSubPacket28((byte) -114);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Command -30 / sub-command -63 with one int. sendIntAn (-61), sendIntAo (-62) and sendIntAp
     * (-60) carry one int under the same command.
     */
    public final void sendIntAm(int playerId) {
        Packet packet = null;
        try {
            packet = createSubPacket30((byte) -63);
            packet.out.writeInt(playerId);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Command -30 / sub-command -61 with one int.
     */
    public final void sendIntAn(int playerId) {
        Packet packet = null;
        try {
            packet = createSubPacket30((byte) -61);
            packet.out.writeInt(playerId);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Command -30 / sub-command -62 with one int.
     */
    public final void sendIntAo(int playerId) {
        Packet packet = null;
        try {
            packet = createSubPacket30((byte) -62);
            packet.out.writeInt(playerId);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Command -30 / sub-command -60 with one int.
     */
    public final void sendIntAp(int playerId) {
        Packet packet = null;
        try {
            packet = createSubPacket30((byte) -60);
            packet.out.writeInt(playerId);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Command -28 / sub-command -95 with one UTF string.
     */
    public final void sendStringI(String text) {
        Packet packet = null;
        try {
            packet = createSubPacket28((byte) -95);
            packet.out.writeUTF(text);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Command -28 / sub-command -94: the text, then one byte.
     */
    public final void sendStringByte(String text, int b) {
        Packet packet = null;
        try {
            packet = createSubPacket28((byte) -94);
            packet.out.writeUTF(text);
            packet.out.writeByte(b);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Command -28 / sub-command -93 with one UTF string.
     */
    public final void sendStringJ(String text) {
        Packet packet = null;
        try {
            packet = createSubPacket28((byte) -93);
            packet.out.writeUTF(text);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Command -28 / sub-command -92 with no payload.
     */
    public final void sendOpM92() {
        Packet packet = null;
        try {
            packet = createSubPacket28((byte) -92);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Command -28 / sub-command -90 with one int.
     */
    public final void sendIntAq(int playerId) {
        Packet packet = null;
        try {
            packet = createSubPacket28((byte) -90);
            packet.out.writeInt(playerId);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Command -28 / sub-command -89 with one int.
     */
    public final void sendIntAr(int playerId) {
        Packet packet = null;
        try {
            packet = createSubPacket28((byte) -89);
            packet.out.writeInt(playerId);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Command -28 / sub-command -91 with no payload.
     */
    public final void sendOpN91() {
        Packet packet = null;
        try {
            packet = createSubPacket28((byte) -91);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Command -28 / sub-command -88 with three bytes in argument order.
     */
    public final void sendBytes3(int b1, int b2, int b3) {
        Packet packet = null;
        try {
            packet = createSubPacket28((byte) -88);
            packet.out.writeByte(b1);
            packet.out.writeByte(b2);
            packet.out.writeByte(b3);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Command -28 / sub-command -87 with one UTF string.
     */
    public final void sendStringK(String text) {
        Packet packet = null;
        try {
            packet = createSubPacket28((byte) -87);
            packet.out.writeUTF(text);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Command -28 / sub-command -70 with one UTF string.
     */
    public final void sendStringL(String text) {
        Packet packet = null;
        try {
            packet = createSubPacket28((byte) -70);
            packet.out.writeUTF(text);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Command -28 / sub-command -68 with no payload.
     */
    public final void sendOpO68() {
        Packet packet = null;
        try {
            packet = createSubPacket28((byte) -68);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Command -28 / sub-command -69 with no payload.
     */
    public final void sendOpP69() {
        Packet packet = null;
        try {
            packet = createSubPacket28((byte) -69);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Command -28 / sub-command -62 with no payload.
     */
    public final void sendOpQ62() {
        Packet packet = null;
        try {
            packet = createSubPacket28((byte) -62);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Command -28 / sub-command -85: one byte, then one int.
     */
    public final void sendByteInt(int b, int v) {
        Packet packet = null;
        try {
            packet = createSubPacket28((byte) -85);
            packet.out.writeByte(b);
            packet.out.writeInt(v);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Command -28 / sub-command -105 with one int.
     */
    public final void sendIntAs(int playerId) {
        Packet packet = null;
        try {
            packet = createSubPacket28((byte) -105);
            packet.out.writeInt(playerId);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Command -28 / sub-command -102 with one int.
     */
    public final void sendIntAt(int playerId) {
        Packet packet = null;
        try {
            packet = createSubPacket28((byte) -102);
            packet.out.writeInt(playerId);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Command -28 / sub-command -104 with two ints, playerId first.
     */
    public final void sendIntInt(int playerId, int value) {
        Packet packet = null;
        try {
            packet = createSubPacket28((byte) -104);
            packet.out.writeInt(playerId);
            packet.out.writeInt(value);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Command -28 / sub-command -103 with one int.
     */
    public final void sendIntAu(int playerId) {
        Packet packet = null;
        try {
            packet = createSubPacket28((byte) -103);
            packet.out.writeInt(playerId);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Command -28 / sub-command -82 with no payload.
     */
    public final void sendOpR82() {
        Packet packet = null;
        try {
            packet = createSubPacket28((byte) -82);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Command -28 / sub-command -79 with no payload.
     */
    public final void sendOpS79() {
        Packet packet = null;
        try {
            packet = createSubPacket28((byte) -79);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Command 102: the item's slot byte, then an int. The item must be non-null.
     */
    public final void sendSlotInt(Item item, int value) {
        Packet packet = null;
        try {
            packet = new Packet((byte) 102);
            packet.out.writeByte(item.slot);
            packet.out.writeInt(value);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Command 104 with one int.
     */
    public final void sendIntAv(int playerId) {
        Packet packet = null;
        try {
            packet = new Packet((byte) 104);
            packet.out.writeInt(playerId);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Command 105 with one int.
     */
    public final void sendIntAw(int playerId) {
        Packet packet = null;
        try {
            packet = new Packet((byte) 105);
            packet.out.writeInt(playerId);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Command -28 / sub-command -72 carrying GameScreen.mode as read at call time. sendStringM
     * (-61) and sendOpU60 (-60) also put that mode byte first in their payload.
     */
    public final void sendOpT72() {
        Packet packet = null;
        try {
            packet = createSubPacket28((byte) -72);
            packet.out.writeByte(GameScreen.mode);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Command -28 / sub-command -61: the GameScreen.mode byte comes before the text.
     */
    public final void sendStringM(String text) {
        Packet packet = null;
        try {
            packet = createSubPacket28((byte) -61);
            packet.out.writeByte(GameScreen.mode);
            packet.out.writeUTF(text);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Command -28 / sub-command -60 carrying only the GameScreen.mode byte.
     */
    public final void sendOpU60() {
        Packet packet = null;
        try {
            packet = createSubPacket28((byte) -60);
            packet.out.writeByte(GameScreen.mode);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Resets the trade, then builds command 110 in two passes. The first pass writes the slot of
     * only the first item whose def.type is 10 or 11, then stops. The second pass writes the slot
     * of every item of type 455 or 456. Example: types [455, 10, 11, 456] in slots 0 to 3 give
     * bytes 1, 0, 3. With no type 10 or 11 item, the payload starts directly with the 455/456
     * slots.
     */
    public final void sendFilteredSlots(Item[] items) {
        GameCanvas.trade.reset();
        Packet packet = null;
        try {
            packet = new Packet((byte) 110);
            int i;
            for (i = 0; i < items.length; i++) {
                if (items[i] != null && (items[i].def.type == 10 || items[i].def.type == 11)) {
                    packet.out.writeByte(items[i].slot);
                    break;
                }
            }

            for (i = 0; i < items.length; i++) {
                if (items[i] != null && (items[i].def.type == 455 || items[i].def.type == 456)) {
                    packet.out.writeByte(items[i].slot);
                }
            }

            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Same encoding as sendFilteredSlots without the trade reset. Both loops examine exactly the
     * first 24 entries, so items needs at least 24 elements, and any later entries are ignored.
     */
    public final void sendFilteredSlots24(Item[] items) {
        Packet packet = null;
        try {
            packet = new Packet((byte) 110);
            int i;
            for (i = 0; i < 24; i++) {
                if (items[i] != null && (items[i].def.type == 10 || items[i].def.type == 11)) {
                    packet.out.writeByte(items[i].slot);
                    break;
                }
            }

            for (i = 0; i < 24; i++) {
                if (items[i] != null && (items[i].def.type == 455 || items[i].def.type == 456)) {
                    packet.out.writeByte(items[i].slot);
                }
            }

            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Resets the trade, then sends command 111 with the lead item's slot, followed by the slots of
     * every item of type 455, 456 or 457 in array order.
     */
    public final void sendTargetSlots(Item item, Item[] items) {
        GameCanvas.trade.reset();
        Packet packet = null;
        try {
            packet = new Packet((byte) 111);
            packet.out.writeByte(item.slot);

            for (int i = 0; i < items.length; i++) {
                if (items[i] != null && (items[i].def.type == 455 || items[i].def.type == 456 || items[i].def.type == 457)) {
                    packet.out.writeByte(items[i].slot);
                }
            }

            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * The 24-entry form of sendTargetSlots without the trade reset. items needs at least 24
     * elements, and entries beyond index 23 are not examined.
     */
    public final void sendTargetSlots24(Item item, Item[] items) {
        Packet packet = null;
        try {
            packet = new Packet((byte) 111);
            packet.out.writeByte(item.slot);

            for (int i = 0; i < 24; i++) {
                if (items[i] != null && (items[i].def.type == 455 || items[i].def.type == 456 || items[i].def.type == 457)) {
                    packet.out.writeByte(items[i].slot);
                }
            }

            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Resets the trade, then sends command 112 with the lead slot and every type-454 slot,
     * counting the matches as they are written. The count itself never appears in the packet.
     */
    public final void sendCountedSlots(Item item, Item[] items) {
        GameCanvas.trade.reset();
        Packet packet = null;
        try {
            packet = new Packet((byte) 112);
            packet.out.writeByte(item.slot);
            int count = 0;
            for (int i = 0; i < items.length; i++) {
                if (items[i] != null && items[i].def.type == 454) {
                    packet.out.writeByte(items[i].slot);
                    count++;
                }
            }

            // The packet is only sent when at least 20 matching items were added.
            if (count >= 20) {
                connection.send(packet);
            } else {
                // With 19 or fewer matches, GameData.errorText is shown instead of sending, and
                // the built packet is still released by the finally block.
                GameCanvas.showMessage(GameData.errorText);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Command 113 with one short.
     */
    public final void sendShortAx(int shortId) {
        Packet packet = null;
        try {
            packet = new Packet((byte) 113);
            packet.out.writeShort(shortId);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Joins username and password with one space into a single string, so "ab" and "cd" become "ab
     * cd", followed by the byte. It shares command -21 with sendStringF, which sends only the
     * string. Exceptions print their trace.
     */
    public final void sendNamedFlag(String username, String password, byte flag) {
        Packet packet = null;
        // The join happens before the try, so it runs even if building the packet fails. A null
        // argument is joined as the text null by Java string concatenation.
        String joined = username + " " + password;
        try {
            packet = new Packet((byte) -21);
            packet.out.writeUTF(joined);
            packet.out.writeByte(flag);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Command 118 with the text written before the short, even though the short is the first
     * parameter.
     */
    public final void sendShortStringC(short shortId, String text) {
        Packet packet = null;
        try {
            packet = new Packet((byte) 118);
            packet.out.writeUTF(text);
            packet.out.writeShort(shortId);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Command 119; the short argument is passed to writeByte.
     */
    public final void sendShortL(short shortId) {
        Packet packet = null;
        try {
            packet = new Packet((byte) 119);
            packet.out.writeByte(shortId);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Command -29 / sub-command -123 with three strings in argument order. Like the other -29
     * senders, it catches only IOException, and release is reached only after send returns.
     */
    public final void sendTripleStringsD(String s1, String s2, String s3) {
        try {
            Packet packet = createSubPacket29((byte) -123);
            packet.out.writeUTF(s1);
            packet.out.writeUTF(s2);
            packet.out.writeUTF(s3);
            connection.send(packet);
            packet.release();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Command 121: the code byte, then the UTF text.
     */
    public final void sendCodeText(byte codeType, String text) {
        Packet packet = null;
        try {
            packet = new Packet((byte) 121);
            packet.out.writeByte(codeType);
            packet.out.writeUTF(text);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Command -28 / sub-command 122: the code byte, then the value passed to writeByte.
     * sendModeByte(b) produces the same bytes as sendCodeShort(4, b).
     */
    public final void sendCodeShort(byte codeType, short value) {
        Packet packet = null;
        try {
            packet = createSubPacket28((byte) 122);
            packet.out.writeByte(codeType);
            packet.out.writeByte(value);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Command 92: the short id, the text, then the flag byte. It is the longer form of
     * sendShortText.
     */
    public final void sendShortTextByte(short shortId, String text, byte flag) {
        Packet packet = null;
        try {
            packet = new Packet((byte) 92);
            packet.out.writeShort(shortId);
            packet.out.writeUTF(text);
            packet.out.writeByte(flag);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Command 123 with seven UTF strings in parameter order. Password comes before nickname here,
     * unlike the username, nickname, password order in login.
     */
    public final void sendSevenStrings(String username, String password, String nickname, String extra1, String extra2, String extra3, String extra4) {
        try {
            Packet packet = new Packet((byte) 123);
            packet.out.writeUTF(username);
            packet.out.writeUTF(password);
            packet.out.writeUTF(nickname);
            packet.out.writeUTF(extra1);
            packet.out.writeUTF(extra2);
            packet.out.writeUTF(extra3);
            packet.out.writeUTF(extra4);
            connection.send(packet);
            packet.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Command -28 / sub-command 122 with a fixed selector 4 written before the given byte.
     */
    public final void sendModeByte(byte b) {
        Packet packet = null;
        try {
            packet = createSubPacket28((byte) 122);
            packet.out.writeByte(4);
            packet.out.writeByte(b);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Resets the trade and writes the mode byte, then a body that depends on the mode. Mode 0
     * writes first's slot, second's slot and the non-null item slots; mode 1 drops first; modes 2
     * and 3 send second's slot alone; any other mode sends only the mode byte. first is read only
     * in mode 0 and items only in modes 0 and 1, so other modes may pass null for them.
     */
    public final void sendModeSlots(byte mode, Item first, Item second, Item[] items) {
        GameCanvas.trade.reset();
        Packet packet = null;
        try {
            packet = new Packet((byte) 124);
            packet.out.writeByte(mode);
            if (mode == 0) {
                packet.out.writeByte(first.slot);
                packet.out.writeByte(second.slot);
                for (int i = 0; i < items.length; i++) {
                    if (items[i] != null) {
                        packet.out.writeByte(items[i].slot);
                    }
                }
            } else if (mode == 1) {
                packet.out.writeByte(second.slot);
                for (int i = 0; i < items.length; i++) {
                    if (items[i] != null) {
                        packet.out.writeByte(items[i].slot);
                    }
                }
            } else if (mode == 2 || mode == 3) {
                packet.out.writeByte(second.slot);
            }

            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Same list encoding as sendSlotIds, with the trade reset, but under command 126.
     */
    public final void sendSlotIdsF(Item[] items) {
        GameCanvas.trade.reset();
        Packet packet = null;
        try {
            packet = new Packet((byte) 126);
            for (int i = 0; i < items.length; i++) {
                if (items[i] != null) {
                    packet.out.writeByte(items[i].slot);
                }
            }

            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Command 125 with selector byte 1 followed by a short. sendModeInt uses the same command with
     * selector 2.
     */
    public final void sendModeShort(short shortId) {
        Packet packet = null;
        try {
            packet = new Packet((byte) 125);
            packet.out.writeByte(1);
            packet.out.writeShort(shortId);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Command 125 with selector byte 2, then playerId passed to writeShort.
     */
    public final void sendModeInt(int playerId) {
        Packet packet = null;
        try {
            packet = new Packet((byte) 125);
            packet.out.writeByte(2);
            packet.out.writeShort(playerId);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.release();
        }
    }

    /**
     * Command -30 / sub-command 111: a byte followed by two ints. 111 is a positive sub-command,
     * like the 122 used with command -28.
     */
    public final void sendIntTriple(int b, int a1, int a2) {
        Packet packet = null;
        try {
            packet = createSubPacket30((byte) 111);
            packet.out.writeByte(b);
            packet.out.writeInt(a1);
            packet.out.writeInt(a2);
            connection.send(packet);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            packet.release();
        }
    }
}
