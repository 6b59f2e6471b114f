package unnamed;

public final class GameStateUpdater extends Widget
{
	public final void onUpdate( int timeMillis )
	{
		// Runs the logic for the scene in sceneIndex and leaves the result in pendingKey. 24 and
		// 23 are the two outcomes of the checks below.
		switch( sceneIndex )
		{
			case 32 :
			{
				GameState.instance.player = 0;

				for( int player = 0; player < GameState.instance.playerCount; player++ )
				{
					// Levels are reset to the chosen start level only when progression is 0.
					if( GameState.instance.progression == 0 )
						GameState.instance.levels[player] = GameState.startLevels[GameState.instance.startLevel];
					GameState.instance.lives[player] = 3;
					GameState.instance.points[player] = 0;
					GameState.instance.missed[player] = false;
					GameState.instance.lengths[player] = 1;
				}
				pendingKey = 0;
				break;
			}
			case 25 :
			{
				GameState.instance.lives[GameState.instance.player]--;
				GameState.instance.missed[GameState.instance.player] = true;
				pendingKey = 0;
				break;
			}
			case 58 :
			{
				GameState.instance.multiplayer = false;
				GameState.instance.variant = GameState.instance.progression = 0;
				// This uses the old player index, so it must run before player is set back to 0.
				GameState.instance.levels[GameState.instance.player] = 0;
				GameState.instance.lengths[0] = 1;
				GameState.instance.player = 0;
				GameState.instance.playerCount = 1;
				GameState.instance.lives[0] = 3;
				GameState.instance.points[0] = 0;
				pendingKey = 0;
				break;
			}
			case 20 :
			{
				// Saves only while the current player has lives left and is below level 24.
				if( 0 < GameState.instance.lives[GameState.instance.player] && GameState.instance.levels[GameState.instance.player] < 24 )
				{
					pendingKey = 24;
					GameState.instance.saveGame();
				}
				else
					pendingKey = 23;
				break;
			}
			case 19 :
			{
				pendingKey = 23;
				// Gives 24 if any player can still go on, else 23. The saved game is cleared
				// either way.
				for( int player = 0; player < GameState.instance.playerCount; player++ )
				{
					if( 0 < GameState.instance.lives[player] && GameState.instance.levels[player] < 24 )
					{
						pendingKey = 24;
						break;
					}
				}

				GameState.instance.clearSavedGame();
				break;
			}
			case 27 :
			{
				GameState.instance.player++;
				pendingKey = 0;
				break;
			}
			case 28 :
			{
				// Scene 27 increments player. Once it passes the last player, the result is 23 and
				// play returns to player 0.
				if( GameState.instance.player < GameState.instance.playerCount )
					pendingKey = 24;
				else
				{
					pendingKey = 23;
					GameState.instance.player = 0;
				}
				break;
			}
			case 24 :
			{
				if( GameState.instance.levels[GameState.instance.player] < 24 )
					pendingKey = 24;
				else
				{
					pendingKey = 23;
				}
				break;
			}
			case 56 :
			{
				GameState.instance.midlet.quit();
				break;
			}
			case 23 :
			{
				if( GameState.instance.progression == 0 )
				{
					// The level advances only when progression is 0.
					GameState.instance.levels[GameState.instance.player]++;
				}
				GameState.instance.missed[GameState.instance.player] = false;
				GameState.instance.lengths[GameState.instance.player] = 1;
				pendingKey = 0;
				break;
			}
			case 26 :
			{
				if( 0 < GameState.instance.lives[GameState.instance.player] )
					pendingKey = 24;
				else
				{
					pendingKey = 23;
				}
				break;
			}
		}

	}
}
