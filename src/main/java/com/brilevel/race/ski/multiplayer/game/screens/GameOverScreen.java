/*
 * Animates a "Game Over" label at (400, 240) through a tween timeline on its own TweenManager, and
 * sets gameOver once that timeline completes; the timeline moves only when effectTable.update is
 * called.
 */
package com.brilevel.race.ski.multiplayer.game.screens;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenManager;

import com.brilevel.race.ski.multiplayer.game.Assets;
import com.brilevel.race.ski.multiplayer.game.ui.TextLabel;

public final class GameOverScreen {

    /**
     * Set to true only by the callback below, and only when it receives COMPLETE.
     */
    public boolean gameOver = false;
    TweenManager effectTable = new TweenManager();
    TweenCallback callback = new TweenCallback() {
        @Override
        public void onEvent(int type, BaseTween<?> source) {
            if (type == TweenCallback.COMPLETE) {
                gameOver = true;
            }
        };
    };
    TextLabel label;

    public GameOverScreen() {
        label = new TextLabel(Assets.largeFont, "Game Over");
        label.setPosition(400, 240);
        // Tween type 3 of the label jumps to (0.2, 0.2), then after 0.3 s goes to (1, 1) over 0.5
        // s and holds for 0.5 s, so COMPLETE comes after 1.3 s of updates.
        Timeline.createSequence().push(Tween.set(label, 3).target(0.2f, 0.2f)).beginSequence().pushPause(0.3f).push(
          Tween.to(label, 3, 0.5f).target(1.0f, 1.0f)).pushPause(0.5f).end().start(effectTable).setCallback(callback);
    }
}
