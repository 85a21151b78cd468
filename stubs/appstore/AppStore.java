import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * App-store stand-in (stubs/): no app store can be reached from here, so Buy App's page comes from
 * this tiny HTTP server on 127.0.0.1. It answers every request with a short page saying that the
 * app is not purchased. The run script starts it and makes it the emulator's HTTP proxy, so the
 * app's own store URL is asked for unchanged. Start: java stubs/appstore/AppStore.java PORT
 */
public class AppStore
{
	public static void main(String[] args) throws IOException
	{
		ServerSocket server = new ServerSocket(Integer.parseInt(args[0]), 50,
				InetAddress.getByName("127.0.0.1"));
		byte[] page = "Not purchased: this app has not been bought on this device.\n".getBytes("UTF-8");
		while (true)
		{
			try (Socket s = server.accept())
			{
				BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream()));
				for (String l = in.readLine(); l != null && !l.isEmpty(); l = in.readLine())
				{
				}
				OutputStream out = s.getOutputStream();
				out.write(("HTTP/1.0 200 OK\r\nContent-Type: text/plain\r\nContent-Length: "
						+ page.length + "\r\n\r\n").getBytes("UTF-8"));
				out.write(page);
			}
			catch (IOException e)
			{
				System.err.println("AppStore: " + e);
			}
		}
	}
}
