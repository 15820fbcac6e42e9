package com.brilevel.race.ski.multiplayer.game.ui;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.brilevel.race.ski.multiplayer.game.Assets;

public class TimedButton extends SpriteButton {
	public interface TimerListener {
		public void onTimerFired(SpriteButton button);
	}

	protected float elapsed;
	protected TimerListener listener;

	protected final float duration = 1.0f;

	public TimedButton(Vector2 position, float width, float height,
			TextureRegion normal, TimerListener listener) {
		super(position, width, height, normal);
		this.listener = listener;
	}

	/**
	 * Advances the hold timer while pressed; once it exceeds the duration the
	 * listener is notified and the button sound is played.
	 */
	public final void updateTimer(float dT) {
		// Time only builds up while pressed and is not cleared on release, so short holds add up.
		if (pressed) {
			elapsed += dT;
		}
		// Strictly greater, and the listener must be non-null. After firing, pressed is false, so
		// another hitTest is needed before it can fire again.
		if (elapsed > duration) {
			pressed = false;
			elapsed = 0.0f;
			listener.onTimerFired(this);
			Assets.playSound(Assets.buttonSound);
		}
	}

	@Override
	public final boolean hitTest(Vector3 hitpoint) {
		return super.hitTest(hitpoint);
	}
}
