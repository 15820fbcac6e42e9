/*
 * Public counters for one run, changed directly by whoever holds the object: jumps, bad landings,
 * distance, points, blackout distance and multiplier.
 */
package com.brilevel.race.ski.multiplayer.game.entity;

/**
 * multiplier starts at 1; every other field starts at zero.
 */
public final class TerrainProgress {
    public int perfectJumps;
    public int badLandings;
    public float distance;
    public int points;
    public float blackoutDistance;
    public int multiplier;

    public TerrainProgress() {
        perfectJumps = 0;
        badLandings = 0;
        distance = 0.0f;
        points = 0;
        blackoutDistance = 0.0f;
        multiplier = 1;
    }
}
