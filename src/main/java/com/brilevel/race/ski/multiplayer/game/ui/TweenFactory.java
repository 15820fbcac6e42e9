/*
 * Builds and starts tween-engine timelines on the given manager. The intro slides three labels in
 * one after another, and the pulse scales a sprite up. Each timeline then calls the supplied
 * callback.
 */
package com.brilevel.race.ski.multiplayer.game.ui;

import aurelienribon.tweenengine.Timeline;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenManager;
import aurelienribon.tweenengine.equations.Back;

import com.badlogic.gdx.graphics.g2d.Sprite;

public final class TweenFactory {

	public static final void buildSlideIn(TweenManager manager, TextLabel first, TextLabel second,
			TextLabel third, TweenCallback callback) {
		// The labels are first placed off-screen at x -600, at heights 380, 350 and 320. After 1s
		// each one slides to x 320 over 1s with a Back.OUT overshoot, with 0.5s gaps, for 5.5s in
		// total.
		Timeline timeline = Timeline.createSequence()
				.push(Tween.set(first, 1)
						.target(-600f, 380f))
				.push(Tween.set(second, 1)
						.target(-600f, 350f))
				.push(Tween.set(third, 1)
						.target(-600f, 320f)).beginSequence().pushPause(1f)
				.push(Tween.to(first, 1, 1f)
						.target(320f, 380f).ease(Back.OUT)).pushPause(0.5f)
				.push(Tween.to(second, 1, 1f)
						.target(320f, 350f).ease(Back.OUT)).pushPause(0.5f)
				.push(Tween.to(third, 1, 1f)
						.target(320f, 320f).ease(Back.OUT)).pushPause(0.5f).start(manager);
		// Attached after start but before any update, so it still fires with the engine's default
		// trigger, completion.
		timeline.setCallback(callback);
	}

	public static final void buildPulse(TweenManager manager, Sprite sprite, TweenCallback callback) {
		// Snaps the scale to 0.5, grows it to 1.5 over 0.25s, then waits 0.7s before the callback.
		// The sprite is left at scale 1.5.
		Timeline.createSequence()
				.push(Tween.set(sprite, 3)
						.target(0.5f, 0.5f))
				.beginParallel()
				.push(Tween.to(sprite, 3,
						0.25f).target(1.5f, 1.5f)).end().pushPause(0.7f).start(manager)
				.setCallback(callback);
	}
}
