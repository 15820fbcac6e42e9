package com.brilevel.race.ski.multiplayer.game;

import com.badlogic.gdx.math.Vector3;

/**
 * Represents an in-game entity that has a position.
 */
public interface Positioned 
{
	/**
	 * Returns a reference to the Vector used by this object.
	 * 
	 * @return Vector3
	 */
	Vector3 getPosition();
}
