package de.calbezo.bedwarsstats;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.UUID;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import standin.StatsApiServer;

class UpdateStatsEntriesTest {
    /**
     * KNOWN and BAD_LEVEL are written to the players file, while UNKNOWN is left out so that the
     * server has no record for it.
     */
    static final UUID KNOWN = UUID.randomUUID();
    static final UUID BAD_LEVEL = UUID.randomUUID();
    static final UUID UNKNOWN = UUID.randomUUID();
    HttpServer server;

    @BeforeEach
    void startApi(@TempDir Path dir) throws Exception {
        // These collections are static and outlive each test, so they are cleared here to keep the
        // tests independent.
        BedwarsStats.playerUUIDs.clear();
        BedwarsStats.playerPrefix.clear();
        BedwarsStats.notAvailableUUIDs.clear();
        BedwarsStats.statsEntries.clear();
        // Alex's level is the string "high" rather than a number, which is what makes BAD_LEVEL
        // unconvertible.
        Path players = Files.writeString(dir.resolve("players.json"), "[{\"uuid\":\"" + KNOWN
                + "\",\"name\":\"Steve\",\"level\":312,\"winstreak\":7,\"fkdr\":4.25,\"wlr\":2.5},{\"uuid\":\""
                + BAD_LEVEL + "\",\"name\":\"Alex\",\"level\":\"high\",\"winstreak\":0,\"fkdr\":1,\"wlr\":1}]");
        // Port 0 lets the system pick a free port, and the chosen port is read back for the API
        // URL.
        server = StatsApiServer.start(0, players);
        System.setProperty("bedwarsstats.api", "http://127.0.0.1:" + server.getAddress().getPort() + "/v1/player");
    }

    @AfterEach
    void stopApi() {
        server.stop(0);
    }

    @Test
    void knownPlayerGetsStatsAndPrefixColour() {
        BedwarsStats.playerUUIDs.add(KNOWN);
        BedwarsStats.playerPrefix.put(KNOWN, "§cVIP ");
        BedwarsStats.updateStatsEntries();

        StatsEntry entry = BedwarsStats.statsEntries.get(KNOWN);
        assertEquals(312, entry.getLevel());
        assertEquals(7, entry.getWinstreak());
        assertEquals(4.25f, entry.getFkdr());
        assertEquals(2.5f, entry.getWlr());
        // The name takes the leading § code of the player's prefix, and once the prefix map is
        // cleared it falls back to §f. This means getName reads playerPrefix on each call.
        assertEquals("§cSteve", entry.getName());
        BedwarsStats.playerPrefix.clear();
        assertEquals("§fSteve", entry.getName());
    }

    @Test
    void missingOrUnconvertiblePlayerIsMarkedUnknown() {
        BedwarsStats.playerUUIDs.addAll(List.of(UNKNOWN, BAD_LEVEL));
        BedwarsStats.updateStatsEntries();

        // Both failures are recorded in request order, and neither of them gets a stats entry.
        assertEquals(List.of(UNKNOWN, BAD_LEVEL), BedwarsStats.notAvailableUUIDs);
        assertTrue(BedwarsStats.statsEntries.isEmpty());
    }

    @Test
    void laterPassRequestsOnlyNewcomers() {
        BedwarsStats.playerUUIDs.addAll(List.of(KNOWN, UNKNOWN));
        BedwarsStats.updateStatsEntries();
        // With the server down, the second pass must still succeed, so KNOWN and UNKNOWN are not
        // requested again. The newcomer BAD_LEVEL does force a request, which is expected to fail
        // as a RuntimeException.
        server.stop(0);

        BedwarsStats.updateStatsEntries();
        BedwarsStats.playerUUIDs.add(BAD_LEVEL);
        assertThrows(RuntimeException.class, BedwarsStats::updateStatsEntries);
    }
}
