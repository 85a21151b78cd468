package unnamed;

import java.io.IOException;

/**
 * An IRC connection. writeLine queues a line for the server, sendReceive sends the oldest queued
 * line and takes in what the server sent, and readLine returns the next line taken in.
 */
public interface Irc
{
	boolean isConnected();

	void setConnected(boolean b);

	void sendReceive(boolean w) throws IOException;

	void connect(String host, int port) throws IOException;

	void disconnect() throws IOException;

	String readLine() throws IOException;

	void writeLine(String input) throws IOException;
}
