/*
 * Wraps one libGDX Preferences store named "neonFly", opened when the class loads, with typed get
 * and set helpers. Every setter and getter flushes immediately. Gdx.app must already exist, so
 * this class and GameData can only be used after the libGDX application starts.
 */
package com.brilevel.race.ski.multiplayer.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

public final class Prefs
{
	static Preferences prefs;

	static
	{
		prefs = Gdx.app.getPreferences( "neonFly" );
	}

	public static void setInt( final String key, final int val )
	{
		prefs.putInteger( key, val );
		prefs.flush();
	}

	public static int getInt( final String key, final int defVal )
	{
		final int val = prefs.getInteger( key, defVal );

		prefs.flush();

		return val;
	}

	public static void setString( final String key, final String val )
	{
		prefs.putString( key, val );
		prefs.flush();
	}

	public static String getString( final String key, final String defVal )
	{
		final String val = prefs.getString( key, defVal );
		prefs.flush();

		return val;
	}

	public static void setBoolean( final String key, final boolean val )
	{
		prefs.putBoolean( key, val );
		prefs.flush();
	}

	public static boolean getBoolean( final String key, final boolean defVal )
	{
		final boolean val = prefs.getBoolean( key, defVal );
		prefs.flush();

		return val;
	}
}
