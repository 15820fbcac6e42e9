package com.brilevel.race.ski.multiplayer.game.entity;

/**
 * count starts at 1; every other field starts at zero.
 */
public final class TerrainProgress {
    public int rank;
    public int lap;
    public float time;
    public int state;
    public float speed;
    public int count;

    public TerrainProgress() {
        rank = 0;
        lap = 0;
        time = 0.0f;
        state = 0;
        speed = 0.0f;
        count = 1;
    }
}
