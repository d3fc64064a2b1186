/*
 * Builds client-to-server messages and sends them over one shared Connection. The send methods
 * open a Packet with a command byte, append their arguments in a fixed order through packet.out,
 * pass the packet to channel.send and close it. Three private helpers open a packet with the
 * header byte -29, -28 or -30 and write a sub-command byte, so those messages carry two leading
 * bytes before their payload; the other senders give the Packet constructor a single command byte.
 * Callers reach the sender through the lazily created instance from getInstance. Apart from that
 * instance, the only mutable state is the last position sent by sendPosition. The send methods
 * return nothing and most of them catch and print their exceptions, so a caller gets no result
 * telling it whether a message went out.
 */
package network;

import java.io.IOException;

public final class PacketSender {

	/**
	 * The one connection that every send method writes to. ConnectionFactory creates it when this
	 * instance is constructed, so each PacketSender object holds its own connection.
	 */
	private Connection             channel = ConnectionFactory.create();
	/**
	 * Holds the instance returned by getInstance and stays null until the first call.
	 */
	private static PacketSender      self = null;

	/**
	 * lastX and lastY hold the coordinates of the last position packet, so sendPosition can drop
	 * repeats. Both start at 0.
	 */
	private int                      lastX = 0;
	private int                      lastY = 0;

	/**
	 * Creates the sender, and with it its connection, on the first call, then returns that same
	 * object on later calls.
	 */
	public static PacketSender getInstance()
	{
		if (self == null)
			self = new PacketSender();

		return self;
	}

	/**
	 * Opens a packet with command -29 and writes the given sub-command right after it, so callers
	 * append only their payload. If that write throws an IOException, it prints the trace and
	 * returns null instead of a packet.
	 */
	private static Packet startPacketA(byte subCommand)
	{
		Packet result = null;

		try
		{
			result = new Packet((byte)-29);
			result.out.writeByte(subCommand);
		}
		catch (IOException ex)
		{
			ex.printStackTrace();
			return null;
		}

		return result;
	}

	/**
	 * Works like startPacketA but with command -28. sendChatText and sendNamedBytes build the same
	 * two-byte start by hand.
	 */
	private static Packet startPacketB(byte subCommand)
	{
		Packet result = null;

		try
		{
			result = new Packet((byte)-28);
			result.out.writeByte(subCommand);
		}
		catch (IOException ex)
		{
			ex.printStackTrace();
			return null;
		}

		return result;
	}

	/**
	 * Works like startPacketA but with command -30. The header byte keeps equal sub-commands
	 * apart: -122 under -29 (sendName) and -122 under -28 (sendEmptyJ) are different messages on
	 * the wire.
	 */
	private static Packet startPacketC(byte subCommand)
	{
		Packet result = null;

		try
		{
			result = new Packet((byte)-30);
			result.out.writeByte(subCommand);
		}
		catch (IOException ex)
		{
			ex.printStackTrace();
			return null;
		}

		return result;
	}

	/**
	 * Sends the client description under -29/-125. The fields are written by position with no
	 * tags, so the receiver depends on this exact order: versions, online flag, two ids, two
	 * flags, platform string, a zero byte and a zero int, a second version, then client id and
	 * name.
	 */
	public final void sendClientInfo()
	{
		try
		{
			Packet packet = PacketSender.startPacketA((byte)-125);
			packet.out.writeByte(GameMidlet.protocolVersion);
			packet.out.writeByte(Config.configVersion);
			packet.out.writeBoolean(GameState.online);
			packet.out.writeInt(GameState.playerId);
			packet.out.writeInt(GameState.sessionId);
			packet.out.writeBoolean(Settings.autoLogin);
			packet.out.writeBoolean(GameState.debugMode);
			// microedition.platform is the Java ME system property that names the device platform.
			packet.out.writeUTF(System.getProperty("microedition.platform"));
			packet.out.writeByte(0);
			packet.out.writeInt(0);
			packet.out.writeByte(Config2.version);
			packet.out.writeInt(GameMidlet.clientId);
			packet.out.writeUTF(GameMidlet.clientName);
			channel.send(packet);
			packet.close();
		}
		catch (IOException ex)
		{
			ex.printStackTrace();
		}
	}

	/**
	 * Sends the client description first and then the account message, so both go out on the same
	 * channel in that order. The account message is still attempted if the first send failed,
	 * because sendClientInfo catches its own errors.
	 */
	public final void sendAccountInfo(String username, String password, String confirmPassword)
	{
		sendClientInfo();

		try
		{
			Packet packet = PacketSender.startPacketA((byte)-127);
			packet.out.writeUTF(username);
			packet.out.writeUTF(password);
			packet.out.writeUTF(confirmPassword);
			// Two empty strings sit in fixed positions between the passwords and the localized
			// text, so the later fields stay where the receiver expects them.
			packet.out.writeUTF("");
			packet.out.writeUTF("");
			// The text is looked up through Localizer under the key "random", so its content
			// follows the client's language.
			packet.out.writeUTF(Localizer.get("random"));
			packet.out.writeByte(GameMidlet.accountType);
			channel.send(packet);
			packet.close();
		}
		catch (IOException ex)
		{
			ex.printStackTrace();
		}
	}

	/**
	 * Command 118 with three strings in argument order. sendShortAndStringB uses the same command
	 * byte with a different body: one string, then a short.
	 */
	public final void sendTriple(String text, String a, String b)
	{
		try
		{
			Packet packet = new Packet((byte)118);
			packet.out.writeUTF(text);
			packet.out.writeUTF(a);
			packet.out.writeUTF(b);
			channel.send(packet);
			packet.close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Sends one string under -29/-122. The -29 header is what separates it from sendEmptyJ, which
	 * uses sub-command -122 under -28.
	 */
	public final void sendName(String text)
	{
		try
		{
			Packet packet = PacketSender.startPacketA((byte)-122);
			packet.out.writeUTF(text);
			channel.send(packet);
			packet.close();
		}
		catch (IOException ex)
		{
			ex.printStackTrace();
		}
	}

	/**
	 * Command -17 with no body. This method has no try block, so any runtime exception from Packet
	 * or send reaches the caller.
	 */
	public final void sendHeartbeat()
	{
		Packet packet = new Packet((byte)-17);
		channel.send(packet);
		packet.close();
	}

	/**
	 * Any failure here prints the stack trace, as in most methods.
	 */
	public final void sendBytePair(int a, int b)
	{
		// Command 28 carrying a and then b. The packet is created before the try, and close is
		// reached only on the success path inside it.
		Packet packet = new Packet((byte)28);
		try
		{
			packet.out.writeByte(a);
			packet.out.writeByte(b);
			channel.send(packet);
			packet.close();
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	public final void sendPosition(int x, int y)
	{
		try
		{
			// The subtraction only tests whether the position changed. Starting from 0,0:
			// sendPosition(5, 7) sends and stores 5,7; calling sendPosition(5, 7) again sends
			// nothing; sendPosition(5, 8) sends again. A first call at (0, 0) sends nothing.
			if (x - lastX != 0 || y - lastY != 0)
			{
				Packet packet = new Packet((byte)1);
				packet.out.writeShort(x);
				packet.out.writeShort(y);
				// The stored position is updated before send. A position therefore counts as sent
				// even when send throws, and an identical next call is skipped.
				lastX = x;
				lastY = y;
				channel.send(packet);
				packet.close();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Writes the -28 command and the -126 sub-command itself. This gives the same first two bytes
	 * that startPacketB((byte)-126) would, followed by the text.
	 */
	public final void sendChatText(String text)
	{
		Packet packet = new Packet((byte)-28);
		try
		{
			packet.out.writeByte(-126);
			packet.out.writeUTF(text);
			channel.send(packet);
			packet.close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Uses the same hand-built -28 start with sub-command -125, then the string and two bytes.
	 */
	public final void sendNamedBytes(String text, int a, int b)
	{
		Packet packet = new Packet((byte)-28);
		try
		{
			packet.out.writeByte(-125);
			packet.out.writeUTF(text);
			packet.out.writeByte(a);
			packet.out.writeByte(b);
			channel.send(packet);
			packet.close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * From here on most senders share one template. packet starts as null, is built and sent
	 * inside the try, and is closed in finally whether send returned or threw. This one sends
	 * -28/-108 with one byte.
	 */
	public final void sendByteA(int a)
	{
		Packet packet = null;
		try
		{
			packet = PacketSender.startPacketB((byte)-108);
			packet.out.writeByte(a);
			channel.send(packet);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			packet.close();
		}
	}

	/**
	 * Command 42 with two bytes in argument order.
	 */
	public final void sendByteAndByte(int a, int b)
	{
		Packet packet = null;
		try
		{
			packet = new Packet((byte)42);
			packet.out.writeByte(a);
			packet.out.writeByte(b);
			channel.send(packet);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			packet.close();
		}
	}

	/**
	 * Command 94: an int followed by a byte.
	 */
	public final void sendIntAndByte(int a, int b)
	{
		Packet packet = null;
		try
		{
			packet = new Packet((byte)94);
			packet.out.writeInt(a);
			packet.out.writeByte(b);
			channel.send(packet);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			packet.close();
		}
	}

	/**
	 * Sends -30/-109 with a byte and then a short. sendShortAndByte, under -30/-108, writes the
	 * same two types in the reverse order.
	 */
	public final void sendByteAndShort(int a, int b)
	{
		Packet packet = null;
		try
		{
			packet = PacketSender.startPacketC((byte)-109);
			packet.out.writeByte(a);
			packet.out.writeShort(b);
			channel.send(packet);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			packet.close();
		}
	}

	/**
	 * Mirror of sendByteAndShort: the short comes first, then the byte, under sub-command -108.
	 */
	public final void sendShortAndByte(int a, int b)
	{
		Packet packet = null;
		try
		{
			packet = PacketSender.startPacketC((byte)-108);
			packet.out.writeShort(a);
			packet.out.writeByte(b);
			channel.send(packet);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			packet.close();
		}
	}

	/**
	 * Command 15 with one byte. sendByteD (16) and sendByteE (17) send the same one-byte body
	 * under neighbouring commands.
	 */
	public final void sendByteB(int a)
	{
		Packet packet = null;
		try
		{
			packet = new Packet((byte)15);
			packet.out.writeByte(a);
			channel.send(packet);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			packet.close();
		}
	}

	/**
	 * Command 108 with one byte. sendByteH sends the same body under 107.
	 */
	public final void sendByteC(int a)
	{
		Packet packet = null;
		try
		{
			packet = new Packet((byte)108);
			packet.out.writeByte(a);
			channel.send(packet);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		finally
		{
			packet.close();
		}
	}

	public final void sendByteD(int a)
	{
		Packet packet = null;
		try
		{
			packet = new Packet((byte)16);
			packet.out.writeByte(a);
			channel.send(packet);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		finally
		{
			packet.close();
		}
	}

	public final void sendByteE(int a)
	{
		Packet packet = null;
		try
		{
			packet = new Packet((byte)17);
			packet.out.writeByte(a);
			channel.send(packet);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		finally
		{
			packet.close();
		}
	}

	/**
	 * Command 11 with one byte a. The same a is then used as an index into the local player's
	 * units array, so it must be a valid index there.
	 */
	public final void sendByteF(int a)
	{
		Packet packet = null;
		try
		{
			packet = new Packet((byte)11);
			packet.out.writeByte(a);
			channel.send(packet);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			packet.close();
		}
		// Runs after the finally block, so it runs even when sending failed. If the unit at index
		// a exists and its definition has type 24, the current screen is refreshed and an empty
		// chat message is added.
		if (Player.local().units[a] != null && Player.local().units[a].def.type == 24)
		{
			Screen.current().refresh();
			Chat.addMessage("");
		}

	}

	/**
	 * Command 14 with the slot byte, plus an int count only when count is above 1.
	 * sendItemCount(3, 1) sends just the slot; sendItemCount(3, 5) sends the slot and the int 5.
	 * Nothing in the body marks which of the two forms was sent.
	 */
	public final void sendItemCount(int slot, int count)
	{
		// The selection is cleared before the packet is built, so it is cleared even when sending
		// then fails.
		GameState.selection.clearSelection();

		Packet packet = null;
		try
		{
			packet = new Packet((byte)14);
			packet.out.writeByte(slot);
			if (count > 1)
				packet.out.writeInt(count);
			channel.send(packet);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		finally
		{
			packet.close();
		}
	}

	/**
	 * Sends the same bytes as sendItemCount but leaves GameState.selection as it is.
	 */
	public final void sendItemCountCopy(int slot, int count)
	{
		Packet packet = null;
		try
		{
			packet = new Packet((byte)14);
			packet.out.writeByte(slot);
			if (count > 1)
				packet.out.writeInt(count);
			channel.send(packet);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		finally
		{
			packet.close();
		}
	}

	/**
	 * Command 13 with two bytes, plus a short only when c is above 1. A c of 0 or 1 gives a
	 * two-byte body. The selection is cleared first.
	 */
	public final void sendByteByteShort(int a, int b, int c)
	{
		GameState.selection.clearSelection();
		Packet packet = null;
		try
		{
			packet = new Packet((byte)13);
			packet.out.writeByte(a);
			packet.out.writeByte(b);
			if (c > 1)
				packet.out.writeShort(c);
			channel.send(packet);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			packet.close();
		}
	}

	/**
	 * Same message as sendByteByteShort, but without clearing the selection.
	 */
	public final void sendByteByteShortAlt(int a, int b, int c)
	{
		Packet packet = null;
		try
		{
			packet = new Packet((byte)13);
			packet.out.writeByte(a);
			packet.out.writeByte(b);
			if (c > 1)
				packet.out.writeShort(c);
			channel.send(packet);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		finally
		{
			packet.close();
		}
	}

	/**
	 * Command 41 with one short. sendShortB (40) and sendShortC (34) send the same shape under
	 * other commands.
	 */
	public final void sendShortA(int s)
	{
		Packet packet = null;
		try
		{
			packet = new Packet((byte)41);
			packet.out.writeShort(s);
			channel.send(packet);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			packet.close();
		}
	}

	/**
	 * Sends -30/-77 with no payload; the sub-command alone is the message.
	 */
	public final void sendEmptyA()
	{
		Packet packet = null;
		try
		{
			packet = PacketSender.startPacketC((byte)-77);
			channel.send(packet);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			packet.close();
		}
	}

	/**
	 * Command 36 with no body.
	 */
	public final void sendEmptyB()
	{
		Packet packet = null;
		try
		{
			packet = new Packet((byte)36);
			channel.send(packet);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			packet.close();
		}
	}

	/**
	 * Command 12 with two bytes in argument order.
	 */
	public final void sendBytePairB(int a, int b)
	{
		Packet packet = null;
		try
		{
			packet = new Packet((byte)12);
			packet.out.writeByte(a);
			packet.out.writeByte(b);
			channel.send(packet);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			packet.close();
		}
	}

	public final void sendShortB(int s)
	{
		Packet packet = null;
		try
		{
			packet = new Packet((byte)40);
			packet.out.writeShort(s);
			channel.send(packet);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			packet.close();
		}
	}

	/**
	 * Command 29 with three bytes in argument order.
	 */
	public final void sendThreeBytes(int a, int b, int c)
	{
		Packet packet = null;
		try
		{
			packet = new Packet((byte)29);
			packet.out.writeByte(a);
			packet.out.writeByte(b);
			packet.out.writeByte(c);
			channel.send(packet);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			packet.close();
		}
	}

	/**
	 * Takes a short directly and sends it under command 34.
	 */
	public final void sendShortC(short s)
	{
		Packet packet = null;
		try
		{
			packet = new Packet((byte)34);
			packet.out.writeShort(s);
			channel.send(packet);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			packet.close();
		}
	}

	/**
	 * Command 92: a short, then a string. sendShortStringByte sends the same command (0x5C is 92)
	 * and appends one more byte.
	 */
	public final void sendShortAndString(short a, String str)
	{
		Packet packet = null;
		try
		{
			packet = new Packet((byte)92);
			packet.out.writeShort(a);
			packet.out.writeUTF(str);
			channel.send(packet);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			packet.close();
		}
	}

	/**
	 * Sends -30/-103 with one byte.
	 */
	public final void sendByteG(int a)
	{
		Packet packet = null;
		try
		{
			packet = PacketSender.startPacketC((byte)-103);
			packet.out.writeByte(a);
			channel.send(packet);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			packet.close();
		}
	}

	/**
	 * sendEmptyC and sendEmptyD send -30 with sub-commands -107 and -106 and no payload.
	 */
	public final void sendEmptyC()
	{
		Packet packet = null;
		try
		{
			packet = PacketSender.startPacketC((byte)-107);
			channel.send(packet);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			packet.close();
		}
	}

	public final void sendEmptyD()
	{
		Packet packet = null;
		try
		{
			packet = PacketSender.startPacketC((byte)-106);
			channel.send(packet);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			packet.close();
		}
	}

	/**
	 * Sends -30/-105 with one int. sendIntC sends the same body under -104.
	 */
	public final void sendIntA(int a)
	{
		Packet packet = null;
		try
		{
			packet = PacketSender.startPacketC((byte)-105);
			packet.out.writeInt(a);
			channel.send(packet);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			packet.close();
		}
	}

	public final void sendIntC(int a)
	{
		Packet packet = null;
		try
		{
			packet = PacketSender.startPacketC((byte)-104);
			packet.out.writeInt(a);
			channel.send(packet);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			packet.close();
		}
	}

	 /**
	  * Command 19 with the uid byte of each non-null unit in array order, after clearing the
	  * selection. There is no count byte: [u1, null, u3] gives two uid bytes, so the body length
	  * is the only count.
	  */
	 public final void sendUnitList(Unit[] units)
   {
      GameState.selection.clearSelection();
      Packet packet = null;
      try
      {
         packet = new Packet((byte)19);
         for (int i = 0; i < units.length; i++)
         {
            if (units[i] != null)
               packet.out.writeByte(units[i].uid);
         }

         channel.send(packet);
      }
      catch (Exception e)
      {
         e.printStackTrace();
      }
      finally
      {
         packet.close();
      }
   }

   /**
    * Command 21: the flag, the source unit's uid, then the uids of the non-null units. The
    * selection is cleared first.
    */
   public final void sendUnitListFlagged(Unit source, Unit[] units, boolean flag)
   {
      GameState.selection.clearSelection();
      Packet packet = null;
      try
      {
         packet = new Packet((byte)21);
         packet.out.writeBoolean(flag);
         packet.out.writeByte(source.uid);
         for (int i = 0; i < units.length; i++)
         {
            if (units[i] != null)
               packet.out.writeByte(units[i].uid);
         }
         channel.send(packet);
      }
      catch (Exception e)
      {
         e.printStackTrace();
      }
      finally
      {
         packet.close();
      }
   }

   /**
    * Sends the same bytes as sendUnitListFlagged(source, units, false) but leaves the selection
    * alone.
    */
   public final void sendUnitListPlain(Unit source, Unit[] units)
   {
      Packet packet = null;
      try
      {
         packet = new Packet((byte)21);
         packet.out.writeBoolean(false);
         packet.out.writeByte(source.uid);
         for (int i = 0; i < units.length; i++)
         {
            if (units[i] != null)
               packet.out.writeByte(units[i].uid);
         }
         channel.send(packet);
      }
      catch (Exception e)
      {
         e.printStackTrace();
      }
      finally
      {
         packet.close();
      }
   }

   /**
    * Command 20 with the non-null uids and no count. This method clears the selection;
    * sendUnitListC sends the same bytes without clearing it.
    */
   public final void sendUnitListB(Unit[] units)
   {
      GameState.selection.clearSelection();
      Packet packet = null;
      try
      {
         packet = new Packet((byte)20);
         for (int i = 0; i < units.length; i++)
         {
            if (units[i] != null)
               packet.out.writeByte(units[i].uid);
         }
         channel.send(packet);
      }
      catch (Exception e)
      {
         e.printStackTrace();
      }
      finally
      {
         packet.close();
      }
   }

   public final void sendUnitListC(Unit[] units)
   {
      Packet packet = null;
      try
      {
         packet = new Packet((byte)20);
         for (int i = 0; i < units.length; i++)
         {
            if (units[i] != null)
               packet.out.writeByte(units[i].uid);
         }
         channel.send(packet);
      }
      catch (Exception e)
      {
         e.printStackTrace();
      }
      finally
      {
         packet.close();
      }
   }

   /**
    * Clears the selection and sends command 22 with one unit's uid.
    */
   public final void sendUnit(Unit unit)
   {
      GameState.selection.clearSelection();
      Packet packet = null;
      try
      {
         packet = new Packet((byte)22);
         packet.out.writeByte(unit.uid);
         channel.send(packet);
      }
      catch (Exception e)
      {
         e.printStackTrace();
      }
      finally
      {
         packet.close();
      }
   }

   /**
    * Command 44 with one int. sendIntE (99), sendIntF (106), sendIntX (66), sendIntG (43),
    * sendIntH (80), sendIntI (81), sendIntJ (65) and sendIntK (68) send the same one-int body
    * under their own commands.
    */
   public final void sendIntD(int a)
   {
		Packet packet = null;
		try
		{
			packet = new Packet((byte)44);
			packet.out.writeInt(a);
			channel.send(packet);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			packet.close();
		}
   }

   public final void sendIntE(int a)
	{
		Packet packet = null;
		try
		{
			packet = new Packet((byte)99);
			packet.out.writeInt(a);
			channel.send(packet);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			packet.close();
		}
	}

   public final void sendIntF(int a)
	{
		Packet packet = null;
		try
		{
			packet = new Packet((byte)106);
			packet.out.writeInt(a);
			channel.send(packet);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			packet.close();
		}
	}

   /**
    * Command 107 with one byte.
    */
   public final void sendByteH(int a)
	{
		Packet packet = null;
		try
		{
			packet = new Packet((byte)107);
			packet.out.writeByte(a);
			channel.send(packet);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			packet.close();
		}
	}

   public final void sendIntX(int a)
	{
		Packet packet = null;
		try
		{
			packet = new Packet((byte)66);
			packet.out.writeInt(a);
			channel.send(packet);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			packet.close();
		}
	}

   /**
    * sendEmptyE and sendEmptyF send commands 56 and 57 with no body; sendEmptyG sends 46.
    */
   public final void sendEmptyE()
   {
      Packet packet = null;
      try
      {
         packet = new Packet((byte)56);
         channel.send(packet);
      }
      catch (Exception e)
      {
         e.printStackTrace();
      }
      finally
      {
         packet.close();
      }
   }

   public final void sendEmptyF()
   {
      Packet packet = null;
      try
      {
         packet = new Packet((byte)57);
         channel.send(packet);
      }
      catch (Exception e)
      {
         e.printStackTrace();
      }
      finally
      {
         packet.close();
      }
   }

   public final void sendEmptyG()
	{
		Packet packet = null;
		try
		{
			packet = new Packet((byte)46);
			channel.send(packet);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			packet.close();
		}
	}

   /**
    * Command 45: an int, then a count byte, then that many uids. The first loop counts the
    * non-null units so the count matches the uids the second loop writes. For [u1, null, u3] it
    * writes 2 and then two uids.
    */
   public final void sendIdWithUnits(int a, Unit[] units)
	{
		Packet packet = null;
		try
		{
			packet = new Packet((byte)45);
			packet.out.writeInt(a);
			int numUnits = 0;
			for (int i = 0; i < units.length; i++)
				if (units[i] != null)
					numUnits++;
			packet.out.writeByte(numUnits);
			for (int i = 0; i < units.length; i++)
				if (units[i] != null)
					packet.out.writeByte(units[i].uid);
			channel.send(packet);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			packet.close();
		}
	}

   /**
    * Sends nothing when cmd is 0. Otherwise the message is chosen by which lists are non-empty:
    * both lists give command 4 or 73 depending on cmd, cards only gives 60, players only gives 61.
    * Two empty lists leave packet null, so nothing is sent.
    */
   public final void sendSelection(ObjectList cards, ObjectList players, int cmd)
   {
      Packet packet = null;
      if (cmd != 0)
      {
         try
         {
            if (cards.size() > 0 && players.size() > 0)
            {
               // both lists: the command picks the packet type
               switch (cmd)
               {
                  case 1:
                     packet = new Packet((byte)4);
                     break;
                  case 2:
                     packet = new Packet((byte)73);
                     break;
                  // Any cmd other than 1 or 2 leaves packet null. The write on the next step then
                  // throws, the catch below prints it, and nothing is sent.
                  default:
                     break;
               }
               // Only the card list gets a count byte; the player ids follow with no count and run
               // to the end of the body. Two cards and three players give 1 + 2 + 12 = 15 bytes
               // after the command.
               packet.out.writeByte(cards.size());
               for (int i = 0; i < cards.size(); i++)
               {
                  Card card = (Card)cards.elementAt(i);
                  packet.out.writeByte(card.cardId);
               }
               for (int i = 0; i < players.size(); i++)
               {
                  Player player = (Player)players.elementAt(i);
                  // A null player is sent as -1, so each remaining id keeps its position in the
                  // list.
                  if (player != null)
                     packet.out.writeInt(player.id);
                  else
                     packet.out.writeInt(-1);
               }
            }
            else if (cards.size() > 0)
            {
               // Cards only: card ids with no count byte in front.
               packet = new Packet((byte)60);
               for (int i = 0; i < cards.size(); i++)
               {
                  Card card = (Card)cards.elementAt(i);
                  packet.out.writeByte(card.cardId);
               }
            }
            else if (players.size() > 0)
            {
               packet = new Packet((byte)61);
               for (int i = 0; i < players.size(); i++)
               {
                  Player player = (Player)players.elementAt(i);
                  // Applies the same null-to-minus-one rule as the combined case.
                  packet.out.writeInt(player != null ? player.id : -1);
               }
            }
            // packet is still null when both lists were empty, so this check skips sending. close
            // sits here rather than in a finally, so it runs only for a packet that was built and
            // sent.
            if (packet != null)
            {
               channel.send(packet);
               packet.close();
            }
         }
         catch (Exception e)
         {
            // Prints the exception message after a fixed prefix, then the stack trace.
            System.out.println("loi send attt " + e.getMessage());
            e.printStackTrace();
         }
      }
   }

   /**
    * Command -14 with one short.
    */
   public final void sendShortD(int s)
	{
		Packet packet = null;
		try
		{
			packet = new Packet((byte)-14);
			packet.out.writeShort(s);
			channel.send(packet);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			packet.close();
		}
	}

   /**
    * Command -12 with one byte.
    */
   public final void sendByteI(int a)
	{
		Packet packet = null;
		try
		{
			packet = new Packet((byte)-12);
			packet.out.writeByte(a);
			channel.send(packet);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			packet.close();
		}
	}

   /**
    * sendEmptyH and sendEmptyI send -9 and -10 with no body.
    */
   public final void sendEmptyH()
	{
		Packet packet = null;
		try
		{
			packet = new Packet((byte)-9);
			channel.send(packet);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			packet.close();
		}
	}

   public final void sendEmptyI()
   {
      Packet packet = null;
      try
      {
         packet = new Packet((byte)-10);
         channel.send(packet);
      }
      catch (Exception e)
      {
         e.printStackTrace();
      }
      finally
      {
         packet.close();
      }
   }

   /**
    * Command 47 with a and b written as one byte each.
    */
   public final void sendThreeInts(int a, int b)
	{
		Packet packet = null;
		try
		{
			packet = new Packet((byte)47);
			packet.out.writeByte(a);
			packet.out.writeByte(b);
			channel.send(packet);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			packet.close();
		}
	}

   /**
    * Command -23 with one string. sendStringI (-20), sendStringJ (-21) and sendStringK (-19) have
    * the same shape.
    */
   public final void sendStringA(String s)
	{
		Packet packet = null;
        try
		{
			packet = new Packet((byte)-23);
			packet.out.writeUTF(s);
			channel.send(packet);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			packet.close();
		}
	}

    /**
     * Sends -28/-78 with one string.
     */
    public final void sendStringB(String s)
	{
		Packet packet = null;
		try
		{
            packet = PacketSender.startPacketB((byte)-78);
			packet.out.writeUTF(s);
			channel.send(packet);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			packet.close();
		}
	}

    /**
     * sendEmptyJ through sendEmptyN are -28 messages with sub-commands -122, -121, -120, -119 and
     * -101 and no payload.
     */
    public final void sendEmptyJ()
   {
      Packet packet = null;
      try
      {
         packet = PacketSender.startPacketB((byte)-122);
         channel.send(packet);
      }
      catch (Exception e)
      {
         e.printStackTrace();
      }
      finally
      {
         packet.close();
      }
   }

    public final void sendEmptyK()
   {
      Packet packet = null;
      try
      {
         packet = PacketSender.startPacketB((byte)-121);
         channel.send(packet);
      }
      catch (Exception e)
      {
         e.printStackTrace();
      }
      finally
      {
         packet.close();
      }
   }

   public final void sendEmptyL()
   {
      Packet packet = null;
      try
      {
         packet = PacketSender.startPacketB((byte)-120);
         channel.send(packet);
      }
      catch (Exception e)
      {
         e.printStackTrace();
      }
      finally
      {
         packet.close();
      }
   }

   public final void sendEmptyM()
   {
      Packet packet = null;
      try
      {
         packet = PacketSender.startPacketB((byte)-119);
         channel.send(packet);
      }
      catch (Exception e)
      {
         e.printStackTrace();
      }
      finally
      {
         packet.close();
      }
   }

   public final void sendEmptyN()
   {
      Packet packet = null;
      try
      {
         packet = PacketSender.startPacketB((byte)-101);
         channel.send(packet);
      }
      catch (Exception e)
      {
         e.printStackTrace();
      }
      finally
      {
         packet.close();
      }
   }

   public final void sendIntG(int a)
	{
		Packet packet = null;
		try
		{
			packet = new Packet((byte)43);
			packet.out.writeInt(a);
			channel.send(packet);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			packet.close();
		}
	}

   /**
    * Command 59 with one string. sendStringD sends the same body under 79.
    */
   public final void sendStringC(String s)
   {
      Packet packet = null;
      try
      {
         packet = new Packet((byte)59);
         packet.out.writeUTF(s);
         channel.send(packet);
      }
      catch (Exception e)
      {
         e.printStackTrace();
      }
      finally
      {
         packet.close();
      }
   }

   public final void sendIntH(int a)
	{
		Packet packet = null;
		try
		{
			packet = new Packet((byte)80);
			packet.out.writeInt(a);
			channel.send(packet);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			packet.close();
		}
	}

   public final void sendIntI(int a)
   {
      Packet packet = null;
      try
      {
         packet = new Packet((byte)81);
         packet.out.writeInt(a);
         channel.send(packet);
      }
      catch (Exception e)
      {
         e.printStackTrace();
      }
      finally
      {
         packet.close();
      }
   }

   public final void sendIntJ(int a)
	{
		Packet packet = null;
		try
		{
			packet = new Packet((byte)65);
			packet.out.writeInt(a);
			channel.send(packet);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			packet.close();
		}
	}

   public final void sendIntK(int a)
	{
		Packet packet = null;
		try
		{
			packet = new Packet((byte)68);
			packet.out.writeInt(a);
			channel.send(packet);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			packet.close();
		}
	}

   /**
    * Sends -30/-79 with one int.
    */
   public final void sendIntL(int a)
	{
		Packet packet = null;
		try
		{
			packet = PacketSender.startPacketC((byte)-79);
			packet.out.writeInt(a);
			channel.send(packet);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			packet.close();
		}
	}

   public final void sendStringD(String s)
   {
      Packet packet = null;
      try
      {
         packet = new Packet((byte)79);
         packet.out.writeUTF(s);
         channel.send(packet);
      }
      catch (Exception e)
      {
         e.printStackTrace();
      }
      finally
      {
         packet.close();
      }
   }

   /**
    * Sends -28/-109 with one byte. sendByteK, sendByteL and sendByteM send one byte under -30 with
    * -93, -87 and -86.
    */
   public final void sendByteJ(int a)
	{
		Packet packet = null;
		try
		{
			packet = PacketSender.startPacketB((byte)-109);
			packet.out.writeByte(a);
			channel.send(packet);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			packet.close();
		}
	}

   public final void sendByteK(int a)
   {
      Packet packet = null;
      try
      {
         packet = PacketSender.startPacketC((byte)-93);
         packet.out.writeByte(a);
         channel.send(packet);
      }
      catch (Exception e)
      {
         e.printStackTrace();
      }
      finally
      {
         packet.close();
      }
   }

   public final void sendByteL(int a)
	{
		Packet packet = null;
		try
		{
			packet = PacketSender.startPacketC((byte)-87);
			packet.out.writeByte(a);
			channel.send(packet);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			packet.close();
		}
	}

   public final void sendByteM(int a)
	{
		Packet packet = null;
		try
		{
			packet = PacketSender.startPacketC((byte)-86);
			packet.out.writeByte(a);
			channel.send(packet);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			packet.close();
		}
	}

	/**
	 * Command 74 carrying the slot value of Player.local(), read when the method is called.
	 */
	public final void sendInventoryCount()
	{
		Packet packet = null;
		try
		{
			packet = new Packet((byte)74);
			packet.out.writeByte(Player.local().slot);
			channel.send(packet);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			packet.close();
		}
	}

   /**
    * sendEmptyO, sendEmptyQ and sendEmptyR send -30 with -88, -85 and -84 and no payload.
    */
   public final void sendEmptyO()
   {
      Packet packet = null;
      try
      {
         packet = PacketSender.startPacketC((byte)-88);
         channel.send(packet);
      }
      catch (Exception e)
      {
         e.printStackTrace();
      }
      finally
      {
         packet.close();
      }
   }

   /**
    * Sends -30/-76 with a single boolean.
    */
   public final void sendFlag(boolean flag)
	{
		Packet packet = null;
		try
		{
			packet = PacketSender.startPacketC((byte)-76);
			packet.out.writeBoolean(flag);
			channel.send(packet);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			packet.close();
		}
	}

   /**
    * Command 83 with no body.
    */
   public final void sendEmptyP()
   {
      Packet packet = null;
      try
      {
         packet = new Packet((byte)83);
         channel.send(packet);
      }
      catch (Exception e)
      {
         e.printStackTrace();
      }
      finally
      {
         packet.close();
      }
   }

   public final void sendEmptyQ()
	{
		Packet packet = null;
		try
		{
			packet = PacketSender.startPacketC((byte)-85);
			channel.send(packet);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			packet.close();
		}
	}

   /**
    * Command 100 with one byte.
    */
   public final void sendByteN(int a)
	{
		Packet packet = null;
		try
		{
			packet = new Packet((byte)100);
			packet.out.writeByte(a);
			channel.send(packet);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			packet.close();
		}
	}

   /**
    * Command 25: a count byte taken from players.size(), then each entry's int id. Each entry is
    * cast to Player and its id read directly.
    */
   public final void sendIdList(ObjectList players)
   {
      Packet packet = null;
      try
      {
         packet = new Packet((byte)25);
         packet.out.writeByte(players.size());
         for (int i = 0; i < players.size(); i++)
         {
            Player player = (Player)players.elementAt(i);
            packet.out.writeInt(player.id);
         }
         channel.send(packet);
      }
      catch (Exception e)
      {
         e.printStackTrace();
      }
      finally
      {
         packet.close();
      }
   }

   public final void sendEmptyR()
   {
      Packet packet = null;
      try
      {
         packet = PacketSender.startPacketC((byte)-84);
         channel.send(packet);
      }
      catch (Exception e)
      {
         e.printStackTrace();
      }
      finally
      {
         packet.close();
      }
   }

   /**
    * Sends -30/-83 with one string.
    */
   public final void sendStringE(String s)
   {
      Packet packet = null;
      try
      {
         packet = PacketSender.startPacketC((byte)-83);
         packet.out.writeUTF(s);
         channel.send(packet);
      }
      catch (Exception e)
      {
         e.printStackTrace();
      }
      finally
      {
         packet.close();
      }
   }

   /**
    * sendStringF and sendStringG send commands 23 and 24, each with one string.
    */
   public final void sendStringF(String s)
   {
      Packet packet = null;
      try
      {
         packet = new Packet((byte)23);
         packet.out.writeUTF(s);
         channel.send(packet);
      }
      catch (Exception e)
      {
         e.printStackTrace();
      }
      finally
      {
         packet.close();
      }
   }

   public final void sendStringG(String s)
   {
      Packet packet = null;
      try
      {
         packet = new Packet((byte)24);
         packet.out.writeUTF(s);
         channel.send(packet);
      }
      catch (Exception e)
      {
         e.printStackTrace();
      }
      finally
      {
         packet.close();
      }
   }

   /**
    * Command 93: the string, then a fixed zero byte.
    */
   public final void sendStringH(String s)
   {
      Packet packet = null;
      try
      {
         packet = new Packet((byte)93);
         packet.out.writeUTF(s);
         packet.out.writeByte(0);
         channel.send(packet);
      }
      catch (Exception e)
      {
         e.printStackTrace();
      }
      finally
      {
         packet.close();
      }
   }

   public final void sendStringI(String s)
   {
      Packet packet = null;
      try
      {
         packet = new Packet((byte)-20);
         packet.out.writeUTF(s);
         channel.send(packet);
      }
      catch (Exception e)
      {
         e.printStackTrace();
      }
      finally
      {
         packet.close();
      }
   }

   public final void sendStringJ(String s)
   {
      Packet packet = null;
      try
      {
         packet = new Packet((byte)-21);
         packet.out.writeUTF(s);
         channel.send(packet);
      }
      catch (Exception e)
      {
         e.printStackTrace();
      }
      finally
      {
         packet.close();
      }
   }

   /**
    * Command -22 with two strings in argument order.
    */
   public final void sendStringPair(String s, String t)
   {
      Packet packet = null;
      try
      {
         packet = new Packet((byte)-22);
         packet.out.writeUTF(s);
         packet.out.writeUTF(t);
         channel.send(packet);
      }
      catch (Exception e)
      {
         e.printStackTrace();
      }
      finally
      {
         packet.close();
      }
   }

   public final void sendStringK(String s)
   {
      Packet packet = null;
      try
      {
         packet = new Packet((byte)-19);
         packet.out.writeUTF(s);
         channel.send(packet);
      }
      catch (Exception e)
      {
         e.printStackTrace();
      }
      finally
      {
         packet.close();
      }
   }

   /**
    * Sends -28/-99 with two strings in argument order.
    */
   public final void sendStringPairB(String s, String t)
	{
		Packet packet = null;
		try
		{
			packet = PacketSender.startPacketB((byte)-99);
			packet.out.writeUTF(s);
			packet.out.writeUTF(t);
			channel.send(packet);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			packet.close();
		}
	}

   /**
    * Sends -30/-67: a string, the blob length as an int, the raw blob bytes, then f. The length
    * prefix tells the receiver where the blob ends and f begins. An empty blob writes length 0,
    * followed directly by f.
    */
   public final void sendBlob(String s, byte[] blob, byte f)
   {
      Packet packet = null;
      try
      {
         packet = PacketSender.startPacketC((byte)-67);
         packet.out.writeUTF(s);
         packet.out.writeInt(blob.length);
         packet.out.write(blob);
         packet.out.writeByte(f);
         channel.send(packet);
      }
      catch (Exception e)
      {
         e.printStackTrace();
      }
      finally
      {
         packet.close();
      }
   }

   /**
    * Sends -30/-65 with one string.
    */
   public final void sendStringL(String s)
   {
      Packet packet = null;
      try
      {
         packet = PacketSender.startPacketC((byte)-65);
         packet.out.writeUTF(s);
         channel.send(packet);
      }
      catch (Exception e)
      {
         e.printStackTrace();
      }
      finally
      {
         packet.close();
      }
   }

   /**
    * Sends -28/-97. The int is written before the string, the reverse of the parameter order.
    */
   public final void sendStringInt(String s, int a)
   {
      Packet packet = null;
      try
      {
         packet = PacketSender.startPacketB((byte)-97);
         packet.out.writeInt(a);
         packet.out.writeUTF(s);
         channel.send(packet);
      }
      catch (Exception e)
      {
         e.printStackTrace();
      }
      finally
      {
         packet.close();
      }
   }

   /**
    * Sends -28/-115 with one int.
    */
   public final void sendIntM(int a)
   {
      Packet packet = null;
      try
      {
         packet = PacketSender.startPacketB((byte)-115);
         packet.out.writeInt(a);
         channel.send(packet);
      }
      catch (Exception e)
      {
         e.printStackTrace();
      }
      finally
      {
         packet.close();
      }
   }

   /**
    * sendEmptyS, sendEmptyT, sendEmptyU and sendEmptyV send -28 with -113, -112, -111 and -114 and
    * no payload.
    */
   public final void sendEmptyS()
   {
      Packet packet = null;
      try
      {
         packet = PacketSender.startPacketB((byte)-113);
         channel.send(packet);
      }
      catch (Exception e)
      {
         e.printStackTrace();
      }
      finally
      {
         packet.close();
      }
   }

   public final void sendEmptyT()
   {
      Packet packet = null;
      try
      {
         packet = PacketSender.startPacketB((byte)-112);
         channel.send(packet);
      }
      catch (Exception e)
      {
         e.printStackTrace();
      }
      finally
      {
         packet.close();
      }
   }

   public final void sendEmptyU()
   {
      Packet packet = null;
      try
      {
         packet = PacketSender.startPacketB((byte)-111);
         channel.send(packet);
      }
      catch (Exception e)
      {
         e.printStackTrace();
      }
      finally
      {
         packet.close();
      }
   }

   public final void sendEmptyV()
   {
      Packet packet = null;
      try
      {
         packet = PacketSender.startPacketB((byte)-114);
         channel.send(packet);
      }
      catch (Exception e)
      {
         e.printStackTrace();
      }
      finally
      {
         packet.close();
      }
   }

   /**
    * sendIntN, sendIntO, sendIntP and sendIntQ each send one int under -30, with -63, -61, -62 and
    * -60.
    */
   public final void sendIntN(int a)
	{
		Packet packet = null;
		try
		{
			packet = PacketSender.startPacketC((byte)-63);
			packet.out.writeInt(a);
			channel.send(packet);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			packet.close();
		}
	}

   public final void sendIntO(int a)
	{
		Packet packet = null;
		try
		{
			packet = PacketSender.startPacketC((byte)-61);
			packet.out.writeInt(a);
			channel.send(packet);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			packet.close();
		}
	}

   public final void sendIntP(int a)
	{
		Packet packet = null;
		try
		{
			packet = PacketSender.startPacketC((byte)-62);
			packet.out.writeInt(a);
			channel.send(packet);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			packet.close();
		}
	}

   public final void sendIntQ(int a)
	{
		Packet packet = null;
		try
		{
			packet = PacketSender.startPacketC((byte)-60);
			packet.out.writeInt(a);
			channel.send(packet);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			packet.close();
		}
	}

   /**
    * Sends -28/-95 with one string. sendStringByte (-94) appends a byte, and sendStringN (-93)
    * sends the string alone.
    */
   public final void sendStringM(String s)
   {
      Packet packet = null;
      try
      {
         packet = PacketSender.startPacketB((byte)-95);
         packet.out.writeUTF(s);
         channel.send(packet);
      }
      catch (Exception e)
      {
         e.printStackTrace();
      }
      finally
      {
         packet.close();
      }
   }

   public final void sendStringByte(String s, int a)
   {
      Packet packet = null;
      try
      {
         packet = PacketSender.startPacketB((byte)-94);
         packet.out.writeUTF(s);
         packet.out.writeByte(a);
         channel.send(packet);
      }
      catch (Exception e)
      {
         e.printStackTrace();
      }
      finally
      {
         packet.close();
      }
   }

   public final void sendStringN(String s)
   {
      Packet packet = null;
      try
      {
         packet = PacketSender.startPacketB((byte)-93);
         packet.out.writeUTF(s);
         channel.send(packet);
      }
      catch (Exception e)
      {
         e.printStackTrace();
      }
      finally
      {
         packet.close();
      }
   }

   /**
    * Sends -28/-92 with no payload.
    */
   public final void sendEmptyW()
   {
      Packet packet = null;
      try
      {
         packet = PacketSender.startPacketB((byte)-92);
         channel.send(packet);
      }
      catch (Exception e)
      {
         e.printStackTrace();
      }
      finally
      {
         packet.close();
      }
   }

   /**
    * sendIntR and sendIntS send -28 with -90 and -89, one int each.
    */
   public final void sendIntR(int a)
	{
		Packet packet = null;
		try
		{
			packet = PacketSender.startPacketB((byte)-90);
			packet.out.writeInt(a);
			channel.send(packet);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			packet.close();
		}
	}

   public final void sendIntS(int a)
	{
		Packet packet = null;
		try
		{
			packet = PacketSender.startPacketB((byte)-89);
			packet.out.writeInt(a);
			channel.send(packet);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			packet.close();
		}
	}

   /**
    * Sends -28/-91 with no payload.
    */
   public final void sendEmptyX()
   {
      Packet packet = null;
      try
      {
         packet = PacketSender.startPacketB((byte)-91);
         channel.send(packet);
      }
      catch (Exception e)
      {
         e.printStackTrace();
      }
      finally
      {
         packet.close();
      }
   }

   /**
    * Sends -28/-88 with three bytes in argument order.
    */
   public final void sendThreeByteB(int a, int b, int c)
   {
      Packet packet = null;
      try
      {
         packet = PacketSender.startPacketB((byte)-88);
         packet.out.writeByte(a);
         packet.out.writeByte(b);
         packet.out.writeByte(c);
         channel.send(packet);
      }
      catch (Exception e)
      {
         e.printStackTrace();
      }
      finally
      {
         packet.close();
      }
   }

   /**
    * Sends -28/-87 with one string. sendStringP sends the same body under -70.
    */
   public final void sendStringO(String s)
   {
      Packet packet = null;
      try
      {
         packet = PacketSender.startPacketB((byte)-87);
         packet.out.writeUTF(s);
         channel.send(packet);
      }
      catch (Exception e)
      {
         e.printStackTrace();
      }
      finally
      {
         packet.close();
      }
   }

    public final void sendStringP(String s)
    {
        Packet packet = null;
        try
        {
            packet = PacketSender.startPacketB((byte)-70);
            packet.out.writeUTF(s);
            channel.send(packet);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            packet.close();
        }
    }

   /**
    * sendEmptyY and sendEmptyZ send -28 with -68 and -69 and no payload.
    */
   public final void sendEmptyY()
	{
		Packet packet = null;
		try
		{
			packet = PacketSender.startPacketB((byte)-68);
			channel.send(packet);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			packet.close();
		}
	}

   public final void sendEmptyZ()
	{
		Packet packet = null;
		try
		{
			packet = PacketSender.startPacketB((byte)-69);
			channel.send(packet);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			packet.close();
		}
	}

   /**
    * Sends -28/-62 with no payload.
    */
   public final void sendEmptyAa()
   {
      Packet packet = null;
      try
      {
         packet = PacketSender.startPacketB((byte)-62);
         channel.send(packet);
      }
      catch (Exception e)
      {
         e.printStackTrace();
      }
      finally
      {
         packet.close();
      }
   }

   /**
    * Sends -28/-85: a byte, then an int.
    */
   public final void sendByteAndInt(int a, int b)
	{
		Packet packet = null;
		try
		{
			packet = PacketSender.startPacketB((byte)-85);
			packet.out.writeByte(a);
			packet.out.writeInt(b);
			channel.send(packet);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			packet.close();
		}
	}

   /**
    * sendIntU (-105), sendIntT (-102) and sendIntV (-103) each send one int under -28. sendIntW
    * (-104) sends two ints in argument order.
    */
   public final void sendIntU(int a)
	{
		Packet packet = null;
		try
		{
			packet = PacketSender.startPacketB((byte)-105);
			packet.out.writeInt(a);
			channel.send(packet);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			packet.close();
		}
	}

   public final void sendIntT(int a)
	{
		Packet packet = null;
		try
		{
			packet = PacketSender.startPacketB((byte)-102);
			packet.out.writeInt(a);
			channel.send(packet);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			packet.close();
		}
	}

   public final void sendIntW(int a, int b)
	{
		Packet packet = null;
		try
		{
			packet = PacketSender.startPacketB((byte)-104);
			packet.out.writeInt(a);
			packet.out.writeInt(b);
			channel.send(packet);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			packet.close();
		}
	}

   public final void sendIntV(int a)
	{
		Packet packet = null;
		try
		{
			packet = PacketSender.startPacketB((byte)-103);
			packet.out.writeInt(a);
			channel.send(packet);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			packet.close();
		}
	}

   /**
    * sendEmptyAb and sendEmptyAc send -28 with -82 and -79 and no payload.
    */
   public final void sendEmptyAb()
   {
      Packet packet = null;
      try
      {
         packet = PacketSender.startPacketB((byte)-82);
         channel.send(packet);
      }
      catch (Exception e)
      {
         e.printStackTrace();
      }
      finally
      {
         packet.close();
      }
   }

   public final void sendEmptyAc()
   {
      Packet packet = null;
      try
      {
         packet = PacketSender.startPacketB((byte)-79);
         channel.send(packet);
      }
      catch (Exception e)
      {
         e.printStackTrace();
      }
      finally
      {
         packet.close();
      }
   }

   /**
    * Command 102: the unit's uid byte, followed by an int.
    */
   public final void sendUnitInt(Unit unit, int a)
   {
      Packet packet = null;
      try
      {
         packet = new Packet((byte)102);
         packet.out.writeByte(unit.uid);
         packet.out.writeInt(a);
         channel.send(packet);
      }
      catch (Exception e)
      {
         e.printStackTrace();
      }
      finally
      {
         packet.close();
      }
   }

   /**
    * sendIntX2 and sendIntY send commands 104 and 105, each with one int.
    */
   public final void sendIntX2(int a)
   {
      Packet packet = null;
      try
      {
         packet = new Packet((byte)104);
         packet.out.writeInt(a);
         channel.send(packet);
      }
      catch (Exception e)
      {
         e.printStackTrace();
      }
      finally
      {
         packet.close();
      }
   }

    public final void sendIntY(int a)
	{
		Packet packet = null;
		try
		{
			packet = new Packet((byte)105);
			packet.out.writeInt(a);
			channel.send(packet);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			packet.close();
		}
	}

    /**
     * Sends -28/-72 with the value of Screen.currentTab at call time. sendCurrentTabB sends the
     * same value under -60.
     */
    public final void sendCurrentTab()
	{
		Packet packet = null;
		try
		{
			packet = PacketSender.startPacketB((byte)-72);
			packet.out.writeByte(Screen.currentTab);
			channel.send(packet);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			packet.close();
		}
	}

    /**
     * Sends -28/-61: the current tab first, then the string.
     */
    public final void sendStringQ(String s)
    {
        Packet packet = null;
        try
        {
            packet = PacketSender.startPacketB((byte)-61);
            packet.out.writeByte(Screen.currentTab);
            packet.out.writeUTF(s);
            channel.send(packet);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            packet.close();
        }
    }

    public final void sendCurrentTabB()
   {
      Packet packet = null;
      try
      {
         packet = PacketSender.startPacketB((byte)-60);
         packet.out.writeByte(Screen.currentTab);
         channel.send(packet);
      }
      catch (Exception e)
      {
         e.printStackTrace();
      }
      finally
      {
         packet.close();
      }
   }

    /**
     * Command 110. The first loop writes only the first unit whose item id is 10 or 11, then
     * stops. The second loop writes every unit whose item id is 455 or 456. For item ids [11, 455,
     * 10, 456], the uids of entries 0, 1 and 3 are sent. The selection is cleared first.
     */
    public final void sendUnitListD(Unit[] units)
	{
		GameState.selection.clearSelection();

		Packet packet = null;
		try
		{
			packet = new Packet((byte)110);
			for (int i = 0; i < units.length; i++)
				if (units[i] != null && (units[i].def.itemId == 10 || units[i].def.itemId == 11))
				{
					packet.out.writeByte(units[i].uid);
					break;
				}
			for (int i = 0; i < units.length; i++)
				if (units[i] != null && (units[i].def.itemId == 455 || units[i].def.itemId == 456))
					packet.out.writeByte(units[i].uid);
			channel.send(packet);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			packet.close();
		}
	}

    /**
     * Same message as sendUnitListD, but it scans only indices 0 to 23 and keeps the selection.
     * units needs at least 24 entries; otherwise the index exception is caught before send and
     * nothing goes out.
     */
    public final void sendUnitListE(Unit[] units)
    {
        Packet packet = null;
        try
        {
            packet = new Packet((byte)110);
            for (int i = 0; i < 24; i++) {
                if (units[i] != null && (units[i].def.itemId == 10 || units[i].def.itemId == 11))
                {
                    packet.out.writeByte(units[i].uid);
                    break;
                }
            }
            for (int i = 0; i < 24; i++) {
                if (units[i] != null && (units[i].def.itemId == 455 || units[i].def.itemId == 456))
                    packet.out.writeByte(units[i].uid);
            }
            channel.send(packet);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            packet.close();
        }
    }

    /**
     * Command 111: a's uid, then every unit whose item id is 455, 456 or 457. The selection is
     * cleared first.
     */
    public final void sendUnitAndList(Unit a, Unit[] units)
	{
		GameState.selection.clearSelection();

		Packet packet = null;
		try
		{
			packet = new Packet((byte)111);
			packet.out.writeByte(a.uid);
			for (int i = 0; i < units.length; i++)
				if ((units[i] != null) && (units[i].def.itemId == 455 || units[i].def.itemId == 456 ||
						units[i].def.itemId == 457))
					packet.out.writeByte(units[i].uid);
			channel.send(packet);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			packet.close();
		}
	}

    /**
     * Same as sendUnitAndList over indices 0 to 23 only, without clearing the selection; units
     * needs at least 24 entries.
     */
    public final void sendUnitAndListB(Unit a, Unit[] units)
    {
        Packet packet = null;
        try
        {
            packet = new Packet((byte)111);
            packet.out.writeByte(a.uid);
            for (int i = 0; i < 24; i++) {
                if ((units[i] != null) && (units[i].def.itemId == 455 || units[i].def.itemId == 456 ||
                        units[i].def.itemId == 457))
                    packet.out.writeByte(units[i].uid);
            }
            channel.send(packet);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            packet.close();
        }
    }

    /**
     * Command 112: a's uid, then each unit whose item id is 454. The message is sent only when at
     * least 20 such uids were written; otherwise Config2.fullInventoryMessage is shown. With 19
     * matches the packet is built but not sent, and finally still closes it.
     */
    public final void sendUnitAndListC(Unit a, Unit[] units)
	{
		GameState.selection.clearSelection();

		Packet packet = null;
		try
		{
			packet = new Packet((byte)112);
			packet.out.writeByte(a.uid);
			int count = 0;
			for (int i = 0; i < units.length; i++)
				if (units[i] != null && (units[i].def.itemId == 454))
				{
					packet.out.writeByte(units[i].uid);
					count++;
				}
			if (count >= 20)
				channel.send(packet);
			else
				GameState.showMessage(Config2.fullInventoryMessage);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			packet.close();
		}
	}

    /**
     * Command 113 with one short.
     */
    public final void sendShortE(int a)
	{
		Packet packet = null;
		try
		{
			packet = new Packet((byte)113);
			packet.out.writeShort(a);
			channel.send(packet);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			packet.close();
		}
	}

    /**
     * Joins the two texts with one space, so ("ab", "cd") is sent as "ab cd". The cast (byte)235
     * wraps to -21, the command byte sendStringJ also uses; here a flag byte follows the string.
     */
    public final void sendStringPairFlag(String text1, String text2, byte flag)
	{
		Packet packet = null;
		String string = text1 + " " + text2;
		try
		{
			packet = new Packet((byte)235);
			packet.out.writeUTF(string);
			packet.out.writeByte(flag);
			channel.send(packet);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		finally
		{
			packet.close();
		}
	}

    /**
     * Uses command 118 like sendTriple, but the body is the string and then the short, opposite to
     * the parameter order.
     */
    public final void sendShortAndStringB(short a, String s)
	{
		Packet packet = null;
		try
		{
			packet = new Packet((byte)118);
			packet.out.writeUTF(s);
			packet.out.writeShort(a);
			channel.send(packet);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			packet.close();
		}
	}

    /**
     * Command 119 with a one-byte body taken from a.
     */
    public final void sendShortF(short a)
	{
		Packet packet = null;
		try
		{
			packet = new Packet((byte)119);
			packet.out.writeByte(a);
			channel.send(packet);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			packet.close();
		}
	}

    /**
     * Sends -29/-123 with three strings; close follows send inside the try.
     */
    public final void sendTripleB(String text, String a, String b)
    {
        try
        {
            Packet packet = PacketSender.startPacketA((byte)-123);
            packet.out.writeUTF(text);
            packet.out.writeUTF(a);
            packet.out.writeUTF(b);
            channel.send(packet);
            packet.close();
        }
        catch (IOException ex)
        {
            ex.printStackTrace();
        }
    }

	/**
	 * 0x79 is command 121: a byte, then a string.
	 */
	public final void sendByteAndString(byte a, String s)
    {
        Packet packet = null;
        try
        {
            packet = new Packet((byte)0x79);
            packet.out.writeByte(a);
            packet.out.writeUTF(s);
            channel.send(packet);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            packet.close();
        }
    }

	/**
	 * startPacketB with sub-command 0x7A (122), the same start sendByteO uses; a and b each go out
	 * through writeByte.
	 */
	public final void sendByteAndShortB(byte a, short b)
	{
		Packet packet = null;
        try
        {
            packet = PacketSender.startPacketB((byte)0x7A);
            packet.out.writeByte(a);
            packet.out.writeByte(b);
            channel.send(packet);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            packet.close();
        }
	}

	/**
	 * 0x5C is 92, sendShortAndString's command; this method appends the byte f after the string.
	 */
	public final void sendShortStringByte(short a, String s, byte f)
	{
		Packet packet = null;
        try
        {
            packet = new Packet((byte)0x5C);
            packet.out.writeShort(a);
            packet.out.writeUTF(s);
            packet.out.writeByte(f);
            channel.send(packet);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            packet.close();
        }
	}

	/**
	 * 0x7B (123) with seven strings in argument order; close runs only after a successful send.
	 */
	public final void sendSevenStrings(String s1, String s2, String s3, String s4, String s5, String s6, String s7)
	{
		try
		{
			Packet packet = new Packet((byte)0x7B);
			packet.out.writeUTF(s1);
			packet.out.writeUTF(s2);
			packet.out.writeUTF(s3);
			packet.out.writeUTF(s4);
			packet.out.writeUTF(s5);
			packet.out.writeUTF(s6);
			packet.out.writeUTF(s7);
			channel.send(packet);
			packet.close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Sends -28/122 with a fixed byte 4, then a. sendByteAndShortB also starts with -28/122, with
	 * its own a where this method writes the 4.
	 */
	public final void sendByteO(byte a)
	{
		Packet packet = null;
        try
        {
            packet = PacketSender.startPacketB((byte)122);
            packet.out.writeByte(4);
            packet.out.writeByte(a);
            channel.send(packet);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            packet.close();
        }
	}

	/**
	 * Command 0x7C (124) with the mode byte, then a body that depends on the mode. Mode 0 sends a,
	 * b and the non-null unit uids; 1 sends b and the uids; 2 and 3 send b only; any other mode
	 * sends the mode byte alone. a is read only in mode 0, while b is read in modes 0 to 3.
	 */
	public final void sendModeUnits(byte mode, Unit a, Unit b, Unit[] units)
	{
		GameState.selection.clearSelection();

		Packet packet = null;
        try
        {
        	packet = new Packet((byte)0x7C);
        	packet.out.writeByte(mode);

        	if (mode == 0)
        	{
				packet.out.writeByte(a.uid);
				packet.out.writeByte(b.uid);
				for (int i = 0; i < units.length; i++)
					if (units[i] != null)
						packet.out.writeByte(units[i].uid);
			}
        	else if (mode == 1)
			{
				packet.out.writeByte(b.uid);
				for (int i = 0; i < units.length; i++)
					if (units[i] != null)
						packet.out.writeByte(units[i].uid);
			}
        	else if (mode == 2 || mode == 3)
			{
				packet.out.writeByte(b.uid);
			}

        	channel.send(packet);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            packet.close();
        }
	}

	/**
	 * Command 0x7E (126) with each non-null unit's uid, after clearing the selection.
	 */
	public final void sendUnitListF(Unit[] units)
	{
    	GameState.selection.clearSelection();

        Packet packet = null;
        try
        {
            packet = new Packet((byte)0x7E);
            for (int i = 0; i < units.length; i++)
                if (units[i] != null)
                    packet.out.writeByte(units[i].uid);
            channel.send(packet);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            packet.close();
        }
    }

	/**
	 * Command 0x7D (125) with mode byte 1 and a short. sendModeInt uses the same command with mode
	 * byte 2, so the first body byte tells the two apart.
	 */
	public final void sendShortBMode(short s)
	{
		Packet packet = null;
        try
        {
        	packet = new Packet((byte)0x7D);
            packet.out.writeByte(1);
            packet.out.writeShort(s);
            channel.send(packet);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            packet.close();
        }
	}

	/**
	 * Mode byte 2 under 0x7D; i goes out through writeShort.
	 */
	public final void sendModeInt(int i)
	{
		Packet packet = null;
        try
        {
        	packet = new Packet((byte)0x7D);
            packet.out.writeByte(2);
            packet.out.writeShort(i);
            channel.send(packet);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            packet.close();
        }
	}

	/**
	 * startPacketC with sub-command 111: a byte, then b and c as ints. The -30 header keeps this
	 * apart from command 111, which sendUnitAndList sends directly.
	 */
	public final void sendThreeIntsB(int a, int b, int c)
	{
		Packet packet = null;
		try
		{
			packet = PacketSender.startPacketC((byte)111);
			packet.out.writeByte(a);
			packet.out.writeInt(b);
			packet.out.writeInt(c);
			channel.send(packet);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			packet.close();
		}
	}
}
