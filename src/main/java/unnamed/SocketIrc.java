package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.io.Connector;
import javax.microedition.io.StreamConnection;
import javax.microedition.lcdui.Display;

/**
 * Class for handling a normal IRC connection.
 */
public class SocketIrc implements Irc
{
	/**
	 * Holds the socket output.
	 */
	private DataOutputStream out;

	/**
	 * Holds the socket input.
	 */
	private DataInputStream in;

	/**
	 * Connection object.
	 */
	private StreamConnection c;

	/**
	 * Denotes the connected state of this object.
	 */
	boolean isconnected = false;

	/**
	 * Stores all chunks of data that is to be sent to the server.
	 */
	public Vector vectorSend;

	/**
	 * Stores all chunks of received data.
	 */
	public Vector vectorReceive;

	/**
	 * Display object.
	 */
	private Display display;

	/**
	 * Database object.
	 */
	private Database db;

	/**
	 * Holds potential rest of byte array which couldn't be decoded.
	 */
	private byte[] restbyte;

	public SocketIrc(Database db, Display display)
	{
		this.db = db;
		vectorSend = new Vector();
		vectorReceive = new Vector();
		this.display = display;
		restbyte = null;
	}

	/**
	 * Returns the connected state of this object.
	 *
	 * @return state
	 */
	public boolean isConnected()
	{
		return isconnected;
	}

	/**
	 * Sets the connected state of this object.
	 *
	 * @param b state to set
	 */
	public void setConnected(boolean b)
	{
		isconnected = b;
	}

	/**
	 * Send and receive from the socket.  This method will also decode all
	 * byte arrays using the set encoding when it builds up the received
	 * vector.
	 */
	public void sendReceive(boolean w) throws IOException
	{

		// Perform read operation.
		int available = in.available();
		if (available > 0)
		{
			// read all bytes from input stream
			int restAvailable = restbyte == null ? 0 : restbyte.length;
			// New bytes are appended after the bytes left over from the previous call.
			byte[] b = new byte[restAvailable + available];
			if (restbyte != null)
			{
				System.arraycopy(restbyte, 0, b, 0, restbyte.length);
			}
			in.readFully(b, restAvailable, available);
			// search for break characters
			int offset = 0;
			for (int i = 0; i < b.length; i++)
			{
				// CR and LF both end a line; the segment starts at the previous break byte, which
				// trim removes, and the empty piece between CR and LF is dropped.
				if (b[i] == 0x0D || b[i] == 0x0A)
				{
					// a byte array portion was found, try to decode it
					String str = Encoding.toString(b, offset, i - offset,
							db.encoding);
					// A segment that fails to decode returns null and is dropped.
					if (str != null)
					{
						str = str.trim();
						if (!str.equals(""))
						{
							vectorReceive.addElement(str);
						}
					}
					offset = i;
				}
			}
			// save the portion after the last break character for the next read operation
			if (offset != b.length)
			{
				restbyte = new byte[b.length - offset];
				System.arraycopy(b, offset, restbyte, 0, restbyte.length);
			}
		}

		// Perform write operation.
		if (vectorSend.isEmpty() == false)
		{
			// Only the oldest queued line is sent per call, with CRLF appended.
			String input = (String) Utils.popFifo(vectorSend);
			input += "\r\n";
			out.write(Encoding.getBytes(input, db.encoding));
			out.flush();
		}

		// if no read was performed, sleep for a while
		if (available < 1)
		{
			try
			{
				Thread.sleep(100);
			}
			catch (InterruptedException e)
			{
			}
		}
	}

	/**
	 * Open a TCP/IP socket to the host on the specified port.
	 *
	 * @param host The host to connect to.
	 * @param port The port to use.
	 */
	public void connect(String host, int port) throws IOException,
			ConnectionNotFoundException
	{
		c = (StreamConnection) Connector.open("socket://" + host + ":" + port,
				Connector.READ_WRITE);
		out = c.openDataOutputStream();
		in = c.openDataInputStream();
		// Both flags are set only after the streams open; if opening throws, they stay unchanged.
		isconnected = true;
		Zappa.connected = true;
	}

	/**
	 * Disconnects from the current connection.
	 */
	public void disconnect() throws IOException
	{
		writeLine("Quit :Get Zappa for Blackberry Smart Phones at BlackBerry Appworld");
		// One sendReceive sends only the oldest queued line, so QUIT goes out here only when
		// nothing else is waiting.
		try
		{
			sendReceive(false);
		}
		finally
		{
			try
			{
				// Close errors are ignored and isconnected is not cleared here; a send error is
				// thrown on after the close.
				out.close();
				in.close();
				c.close();
			}
			catch (Exception e)
			{
			}
		}

	}

	/**
	 * Attemps to read a line from the buffer.
	 *
	 * @return string read from buffer
	 */
	public String readLine() throws IOException
	{

		if (vectorReceive.isEmpty() == false)
		{
			return (String) Utils.popFifo(vectorReceive);
		}
		// Non-blocking: returns null when no complete line is queued.
		return null;
	}

	/**
	 * Attemps to write a line to the buffer.
	 *
	 * @param input Line to write
	 */
	public synchronized void writeLine(String input) throws IOException
	{
		// A null line is ignored.
		if (input != null)
		{
			vectorSend.addElement(input);
		}
	}
}
