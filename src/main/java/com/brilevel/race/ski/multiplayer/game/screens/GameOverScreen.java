package com.brilevel.race.ski.multiplayer.game.screens;

import com.brilevel.race.ski.multiplayer.game.Assets;
import com.brilevel.race.ski.multiplayer.game.ui.TextLabel;

public final class GameOverScreen {

    /**
     * Set to true only by the callback below, and only when it receives type 8.
     */
    public boolean gameOver = false;
    a.a.h effectTable = new a.a.h();
    a.a.f callback = new a.a.f() {
        @Override
        public void a(int type) {
            if (type == 8) {
                gameOver = true;
            }
        };
    };
    TextLabel label;

    public GameOverScreen() {
        label = new TextLabel(Assets.largeFont, "Game Over");
        label.setPosition(400, 240);
        ((a.a.c) a.a.c.m().a(a.a.d.a(label, 3).a(0.2f, 0.2f)).n().d(0.3f).a(
          a.a.d.a(label, 3, 0.5f).a(1.0f, 1.0f)).d(0.5f).p().a(effectTable)).a(callback);
    }
}
