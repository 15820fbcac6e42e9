/*
 * Times how long a button stays pressed, counting at twice real time, and keeps the longest
 * finished hold in bestTime.
 */
package com.brilevel.race.ski.multiplayer.game;

public final class HoldTimer {
    public float bestTime;
    public float currentTime;
    public float totalTime;
    public float lapTime;
    private boolean holding;

    public HoldTimer() {
        bestTime = 0.0f;
        currentTime = 0.0f;
        totalTime = 0.0f;
        lapTime = 0.0f;
        holding = false;
    }

    /**
     * currentTime counts only from the second pressed frame: three pressed frames at delta 0.1
     * give totalTime 0.6 and currentTime 0.4, which bestTime takes on release.
     */
    public final void update(boolean pressed, float delta) {
        if (pressed) {
            if (holding) {
                currentTime += delta * 2.0f;
            }
            totalTime += delta * 2.0f;
        } else {
            if (holding && currentTime > bestTime) {
                bestTime = currentTime;
            }
            currentTime = 0.0f;
        }

        holding = pressed;
    }
}
