// Stand-in for the stats API server, which can't be had here: on 127.0.0.1 at the port given, it
// answers each POST to /v1/player {"uuid":"…"} from a JSON array of player records in a file.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

public class StatsApiServer {
    public static HttpServer start(int port, Path players) throws IOException {
        JsonArray records = JsonParser.parseString(Files.readString(players)).getAsJsonArray();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/v1/player", exchange -> {
            JsonElement uuid = JsonParser.parseString(new String(exchange.getRequestBody().readAllBytes(),
                    StandardCharsets.UTF_8)).getAsJsonObject().get("uuid");
            JsonObject reply = new JsonObject();
            reply.addProperty("success", false);
            for (JsonElement record : records) {
                if (record.getAsJsonObject().get("uuid").equals(uuid)) {
                    reply.addProperty("success", true);
                    reply.add("player", record);
                }
            }
            byte[] body = reply.toString().getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]), Path.of(args[1]));
    }
}
