/*
 * Keeps settings and progress in static fields that are read from Prefs when the class loads.
 * Every setter, toggle and add method except setStage writes its change back through Prefs.
 * Highscores are stored as one comma-separated string in descending order. Character unlocks are
 * stored as a nine-digit string of 0s and 1s and mirrored in charsUnlocked.
 */
package com.brilevel.race.ski.multiplayer.game;

public final class GameData
{
	private static int stage;
	private static int currentCharacter;
	/**
	 * The static initializer replaces this array with the parsed stored scores, and before that
	 * its 15 zeros only serve to build the default string.
	 */
	public static int[] highscores = new int[15];
	private static int[] charsUnlocked = new int[9];
	
	private static boolean tutorialComplete;
	
	public static boolean musicEnabled;
	public static boolean sfxEnabled;
	public static boolean vibrationEnabled;
	public static boolean soundEnabled;
	
	public static int collectibleLevel;
	private static int numCoins;
	
	public static int pointsCollected;
	
	private static String charsState;
	private static String playerName;
	
	static
	{
		soundEnabled = Prefs.getBoolean( "soundEnabled", true );
		vibrationEnabled = Prefs.getBoolean( "vibrationEnabled", true );
		collectibleLevel = Prefs.getInt( "collectibleLevel", 3 );
		pointsCollected = Prefs.getInt( "pointsCollected", 0 );
		numCoins = Prefs.getInt( "numCoins", 100 );
		// On a first run the default is fifteen zeros joined by commas, so the array parses to
		// fifteen zero scores.
		String savedScores = Prefs.getString( "highscores", joinScores( highscores ) );
		String[] scores = savedScores.split( "," );
		
		int[] intScores = new int[scores.length];
		for (int i = 0; i < scores.length; i++)
		{
		    intScores[i] = Integer.parseInt(scores[i]);
		}
		highscores = intScores;
		
		sfxEnabled = Prefs.getBoolean( "sfxEnabled", true );
		musicEnabled = Prefs.getBoolean( "musicEnabled", true );
		// Loading through these setters writes the values just read straight back to Prefs.
		setTutorialComplete( Prefs.getBoolean( "isTutorialComplete", false ) );
		charsState = Prefs.getString( "chars", "100000000" );
		setCurrentCharacter( Prefs.getInt( "currentCharacter", 0 ) );
		playerName = Prefs.getString( "MY_NAME", "you" );
		
		for ( int i = 0; i < 9; i++ )
		{
			// The stored string must hold at least nine digit characters, or parsing throws and
			// class initialization fails.
			charsUnlocked[i] = Integer.parseInt( "" + charsState.charAt( i ) );
		}
	}
	
	public static void addPoints( final int points )
	{
		GameData.pointsCollected += points;
		Prefs.setInt( "pointsCollected", pointsCollected );
	}
	
	public static void toggleSfx()
	{
		sfxEnabled = !sfxEnabled;
		Prefs.setBoolean( "sfxEnabled", sfxEnabled );
	}
	
	public static void toggleMusic()
	{
		musicEnabled = !musicEnabled;
		Prefs.setBoolean( "musicEnabled", musicEnabled );
	}
	
	public static void subtractPoints( final int points )
	{
		GameData.pointsCollected -= points;
		Prefs.setInt( "pointsCollected", pointsCollected );
	}
	
	public static void setCollectibleLevel(int collectibleLevel) {
		GameData.collectibleLevel = collectibleLevel;
		Prefs.setInt( "collectibleLevel", collectibleLevel );
	}
	
	public static int getBestScore()
	{
		return highscores[0];
	}
	
	public static void addHighscore( final int score )
	{
		// Insert the score into the descending highscore list,
		// pushing every lower score one place back.
		
		// the list holds 15 scores
		int maxIndex = 14;
		// The loop walks up from the last slot while the score beats that entry, and it stops at
		// the lowest slot whose score is equal or higher, or at -1. For example, with 50, 40, 30
		// followed by zeros, a score of 35 stops at index 1 and is placed at index 2. A tie is
		// placed below the equal score. The list must hold at least 15 entries.
		int index = maxIndex;
		
		while ( score > highscores[index] )
		{
			index--;
			
			if ( index < 0 )
			{
				break;
			}
		}
		
		// An index of 14 means the score did not beat the lowest entry, so the list and Prefs stay
		// unchanged.
		if ( index != maxIndex ) 
		{
			// shift all the scores between index and maxScore
			// to make room for the score we're adding
			for (int i = maxIndex; i > (index + 1); i--) 
			{
				// Each entry moves down one slot, and the old fifteenth score is dropped.
				highscores[i] = highscores[i - 1];
			}
			
			// place the score at the correct index
			highscores[index + 1] = score;
			Prefs.setString("highscores", joinScores( highscores ));
		}
	}
	
	/**
	 * Joins the entries with commas and no trailing comma, so 3, 2, 1 becomes "3,2,1".
	 */
	private static String joinScores( int[] elements )
	{
		String scoresStr = "";
	    for (int i = 0; i < elements.length - 1; i++) 
	    {
	        scoresStr += elements[i];
	        scoresStr += ",";
	    }
	    
	    scoresStr += elements[elements.length - 1];
	    return scoresStr;
	}
	
	public static boolean isTutorialComplete()
	{
		return tutorialComplete;
	}
	
	public static void setTutorialComplete(boolean tutorialComplete)
	{
		GameData.tutorialComplete = tutorialComplete;
		Prefs.setBoolean("isTutorialComplete", tutorialComplete);
	}
	
	public static int getCoins()
	{
		return numCoins;
	}
	
	public static void setCoins(int coins)
	{
		numCoins = (coins > 0) ? coins : 0;
		Prefs.setInt( "numCoins", numCoins );
	}
	
	public static int getStage() 
	{	
		return stage;
	}
	
	public static void setStage(int stage) 
	{
		// Unlike the other setters, this one keeps the stage in memory only.
		GameData.stage = stage;
	}
	
	public static boolean isCharUnlocked( int char_index )
	{
		return ( charsUnlocked[char_index] == 1 );
	}
	
	public static void unlockChar( int char_index )
	{
		// The string is rebuilt from all nine flags, so it always stays in step with
		// charsUnlocked.
		String charsState = "";
		
		for ( int i = 0; i < 9; i++ )
		{
			if ( char_index == i )
			{
				charsUnlocked[i] = 1;
			}
			charsState += charsUnlocked[i];
		}	
		
		System.out.println( "Settings->setCharsUnlockedStatus " + charsState );
		
		GameData.charsState = charsState;
		Prefs.setString( "chars", charsState );
	}
	
	public static int[] getCharsUnlocked()
	{
		// Returns the live array, so a caller's writes change unlock state without being saved to
		// Prefs.
		return charsUnlocked;
	}
	
	public static int getCurrentCharacter() 
	{	
		return currentCharacter;
	}
	
	public static void setCurrentCharacter( int char_index ) 
	{	
		currentCharacter = char_index;
		Prefs.setInt( "currentCharacter", char_index );
	}

	public static String getPlayerName()
	{
		return playerName;
	}
	
	public static void setPlayerName(String name)
	{
		playerName = name;
		Prefs.setString("MY_NAME", name);
	}
}
