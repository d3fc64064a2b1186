/*
 * Builds the client's outgoing messages and sends each one over one shared Connection. Each public
 * method creates a Packet with a one-byte id, writes its fields through packet.writer in a fixed
 * order, passes it to connection.sendMessage and then calls cleanup. Three private helpers build
 * packets with id -29, -28 or -30 and write a leading sub-command byte. getInstance lazily creates
 * the single instance, which fetches the connection when it is constructed; lastX and lastY hold
 * the last position sent so repeated positions are dropped. Most methods catch their exceptions
 * and print the stack trace, so callers get no sign that a send failed; sendHeartbeat has no
 * handler.
 */
package app.net;

import java.io.IOException;

public final class NetSender {

	/**
	 * Initialised when the instance is constructed, so the first getInstance call fetches the
	 * connection and every later send reuses it.
	 */
	private Connection connection = ConnectionFactory.getConnection();

	/**
	 * Last coordinates written by sendPosition. Both start at 0, so a first call with (0, 0) is
	 * treated as unchanged and sends nothing.
	 */
	private int lastX;
	private int lastY;
	
	/**
	 * Set on the first getInstance call and never reset afterwards.
	 */
	private static NetSender instance;

	public static NetSender getInstance() {
		// getInstance has no locking, so the null check and the assignment are not atomic.
		if (instance == null) {
			instance = new NetSender();
		}
		return instance;
	}

	// Packet -29 carrying the given sub-command as its first byte
	private static Packet newSystemPacket(byte code) {
		// On success the packet is returned with the sub-command already written, and callers
		// append their own fields after it.
		try {
			Packet packet = new Packet((byte) -29);
			packet.writer.writeByte(code);
			return packet;
		} catch (IOException ex) {
			// Only an IOException from writing the sub-command byte lands here. The method then
			// falls through and returns null, so the caller receives no packet.
			ex.printStackTrace();
		}
		return null;
	}

	// Packet -28 carrying the given sub-command as its first byte
	private static Packet newSubPacket(byte code) {
		// Same shape as newSystemPacket, but with the outer id -28; a failed write also ends in a
		// null result.
		try {
			Packet packet = new Packet((byte) -28);
			packet.writer.writeByte(code);
			return packet;
		} catch (IOException ex) {
			ex.printStackTrace();
		}
		return null;
	}

	// Packet -30 carrying the given sub-command as its first byte
	private static Packet newExtraPacket(byte code) {
		// Same shape as the two helpers above, with the outer id -30.
		try {
			Packet packet = new Packet((byte) -30);
			packet.writer.writeByte(code);
			return packet;
		} catch (IOException ex) {
			ex.printStackTrace();
		}
		return null;
	}

	/**
	 * Writes the device and client description in a fixed field sequence that the receiver must
	 * read in the same order. The fields are client type, mode, touch flag, screen width and
	 * height as ints, the settings flag, the large-screen flag, the platform name, a zero byte, a
	 * zero int, the language id, the version code and the version name.
	 */
	public final void sendClientInfo() {
		try {
			Packet p = newSystemPacket((byte) -125);
			p.writer.writeByte(GameMidlet.clientType);
			p.writer.writeByte(Config.mode);
			p.writer.writeBoolean(GameState.touchScreen);
			p.writer.writeInt(GameState.screenWidth);
			p.writer.writeInt(GameState.screenHeight);
			p.writer.writeBoolean(Settings.enabled);
			p.writer.writeBoolean(GameState.largeScreen);
			// The platform name is read from the standard MIDP system property at call time.
			p.writer.writeUTF(System.getProperty("microedition.platform"));
			// A constant zero byte and a constant zero int always fill these two slots, so the
			// language id and the version fields that follow keep their place in the sequence.
			p.writer.writeByte(0);
			p.writer.writeInt(0);
			p.writer.writeByte(Config2.languageId);
			p.writer.writeInt(GameMidlet.versionCode);
			p.writer.writeUTF(GameMidlet.versionName);
			connection.sendMessage(p);
			// cleanup is reached only after a successful send. An IOException jumps straight to
			// the catch and skips it.
			p.cleanup();
		} catch (IOException ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Sends the client-info packet first, so the server receives the device description before the
	 * credentials on the same connection.
	 */
	public final void sendLogin(String u, String p, String typeLogin) {
		sendClientInfo();
		try {
			// A sub-command -127 packet carrying user, password and login type, then two empty
			// strings, the localised text for the key "random", and the login-type byte from
			// GameMidlet.
			Packet packet = newSystemPacket((byte) -127);
			packet.writer.writeUTF(u);
			packet.writer.writeUTF(p);
			packet.writer.writeUTF(typeLogin);
			// The two empty strings fill fixed slots so the localised text and the login type land
			// where the receiver expects them.
			packet.writer.writeUTF("");
			packet.writer.writeUTF("");
			packet.writer.writeUTF(Localizer.get("random"));
			packet.writer.writeByte(GameMidlet.loginType);

			connection.sendMessage(packet);
			packet.cleanup();
		} catch (IOException ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Packet 118 with three strings in parameter order. sendCommand118 uses the same id but writes
	 * a string followed by a short.
	 */
	public final void sendTriple(String a, String b, String c) {
		try {
			Packet packet = new Packet((byte) 118);
			packet.writer.writeUTF(a);
			packet.writer.writeUTF(b);
			packet.writer.writeUTF(c);
			connection.sendMessage(packet);
			packet.cleanup();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final void sendName(String str) {
		try {
			// Uses the system outer id -29. sendQueryG2 also uses sub-command -122, but under the
			// outer id -28, so the two do not collide.
			Packet packet = newSystemPacket((byte) -122);
			packet.writer.writeUTF(str);
			connection.sendMessage(packet);
			packet.cleanup();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * A bare packet with no payload. With no try block, any exception from building or sending it
	 * propagates to the caller.
	 */
	public final void sendHeartbeat() {
		Packet packet = new Packet((byte) -17);
		connection.sendMessage(packet);
		packet.cleanup();
	}

	/**
	 * Any exception prints its trace. In that case cleanup is skipped, and nothing is sent if the
	 * failure came before sendMessage.
	 */
	public final void sendTwoBytes(int a, int b) {
		Packet packet = new Packet((byte) 28);
		try {
			packet.writer.writeByte(a);
			packet.writer.writeByte(b);
			connection.sendMessage(packet);
			packet.cleanup();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final void sendPosition(int x, int y) {
		try {
			// Sends only when at least one coordinate differs from the last one written. For
			// example, with the last position at (10, 20), a call with (10, 20) does nothing,
			// while (12, 20) is sent and becomes the new last position.
			if (x - lastX != 0 || y - lastY != 0) {
				Packet packet = new Packet((byte) 1);
				// Both coordinates are written as shorts.
				packet.writer.writeShort(x);
				packet.writer.writeShort(y);
				// The stored position is updated before sendMessage. If sending then throws, this
				// position still counts as sent, and an identical later call is skipped.
				lastX = x;
				lastY = y;
				connection.sendMessage(packet);
				packet.cleanup();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final void sendTextCommand(String content) {
		// Builds packet -28 by hand and writes the sub-command byte -126 itself. If a write fails,
		// the trace is printed and nothing is sent.
		Packet packet = new Packet((byte) -28);
		try {
			packet.writer.writeByte(-126);
			packet.writer.writeUTF(content);
			connection.sendMessage(packet);
			packet.cleanup();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final void sendStringAndBytes(String text, int a, int b) {
		// Packet -28 with the sub-command byte -125, followed by a string and two bytes. The
		// packet is not sent if one of the writes failed.
		Packet packet = new Packet((byte) -28);
		try {
			packet.writer.writeByte(-125);
			packet.writer.writeUTF(text);
			packet.writer.writeByte(a);
			packet.writer.writeByte(b);
			connection.sendMessage(packet);
			packet.cleanup();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * From here most senders share one shape. p starts as null and is built inside try, and the
	 * finally block runs cleanup whether the send returned normally or threw.
	 */
	public final void sendCommandI(int index) {
		Packet p = null;
		try {
			// Sub-command -108 under the outer id -28, followed by one index byte.
			// newExtraPacket(-108) in sendShortByte shares the sub-command value under a different
			// outer id.
			p = newSubPacket((byte) -108);
			p.writer.writeByte(index);
			connection.sendMessage(p);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			p.cleanup();
		}
	}

	/**
	 * Packet 42 carrying two single bytes.
	 */
	public final void sendByteCmdA(int a, int b) {
		Packet p = null;
		try {
			p = new Packet((byte) 42);
			p.writer.writeByte(a);
			p.writer.writeByte(b);
			connection.sendMessage(p);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			p.cleanup();
		}
	}

	/**
	 * Packet 94 carrying an int followed by a byte.
	 */
	public final void sendIntByte(int a, int b) {
		Packet p = null;
		try {
			p = new Packet((byte) 94);
			p.writer.writeInt(a);
			p.writer.writeByte(b);
			connection.sendMessage(p);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			p.cleanup();
		}
	}

	/**
	 * Extra packet -109 carrying a byte followed by a short. sendShortByte below uses the reverse
	 * order under sub-command -108.
	 */
	public final void sendByteShort(int a, int b) {
		Packet p = null;
		try {
			p = newExtraPacket((byte) -109);
			p.writer.writeByte(a);
			p.writer.writeShort(b);
			connection.sendMessage(p);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			p.cleanup();
		}
	}

	public final void sendShortByte(int a, int b) {
		Packet p = null;
		try {
			p = newExtraPacket((byte) -108);
			p.writer.writeShort(a);
			p.writer.writeByte(b);
			connection.sendMessage(p);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			p.cleanup();
		}
	}

	/**
	 * Packet 15 carrying one byte.
	 */
	public final void sendByteCmdB(int a) {
		Packet p = null;
		try {
			p = new Packet((byte) 15);
			p.writer.writeByte(a);
			connection.sendMessage(p);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			p.cleanup();
		}
	}

	/**
	 * Packet 108 carrying one byte.
	 */
	public final void sendByteCmdC(int a) {
		Packet p = null;
		try {
			p = new Packet((byte) 108);
			p.writer.writeByte(a);
			connection.sendMessage(p);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			p.cleanup();
		}
	}

	/**
	 * Packet 16 carrying one byte.
	 */
	public final void sendByteCmdD(int a) {
		Packet p = null;
		try {
			p = new Packet((byte) 16);
			p.writer.writeByte(a);
			connection.sendMessage(p);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			p.cleanup();
		}
	}

	/**
	 * Packet 17 carrying one byte.
	 */
	public final void sendByteCmdE(int a) {
		Packet p = null;
		try {
			p = new Packet((byte) 17);
			p.writer.writeByte(a);
			connection.sendMessage(p);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			p.cleanup();
		}
	}

	/**
	 * The argument a is both the payload byte and an index into the player's items array. The
	 * follow-up check runs after the finally block, so it runs even when sending failed, and a
	 * must be a valid slot in that array.
	 */
	public final void sendByteCmdF(int a) {
		Packet p = null;
		try {
			p = new Packet((byte) 11);
			p.writer.writeByte(a);
			connection.sendMessage(p);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			p.cleanup();
		}
		// an item of type 24 in this slot also resets the screen and clears the chat text
		if (Player.getInstance().items[a] != null
				&& Player.getInstance().items[a].template.type == 24) {
			Screen.getInstance().reset();
			Chat.setText("");
		}
	}

	public final void sendSkillUse(int index, int count) {
		// The popup is hidden before the packet is built, so it is gone even if sending fails.
		GameState.popup.hide();
		Packet p = null;
		try {
			p = new Packet((byte) 14);
			p.writer.writeByte(index);
			// The int is appended only when count is greater than 1. For values of 1 or below,
			// including 0 and negatives, the packet carries just the index, so the receiver must
			// tell the two forms apart by length.
			if (count > 1)
				p.writer.writeInt(count);
			connection.sendMessage(p);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			p.cleanup();
		}
	}

	/**
	 * Writes exactly the same bytes as sendSkillUse, including the same rule for count, but leaves
	 * the popup as it is.
	 */
	public final void sendSkillUseAlt(int index, int count) {
		Packet p = null;
		try {
			p = new Packet((byte) 14);
			p.writer.writeByte(index);
			if (count > 1)
				p.writer.writeInt(count);
			connection.sendMessage(p);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			p.cleanup();
		}
	}
	/**
	 * Packet 13 with an index byte, a second byte and an optional count. For example, index 3, b2
	 * 0 and count 5 give the bytes 3, 0 and then the short 5, while count 1 gives only 3 and 0.
	 */
	public final void sendItemUse(int index, int b2, int count) {
		GameState.popup.hide();
		Packet p = null;
		try {
			p = new Packet((byte) 13);
			p.writer.writeByte(index);
			p.writer.writeByte(b2);
			// The short is appended only when count is greater than 1. Otherwise the packet ends
			// after the two bytes.
			if (count > 1)
				p.writer.writeShort(count);
			connection.sendMessage(p);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			p.cleanup();
		}
	}

	/**
	 * Produces the same bytes as sendItemUse without hiding the popup first.
	 */
	public final void sendItemUseAlt(int index, int b2, int count) {
		Packet p = null;
		try {
			p = new Packet((byte) 13);
			p.writer.writeByte(index);
			p.writer.writeByte(b2);
			if (count > 1)
				p.writer.writeShort(count);
			connection.sendMessage(p);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			p.cleanup();
		}
	}

	/**
	 * Packet 41 carrying one short.
	 */
	public final void sendShortCmdA(int a) {
		Packet p = null;
		try {
			p = new Packet((byte) 41);
			p.writer.writeShort(a);
			connection.sendMessage(p);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			p.cleanup();
		}
	}

	/**
	 * Extra packet whose only payload is the sub-command byte -77.
	 */
	public final void sendQueryA() {
		Packet p = null;
		try {
			p = newExtraPacket((byte) -77);
			connection.sendMessage(p);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			p.cleanup();
		}
	}

	/**
	 * Packet 36 with no payload at all.
	 */
	public final void sendQueryB() {
		Packet p = null;
		try {
			p = new Packet((byte) 36);
			connection.sendMessage(p);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			p.cleanup();
		}
	}

	/**
	 * Packet 12 carrying two single bytes.
	 */
	public final void sendByteByte(int a, int b) {
		Packet p = null;
		try {
			p = new Packet((byte) 12);
			p.writer.writeByte(a);
			p.writer.writeByte(b);
			connection.sendMessage(p);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			p.cleanup();
		}
	}

	/**
	 * Packet 40 carrying one short.
	 */
	public final void sendShortCmdB(int a) {
		Packet p = null;
		try {
			p = new Packet((byte) 40);
			p.writer.writeShort(a);
			connection.sendMessage(p);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			p.cleanup();
		}
	}

	/**
	 * Packet 29 carrying three single bytes.
	 */
	public final void sendThreeBytes(int a, int b, int c) {
		Packet p = null;
		try {
			p = new Packet((byte) 29);
			p.writer.writeByte(a);
			p.writer.writeByte(b);
			p.writer.writeByte(c);
			connection.sendMessage(p);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			p.cleanup();
		}
	}

	/**
	 * Packet 34 carrying one short.
	 */
	public final void sendShortCmd(short a) {
		Packet p = null;
		try {
			p = new Packet((byte) 34);
			p.writer.writeShort(a);
			connection.sendMessage(p);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			p.cleanup();
		}
	}

	/**
	 * Packet 92 with a short and a string. sendCommand92 uses the same id and appends one more
	 * byte.
	 */
	public final void sendShortString(short a, String b) {
		Packet p = null;
		try {
			p = new Packet((byte) 92);
			p.writer.writeShort(a);
			p.writer.writeUTF(b);
			connection.sendMessage(p);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			p.cleanup();
		}
	}

	/**
	 * Extra sub-command -103 carrying one byte.
	 */
	public final void sendByteCmdG(int a) {
		Packet p = null;
		try {
			p = newExtraPacket((byte) -103);
			p.writer.writeByte(a);
			connection.sendMessage(p);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			p.cleanup();
		}
	}

	/**
	 * Extra packets -107 and -106 below carry only their sub-command byte.
	 */
	public final void sendQueryC() {
		Packet p = null;
		try {
			p = newExtraPacket((byte) -107);
			connection.sendMessage(p);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			p.cleanup();
		}
	}

	public final void sendQueryD() {
		Packet p = null;
		try {
			p = newExtraPacket((byte) -106);
			connection.sendMessage(p);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			p.cleanup();
		}
	}

	/**
	 * Extra sub-commands -105 and -104 each carry one int.
	 */
	public final void sendIntCmdA(int a) {
		Packet p = null;
		try {
			p = newExtraPacket((byte) -105);
			p.writer.writeInt(a);
			connection.sendMessage(p);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			p.cleanup();
		}
	}

	public final void sendIntCmdB(int a) {
		Packet p = null;
		try {
			p = newExtraPacket((byte) -104);
			p.writer.writeInt(a);
			connection.sendMessage(p);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			p.cleanup();
		}
	}

	/**
	 * Writes the index of each non-null entry in array order, with no count and no placeholder for
	 * nulls, so the receiver learns the number of items only from the packet length. For example,
	 * entries with index 3, null and index 7 give the bytes 3 and 7.
	 */
	public final void sendItemBytes(Unit[] items) {
		GameState.popup.hide();
		Packet p = null;
		try {
			p = new Packet((byte) 19);
			for (int i = 0; i < items.length; i++) {
				if (items[i] != null) {
					p.writer.writeByte(items[i].index);
				}
			}
			connection.sendMessage(p);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			p.cleanup();
		}
	}

	/**
	 * Packet 21 starts with the flag and the index of a, followed by the indexes of the non-null
	 * entries of b.
	 */
	public final void sendItemsWithFlag(Unit a, Unit[] b,
			boolean flag) {
		GameState.popup.hide();
		Packet p = null;
		try {
			p = new Packet((byte) 21);
			p.writer.writeBoolean(flag);
			p.writer.writeByte(a.index);
			for (int i = 0; i < b.length; i++) {
				if (b[i] != null) {
					p.writer.writeByte(b[i].index);
				}
			}
			connection.sendMessage(p);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			p.cleanup();
		}
	}

	/**
	 * Writes the same layout as sendItemsWithFlag with the flag fixed to false, and leaves the
	 * popup visible.
	 */
	public final void sendItemList(Unit unit, Unit[] items) {
		Packet p = null;
		try {
			p = new Packet((byte) 21);
			p.writer.writeBoolean(false);
			p.writer.writeByte(unit.index);
			for (int i = 0; i < items.length; i++) {
				if (items[i] != null) {
					p.writer.writeByte(items[i].index);
				}
			}
			connection.sendMessage(p);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			p.cleanup();
		}
	}

	/**
	 * Packet 20 with the index of each non-null entry in array order and no leading count.
	 */
	public final void sendItemArray(Unit[] items) {
		GameState.popup.hide();
		Packet p = null;
		try {
			p = new Packet((byte) 20);
			for (int i = 0; i < items.length; i++) {
				if (items[i] != null) {
					p.writer.writeByte(items[i].index);
				}
			}
			connection.sendMessage(p);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			p.cleanup();
		}
	}

	/**
	 * Produces the same bytes as sendItemArray without hiding the popup.
	 */
	public final void sendItemArrayAlt(Unit[] items) {
		Packet p = null;
		try {
			p = new Packet((byte) 20);
			for (int i = 0; i < items.length; i++) {
				if (items[i] != null) {
					p.writer.writeByte(items[i].index);
				}
			}
			connection.sendMessage(p);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			p.cleanup();
		}
	}

	/**
	 * Packet 22 carrying the single unit's index byte, after the popup is hidden.
	 */
	public final void sendItem(Unit unit) {
		GameState.popup.hide();
		Packet p = null;
		try {
			p = new Packet((byte) 22);
			p.writer.writeByte(unit.index);
			connection.sendMessage(p);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			p.cleanup();
		}
	}

	/**
	 * Packets 44, 99 and 106 below each carry a single int.
	 */
	public final void sendIntCmdC(int a) {
		Packet p = null;
		try {
			p = new Packet((byte) 44);
			p.writer.writeInt(a);
			connection.sendMessage(p);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			p.cleanup();
		}
	}

	public final void sendIntCmdD(int a) {
		Packet p = null;
		try {
			p = new Packet((byte) 99);
			p.writer.writeInt(a);
			connection.sendMessage(p);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			p.cleanup();
		}
	}

	public final void sendIntCmdE(int a) {
		Packet p = null;
		try {
			p = new Packet((byte) 106);
			p.writer.writeInt(a);
			connection.sendMessage(p);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			p.cleanup();
		}
	}

	/**
	 * Packet 107 carrying one byte.
	 */
	public final void sendByteCmdH(int a) {
		Packet p = null;
		try {
			p = new Packet((byte) 107);
			p.writer.writeByte(a);
			connection.sendMessage(p);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			p.cleanup();
		}
	}

	/**
	 * Packet 66 carrying one int.
	 */
	public final void sendIntCmdF(int a) {
		Packet p = null;
		try {
			p = new Packet((byte) 66);
			p.writer.writeInt(a);
			connection.sendMessage(p);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			p.cleanup();
		}
	}

	/**
	 * Packets 56, 57 and 46 below have no payload.
	 */
	public final void sendQueryE() {
		Packet p = null;
		try {
			p = new Packet((byte) 56);
			connection.sendMessage(p);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			p.cleanup();
		}
	}

	public final void sendQueryF() {
		Packet p = null;
		try {
			p = new Packet((byte) 57);
			connection.sendMessage(p);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			p.cleanup();
		}
	}

	public final void sendQueryG() {
		Packet p = null;
		try {
			p = new Packet((byte) 46);
			connection.sendMessage(p);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			p.cleanup();
		}
	}

	/**
	 * Unlike the other item lists, this one carries a leading count, so the array is walked twice:
	 * once to count the non-null entries and once to write their indexes. For example, a = 9 with
	 * entries X, null and Y gives the int 9, the count byte 2, X.index and Y.index.
	 */
	public final void sendIndexedItems(int a, Unit[] b) {
		Packet p = null;
		try {
			p = new Packet((byte) 45);
			p.writer.writeInt(a);
			int count = 0;
			for (int i = 0; i < b.length; i++) {
				if (b[i] != null)
					count++;
			}
			p.writer.writeByte(count);
			for (int j = 0; j < b.length; j++) {
				if (b[j] != null)
					p.writer.writeByte(b[j].index);
			}
			connection.sendMessage(p);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			p.cleanup();
		}
	}
	/**
	 * Chooses the packet id from which lists are non-empty. If both lists have entries, the packet
	 * id is 4 for typeSelect 1 and 73 for typeSelect 2. The packet holds a card count byte, then
	 * the card ids, then the player ids with no count. If only cards are present, packet 60 holds
	 * the card ids with no count. If only players are present, packet 61 holds the player ids, a
	 * null player as -1. If both lists are empty, nothing is sent.
	 */
	public final void sendSelection(ObjectList cardSelection,
			ObjectList playerSelection, int typeSelect) {
		Packet p = null;

		// A typeSelect of 0 returns before any packet is created, whatever the two lists contain.
		if (typeSelect == 0)
			return;
		try {
			// With both lists filled, typeSelect picks the id: 1 gives 4 and 2 gives 73.
			if (cardSelection.size() > 0 && playerSelection.size() > 0) {
				switch (typeSelect) {
				case 1:
					p = new Packet((byte) 4);
					break;
				case 2:
					p = new Packet((byte) 73);
					break;
				default:
					break;
				}
				p.writer.writeByte(cardSelection.size());
				for (int i = 0; i < cardSelection.size(); i++) {
					// Each selection entry is cast to Card and its id is written as a single byte.
					Card c = (Card) cardSelection.elementAt(i);
					p.writer.writeByte(c.id);
				}
				for (int j = 0; j < playerSelection.size(); j++) {
					Player player = (Player) playerSelection.elementAt(j);
					// Null players in this branch are also written as -1, matching the player-only
					// branch.
					if (player != null) {
						p.writer.writeInt(player.id);
					} else {
						p.writer.writeInt(-1);
					}
				}
			} else if (cardSelection.size() > 0) {
				p = new Packet((byte) 60);
				for (int i = 0; i < cardSelection.size(); i++) {
					Card c = (Card) cardSelection.elementAt(i);
					p.writer.writeByte(c.id);
				}

			} else if (playerSelection.size() > 0) {
				p = new Packet((byte) 61);
				for (int i = 0; i < playerSelection.size(); i++) {
					Player player = (Player) playerSelection.elementAt(i);
					p.writer.writeInt(player != null ? player.id : -1);
				}
			}
			// p is still null only when both lists were empty. In that case nothing is sent and
			// cleanup is skipped.
			if (p != null) {
				connection.sendMessage(p);
				p.cleanup();
			}
		} catch (Exception ex) {
			// Prints a fixed prefix and the exception message before the trace. This method has no
			// finally block, so a packet that was built but failed is never cleaned up here.
			System.out.println("loi send attt " + ex.getMessage());
			ex.printStackTrace();
		}
	}

	/**
	 * Packet -14 carrying one short.
	 */
	public final void sendShortCmdC(int a) {
		Packet p = null;
		try {
			p = new Packet((byte) -14);
			p.writer.writeShort(a);
			connection.sendMessage(p);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			p.cleanup();
		}
	}

	/**
	 * Packet -12 carrying one byte.
	 */
	public final void sendByteCmdI(int a) {
		Packet p = null;
		try {
			p = new Packet((byte) -12);
			p.writer.writeByte(a);
			connection.sendMessage(p);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			p.cleanup();
		}
	}

	/**
	 * Packets -9 and -10 below carry no payload.
	 */
	public final void sendQueryAA() {
		Packet p = null;
		try {
			p = new Packet((byte) -9);
			connection.sendMessage(p);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			p.cleanup();
		}
	}

	public final void sendQueryAB() {
		Packet p = null;
		try {
			p = new Packet((byte) -10);
			connection.sendMessage(p);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			p.cleanup();
		}
	}

	/**
	 * Packet 47, with both arguments written as single bytes.
	 */
	public final void sendByteIntCmd(int a, int b) {
		Packet p = null;
		try {
			p = new Packet((byte) 47);
			p.writer.writeByte(a);
			p.writer.writeByte(b);
			connection.sendMessage(p);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			p.cleanup();
		}
	}

	/**
	 * Packet -23 carrying one string.
	 */
	public final void sendStringCmdA(String a) {
		Packet p = null;
		try {
			p = new Packet((byte) -23);
			p.writer.writeUTF(a);
			connection.sendMessage(p);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			p.cleanup();
		}
	}

	/**
	 * Sub-command -78 under the outer id -28, carrying one string.
	 */
	public final void sendStringCmdB(String a) {
		Packet p = null;
		try {
			p = newSubPacket((byte) -78);
			p.writer.writeUTF(a);
			connection.sendMessage(p);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			p.cleanup();
		}
	}

	/**
	 * This group of sub-commands (-122, -121, -120, -119, -101) carries only the sub-command byte.
	 */
	public final void sendQueryG2() {
		Packet p = null;
		try {
			p = newSubPacket((byte) -122);
			connection.sendMessage(p);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			p.cleanup();
		}
	}

	public final void sendSubCommandMinus121() {
		Packet p = null;
		try {
			p = newSubPacket((byte) -121);
			connection.sendMessage(p);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			p.cleanup();
		}
	}

	public final void sendSubCommandMinus120() {
		Packet p = null;
		try {
			p = newSubPacket((byte) -120);
			connection.sendMessage(p);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			p.cleanup();
		}
	}

	public final void sendSubCommandMinus119() {
		Packet p = null;
		try {
			p = newSubPacket((byte) -119);
			connection.sendMessage(p);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			p.cleanup();
		}
	}

	public final void sendSubCommandMinus101() {
		Packet p = null;
		try {
			p = newSubPacket((byte) -101);
			connection.sendMessage(p);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			p.cleanup();
		}
	}

	/**
	 * Packet 59 carrying one string.
	 */
	public final void sendStringCmdC(String a) {
		Packet p = null;
		try {
			p = new Packet((byte) 59);
			p.writer.writeUTF(a);
			connection.sendMessage(p);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			p.cleanup();
		}
	}

	/**
	 * Packets 43, 80, 81, 65 and 68 in this run each carry a single int.
	 */
	public final void sendIntCmdG(int a) {
		Packet p = null;
		try {
			p = new Packet((byte) 43);
			p.writer.writeInt(a);
			connection.sendMessage(p);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			p.cleanup();
		}
	}

	public final void sendCommand80(int a) {
		Packet p = null;
		try {
			p = new Packet((byte) 80);
			p.writer.writeInt(a);
			connection.sendMessage(p);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			p.cleanup();
		}
	}

	public final void sendCommand81(int a) {
		Packet p = null;
		try {
			p = new Packet((byte) 81);
			p.writer.writeInt(a);
			connection.sendMessage(p);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			p.cleanup();
		}
	}

	public final void sendCommand65(int a) {
		Packet p = null;
		try {
			p = new Packet((byte) 65);
			p.writer.writeInt(a);
			connection.sendMessage(p);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			p.cleanup();
		}
	}

	public final void sendCommand68(int a) {
		Packet p = null;
		try {
			p = new Packet((byte) 68);
			p.writer.writeInt(a);
			connection.sendMessage(p);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			p.cleanup();
		}
	}

	/**
	 * Extra sub-command -79 carrying one int.
	 */
	public final void sendExtraCommandMinus79(int a) {
		Packet p = null;
		try {
			p = newExtraPacket((byte) -79);
			p.writer.writeInt(a);
			connection.sendMessage(p);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			p.cleanup();
		}
	}

	/**
	 * Packet 79 carrying one string.
	 */
	public final void sendStringCmdD(String a) {
		Packet p = null;
		try {
			p = new Packet((byte) 79);
			p.writer.writeUTF(a);
			connection.sendMessage(p);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			p.cleanup();
		}
	}

	/**
	 * Sub-command -109 under the outer id -28 with one byte. The same value under the outer id -30
	 * is used by sendByteShort.
	 */
	public final void sendSubCommandMinus109(int a) {
		Packet p = null;
		try {
			p = newSubPacket((byte) -109);
			p.writer.writeByte(a);
			connection.sendMessage(p);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			p.cleanup();
		}
	}

	/**
	 * Extra sub-commands -93, -87 and -86 below each carry one byte.
	 */
	public final void sendExtraCommandMinus93(int a) {
		Packet p = null;
		try {
			p = newExtraPacket((byte) -93);
			p.writer.writeByte(a);
			connection.sendMessage(p);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			p.cleanup();
		}
	}

	public final void sendExtraCommandMinus87(int a) {
		Packet p = null;
		try {
			p = newExtraPacket((byte) -87);
			p.writer.writeByte(a);
			connection.sendMessage(p);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			p.cleanup();
		}
	}

	public final void sendExtraCommandMinus86(int a) {
		Packet p = null;
		try {
			p = newExtraPacket((byte) -86);
			p.writer.writeByte(a);
			connection.sendMessage(p);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			p.cleanup();
		}
	}

	/**
	 * No argument is taken. The class id is read from the player singleton when the method is
	 * called and written as one byte.
	 */
	public final void sendCommand74() {
		Packet p = null;
		try {
			p = new Packet((byte) 74);
			p.writer.writeByte(Player.getInstance().classId);
			connection.sendMessage(p);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			p.cleanup();
		}
	}

	/**
	 * Extra sub-command -88 with no further payload.
	 */
	public final void sendExtraCommandMinus88() {
		Packet p = null;
		try {
			p = newExtraPacket((byte) -88);
			connection.sendMessage(p);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			p.cleanup();
		}
	}

	/**
	 * Extra sub-command -76 carrying one boolean.
	 */
	public final void sendExtraCommandMinus76(boolean flag) {
		Packet p = null;
		try {
			p = newExtraPacket((byte) -76);
			p.writer.writeBoolean(flag);
			connection.sendMessage(p);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			p.cleanup();
		}
	}

	/**
	 * Packet 83 and extra sub-command -85 below carry no payload.
	 */
	public final void sendCommand83() {
		Packet p = null;
		try {
			p = new Packet((byte) 83);
			connection.sendMessage(p);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			p.cleanup();
		}
	}

	public final void sendExtraCommandMinus85() {
		Packet p = null;
		try {
			p = newExtraPacket((byte) -85);
			connection.sendMessage(p);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			p.cleanup();
		}
	}

	/**
	 * Packet 100 carrying one byte.
	 */
	public final void sendCommand100(int a) {
		Packet p = null;
		try {
			p = new Packet((byte) 100);
			p.writer.writeByte(a);
			connection.sendMessage(p);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			p.cleanup();
		}
	}

	/**
	 * Writes the list size as a byte and then each player's id as an int, in list order. For
	 * example, three players give the byte 3 followed by three ints. Every element is cast to
	 * Player and dereferenced, with no -1 substitute as in sendSelection.
	 */
	public final void sendCommand25(ObjectList players) {
		Packet p = null;
		try {
			p = new Packet((byte) 25);
			p.writer.writeByte(players.size());
			for (int i = 0; i < players.size(); i++) {
				Player player = (Player) players.elementAt(i);
				p.writer.writeInt(player.id);
			}
			connection.sendMessage(p);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			p.cleanup();
		}
	}

	/**
	 * Extra sub-command -84 with no payload.
	 */
	public final void sendExtraCommandMinus84() {
		Packet p = null;
		try {
			p = newExtraPacket((byte) -84);
			connection.sendMessage(p);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			p.cleanup();
		}
	}

	/**
	 * Extra sub-command -83 carrying one string.
	 */
	public final void sendExtraCommandMinus83(String a) {
		Packet p = null;
		try {
			p = newExtraPacket((byte) -83);
			p.writer.writeUTF(a);
			connection.sendMessage(p);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			p.cleanup();
		}
	}

	/**
	 * Packets 23 and 24 below each carry one string.
	 */
	public final void sendCommand23(String a) {
		Packet p = null;
		try {
			p = new Packet((byte) 23);
			p.writer.writeUTF(a);
			connection.sendMessage(p);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			p.cleanup();
		}
	}

	public final void sendCommand24(String a) {
		Packet p = null;
		try {
			p = new Packet((byte) 24);
			p.writer.writeUTF(a);
			connection.sendMessage(p);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			p.cleanup();
		}
	}

	/**
	 * Packet 93 with the string followed by a constant zero byte.
	 */
	public final void sendCommand93(String a) {
		Packet p = null;
		try {
			p = new Packet((byte) 93);
			p.writer.writeUTF(a);
			p.writer.writeByte(0);
			connection.sendMessage(p);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			p.cleanup();
		}
	}

	/**
	 * Packets -20, -21 and -19 in this run carry one string, and -22 carries two strings.
	 */
	public final void sendCommandMinus20(String a) {
		Packet p = null;
		try {
			p = new Packet((byte) -20);
			p.writer.writeUTF(a);
			connection.sendMessage(p);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			p.cleanup();
		}
	}

	/**
	 * Same id -21 as the three-argument overload further down, but this one carries only the
	 * single string, with no type byte.
	 */
	public final void sendCommandMinus21(String a) {
		Packet p = null;
		try {
			p = new Packet((byte) -21);
			p.writer.writeUTF(a);
			connection.sendMessage(p);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			p.cleanup();
		}
	}

	public final void sendCommandMinus22(String a, String b) {
		Packet p = null;
		try {
			p = new Packet((byte) -22);
			p.writer.writeUTF(a);
			p.writer.writeUTF(b);
			connection.sendMessage(p);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			p.cleanup();
		}
	}

	public final void sendCommandMinus19(String a) {
		Packet p = null;
		try {
			p = new Packet((byte) -19);
			p.writer.writeUTF(a);
			connection.sendMessage(p);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			p.cleanup();
		}
	}

	/**
	 * Sub-command -99 carrying two strings in parameter order.
	 */
	public final void sendSubCommandMinus99(String a, String b) {
		Packet p = null;
		try {
			p = newSubPacket((byte) -99);
			p.writer.writeUTF(a);
			p.writer.writeUTF(b);
			connection.sendMessage(p);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			p.cleanup();
		}
	}

	/**
	 * The data length is written as an int before the raw bytes, so the receiver knows where the
	 * data ends and the type byte begins. For example, a 3-byte array gives the name, the int 3,
	 * the three bytes, then the type.
	 */
	public final void sendExtraCommandMinus67(String name, byte[] data, byte type) {
		Packet p = null;
		try {
			p = newExtraPacket((byte) -67);
			p.writer.writeUTF(name);
			p.writer.writeInt(data.length);
			p.writer.write(data);
			p.writer.writeByte(type);
			connection.sendMessage(p);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			p.cleanup();
		}
	}

	/**
	 * Extra sub-command -65 carrying one string.
	 */
	public final void sendExtraCommandMinus65(String a) {
		Packet p = null;
		try {
			p = newExtraPacket((byte) -65);
			p.writer.writeUTF(a);
			connection.sendMessage(p);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			p.cleanup();
		}
	}

	/**
	 * The int b is written before the string a, which is the reverse of the parameter order.
	 */
	public final void sendSubCommandMinus97(String a, int b) {
		Packet p = null;
		try {
			p = newSubPacket((byte) -97);
			p.writer.writeInt(b);
			p.writer.writeUTF(a);
			connection.sendMessage(p);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			p.cleanup();
		}
	}

	/**
	 * Sub-command -115 carrying one int. Sub-commands -113, -112, -111 and -114 below carry none.
	 */
	public final void sendSubCommandMinus115(int a) {
		Packet p = null;
		try {
			p = newSubPacket((byte) -115);
			p.writer.writeInt(a);
			connection.sendMessage(p);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			p.cleanup();
		}
	}

	public final void sendSubCommandMinus113() {
		Packet p = null;
		try {
			p = newSubPacket((byte) -113);
			connection.sendMessage(p);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			p.cleanup();
		}
	}

	public final void sendSubCommandMinus112() {
		Packet p = null;
		try {
			p = newSubPacket((byte) -112);
			connection.sendMessage(p);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			p.cleanup();
		}
	}

	public final void sendSubCommandMinus111() {
		Packet p = null;
		try {
			p = newSubPacket((byte) -111);
			connection.sendMessage(p);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			p.cleanup();
		}
	}

	public final void sendSubCommandMinus114() {
		Packet p = null;
		try {
			p = newSubPacket((byte) -114);
			connection.sendMessage(p);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			p.cleanup();
		}
	}

	/**
	 * Extra sub-commands -63, -61, -62 and -60 in this run each carry a single int.
	 */
	public final void sendExtraCommandMinus63(int a) {
		Packet p = null;
		try {
			p = newExtraPacket((byte) -63);
			p.writer.writeInt(a);
			connection.sendMessage(p);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			p.cleanup();
		}
	}

	public final void sendExtraCommandMinus61(int a) {
		Packet p = null;
		try {
			p = newExtraPacket((byte) -61);
			p.writer.writeInt(a);
			connection.sendMessage(p);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			p.cleanup();
		}
	}

	public final void sendExtraCommandMinus62(int a) {
		Packet p = null;
		try {
			p = newExtraPacket((byte) -62);
			p.writer.writeInt(a);
			connection.sendMessage(p);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			p.cleanup();
		}
	}

	public final void sendExtraCommandMinus60(int a) {
		Packet p = null;
		try {
			p = newExtraPacket((byte) -60);
			p.writer.writeInt(a);
			connection.sendMessage(p);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			p.cleanup();
		}
	}

	/**
	 * Sub-commands -95 and -93 carry one string. -94 carries a string followed by one byte.
	 */
	public final void sendSubCommandMinus95(String a) {
		Packet p = null;
		try {
			p = newSubPacket((byte) -95);
			p.writer.writeUTF(a);
			connection.sendMessage(p);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			p.cleanup();
		}
	}

	public final void sendSubCommandMinus94(String a, int b) {
		Packet p = null;
		try {
			p = newSubPacket((byte) -94);
			p.writer.writeUTF(a);
			p.writer.writeByte(b);
			connection.sendMessage(p);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			p.cleanup();
		}
	}

	public final void sendSubCommandMinus93(String a) {
		Packet p = null;
		try {
			p = newSubPacket((byte) -93);
			p.writer.writeUTF(a);
			connection.sendMessage(p);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			p.cleanup();
		}
	}

	/**
	 * Sub-commands -92 and -91 carry no payload, while -90 and -89 each carry one int.
	 */
	public final void sendSubCommandMinus92() {
		Packet p = null;
		try {
			p = newSubPacket((byte) -92);
			connection.sendMessage(p);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			p.cleanup();
		}
	}

	public final void sendSubCommandMinus90(int a) {
		Packet p = null;
		try {
			p = newSubPacket((byte) -90);
			p.writer.writeInt(a);
			connection.sendMessage(p);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			p.cleanup();
		}
	}

	public final void sendSubCommandMinus89(int a) {
		Packet p = null;
		try {
			p = newSubPacket((byte) -89);
			p.writer.writeInt(a);
			connection.sendMessage(p);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			p.cleanup();
		}
	}

	public final void sendSubCommandMinus91() {
		Packet p = null;
		try {
			p = newSubPacket((byte) -91);
			connection.sendMessage(p);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			p.cleanup();
		}
	}

	/**
	 * Sub-command -88 carrying three single bytes in parameter order.
	 */
	public final void sendSubCommandMinus88(int a, int b, int c) {
		Packet p = null;
		try {
			p = newSubPacket((byte) -88);
			p.writer.writeByte(a);
			p.writer.writeByte(b);
			p.writer.writeByte(c);
			connection.sendMessage(p);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			p.cleanup();
		}
	}

	/**
	 * Sub-commands -87 and -70 each carry one string.
	 */
	public final void sendSubCommandMinus87(String a) {
		Packet p = null;
		try {
			p = newSubPacket((byte) -87);
			p.writer.writeUTF(a);
			connection.sendMessage(p);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			p.cleanup();
		}
	}

	public final void sendSubCommandMinus70(String a) {
		Packet p = null;
		try {
			p = newSubPacket((byte) -70);
			p.writer.writeUTF(a);
			connection.sendMessage(p);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			p.cleanup();
		}
	}

	/**
	 * Sub-commands -68, -69 and -62 below carry only the sub-command byte.
	 */
	public final void sendSubCommandMinus68() {
		Packet p = null;
		try {
			p = newSubPacket((byte) -68);
			connection.sendMessage(p);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			p.cleanup();
		}
	}

	public final void sendSubCommandMinus69() {
		Packet p = null;
		try {
			p = newSubPacket((byte) -69);
			connection.sendMessage(p);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			p.cleanup();
		}
	}

	public final void sendSubCommandMinus62() {
		Packet p = null;
		try {
			p = newSubPacket((byte) -62);
			connection.sendMessage(p);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			p.cleanup();
		}
	}

	/**
	 * Sub-command -85 with a byte followed by an int.
	 */
	public final void sendSubCommandMinus85(int a, int b) {
		Packet p = null;
		try {
			p = newSubPacket((byte) -85);
			p.writer.writeByte(a);
			p.writer.writeInt(b);
			connection.sendMessage(p);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			p.cleanup();
		}
	}

	/**
	 * Sub-commands -105, -102 and -103 each carry one int. -104 carries two ints in parameter
	 * order.
	 */
	public final void sendSubCommandMinus105(int a) {
		Packet p = null;
		try {
			p = newSubPacket((byte) -105);
			p.writer.writeInt(a);
			connection.sendMessage(p);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			p.cleanup();
		}
	}

	public final void sendSubCommandMinus102(int a) {
		Packet p = null;
		try {
			p = newSubPacket((byte) -102);
			p.writer.writeInt(a);
			connection.sendMessage(p);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			p.cleanup();
		}
	}

	public final void sendSubCommandMinus104(int a, int b) {
		Packet p = null;
		try {
			p = newSubPacket((byte) -104);
			p.writer.writeInt(a);
			p.writer.writeInt(b);
			connection.sendMessage(p);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			p.cleanup();
		}
	}

	public final void sendSubCommandMinus103(int a) {
		Packet p = null;
		try {
			p = newSubPacket((byte) -103);
			p.writer.writeInt(a);
			connection.sendMessage(p);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			p.cleanup();
		}
	}

	/**
	 * Sub-commands -82 and -79 carry no payload.
	 */
	public final void sendSubCommandMinus82() {
		Packet p = null;
		try {
			p = newSubPacket((byte) -82);
			connection.sendMessage(p);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			p.cleanup();
		}
	}

	public final void sendSubCommandMinus79() {
		Packet p = null;
		try {
			p = newSubPacket((byte) -79);
			connection.sendMessage(p);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			p.cleanup();
		}
	}

	/**
	 * Packet 102 with the unit's index as a byte, followed by the int.
	 */
	public final void sendCommand102(Unit unit, int a) {
		Packet p = null;
		try {
			p = new Packet((byte) 102);
			p.writer.writeByte(unit.index);
			p.writer.writeInt(a);
			connection.sendMessage(p);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			p.cleanup();
		}
	}

	/**
	 * Packets 104 and 105 each carry one int.
	 */
	public final void sendCommand104(int a) {
		Packet p = null;
		try {
			p = new Packet((byte) 104);
			p.writer.writeInt(a);
			connection.sendMessage(p);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			p.cleanup();
		}
	}

	public final void sendCommand105(int a) {
		Packet p = null;
		try {
			p = new Packet((byte) 105);
			p.writer.writeInt(a);
			connection.sendMessage(p);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			p.cleanup();
		}
	}

	/**
	 * The static selected index on Screen is read at call time and written as one byte. The two
	 * senders after this one do the same before their own fields.
	 */
	public final void sendSubCommandMinus72() {
		Packet p = null;
		try {
			p = newSubPacket((byte) -72);
			p.writer.writeByte(Screen.selectedIndex);
			connection.sendMessage(p);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			p.cleanup();
		}
	}

	/**
	 * The selected index goes first, then the string.
	 */
	public final void sendSubCommandMinus61(String a) {
		Packet p = null;
		try {
			p = newSubPacket((byte) -61);
			p.writer.writeByte(Screen.selectedIndex);
			p.writer.writeUTF(a);
			connection.sendMessage(p);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			p.cleanup();
		}
	}

	public final void sendSubCommandMinus60() {
		Packet p = null;
		try {
			p = newSubPacket((byte) -60);
			p.writer.writeByte(Screen.selectedIndex);
			connection.sendMessage(p);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			p.cleanup();
		}
	}

	public final void sendCommand110(Unit[] items) {
		GameState.popup.hide();
		Packet p = null;
		try {
			p = new Packet((byte) 110);
			// first item with template 10 or 11, then every item with template 455 or 456
			for (int i = 0; i < items.length; i++) {
				if (items[i] != null && (items[i].template.id == 10 || items[i].template.id == 11)) {
					p.writer.writeByte(items[i].index);
					break;
				}
			}
			for (int i = 0; i < items.length; i++) {
				if (items[i] != null && (items[i].template.id == 455 || items[i].template.id == 456)) {
					p.writer.writeByte(items[i].index);
				}
			}
			connection.sendMessage(p);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			p.cleanup();
		}
	}

	public final void sendCommand110Alt(Unit[] items) {
		Packet p = null;
		try {
			p = new Packet((byte) 110);
			// Both loops scan positions 0 to 23 only. items must have at least 24 entries, and any
			// entries beyond that are ignored.
			for (int i = 0; i < 24; i++) {
				if (items[i] != null && (items[i].template.id == 10 || items[i].template.id == 11)) {
					p.writer.writeByte(items[i].index);
					break;
				}
			}
			for (int i = 0; i < 24; i++) {
				if (items[i] != null && (items[i].template.id == 455 || items[i].template.id == 456)) {
					p.writer.writeByte(items[i].index);
				}
			}
			connection.sendMessage(p);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			p.cleanup();
		}
	}

	/**
	 * Packet 111 with the unit's index, then the indexes of all entries whose template is 455, 456
	 * or 457, in array order.
	 */
	public final void sendCommand111(Unit unit, Unit[] items) {
		GameState.popup.hide();
		Packet p = null;
		try {
			p = new Packet((byte) 111);
			p.writer.writeByte(unit.index);
			for (int i = 0; i < items.length; i++) {
				if (items[i] != null && (items[i].template.id == 455 || items[i].template.id == 456 || items[i].template.id == 457)) {
					p.writer.writeByte(items[i].index);
				}
			}
			connection.sendMessage(p);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			p.cleanup();
		}
	}

	public final void sendCommand111Alt(Unit unit, Unit[] items) {
		Packet p = null;
		try {
			p = new Packet((byte) 111);
			p.writer.writeByte(unit.index);
			// Same bytes as sendCommand111 over the first 24 positions only, and the popup is left
			// visible.
			for (int i = 0; i < 24; i++) {
				if (items[i] != null && (items[i].template.id == 455 || items[i].template.id == 456 || items[i].template.id == 457)) {
					p.writer.writeByte(items[i].index);
				}
			}
			connection.sendMessage(p);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			p.cleanup();
		}
	}

	public final void sendCommand112(Unit unit, Unit[] items) {
		GameState.popup.hide();
		Packet p = null;
		try {
			p = new Packet((byte) 112);
			p.writer.writeByte(unit.index);
			// Matching indexes are written while they are counted, so the packet is filled before
			// it is known whether it will be sent. For example, 19 matches show the message
			// instead, while 20 matches send the unit index and 20 index bytes.
			int count = 0;
			for (int i = 0; i < items.length; i++) {
				if (items[i] != null && items[i].template.id == 454) {
					p.writer.writeByte(items[i].index);
					count++;
				}
			}
			// only sent with at least 20 matching items, otherwise a message is shown
			if (count >= 20) {
				connection.sendMessage(p);
				// Returning here still runs the finally block, so the packet is cleaned up in both
				// outcomes.
				return;
			}
			GameState.showMessage(Config2.needMoreItemsMessage);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			p.cleanup();
		}
	}

	/**
	 * Packet 113 carrying one short.
	 */
	public final void sendCommand113(int a) {
		Packet p = null;
		try {
			p = new Packet((byte) 113);
			p.writer.writeShort(a);
			connection.sendMessage(p);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			p.cleanup();
		}
	}

	public final void sendCommandMinus21(String a, String b, byte type) {
		Packet p = null;
		// The joined text is built before the try block, so a null argument is simply joined as
		// the text "null".
		String text = a + " " + b;
		try {
			p = new Packet((byte) -21);
			// Both strings are joined with a single space and sent as one text field, then the
			// type byte. For example, "abc" and "def" become "abc def". Any exception prints its
			// trace and returns, and the finally block still runs. The one-argument
			// sendCommandMinus21 uses the same packet id -21 but has no trailing type byte.
			p.writer.writeUTF(text);
			p.writer.writeByte(type);
			connection.sendMessage(p);
		} catch (Exception ex) {
			ex.printStackTrace();
			return;
		} finally {
			p.cleanup();
		}
	}

	/**
	 * The string b is written first and the short a second, which is the reverse of the parameter
	 * order. Packet id 118 is shared with sendTriple.
	 */
	public final void sendCommand118(short a, String b) {
		Packet p = null;
		try {
			p = new Packet((byte) 118);
			p.writer.writeUTF(b);
			p.writer.writeShort(a);
			connection.sendMessage(p);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			p.cleanup();
		}
	}

	public final void sendCommand119(short a) {
		Packet p = null;
		try {
			p = new Packet((byte) 119);
			p.writer.writeByte(a);
			connection.sendMessage(p);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			p.cleanup();
		}
	}

	/**
	 * Follows the system-packet pattern of sendName. Only an IOException is caught, and cleanup
	 * runs only after a successful send.
	 */
	public final void sendSystemCommandMinus123(String a, String b, String c) {
		try {
			Packet packet = newSystemPacket((byte) -123);
			packet.writer.writeUTF(a);
			packet.writer.writeUTF(b);
			packet.writer.writeUTF(c);
			connection.sendMessage(packet);
			packet.cleanup();
		} catch (IOException ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Packet 121 with a byte followed by a string.
	 */
	public final void sendCommand121(byte a, String b) {
		Packet p = null;
		try {
			p = new Packet((byte) 121);
			p.writer.writeByte(a);
			p.writer.writeUTF(b);
			connection.sendMessage(p);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			p.cleanup();
		}
	}

	/**
	 * Sub-command 122 under the outer id -28. sendSubCommand122Type4 builds the same outer packet
	 * with the first byte fixed at 4.
	 */
	public final void sendSubCommand122(byte a, short b) {
		Packet p = null;
		try {
			p = newSubPacket((byte) 122);
			p.writer.writeByte(a);
			p.writer.writeByte(b);
			connection.sendMessage(p);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			p.cleanup();
		}
	}

	/**
	 * Same id 92 and leading fields as sendShortString, with an extra trailing byte.
	 */
	public final void sendCommand92(short a, String b, byte c) {
		Packet p = null;
		try {
			p = new Packet((byte) 92);
			p.writer.writeShort(a);
			p.writer.writeUTF(b);
			p.writer.writeByte(c);
			connection.sendMessage(p);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			p.cleanup();
		}
	}

	/**
	 * Packet 123 with the seven strings in parameter order. Any exception is caught, and cleanup
	 * runs only after a successful send.
	 */
	public final void sendCommand123(String a, String b, String c, String d, String e, String f, String g) {
		try {
			Packet packet = new Packet((byte) 123);
			packet.writer.writeUTF(a);
			packet.writer.writeUTF(b);
			packet.writer.writeUTF(c);
			packet.writer.writeUTF(d);
			packet.writer.writeUTF(e);
			packet.writer.writeUTF(f);
			packet.writer.writeUTF(g);
			connection.sendMessage(packet);
			packet.cleanup();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * The constant 4 occupies the first byte after the sub-command, where sendSubCommand122 writes
	 * its caller's byte.
	 */
	public final void sendSubCommand122Type4(byte a) {
		Packet p = null;
		try {
			p = newSubPacket((byte) 122);
			p.writer.writeByte(4);
			p.writer.writeByte(a);
			connection.sendMessage(p);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			p.cleanup();
		}
	}

	public final void sendCommand124(byte type, Unit first, Unit second, Unit[] items) {
		GameState.popup.hide();
		Packet p = null;
		try {
			p = new Packet((byte) 124);
			p.writer.writeByte(type);
			// The type byte picks the layout. Type 0 writes first, second and the item indexes;
			// type 1 writes second and the items; types 2 and 3 write second only; any other type
			// sends just the type byte. For example, type 1 with items at index 5 and null gives
			// 1, second.index, 5.
			if (type == 0) {
				// first is read only for type 0, so for the other types it is never touched.
				p.writer.writeByte(first.index);
				p.writer.writeByte(second.index);
				for (int i = 0; i < items.length; i++) {
					if (items[i] != null) {
						p.writer.writeByte(items[i].index);
					}
				}
			} else if (type == 1) {
				p.writer.writeByte(second.index);
				for (int i = 0; i < items.length; i++) {
					if (items[i] != null) {
						p.writer.writeByte(items[i].index);
					}
				}
			} else if (type == 2 || type == 3) {
				p.writer.writeByte(second.index);
			}
			connection.sendMessage(p);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			p.cleanup();
		}
	}

	/**
	 * Packet 126 with the index of each non-null entry in array order and no count, after the
	 * popup is hidden.
	 */
	public final void sendCommand126(Unit[] items) {
		GameState.popup.hide();
		Packet p = null;
		try {
			p = new Packet((byte) 126);
			for (int i = 0; i < items.length; i++) {
				if (items[i] != null) {
					p.writer.writeByte(items[i].index);
				}
			}
			connection.sendMessage(p);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			p.cleanup();
		}
	}

	/**
	 * Packets 125 from this method and the next differ only in the leading byte, 1 or 2, which is
	 * followed by a short.
	 */
	public final void sendCommand125Type1(short a) {
		Packet p = null;
		try {
			p = new Packet((byte) 125);
			p.writer.writeByte(1);
			p.writer.writeShort(a);
			connection.sendMessage(p);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			p.cleanup();
		}
	}

	public final void sendCommand125Type2(int a) {
		Packet p = null;
		try {
			p = new Packet((byte) 125);
			p.writer.writeByte(2);
			p.writer.writeShort(a);
			connection.sendMessage(p);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			p.cleanup();
		}
	}

	/**
	 * Extra sub-command 111 with a byte and then two ints in parameter order.
	 */
	public final void sendExtraCommand111(int a, int b, int c) {
		Packet p = null;
		try {
			p = newExtraPacket((byte) 111);
			p.writer.writeByte(a);
			p.writer.writeInt(b);
			p.writer.writeInt(c);
			connection.sendMessage(p);
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			p.cleanup();
		}
	}
}
