/*
 * Stats for one player as parsed from the stats service, set once in the constructor. getName is
 * the only accessor that reads shared state, combining the cached name with the player's current
 * prefix.
 */
package de.calbezo.bedwarsstats;

import java.util.UUID;

public class StatsEntry {
    private final UUID uuid;
    private final String name;
    private final int level;
    private final int winstreak;
    private final float fkdr;
    private final float wlr;

    public StatsEntry(UUID uuid, String name, int level, int winstreak, float fkdr, float wlr) {
        this.uuid = uuid;
        this.name = name;
        this.level = level;
        this.winstreak = winstreak;
        this.fkdr = fkdr;
        this.wlr = wlr;
    }

    public UUID getUuid() {
        return uuid;
    }

    /**
     * With no prefix stored the default §f is used; a prefix "§c[R] " yields "§c" plus the name,
     * and a prefix shorter than two characters makes substring throw.
     */
    public String getName() {
        // Only the leading color code of the player's prefix is used
        return BedwarsStats.playerPrefix.getOrDefault(this.uuid, "§f").substring(0, 2) + name;
    }

    public int getLevel() {
        return level;
    }

    public int getWinstreak() {
        return winstreak;
    }

    public float getFkdr() {
        return fkdr;
    }

    public float getWlr() {
        return wlr;
    }
}
