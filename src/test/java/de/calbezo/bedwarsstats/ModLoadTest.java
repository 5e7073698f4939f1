/*
 * Checks that loading the mod as fabric.mod.json names it runs its entrypoint and reports
 * BedwarsStats.MOD_ID as id.
 */
package de.calbezo.bedwarsstats;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;
import standin.GameHost;

class ModLoadTest {
    @Test
    void fabricLoadsAndStartsTheMainEntrypoint() throws Exception {
        assertEquals(BedwarsStats.MOD_ID, GameHost.loadMod().get("id").getAsString());
    }
}
