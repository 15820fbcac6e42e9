package com.brilevel.race.ski.multiplayer.game.ui;

import com.badlogic.gdx.graphics.g2d.Sprite;

public final class TweenFactory {

	public static final void buildSlideIn(a.a.h manager, TextLabel first, TextLabel second,
			TextLabel third, a.a.f callback) {
		// The three labels share x -600 and x 320 and sit 30 apart at y 380, 350 and 320. Type 1
		// is the position type in LabelAccessor.
		a.a.c timeline = a.a.c.m()
				.a(a.a.d.a(first, 1)
						.a(-600f, 380f))
				.a(a.a.d.a(second, 1)
						.a(-600f, 350f))
				.a(a.a.d.a(third, 1)
						.a(-600f, 320f)).n().d(1f)
				.a(a.a.d.a(first, 1, 1f)
						.a(320f, 380f).a(a.a.a.a_2.b)).d(0.5f)
				.a(a.a.d.a(second, 1, 1f)
						.a(320f, 350f).a(a.a.a.a_2.b)).d(0.5f)
				.a(a.a.d.a(third, 1, 1f)
						.a(320f, 320f).a(a.a.a.a_2.b)).d(0.5f).a(manager);
		timeline.a(callback);
	}

	public static final void buildPulse(a.a.h manager, Sprite sprite, a.a.f callback) {
		a.a.c.m()
				.a(a.a.d.a(sprite, 3)
						.a(0.5f, 0.5f))
				.o()
				.a(a.a.d.a(sprite, 3,
						0.25f).a(1.5f, 1.5f)).p().d(0.7f).a(manager)
				.a(callback);
	}
}
