/*
 * Buffers one command and its payload in memory.
 */
package network;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * One outgoing packet: the command byte and the fields the sender writes through out. The channel
 * reads both back to frame them for the game server.
 */
public class Packet
{
	public byte command;
	public ByteArrayOutputStream data = new ByteArrayOutputStream();
	/**
	 * out writes straight into data, so the bytes in data are the payload and their count is the
	 * length the frame carries.
	 */
	public DataOutputStream out = new DataOutputStream(data);

	public Packet(byte command)
	{
		this.command = command;
	}

	/**
	 * Closes out once the packet is done with.
	 */
	public void close()
	{
		try
		{
			// A failure here is only printed, so close never throws to its caller.
			out.close();
		}
		catch (IOException ex)
		{
			ex.printStackTrace();
		}
	}
}
