/*
 * Verifies the byte layout of every command PacketSender writes. Each test drives one sender
 * method and then states, as a chain of stream writes, the command code and payload the shared
 * test server must receive next. Because the sender is a singleton and reads many static game
 * fields, setUp pins those fields and clears the server before each test. Tests that expect
 * silence send a heartbeat afterwards and expect only the ping, which exposes any message sent by
 * mistake. The final test checks Connection framing and its recovery after a failed send.
 */
package net2;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.DataInputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;
import net.FrameServer;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class PacketSenderTest {

    /**
     * Started once for the class and shared by every test; the clear in setUp keeps one test's
     * messages from being read by the next.
     */
    private static final FrameServer server = FrameServer.start();
    /**
     * Shared singleton: state it keeps between calls, such as the last position sent, persists
     * across tests.
     */
    private final PacketSender sender = PacketSender.getInstance();

    /**
     * The sender reads these static fields when it builds client info, so they are fixed before
     * every test. 2, 3, 240, 320, 4, 105 and "1.0.5" here are the same values expectClientInfo
     * writes, and the two must be changed together.
     */
    @BeforeEach
    void setUp() {
        server.clear();
        GameMidlet.version = 2;
        GameMidlet.buildNumber = 105;
        GameMidlet.clientName = "1.0.5";
        GameMidlet.loginType = 1;
        GameConfig.configVersion = 3;
        GameData.serverConfig = 4;
        GameCanvas.autoLogin = true;
        GameCanvas.sessionId = 240;
        GameCanvas.userId = 320;
        GameCanvas.isSecure = false;
        SoundManager.soundEnabled = true;
    }

    /**
     * Makes an item whose slot is the byte the sender writes; def.type and def.kind are what the
     * sender's filters and item-use checks look at.
     */
    private static Item item(int slot, int type, int kind) {
        Item item = new Item();
        item.slot = slot;
        item.def.type = type;
        item.def.kind = kind;
        return item;
    }

    private static Player player(int id) {
        Player player = new Player();
        player.id = id;
        return player;
    }

    /**
     * The payload is given write by write, so the order of fields is checked along with their
     * values.
     */
    private void expectClientInfo() {
        server.expect(-29, out -> {
            out.writeByte(-125);
            out.writeByte(2);
            out.writeByte(3);
            out.writeBoolean(true);
            out.writeInt(240);
            out.writeInt(320);
            out.writeBoolean(true);
            out.writeBoolean(false);
            out.writeUTF("JUnit");
            out.writeByte(0);
            out.writeInt(0);
            out.writeByte(4);
            out.writeInt(105);
            out.writeUTF("1.0.5");
        });
    }

    @Test
    void clientInfoWritesTheDeviceAndClientFields() {
        sender.sendClientInfo();
        expectClientInfo();
    }

    @Test
    void loginSendsClientInfoThenTheCredentials() {
        // Login produces two messages under code -29: client info first, then the credentials.
        sender.login("ann", "pw", "dev");
        expectClientInfo();
        server.expect(-29, out -> {
            out.writeByte(-127);
            out.writeUTF("ann");
            out.writeUTF("pw");
            out.writeUTF("dev");
            out.writeUTF("");
            out.writeUTF("");
            // Unlike the other client variant, the sixth credential string here is empty.
            out.writeUTF("");
            // The closing byte 1 equals GameMidlet.loginType set in setUp.
            out.writeByte(1);
        });
    }

    @Test
    void accountTextsAreWrittenInOrder() {
        sender.sendTripleStrings("user", "pass", "mail");
        server.expect(118, out -> {
            out.writeUTF("user");
            out.writeUTF("pass");
            out.writeUTF("mail");
        });
    }

    @Test
    void pingIsHeaderOnly() {
        sender.sendHeartbeat();
        server.expectOnlyPing();
    }

    @Test
    void moveSendsOnlyAChangedPosition() {
        // (0,0) must not be sent on the first call. The heartbeat right after lets expectOnlyPing
        // prove nothing was queued ahead of it.
        sender.sendPosition(0, 0);
        sender.sendHeartbeat();
        server.expectOnlyPing();
        // A changed position is written as two shorts, x then y.
        sender.sendPosition(10, 5);
        server.expect(1, out -> {
            out.writeShort(10);
            out.writeShort(5);
        });
        // Same position again, so only the heartbeat reaches the server.
        sender.sendPosition(10, 5);
        sender.sendHeartbeat();
        server.expectOnlyPing();
        // A change in y alone is enough to send.
        sender.sendPosition(10, 6);
        server.expect(1, out -> {
            out.writeShort(10);
            out.writeShort(6);
        });
    }

    @Test
    void textCommandCarriesTheText() {
        sender.sendText("hello");
        server.expect(-28, out -> {
            out.writeByte(130);
            out.writeUTF("hello");
        });
    }

    /**
     * Puts an item of the given kind in slot 2 of the local player, adds one popup and empties the
     * message list. The caller can then see what the use changed; the wire message is only the
     * slot byte.
     */
    private void useItemOfKind(int kind) {
        Player.getLocalPlayer().items[2] = item(2, 40, kind);
        GameScreen.getScreen().popups.addElement("popup");
        MessageBox.messages.removeAllElements();
        sender.sendItemUse(2);
        server.expect(11, out -> out.writeByte(2));
    }

    @Test
    void useItemSendsTheSlotAndLeavesThePopupsForOtherKinds() {
        // Kind 5 leaves the popup in place and adds no message.
        useItemOfKind(5);
        assertFalse(GameScreen.getScreen().popups.isEmpty());
        assertTrue(MessageBox.messages.isEmpty());
    }

    @Test
    void countedItemResetsTheTradeAndWritesTheCount() {
        // The trade list is filled first so its emptying by the send can be seen. The count 30 is
        // above one and follows the target byte as an int.
        GameCanvas.trade.addElement("sword");
        sender.sendTarget(7, 30);
        server.expect(14, out -> {
            out.writeByte(7);
            out.writeInt(30);
        });
        assertTrue(GameCanvas.trade.isEmpty());
    }

    @Test
    void itemListPacksTheIndicesOfTheEntriesPresent() {
        GameCanvas.trade.addElement("sword");
        // Nulls are skipped and each present item's slot is written as one byte with no count
        // prefix (3, 5). The trade list is emptied by this call too.
        sender.sendSlotIds(new Item[] {item(3, 1, 1), null, item(5, 1, 1)});
        server.expect(19, out -> {
            out.writeByte(3);
            out.writeByte(5);
        });
        assertTrue(GameCanvas.trade.isEmpty());
    }

    @Test
    void filteredListWritesTheFirst10Or11ThenEvery455Or456() {
        // Traced: item 2 is the first with type 10 or 11 and is written first, and the later 11
        // (item 3) is not. Items 1 and 4, the 455 and 456, follow in array order; the null and the
        // 99 are dropped, giving 2, 1, 4.
        sender.sendFilteredSlots(new Item[] {item(1, 455, 0), item(2, 10, 0), item(3, 11, 0), null, item(4, 456, 0), item(5, 99, 0)});
        server.expect(110, out -> {
            out.writeByte(2);
            out.writeByte(1);
            out.writeByte(4);
        });
    }

    @Test
    void idListWritesTheCountThenEachPlayerId() {
        ObjectList players = new ObjectList();
        players.addElement(player(7));
        players.addElement(player(900));
        // The count 2 is written as a byte, then each player id as an int, in list order.
        sender.sendItemList(players);
        server.expect(25, out -> {
            out.writeByte(2);
            out.writeInt(7);
            out.writeInt(900);
        });
    }

    @Test
    void headerOnlyCommandCarriesItsSubCommand() {
        sender.sendOpH77();
        server.expect(-30, out -> out.writeByte(179));
    }

    @Test
    void ownCommandReadsThePlayersState() {
        // The byte comes from the local player's selectedSlot rather than an argument.
        Player.getLocalPlayer().selectedSlot = 6;
        sender.sendItemCount();
        server.expect(74, out -> out.writeByte(6));
    }

    @Test
    void blobWritesNameLengthBytesAndFlag() {
        // Traced: the name as UTF, the array length 3 as an int, the three raw bytes, then the
        // flag byte 9.
        sender.sendBlob("face.png", new byte[] {1, 2, 3}, (byte) 9);
        server.expect(-30, out -> {
            out.writeByte(189);
            out.writeUTF("face.png");
            out.writeInt(3);
            out.write(new byte[] {1, 2, 3});
            out.writeByte(9);
        });
    }

    @Test
    void flagCommandWritesTheBoolean() {
        sender.sendFlag(true);
        server.expect(-30, out -> {
            out.writeByte(180);
            out.writeBoolean(true);
        });
    }

    @Test
    void numericCommandWritesEachWidth() {
        sender.sendByteShort(3, 500);
        server.expect(-30, out -> {
            out.writeByte(147);
            out.writeByte(3);
            out.writeShort(500);
        });
    }

    @Test
    void countOfOneOrLessIsLeftOutAndAboveOneIsWritten() {
        // Count 1 is left out, so only the target byte is sent. Under code 13 the count, when
        // present, is a short (50), unlike the int used under code 14.
        sender.sendTarget(7, 1);
        server.expect(14, out -> out.writeByte(7));
        sender.sendSlotCount(2, 4, 1);
        server.expect(13, out -> {
            out.writeByte(2);
            out.writeByte(4);
        });
        sender.sendSlotCount(2, 4, 50);
        server.expect(13, out -> {
            out.writeByte(2);
            out.writeByte(4);
            out.writeShort(50);
        });
    }

    @Test
    void targetListsChooseTheMessageByModeAndByWhichListsHoldEntries() {
        Mob mob = new Mob();
        mob.index = 12;
        ObjectList mobs = new ObjectList();
        mobs.addElement(mob);
        ObjectList players = new ObjectList();
        players.addElement(player(7));
        // The null entry is kept so the sender must write it, and it appears as id -1.
        players.addElement(null);
        ObjectList none = new ObjectList();

        // Type 0 sends nothing, which the heartbeat check confirms.
        sender.sendListsByType(mobs, players, 0);
        sender.sendHeartbeat();
        server.expectOnlyPing();

        sender.sendListsByType(mobs, players, 1);
        // Both lists non-empty: type 1 uses code 4 and type 2 uses code 73, with identical
        // payloads. The payload is a byte 1, mob index 12, then player ids as ints with -1 for the
        // null.
        server.expect(4, out -> {
            out.writeByte(1);
            out.writeByte(12);
            out.writeInt(7);
            out.writeInt(-1);
        });
        sender.sendListsByType(mobs, players, 2);
        server.expect(73, out -> {
            out.writeByte(1);
            out.writeByte(12);
            out.writeInt(7);
            out.writeInt(-1);
        });
        // An empty player list yields code 60 with only the mob index; an empty mob list yields
        // code 61 with only the player ids.
        sender.sendListsByType(mobs, none, 1);
        server.expect(60, out -> out.writeByte(12));
        sender.sendListsByType(none, players, 1);
        server.expect(61, out -> {
            out.writeInt(7);
            out.writeInt(-1);
        });
    }

    @Test
    void listOf454NeedsTwentyMatchesElseShowsTheMessage() {
        // Nineteen items of type 454 sit in slots 0 to 18, slot 19 is null and slot 20 has a 455,
        // so the count of matches is one short of twenty. Nothing may be sent, and
        // GameCanvas.message is cleared first so the assertion sees the value this call sets.
        Item[] items = new Item[21];
        for (int i = 0; i < 19; i++) {
            items[i] = item(i + 1, 454, 0);
        }
        items[20] = item(90, 455, 0);
        GameCanvas.message = "";
        sender.sendCountedSlots(item(50, 0, 0), items);
        sender.sendHeartbeat();
        server.expectOnlyPing();
        assertEquals(GameData.errorText, GameCanvas.message);

        // With slot 19 filled there are twenty matches. The first item's slot 50 is written, then
        // slots 1 to 20, while item 90 (type 455) stays out.
        items[19] = item(20, 454, 0);
        sender.sendCountedSlots(item(50, 0, 0), items);
        server.expect(112, out -> {
            out.writeByte(50);
            for (int i = 1; i <= 20; i++) {
                out.writeByte(i);
            }
        });
    }

    @Test
    void usingAKind24ItemClearsThePopupsAndAddsAnEmptyMessage() {
        // Kind 24 empties the popups and adds one empty message, unlike kind 5.
        useItemOfKind(24);
        assertTrue(GameScreen.getScreen().popups.isEmpty());
        assertEquals(List.of(""), MessageBox.messages);
    }

    @Test
    void aFailedSendIsPrintedAndTheNextSendConnectsAgain() throws Exception {
        InetAddress localhost = InetAddress.getByName("localhost");
        // Opening and closing a socket on port 0 gives a free port with no listener, so the first
        // send fails. The test only goes on if that failure does not escape send.
        ServerSocket closed = new ServerSocket(0, 50, localhost);
        int port = closed.getLocalPort();
        closed.close();
        Connection connection = new Connection("localhost", port);
        connection.send(new Packet((byte) 1));

        try (ServerSocket listening = new ServerSocket(port, 50, localhost)) {
            Packet packet = new Packet((byte) 2);
            packet.out.writeByte(7);
            // The same Connection must connect anew to deliver this packet after the earlier
            // failure.
            connection.send(packet);
            try (Socket socket = listening.accept(); DataInputStream in = new DataInputStream(socket.getInputStream())) {
                // Wire framing: command byte 2, an int length of 1, then the payload byte 7.
                assertEquals(2, in.readByte());
                assertEquals(1, in.readInt());
                assertEquals(7, in.readByte());
            }
        }
    }
}
