/*
 * Pins down, field by field, the frames PacketSender writes for each send method. Every test
 * drives the sender and then asks the shared FrameServer for the next frame, comparing its command
 * byte and payload with expected fields written through a DataOutputStream, so widths, order and
 * string encoding all count. When a call must send nothing, sendPing follows it, and that empty
 * frame has to arrive next.
 */
package game.packet;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.DataInputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import net.FrameServer;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class PacketSenderTest {

    /**
     * It is created in a static initializer, before any instance field, so game.port names this
     * server by the time the sender is obtained.
     */
    private static final FrameServer server = FrameServer.start();
    /**
     * Whatever the returned sender remembers between calls, such as the last position, carries
     * over from one test to the next.
     */
    private final PacketSender sender = PacketSender.getInstance();

    @BeforeEach
    void setUp() {
        server.clear();
        GameMidlet.clientType = 2;
        GameMidlet.buildCode = 105;
        GameMidlet.buildName = "1.0.5";
        GameMidlet.loginType = 1;
        Config.deviceType = 3;
        Config2.language = 4;
        GameState.isTouch = true;
        GameState.screenWidth = 240;
        GameState.screenHeight = 320;
        GameState.isSmallScreen = false;
        Settings.isQwerty = true;
    }

    /**
     * Index is what the sender is expected to write as a byte; template id and type are what the
     * send methods select on.
     */
    private static Unit unit(int index, int templateId, int type) {
        Unit unit = new Unit();
        unit.index = index;
        unit.template.id = templateId;
        unit.template.type = type;
        return unit;
    }

    private static Player player(int id) {
        Player player = new Player();
        player.id = id;
        return player;
    }

    /**
     * The handshake frame is command -29 and sub-command -125, followed by fields that echo
     * setUp's values, such as 240, 320, 4, 105 and "1.0.5"; edit both sides together.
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
        sender.sendHandshake();
        expectClientInfo();
    }

    @Test
    void loginSendsClientInfoThenTheCredentials() {
        // Two frames arrive, the handshake first and then the credentials under sub-command -127.
        sender.sendLoginCredentials("ann", "pw", "dev");
        expectClientInfo();
        server.expect(-29, out -> {
            out.writeByte(-127);
            out.writeUTF("ann");
            out.writeUTF("pw");
            out.writeUTF("dev");
            out.writeUTF("");
            out.writeUTF("");
            out.writeUTF("random");
            out.writeByte(1);
        });
    }

    @Test
    void accountTextsAreWrittenInOrder() {
        sender.sendAccountInfo("user", "pass", "mail");
        server.expect(118, out -> {
            out.writeUTF("user");
            out.writeUTF("pass");
            out.writeUTF("mail");
        });
    }

    @Test
    void pingIsHeaderOnly() {
        sender.sendPing();
        server.expectOnlyPing();
    }

    @Test
    void moveSendsOnlyAChangedPosition() {
        // No frame for 0,0: this expects the sender's remembered position to still be 0,0, and the
        // ping shows nothing went out before it.
        sender.sendPosition(0, 0);
        sender.sendPing();
        server.expectOnlyPing();
        sender.sendPosition(10, 5);
        server.expect(1, out -> {
            out.writeShort(10);
            out.writeShort(5);
        });
        // Repeating 10,5 sends nothing, yet a change in y alone, to 6, sends command 1 again with
        // both shorts.
        sender.sendPosition(10, 5);
        sender.sendPing();
        server.expectOnlyPing();
        sender.sendPosition(10, 6);
        server.expect(1, out -> {
            out.writeShort(10);
            out.writeShort(6);
        });
    }

    @Test
    void textCommandCarriesTheText() {
        sender.sendFlaggedText("hello");
        server.expect(-28, out -> {
            // 130 is above the byte range, so writeByte keeps its low eight bits, 0x82, which
            // reads back as -126; 179, 180, 189 and 147 below work the same way.
            out.writeByte(130);
            out.writeUTF("hello");
        });
    }

    /**
     * Places a unit of the given type in slot 2, sets a dialog and chat text to observe, and
     * checks only the frame, command 11 with byte 2.
     */
    private void useItemOfType(int type) {
        Player.getMyPlayer().units[2] = unit(2, 40, type);
        Screen.getInstance().dialog = "Sell?";
        Chat.setText("typing");
        sender.sendOpByteSingleN(2);
        server.expect(11, out -> out.writeByte(2));
    }

    @Test
    void useItemSendsTheSlotAndLeavesTheDialogForOtherTypes() {
        useItemOfType(5);
        assertEquals("Sell?", Screen.getInstance().dialog);
        assertEquals("typing", Chat.text);
    }

    @Test
    void countedItemClosesTheMainMenuAndWritesTheCount() {
        GameState.mainMenu.open = true;
        // 30 is above one, so it follows the byte as an int, and the main menu is closed too.
        sender.sendOpByteOptionalInt(7, 30);
        server.expect(14, out -> {
            out.writeByte(7);
            out.writeInt(30);
        });
        assertFalse(GameState.mainMenu.open);
    }

    @Test
    void itemListPacksTheIndicesOfTheEntriesPresent() {
        GameState.mainMenu.open = true;
        // Null entries are skipped and no count is written, so units at index 3 and 5 give the
        // bytes 3 and 5.
        sender.sendUnitList(new Unit[] {unit(3, 1, 1), null, unit(5, 1, 1)});
        server.expect(19, out -> {
            out.writeByte(3);
            out.writeByte(5);
        });
        assertFalse(GameState.mainMenu.open);
    }

    @Test
    void filteredListWritesTheFirst10Or11ThenEvery455Or456() {
        // Worked through: the first unit with template 10 or 11, index 2, comes first, and index 3
        // is not written; then every 455 or 456 follows in array order, 1 and 4.
        sender.sendUnitsByType10(new Unit[] {unit(1, 455, 0), unit(2, 10, 0), unit(3, 11, 0), null, unit(4, 456, 0), unit(5, 99, 0)});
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
        sender.sendPlayerIdList(players);
        server.expect(25, out -> {
            out.writeByte(2);
            out.writeInt(7);
            out.writeInt(900);
        });
    }

    @Test
    void headerOnlyCommandCarriesItsSubCommand() {
        sender.sendOpEmptyP();
        server.expect(-30, out -> out.writeByte(179));
    }

    @Test
    void ownCommandReadsThePlayersState() {
        Player.getMyPlayer().type = 6;
        // Sends the own player's type, 6, as its one byte.
        sender.sendOpSelfItem();
        server.expect(74, out -> out.writeByte(6));
    }

    @Test
    void blobWritesNameLengthBytesAndFlag() {
        sender.sendBytesBlock("face.png", new byte[] {1, 2, 3}, (byte) 9);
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
        sender.sendOpByteShort(3, 500);
        server.expect(-30, out -> {
            out.writeByte(147);
            out.writeByte(3);
            out.writeShort(500);
        });
    }

    @Test
    void countOfOneOrLessIsLeftOutAndAboveOneIsWritten() {
        // With a count of one the count is dropped: command 14 writes 7 only, and command 13
        // writes 2 and 4 only; a count of 50 goes out as a short.
        sender.sendOpByteOptionalInt(7, 1);
        server.expect(14, out -> out.writeByte(7));
        sender.sendSlotAndAmount(2, 4, 1);
        server.expect(13, out -> {
            out.writeByte(2);
            out.writeByte(4);
        });
        sender.sendSlotAndAmount(2, 4, 50);
        server.expect(13, out -> {
            out.writeByte(2);
            out.writeByte(4);
            out.writeShort(50);
        });
    }

    @Test
    void targetListsChooseTheMessageByModeAndByWhichListsHoldEntries() {
        Card card = new Card();
        card.id = 12;
        ObjectList cards = new ObjectList();
        cards.addElement(card);
        ObjectList players = new ObjectList();
        players.addElement(player(7));
        players.addElement(null);
        ObjectList none = new ObjectList();

        // Mode 0 sends nothing.
        sender.sendItemAndPlayerList(cards, players, 0);
        sender.sendPing();
        server.expectOnlyPing();

        // With both lists non-empty, mode 1 means command 4 and mode 2 means command 73; each
        // carries card count 1, card id 12, then ids 7 and -1 for the null, with no player count.
        sender.sendItemAndPlayerList(cards, players, 1);
        server.expect(4, out -> {
            out.writeByte(1);
            out.writeByte(12);
            out.writeInt(7);
            out.writeInt(-1);
        });
        sender.sendItemAndPlayerList(cards, players, 2);
        server.expect(73, out -> {
            out.writeByte(1);
            out.writeByte(12);
            out.writeInt(7);
            out.writeInt(-1);
        });
        // An empty player list gives command 60 with only the card id; an empty card list gives
        // command 61 with only ids 7 and -1.
        sender.sendItemAndPlayerList(cards, none, 1);
        server.expect(60, out -> out.writeByte(12));
        sender.sendItemAndPlayerList(none, players, 1);
        server.expect(61, out -> {
            out.writeInt(7);
            out.writeInt(-1);
        });
    }

    @Test
    void listOf454NeedsTwentyMatchesElseShowsTheMessage() {
        Unit[] units = new Unit[21];
        for (int i = 0; i < 19; i++) {
            units[i] = unit(i + 1, 454, 0);
        }
        units[20] = unit(90, 455, 0);
        GameState.message = "";
        // Slots 0 to 18 match 454 and slot 19 is empty, so 19 matches send nothing and set
        // notEnoughItemsText.
        sender.sendUnitsCountTwenty(unit(50, 0, 0), units);
        sender.sendPing();
        server.expectOnlyPing();
        assertEquals(Config2.notEnoughItemsText, GameState.message);

        units[19] = unit(20, 454, 0);
        // Twenty matches: command 112 writes index 50 of the first argument, then indices 1 to 20,
        // leaving out the 455 at index 90.
        sender.sendUnitsCountTwenty(unit(50, 0, 0), units);
        server.expect(112, out -> {
            out.writeByte(50);
            for (int i = 1; i <= 20; i++) {
                out.writeByte(i);
            }
        });
    }

    @Test
    void usingAType24ItemClosesTheDialogAndClearsTheChat() {
        // Type 24, unlike type 5, clears the dialog to null and the chat text to empty.
        useItemOfType(24);
        assertNull(Screen.getInstance().dialog);
        assertEquals("", Chat.text);
    }

    @Test
    void aFailedSendIsPrintedAndTheNextSendConnectsAgain() throws Exception {
        InetAddress localhost = InetAddress.getByName("localhost");
        // Binding and releasing a socket leaves a port with no listener, so this first send fails;
        // the test needs that failure to stay inside send.
        ServerSocket closed = new ServerSocket(0, 50, localhost);
        int port = closed.getLocalPort();
        closed.close();
        Connection connection = new Connection("localhost", port);
        connection.send(new Packet((byte) 1));

        // Once the port listens, the next send reconnects, and the single frame read is command 2,
        // length 1, byte 7, so packet 1 was not sent later.
        try (ServerSocket listening = new ServerSocket(port, 50, localhost)) {
            Packet packet = new Packet((byte) 2);
            packet.out.writeByte(7);
            connection.send(packet);
            try (Socket socket = listening.accept(); DataInputStream in = new DataInputStream(socket.getInputStream())) {
                assertEquals(2, in.readByte());
                assertEquals(1, in.readInt());
                assertEquals(7, in.readByte());
            }
        }
    }
}
