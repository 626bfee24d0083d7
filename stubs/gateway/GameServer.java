package gateway;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.InetSocketAddress;

import com.sun.net.httpserver.HttpServer;

/**
 * Stand-in for the operator's WAP gateway and the game server behind it, which cannot be had
 * here. It listens on 127.0.0.1 at the port given on its command line, reads the body of each
 * request as ServerRequest writes it (writeUTF), prints the X-Online-Host header and the line it
 * got, and answers 200.
 */
public final class GameServer {

	public static void main(String[] args) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
		server.createContext("/", exchange -> {
			String line = new DataInputStream(exchange.getRequestBody()).readUTF();
			System.out.println(exchange.getRequestHeaders().getFirst("X-Online-Host") + " " + line);
			exchange.sendResponseHeaders(200, -1);
			exchange.close();
		});
		server.start();
	}
}
