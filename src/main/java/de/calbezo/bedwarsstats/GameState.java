/*
 * Phases of play, held in BedwarsStats.gameState, starting at HUB.
 */
package de.calbezo.bedwarsstats;

public enum GameState {
    HUB, PRELOBBY, INGAME
}
