package by.brironor.binumbers.server;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.CopyOnWriteArrayList;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

/**
 * Stand-in for the game's server: takes push subscriptions at POST /push, keeps and prints each.
 * Start: java -cp target/classes by.brironor.binumbers.server.GameServer [port]
 */
public class GameServer {
	
	public static final List<String> subscriptions = new CopyOnWriteArrayList<String>();
	
	public static HttpServer start(int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/push", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				InputStream in = exchange.getRequestBody();
				String subscription = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
				subscriptions.add(subscription);
				System.out.println("Push subscription: " + subscription);
				exchange.sendResponseHeaders(200, -1);
				exchange.close();
			}
		});
		server.start();
		return server;
	}
	
	public static void main(String[] args) throws IOException {
		start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
	}
}
