// Stand-in for the host, Minecraft with Fabric Loader: loads the mod as fabric.mod.json names it,
// hands it the players given on the command line (UUID or UUID=PREFIX) and prints their stats.
package standin;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import de.calbezo.bedwarsstats.BedwarsStats;
import de.calbezo.bedwarsstats.StatsEntry;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.UUID;
import net.fabricmc.api.ModInitializer;

public class GameHost {
    /** Reads fabric.mod.json, starts its main entrypoint and returns the mod's metadata. */
    public static JsonObject loadMod() throws Exception {
        JsonObject mod = JsonParser.parseReader(new InputStreamReader(
                GameHost.class.getResourceAsStream("/fabric.mod.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        String main = mod.getAsJsonObject("entrypoints").getAsJsonArray("main").get(0).getAsString();
        ((ModInitializer) Class.forName(main).getDeclaredConstructor().newInstance()).onInitialize();
        return mod;
    }

    public static void main(String[] args) throws Exception {
        loadMod();
        for (String arg : args) {
            String[] player = arg.split("=", 2);
            UUID uuid = UUID.fromString(player[0]);
            BedwarsStats.playerUUIDs.add(uuid);
            if (player.length > 1) {
                BedwarsStats.playerPrefix.put(uuid, player[1]);
            }
        }
        BedwarsStats.updateStatsEntries();

        for (UUID uuid : BedwarsStats.playerUUIDs) {
            StatsEntry entry = BedwarsStats.statsEntries.get(uuid);
            System.out.println(entry == null ? uuid + " unknown" : entry.getName() + ": level " + entry.getLevel()
                    + ", winstreak " + entry.getWinstreak() + ", fkdr " + entry.getFkdr() + ", wlr " + entry.getWlr());
        }
    }
}
