// Stand-in for the cross-promotion link server at adlinks.example, which can't be had here.
// It answers POST /frontlink_app.php, /getonelink.php and /getbabytalkinglink.php with
// {"data":[{"app_name":...,"package_name":...,"app_icon":...}]} built from apps.txt beside it,
// and GET /icons/NAME.png with the PNG files in icons/. The hosts file beside it points
// adlinks.example at 127.0.0.1, where this listens on port 80.
package adlinks;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class LinkServer {
	private static final Path DIR = Paths.get("stubs/adlinks");
	private static HttpServer server;

	/** Starts the server once per JVM; later calls leave it running. */
	public static synchronized void start() throws IOException {
		if (server != null)
			return;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		server.createContext("/", LinkServer::handle);
		server.start();
	}

	public static synchronized void stop() {
		if (server != null)
			server.stop(0);
		server = null;
	}

	private static void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		byte[] body = null;
		String type = "application/json";
		if (path.startsWith("/icons/") && exchange.getRequestMethod().equals("GET")) {
			Path icon = DIR.resolve("icons").resolve(Paths.get(path).getFileName());
			if (Files.isRegularFile(icon))
				body = Files.readAllBytes(icon);
			// on the JVM, URL.getContent() gives the stream that FirstPage reads only for this type
			type = "application/octet-stream";
		} else if (path.endsWith(".php") && exchange.getRequestMethod().equals("POST")) {
			body = list(path.substring(1, path.length() - 4));
		}
		exchange.getRequestBody().readAllBytes();
		if (body == null) {
			exchange.sendResponseHeaders(404, -1);
			exchange.close();
			return;
		}
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	/** The apps of one list as JSON, or null when apps.txt has no such list. */
	private static byte[] list(String name) throws IOException {
		StringBuilder json = new StringBuilder();
		for (String line : Files.readAllLines(DIR.resolve("apps.txt"))) {
			String[] app = line.split("\t");
			if (line.startsWith("#") || app.length != 4 || !app[0].equals(name))
				continue;
			json.append(json.length() == 0 ? "" : ",")
					.append("{\"app_name\":\"").append(app[1])
					.append("\",\"package_name\":\"").append(app[2])
					.append("\",\"app_icon\":\"http://adlinks.example/icons/").append(app[3]).append(".png\"}");
		}
		if (json.length() == 0)
			return null;
		return ("{\"data\":[" + json + "]}").getBytes(StandardCharsets.UTF_8);
	}
}
