package unnamed;

public final class GameStateUpdater extends Widget
{
	public final void onKey( int keyCode )
	{
		switch( x )
		{
			case 32 :
			{
				GameState.instance.stage = 0;

				for( int stage = 0; stage < GameState.instance.count; stage++ )
				{
					if( GameState.instance.levelColumn == 0 )
						GameState.instance.scoresA[stage] = GameState.columnOffsets[GameState.instance.lives];
					GameState.instance.levels[stage] = 3;
					GameState.instance.times[stage] = 0;
					GameState.instance.done[stage] = false;
					GameState.instance.scoresB[stage] = 1;
				}
				pendingKey = 0;
				break;
			}
			case 25 :
			{
				GameState.instance.levels[GameState.instance.stage]--;
				GameState.instance.done[GameState.instance.stage] = true;
				pendingKey = 0;
				break;
			}
			case 58 :
			{
				GameState.instance.gameOver = false;
				GameState.instance.levelRow = GameState.instance.levelColumn = 0;
				GameState.instance.scoresA[GameState.instance.stage] = 0;
				GameState.instance.scoresB[0] = 1;
				GameState.instance.stage = 0;
				GameState.instance.count = 1;
				GameState.instance.levels[0] = 3;
				GameState.instance.times[0] = 0;
				pendingKey = 0;
				break;
			}
			case 20 :
			{
				if( 0 < GameState.instance.levels[GameState.instance.stage] && GameState.instance.scoresA[GameState.instance.stage] < 24 )
				{
					pendingKey = 24;
					GameState.instance.markLevelDone();
				}
				else
					pendingKey = 23;
				break;
			}
			case 19 :
			{
				pendingKey = 23;
				for( int stage = 0; stage < GameState.instance.count; stage++ )
				{
					if( 0 < GameState.instance.levels[stage] && GameState.instance.scoresA[stage] < 24 )
					{
						pendingKey = 24;
						break;
					}
				}

				GameState.instance.clearLevelFlag();
				break;
			}
			case 27 :
			{
				GameState.instance.stage++;
				pendingKey = 0;
				break;
			}
			case 28 :
			{
				if( GameState.instance.stage < GameState.instance.count )
					pendingKey = 24;
				else
				{
					pendingKey = 23;
					GameState.instance.stage = 0;
				}
				break;
			}
			case 24 :
			{
				if( GameState.instance.scoresA[GameState.instance.stage] < 24 )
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
				if( GameState.instance.levelColumn == 0 )
				{
					GameState.instance.scoresA[GameState.instance.stage]++;
				}
				GameState.instance.done[GameState.instance.stage] = false;
				GameState.instance.scoresB[GameState.instance.stage] = 1;
				pendingKey = 0;
				break;
			}
			case 26 :
			{
				if( 0 < GameState.instance.levels[GameState.instance.stage] )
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
