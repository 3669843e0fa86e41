// Stand-in for the game's own server (the ppsKit endpoint that APICall posts to): a JDK HttpServer on
// loopback that keeps every save it receives and answers "1". start() points the ppskit.url setting at it.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GameServer {
	private final HttpServer http;
	/** The "data" field of each "savedata" call, in arrival order. */
	public final List<String> saves = Collections.synchronizedList(new ArrayList<String>());

	private GameServer() throws IOException {
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		http.createContext("/api.php", this::handle);
		http.start();
	}

	public static GameServer start() throws IOException {
		GameServer server = new GameServer();
		System.setProperty("ppskit.url", "http://127.0.0.1:" + server.http.getAddress().getPort() + "/api.php");
		return server;
	}

	public void stop() {
		http.stop(0);
	}

	// APICall posts its request form-encoded: method=x&data={...}&...
	private void handle(HttpExchange exchange) throws IOException {
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		String method = field(body, "method");
		if ("savedata".equals(method))
			saves.add(field(body, "data"));
		byte[] answer = (method == null ? "-1" : "1").getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(method == null ? 400 : 200, answer.length);
		try (OutputStream os = exchange.getResponseBody()) {
			os.write(answer);
		}
	}

	private static String field(String body, String name) {
		for (String pair : body.split("&")) {
			String[] nameValue = pair.split("=", 2);
			if (nameValue.length == 2 && URLDecoder.decode(nameValue[0], StandardCharsets.UTF_8).equals(name))
				return URLDecoder.decode(nameValue[1], StandardCharsets.UTF_8);
		}
		return null;
	}
}
