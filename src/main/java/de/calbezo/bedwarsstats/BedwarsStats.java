/*
 * Holds the shared static state of a player-stats lookup: the UUIDs to look up, their display
 * prefixes, a cache of fetched stats and the UUIDs the service reported as unknown.
 * updateStatsEntries walks the UUID list and, for each one neither cached nor marked unknown,
 * POSTs a JSON body holding the UUID to a stats endpoint. It hands the reply to getStatsEntry and
 * stores either the parsed entry or the unknown marker. Either way that UUID is not requested on
 * later passes.
 */
package de.calbezo.bedwarsstats;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

import net.fabricmc.api.ModInitializer;

import org.apache.commons.io.IOUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class BedwarsStats implements ModInitializer {
    public static final String MOD_ID = "bedwarsstats";
    public static final Logger LOGGER = LogManager.getLogger(MOD_ID);
    public static GameState gameState = GameState.HUB;
    public static ArrayList<UUID> playerUUIDs = new ArrayList<>();
    /**
     * Read by StatsEntry.getName, which keeps only the first two characters of a player's prefix.
     */
    public static HashMap<UUID, String> playerPrefix = new HashMap<>();
    /**
     * UUIDs for which no entry could be built; updateStatsEntries skips them.
     */
    public static final ArrayList<UUID> notAvailableUUIDs = new ArrayList<>();
    public static final HashMap<UUID, StatsEntry> statsEntries = new HashMap<>();

    @Override
    public void onInitialize() {
        LOGGER.info("BedwarsStats initialized");
    }

    /**
     * Blocking network calls run on the caller's thread, one per new UUID, in list order.
     */
    public static void updateStatsEntries() {
        for (UUID playerUUID : playerUUIDs) {
            if (!statsEntries.containsKey(playerUUID)) {
                if (!notAvailableUUIDs.contains(playerUUID)) {
                    try {
                        // The system property overrides the endpoint and is read again for every
                        // request.
                        URL url = new URL(System.getProperty("bedwarsstats.api", "https://stats-api.example/v1/player"));
                        HttpURLConnection http = (HttpURLConnection) url.openConnection();
                        http.setRequestMethod("POST");
                        http.setDoOutput(true);

                        // UUID.toString gives the hyphenated 36-character form, so the body is
                        // {"uuid":"<that form>"}.
                        byte[] out = ("{\"uuid\":\""+playerUUID+"\"}").getBytes(StandardCharsets.UTF_8);

                        // The declared length must match the bytes written exactly, or the
                        // connection throws.
                        http.setFixedLengthStreamingMode(out.length);
                        http.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
                        http.connect();
                        try(OutputStream os = http.getOutputStream()) {
                            os.write(out);
                        }

                        // For an HTTP error status (400 or above), getInputStream throws
                        // IOException, which ends up in the catch below.
                        String response = IOUtils.toString(http.getInputStream(), StandardCharsets.UTF_8);

                        // The reply must be a JSON object, otherwise the cast throws an unchecked
                        // exception that escapes this method.
                        StatsEntry entry = getStatsEntry((JsonObject) JsonParser.parseString(response));

                        // A null entry means either success was false or parsing failed; both mark
                        // the UUID as unknown for good.
                        if (entry != null) {
                            statsEntries.put(playerUUID, entry);
                        } else {
                            LOGGER.info("Player does not exist " + playerUUID);
                            notAvailableUUIDs.add(playerUUID);
                        }
                    } catch (IOException e) {
                        // The whole pass stops here, so players later in the list wait for the
                        // next call.
                        throw new RuntimeException(e);
                    }
                }
            }
        }
    }

    /**
     * Expects {"success":bool,"player":{uuid,name,level,winstreak,fkdr,wlr}}; returns null when
     * success is false or when any field is missing or mistyped, logging the raw JSON in the
     * latter case.
     */
    private static StatsEntry getStatsEntry(JsonObject json) {
        try {
            boolean playerExists = json.get("success").getAsBoolean();

            if (playerExists) {
                JsonObject player = json.get("player").getAsJsonObject();

                // The UUID stored in the entry comes from the response, not from the request.
                UUID uuid = UUID.fromString(player.get("uuid").getAsString());
                String name = player.get("name").getAsString();
                int level = player.get("level").getAsInt();
                int winstreak = player.get("winstreak").getAsInt();
                float fkdr = player.get("fkdr").getAsFloat();
                float wlr = player.get("wlr").getAsFloat();

                return new StatsEntry(uuid, name, level, winstreak, fkdr, wlr);
            }
        } catch (Exception e) {
            LOGGER.info("Error while parsing stats json");
            LOGGER.info(json.toString());
        }
        return null;
    }
}
