// Stand-in for the Places nearby-search web service, which can't be had here. It answers
// GET /nearbysearch/json with the places of places.tsv (name, vicinity, lat, lng, type) that are
// of the asked type and within the asked radius (metres, great-circle) of the asked location.
// Run from the project root: java stubs/places/PlacesServer.java PORT [DATA_FILE]
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringJoiner;

public class PlacesServer {

    public static void main(String[] args) throws Exception {
        List<String[]> places = Files.readAllLines(Path.of(args.length > 1 ? args[1] : "stubs/places/places.tsv"))
                .stream().filter(line -> !line.isBlank()).map(line -> line.split("\t")).toList();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
        server.createContext("/nearbysearch/json", exchange -> {
            Map<String, String> query = new HashMap<>();
            String raw = exchange.getRequestURI().getRawQuery();
            for (String pair : raw == null ? new String[0] : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                query.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                        kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
            StringJoiner results = new StringJoiner(",");
            String status;
            // Any non-empty key passes here, while the real service checks it and answers
            // REQUEST_DENIED for a bad one.
            if (query.getOrDefault("key", "").isEmpty()) {
                status = "REQUEST_DENIED";
            } else {
                try {
                    String[] at = query.get("location").split(",");
                    double lat = Double.parseDouble(at[0]);
                    double lng = Double.parseDouble(at[1]);
                    // A missing radius means 50000 here; the real service requires one unless
                    // rankby=distance is asked.
                    double radius = Double.parseDouble(query.getOrDefault("radius", "50000"));
                    // Results come in file order and all at once, where the real service ranks
                    // them and pages them twenty at a time.
                    for (String[] p : places) {
                        if ((!query.containsKey("types") || p[4].equals(query.get("types")))
                                && distance(lat, lng, Double.parseDouble(p[2]), Double.parseDouble(p[3])) <= radius) {
                            results.add("{\"name\":" + quote(p[0]) + ",\"vicinity\":" + quote(p[1])
                                    + ",\"geometry\":{\"location\":{\"lat\":" + p[2] + ",\"lng\":" + p[3] + "}}}");
                        }
                    }
                    status = results.length() == 0 ? "ZERO_RESULTS" : "OK";
                } catch (RuntimeException noOrBadLocation) {
                    status = "INVALID_REQUEST";
                }
            }
            byte[] body = ("{\"status\":\"" + status + "\",\"results\":[" + results + "]}")
                    .getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        System.out.println("Places stand-in on port " + args[0]);
    }

    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(a));
    }

    static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
