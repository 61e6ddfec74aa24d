package scores;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the game's score server, which cannot be had here. It answers
 * POST /retrieve_score.php on 127.0.0.1 from a data file whose rows are
 * "name,score,level,mode,date" (date as yyyy-MM-dd): the rows of the asked mode, within the last
 * 30 days for type month and 7 for week, highest score first, rows start to end.
 *
 * Run: java stubs/src/scores/ScoreServer.java PORT stubs/scores.csv (port 0 takes a free one).
 */
public class ScoreServer {

	public static void main(String[] args) throws IOException {
		HttpServer server = start(Integer.parseInt(args[0]), Paths.get(args[1]));
		System.out.println("Score server on 127.0.0.1:" + server.getAddress().getPort());
	}

	public static HttpServer start(int port, final Path data) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/retrieve_score.php", exchange -> {
			byte[] answer = new byte[0];
			int status = 405;
			if ("POST".equals(exchange.getRequestMethod())) {
				Map<String, String> form = new HashMap<String, String>();
				for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
					String[] kv = pair.split("=", 2);
					if (kv.length == 2) {
						form.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
					}
				}
				answer = answer(form, Files.readAllLines(data, StandardCharsets.UTF_8), LocalDate.now()).getBytes(StandardCharsets.UTF_8);
				status = 200;
				exchange.getResponseHeaders().set("Content-Type", "application/json");
			}
			exchange.sendResponseHeaders(status, answer.length == 0 ? -1 : answer.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(answer);
			}
		});
		server.start();
		return server;
	}

	static String answer(Map<String, String> form, List<String> lines, LocalDate today) {
		String type = form.getOrDefault("type", "all");
		String mode = form.getOrDefault("mode", "");
		LocalDate from = "month".equals(type) ? today.minusDays(30) : "week".equals(type) ? today.minusDays(7) : LocalDate.MIN;
		List<String[]> rows = new ArrayList<String[]>();
		for (String line : lines) {
			String[] row = line.split(",");
			if (row.length == 5 && row[3].trim().equals(mode) && !LocalDate.parse(row[4].trim()).isBefore(from)) {
				rows.add(row);
			}
		}
		rows.sort(Comparator.comparingInt((String[] row) -> Integer.parseInt(row[1].trim())).reversed());
		int start = Math.min(Integer.parseInt(form.getOrDefault("start", "0")), rows.size());
		int end = Math.min(Integer.parseInt(form.getOrDefault("end", "30")), rows.size());
		if (start >= end) {
			return "{\"success\":0}";
		}
		StringBuilder json = new StringBuilder("{\"success\":1,\"OhNoMaths\":[");
		for (int i = start; i < end; i++) {
			String[] row = rows.get(i);
			json.append(i > start ? "," : "").append("{\"Name\":").append(quote(row[0])).append(",\"Score\":")
					.append(quote(row[1])).append(",\"Level\":").append(quote(row[2])).append('}');
		}
		return json.append("]}").toString();
	}

	private static String quote(String value) {
		return '"' + value.trim().replace("\\", "\\\\").replace("\"", "\\\"") + '"';
	}
}
