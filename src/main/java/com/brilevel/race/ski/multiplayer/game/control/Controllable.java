/*
 * Contract for objects that report whether they are active and their level.
 */
package com.brilevel.race.ski.multiplayer.game.control;

public interface Controllable 
{
	public boolean isActive();
	public int getLevel();
}
