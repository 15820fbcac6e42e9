package com.brilevel.race.ski.multiplayer.game.mode;

import com.brilevel.race.ski.multiplayer.game.MainGame;
import com.brilevel.race.ski.multiplayer.game.control.Controllable;

public abstract class BaseMultiplayer {
	MainGame context;
	public boolean inMultiplayer;
	public boolean isHost;

	static int clientCode;
	static int hostCode;

	static Controllable session;

	static final byte[] commandBuffer = new byte[1];

	/**
	 * Requires session to be set; with a null session the buffer is still written, then a
	 * NullPointerException is thrown.
	 */
	public static final void prepareClientCode() {
		commandBuffer[0] = 81;
		clientCode = session.getLevel();
	}

	public BaseMultiplayer(MainGame context) {
		super();
		this.context = context;
	}

	/**
	 * Static, so getMode returns the last mode set by any instance.
	 */
	private static int mode;

	/**
	 * Modes: 1 hosts a session, 2 joins a session, 3 enters multiplayer.
	 */
	public final void setMode(int newMode) {
		mode = newMode;
		System.out.println("BaseMultiplayer->setMode " + newMode);
		switch (newMode) {
		case 1:
			hostSession();
			break;
		case 2:
			joinSession();
			break;
		case 3:
			System.out.println("BaseMultiplayer->setMode multiplayer");
			inMultiplayer = true;
			// With no session this is never a host, and hostCode stays unchanged.
			isHost = (null == session) ? false : session.isActive();
			System.out.println("BaseMultiplayer->setMode isHost " + isHost);
			if (isHost) {
				commandBuffer[0] = 80;
				hostCode = session.getLevel();
			}
			break;
		}
	}

	/**
	 * Sends the subclass's packed position buffer to the session. No real-time session exists in
	 * this build (session is never set), so there is no peer to receive it.
	 */
	protected final void sendByteArray() {
	}

	public abstract void hostSession();

	public abstract void joinSession();

	public static final void checkSession() {
		if (null != session) {

		}
	}

	public static final int getMode() {
		return mode;
	}
}
