/*
 * Connects native game code to Google Play Games and Google+ through one shared instance that
 * static entry points reach via _instance. InitGooglePlus has to run first: it creates the
 * instance, waits until OnCreate has built the lists and GameHelper on the UI thread, and then
 * posts Init to start sign-in. Leaderboard, achievement and board requests block the calling
 * thread on await(), copy the results into Vectors and report only a count to native code. Native
 * code then reads each entry by index through the getters. Login, share and invite requests run on
 * the UI thread and answer later through GameHelperListener callbacks or onActivityResult.
 */
package com.quanonia.social;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.quanonia.application.KrmBuffer;
import com.velraria.application.IActivityListener;
import com.velraria.application.KrmListeners;
import com.velraria.application.NativeBridge;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.Player;
import com.google.android.gms.games.Players;
import com.google.android.gms.games.achievement.Achievement;
import com.google.android.gms.games.achievement.AchievementBuffer;
import com.google.android.gms.games.achievement.Achievements;
import com.google.android.gms.games.leaderboard.LeaderboardBuffer;
import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.android.gms.games.leaderboard.LeaderboardScoreBuffer;
import com.google.android.gms.games.leaderboard.Leaderboards;
import com.google.android.gms.plus.People;
import com.google.android.gms.plus.Plus;
import com.google.android.gms.plus.PlusShare;
import com.google.android.gms.plus.model.people.PersonBuffer;
import com.util.AppConfig;
import com.util.ResultCode;

import java.util.Vector;
import java.util.concurrent.CountDownLatch;

/**
 * Acts as the GameHelper listener for sign-in results and as an activity listener that receives
 * start, stop and result events once OnCreate registers it.
 */
public class GooglePlusWrapper implements GameHelperListener, IActivityListener
{
	//////////////////////////////////////////////////////////////////////////
	// Native calls abstraction
	public static final native void nativeFindAllFriendsResult(final String friendUid, final String friendDisplayName );
	/**
	 * Sent once per FindAllFriends run, after the connected-people list has been appended to the
	 * circle list.
	 */
	public static final native void nativeNoMoreFriendsToAdd( final int resultPublishStory );
	public static final native void nativePictureDownloaded(final String imageUri, final int resultPictureDownloaded );
	/**
	 * The last argument is either the number of entries now in mRankingList or
	 * GOOGLEPLUS_GENERIC_ERROR.
	 */
	public static final native void nativeRequestRankingListResult(final String boardName,  final int scope, final int span, final int listToGenerateSize );
	/**
	 * The argument is either the size of mBoardIds after a successful load or
	 * GOOGLEPLUS_GENERIC_ERROR.
	 */
	public static final native void nativeRequestBoardNamesResult( final int listToGenerateSize );
	/**
	 * The argument is either the size of mAchievementsList after a successful load or
	 * GOOGLEPLUS_GENERIC_ERROR.
	 */
	public static final native void nativeRequestAchievementsResult( final int listToGenerateSize );

	// Login status
	public static final native void nativeLoginResult(final int resultLoginSuccess, final boolean bIsloggedInResult);
	/**
	 * Logout reports its outcome here, together with the sign-in state it leaves behind.
	 */
	public static final native void nativeLogoutResult(final int resultLogoutSuccess, final boolean bIsloggedInResult);

	// Publish options
	public static final native void nativePublishStoryResult( final int resultPublishStory );
	/**
	 * Called from onActivityResult for shares started with a non-empty recipient.
	 */
	public static final native void nativePublishStoryToResult( final int resultPublishStoryTo );

	// Invite
	public static final native void nativeSendInvitationResult( final int resultSendInvitation );

	//
	public static final native void nativeSendCachedFiles(final String fileName, final int fileSize);
	//////////////////////////////////////////////////////////////////////////

	//////////////////////////////////////////////////////////////////////////
	// Error values
	private static final int GOOGLEPLUS_GENERIC_ERROR 	= -2;
	/**
	 * A load that returns status 3 is tried again while numRetries is at most 3. Four status-3
	 * replies in a row therefore make four calls with three sleeps between them, and the fourth
	 * reply reports GOOGLEPLUS_GENERIC_ERROR.
	 */
	private static final int GOOGLEPLUS_MAX_RETRIES 	= 3;
	/**
	 * The pause between retries, in milliseconds. Three retries add up to about 600 ms of
	 * sleeping.
	 */
	private static final int GOOGLEPLUS_SLEEP_MILIS		= 200;
	//////////////////////////////////////////////////////////////////////////

	//////////////////////////////////////////////////////////////////////////
	// Singleton instance
	static GooglePlusWrapper _instance = null;


	//////////////////////////////////////////////////////////////////////////
	//CACHE OPERATIONS
	//////////////////////////////////////////////////////////////////////////
	public static final void DownloadGooglePlusImageFromUrl( final String  url, final int cachedFileId )
	{
		// Returns at once. The download is started on the UI thread, and its outcome reaches
		// native code through mPictureCallback, tagged with cachedFileId.
		NativeBridge.mOwnerActivity.runOnUiThread( new Runnable()	{
			public void run()	{
				_instance.DownloadImageFromUrl(url, cachedFileId);
			}
		});
	}

	//////////////////////////////////////////////////////////////////////////
    public static final boolean ExistFileInGooglePlusCache( final String url )
    {
        // A synchronous lookup that does not need the instance, so it works before InitGooglePlus.
        return PictureCache.isCached(url);
    }
	//////////////////////////////////////////////////////////////////////////

	//////////////////////////////////////////////////////////////////////////
	//FRIEND OPERATIONS
	//////////////////////////////////////////////////////////////////////////
	// Start the task of finding all Google Plus friends
	public static final void FindAllGooglePlusFriends()
	{
		// FindAllFriends starts its own worker thread, so the UI thread only launches that thread.
		NativeBridge.mOwnerActivity.runOnUiThread( new Runnable()	{
			public void run()	{
				_instance.FindAllFriends();
			}
		});

	}

	//////////////////////////////////////////////////////////////////////////
	// 1.- Return name string with the identifier
	public static final String GetGooglePlusFriendDisplayNameAt( final int index )
	{
		// Reads the friend list as it is at this moment. Entries keep being appended until
		// nativeNoMoreFriendsToAdd is sent. An out-of-range index gives "".
		return _instance.GetFriendDisplayNameAt(index);
	}

	//////////////////////////////////////////////////////////////////////////
	// 2.- Returns the uid string with the identifier
	public static final String GetGooglePlusFriendUidAt( final int index )
	{
		return _instance.GetFriendUidAt(index);
	}

	//////////////////////////////////////////////////////////////////////////
    //ACHIEVEMENTS OPERATIONS
    //////////////////////////////////////////////////////////////////////////

    ///////////////////////////////
    public static final void GetGooglePlusAchivementImageWithId(final String id, final int index )
    {
        // The achievement id is passed as the URL. The result comes back through mPictureCallback
        // with index as its tag, the same path as ranking pictures.
        NativeBridge.mOwnerActivity.runOnUiThread( new Runnable()	{
            public void run()	{
                _instance.DownloadImageFromUrl(id, index);

            }
        });
    }

    ///////////////////////////////
    public static final String GetGooglePlusAchievementNameAt(final int index )
    {
        // Only the upper bound is checked: a negative index makes Vector.elementAt throw, while an
        // index at or past the end gives "". The list holds whatever the last successful
        // RequestAchievements stored.
        if ( index >= _instance.mAchievementsList.size() )
        {
            return "";
        }
        else
        {
            return _instance.mAchievementsList.elementAt( index ).name;
        }
    }

    ///////////////////////////////
    public static final String GetGooglePlusAchivementDescriptionAt(final int index )
    {
        if ( index >= _instance.mAchievementsList.size() )
        {
            return "";
        }
        else
        {
            return _instance.mAchievementsList.elementAt( index ).description;
        }
    }

    ///////////////////////////////
    public static final String GetGooglePlusAchievementIdAt(final int index )
    {
        if ( index >= _instance.mAchievementsList.size() )
        {
            return "";
        }
        else
        {
            return _instance.mAchievementsList.elementAt( index ).id;
        }
    }

    ///////////////////////////////
    public static final int GetGooglePlusAchivementPercentAt(final int index )
    {
        if ( index >= _instance.mAchievementsList.size() )
        {
            return -1;
        }
        else
        {
            // The percent is read back from currentSteps, which ReportAchievement fills with the
            // truncated percent, so a report of 42.9 reads back as 42.
            return (int) _instance.mAchievementsList.elementAt( index ).currentSteps;
        }
    }

	//////////////////////////////////////////////////////////////////////////
	//RANKING OPERATIONS
	//////////////////////////////////////////////////////////////////////////
	// Load an image from the cache
	public static final KrmBuffer LoadGooglePlusImageFromCache( final String url )
	{
		// Reads synchronously from PictureCache on the calling thread.
		return _instance.LoadImageFromCache( url );
	}

	//////////////////////////////////////////////////////////////////////////
	// 1.- Return name string with the identifier
	public static final String GetGooglePlusRankingUserDisplayNameAt( final int index  )
	{
		// Entries come from the last successful RequestList. A failed request leaves the previous
		// list readable.
		if ( index >= _instance.mRankingList.size() )
		{
			return "";
		}
		else
		{
			return _instance.mRankingList.elementAt( index ).displayName;
		}
	}

	//////////////////////////////////////////////////////////////////////////
	// 2.- Return score position value with the identifier
	public static final int GetGooglePlusRankingUserScorePositionAt( final int index )
	{
		if ( index >= _instance.mRankingList.size() )
		{
			return -1;
		}
		else
		{
			// The rank is the leaderboard rank from the service, narrowed from long to int in
			// RequestList.
			return _instance.mRankingList.elementAt( index ).rank;
		}
	}

	//////////////////////////////////////////////////////////////////////////
	// 3.- Return user id
	public static final String GetGooglePlusRankingUserUidAt( final int index )
	{
		if ( index >= _instance.mRankingList.size() )
		{
			return "";
		}
		else
		{
			return _instance.mRankingList.elementAt( index ).playerId;
		}
	}

	//////////////////////////////////////////////////////////////////////////
	// 4.- return user score
	public static final int GetGooglePlusRankingUserScoreValueAt( final int index )
	{
		if ( index >= _instance.mRankingList.size() )
		{
			return -1;
		}
		else
		{
			// The raw score was truncated to int when the list was filled.
			return _instance.mRankingList.elementAt( index ).score;
		}
	}

	//////////////////////////////////////////////////////////////////////////
	// 5.- Get user picture
	public static final void GetGooglePlusRankingUserPictureAt( final int index, final int userPicIdx )
	{
		// The download runs with mPictureCallback, and userPicIdx tags the result.
		NativeBridge.mOwnerActivity.runOnUiThread( new Runnable()	{
			public void run()	{
				// The index is read when the UI thread runs this, not at call time, so a
				// RequestList finishing in between changes which entry is used; past the list
				// nothing is downloaded.
				if ( index < _instance.mRankingList.size() )
				{
					_instance.DownloadImageFromUrl(_instance.mRankingList.elementAt( index ).iconUrl, userPicIdx);
				}
			}
		});
	}

	//////////////////////////////////////////////////////////////////////////
	// 6.- Get board id string
	public static final String GetGooglePlusRankingBoardNameAt( final int index )
	{
		if ( index >= _instance.mBoardIds.size() )
		{
			return "";
		}
		else
		{
			// The ids come from RequestAllBoardNames in the order the metadata buffer returned
			// them.
			return _instance.mBoardIds.elementAt( index );
		}
	}

	// 7.- Get the own player position in the ranking list.
	public static final int GetGooglePlusRankingOwnUserPosition( final String boardId, final int timeScope, final int friendScope  )
	{
		// Blocks the calling thread until the service answers. An empty boardId, or a scope whose
		// getId is -1, returns -1 without making a request.
		int LeaderboardPosition = -1;

		// A null boardId throws here, because isEmpty is called on it directly.
		if ( !boardId.isEmpty () )
		{
			TimeScope timeScopeEnum	= TimeScope.fromInt( timeScope );
			FriendScope friendScopeEnum	= FriendScope.fromInt( friendScope );

			int	 timeScopeEnumId = timeScopeEnum.getId();
			int friendScopeId   =  friendScopeEnum.getId();

			if ( ( friendScopeId != -1 ) && ( timeScopeEnumId != -1 ) )
			{
				//Load user´s current score
				Leaderboards.LoadPlayerScoreResult scoreResult = Games.Leaderboards.loadCurrentPlayerLeaderboardScore( _instance.mHelper.getApiClient(), boardId, timeScopeEnumId, friendScopeId ).await();
				LeaderboardScore ownScore = scoreResult.getScore();
				// A missing score, meaning the player has none on this board and scope, gives -1.
				// An existing rank is narrowed from long to int.
				LeaderboardPosition = ownScore != null ?  (int)ownScore.getRank() : -1;
			}
		}

		return LeaderboardPosition;
	}

	// 8.- Get the own player score for a board.
	public static final int GetGooglePlusRankingOwnUserScore( final String boardName, final int timeScope, final int friendScope  )
	{
		// Follows the same rules as the own-position lookup: -1 for an empty name, an unknown
		// scope or no score.
		int playersScore = -1;

		if ( !boardName.isEmpty () )
		{

			TimeScope timeScopeEnum	= TimeScope.fromInt( timeScope );
			FriendScope friendScopeEnum	= FriendScope.fromInt( friendScope );

			int	 timeScopeEnumId = timeScopeEnum.getId();
			int friendScopeId   =  friendScopeEnum.getId();

			if ( ( friendScopeId != -1 ) && ( timeScopeEnumId != -1 ) )
			{

				// Load player's current score
				Leaderboards.LoadPlayerScoreResult scoreResult = Games.Leaderboards.loadCurrentPlayerLeaderboardScore( _instance.mHelper.getApiClient(), boardName, timeScopeEnumId, friendScopeId).await();
				LeaderboardScore playerScoreA = scoreResult.getScore();

				playersScore = -1;
				if ( playerScoreA != null )
				{
					// The raw score is a long and is truncated to int, so values above
					// Integer.MAX_VALUE wrap.
					playersScore = (int)playerScoreA.getRawScore();
				}
			}
		}

		return playersScore;
	}


	//////////////////////////////////////////////////////////////////////////
	//LOGIN OPERATIONS
	//////////////////////////////////////////////////////////////////////////
	public static final boolean IsLogedIntoGooglePlus()
	{
		// Asks GameHelper directly instead of reading mGooglePlusLoggedIn, so it reflects
		// sign-outs that the flag has not seen yet.
		return _instance.IsLoggedIn();
	}

	//////////////////////////////////////////////////////////////////////////
	// Retrieve the just logged user Name
	public static final String GetGooglePlusUserName()
	{
		// Holds "" until a sign-in succeeds after Login, or "???" if the player could not be read.
		return _instance.GetUserName();
	}

	//////////////////////////////////////////////////////////////////////////
	// Retrieve the just logged user Uid
	public static final String GetGooglePlusUserUid()
	{
		return _instance.GetUid();
	}

	////////////////////////////////////////////////////////////////////
	// GooglePlusLoginTask
	public static final void LogIntoGooglePlus()
	{
		NativeBridge.mOwnerActivity.runOnUiThread( new Runnable()	{
			public void run()	{
				// Login sets mAutomaticLoginCallback to false, so from then on sign-in outcomes
				// are reported to native code.
				_instance.Login();
			}
		});
	}

	////////////////////////////////////////////////////////////////////
	// GooglePlusLogoutTask
	public static final void LogOutFromGooglePlus()
	{
		NativeBridge.mOwnerActivity.runOnUiThread( new Runnable()	 {
			public void run()		{
				_instance.Logout();
			}
		});	 	 
	}

	//////////////////////////////////////////////////////////////////////////
	//STORY AND INVITATIONS OPERATIONS
	//PublishGooglePlusStory ( name, caption, description, link_src_name, pictures_src_name );
	public static final void PublishGooglePlusStory(final String name , final String caption, final String description
			, final String link_src_name,  final String pictures_src_name )
	{
		NativeBridge.mOwnerActivity.runOnUiThread( new Runnable()	{
			public void run()	{
				// The empty action selects REQUEST_ID_PUBLISH.
				_instance.PublishStory(name, caption, description, link_src_name, pictures_src_name, "" );
			}
		});
	}

	//PublishGooglePlusStoryTo ( to, name, caption, description, link_src_name, pictures_src_name );
	public static final void PublishGooglePlusStoryTo(final String to, final String name , final String caption,
           final String description , final String link_src_name,  final String pictures_src_name )
	{
        NativeBridge.mOwnerActivity.runOnUiThread( new Runnable()	{
            public void run()	{
                // The recipient is used only through its emptiness: a non-empty to selects
                // REQUEST_ID_PUBLISH_TO and does not appear in the shared text.
                _instance.PublishStory(name, caption, description, link_src_name, pictures_src_name, to );
            }
        });
	}

	//SendInvitations ( title, message);
	public static final void SendGooglePlusInvitations(final String title , final String message )
	{
		NativeBridge.mOwnerActivity.runOnUiThread( new Runnable()	{
			public void run()	{
				// The arguments cross over. title becomes SendInvitation's body and message
				// becomes its title, so message is the text that gets shared.
				_instance.SendInvitation(title, message);
			}
		});
	}

    /////////////////////////////////////////////////////
    public static final void ReportAchievement(final String id, final double percent)
    {
   		if ( !id.isEmpty() )
   		{
   			// The percent is truncated to whole steps, so 99.9 sets 99. The request is
   			// fire-and-forget, and no result reaches native code.
   			Games.Achievements.setSteps(_instance.mHelper.getApiClient(), id, (int)percent);
   		}
    }

	/////////////////////////////////////////////////////
	// ReportScore()
	public static final void ReportScore(final String Id, final int nScore  )
	{
		if ( !Id.isEmpty() )
		{
	    	// Reporting player's score to the server
	    	Games.Leaderboards.submitScore(_instance.mHelper.getApiClient(), Id, nScore );
		}
	}

	/**
	 * Blocks the calling thread. When signed out, it reports GOOGLEPLUS_GENERIC_ERROR without
	 * calling the service.
	 */
	public static final void RequestAllBoardNames()
	{
		if( IsLogedIntoGooglePlus() )
		{
			// Wait to get the leaderboards metadata.
			LeaderboardBuffer lBuffer = null;
			int numRetries = 0;

			boolean finish = false;
			while ( !finish )
			{
				// true forces a reload from the server instead of cached metadata.
				Leaderboards.LeaderboardMetadataResult boardMetadataResult = Games.Leaderboards.loadLeaderboardMetadata( _instance.mHelper.getApiClient(), true ).await();
				int getResultStatusCode = boardMetadataResult.getStatus().getStatusCode();
				// Status 0 is the only success path. Every other status except 3 fails at once.
				if ( getResultStatusCode == 0 )
				{
					// All ok!
					lBuffer = boardMetadataResult.getLeaderboards();
					finish = true;
				}
				else if ( getResultStatusCode == 3 )
				{
					// Status 3: retry after a short wait.
					numRetries++;

					if ( numRetries > GOOGLEPLUS_MAX_RETRIES )
					{
						nativeRequestBoardNamesResult( GOOGLEPLUS_GENERIC_ERROR );
						return;
					}
					else
					{
						try
						{
							// An interruption only shortens the pause, and the loop still tries
							// again.
							Thread.sleep( GOOGLEPLUS_SLEEP_MILIS );
						}
						catch (InterruptedException e)
						{

						}
					}
				}
				else
				{
					// Error to load leaderboards data
					nativeRequestBoardNamesResult( GOOGLEPLUS_GENERIC_ERROR );
					return;
				}
			}

			// Cleared only after a successful load, so a failed request leaves the previous ids in
			// place.
			_instance.mBoardIds.clear();
			for ( int i=0; i< lBuffer.getCount(); ++i )
			{
				_instance.mBoardIds.add( lBuffer.get(i).getLeaderboardId() );
			}
			// The ids are Strings copied out before the buffer is closed, so they stay valid
			// afterwards.
			lBuffer.close();
			nativeRequestBoardNamesResult( _instance.mBoardIds.size() );
		}
		else
		{
			nativeRequestBoardNamesResult( GOOGLEPLUS_GENERIC_ERROR );
		}
	}

	// RequestAchievements()
    public static final void RequestAchievements()
    {
    	// Wait to get achievements data
    	AchievementBuffer aBuffer = null;
    	// Unlike RequestAllBoardNames, this does not check sign-in first. It uses the same retry
    	// and error path.
    	int numRetries = 0;

    	boolean finish = false;
    	while ( !finish )
    	{
        	Achievements.LoadAchievementsResult boardResult = Games.Achievements.load(_instance.mHelper.getApiClient(), true).await();
			int getResultStatusCode = boardResult.getStatus().getStatusCode();
			if ( getResultStatusCode == 0 )
			{
				// All ok!
				aBuffer = boardResult.getAchievements();
				finish = true;
			}
			else if ( getResultStatusCode == 3 )
			{
				// Status 3: retry after a short wait.
    			numRetries++;

				if ( numRetries > GOOGLEPLUS_MAX_RETRIES )
				{
		        	nativeRequestAchievementsResult( GOOGLEPLUS_GENERIC_ERROR );
		        	return;
				}
				else
				{
					try
					{
						Thread.sleep( GOOGLEPLUS_SLEEP_MILIS );
					}
					catch (InterruptedException e)
					{

					}
				}
			}
			else
			{
				// Error to load achievements data
	        	nativeRequestAchievementsResult( GOOGLEPLUS_GENERIC_ERROR );
	        	return;
			}
    	}

    	// The list is replaced only on success. Any failure above returns before this point and
    	// keeps the old entries.
    	_instance.mAchievementsList.clear();
        for ( int i=0; i < aBuffer.getCount(); ++i )
        {
        	AchievementEntry tmp = new AchievementEntry(_instance);
        	Achievement achievement = aBuffer.get(i);
        	tmp.id = achievement.getAchievementId();
			tmp.name = achievement.getName();
			tmp.currentSteps = achievement.getCurrentSteps();
			// Copied together with the other fields, because the buffer is closed after the loop.
			tmp.unlockedImage = achievement.getUnlockedImageUri();
			tmp.description = achievement.getDescription();

        	_instance.mAchievementsList.add( tmp );
        }
        aBuffer.close();

    	nativeRequestAchievementsResult( _instance.mAchievementsList.size() );
    }

    // RequestList()
    public static final void RequestList( final String boardId, final int scope, final int time, final int span, final int max  )
    {
    	// An empty boardId returns without sending any callback, so native code receives no result
    	// for that request.
    	if ( !boardId.isEmpty () )
    	{
    		// Getting scores requests arguments.
    		// Default to 25 records when no maximum is given.
    		TimeScope timeScopeEnum	= TimeScope.fromInt( scope );
    		FriendScope friendScopeEnum	= FriendScope.fromInt( time );
    		// Zero means no limit was given and becomes 25, while any other value is used as is:
    		// max 10 loads up to 10 top scores.
    		int rangeMax		= (max == 0) ? 25 :  max ;

    		int	 timeScopeId = timeScopeEnum.getId();
    		int friendScopeId   =  friendScopeEnum.getId();
    		
    		if ( ( friendScopeId != -1 ) && ( timeScopeId != -1 ) )
    		{
				// Wait to get scores
				LeaderboardScoreBuffer scoresList = null;
				int numRetries = 0;

				boolean finish = false;
				while ( !finish )
				{
					// Getting all scores
					Leaderboards.LoadScoresResult boardScoreResult = Games.Leaderboards.loadTopScores(_instance.mHelper.getApiClient(), boardId, timeScopeId, friendScopeId, rangeMax, true).await();
					int getResultStatusCode = boardScoreResult.getStatus().getStatusCode();
					if ( getResultStatusCode == 0 )
					{
						// All ok!
						scoresList = boardScoreResult.getScores();
						finish = true;
					}
					else if ( getResultStatusCode == 3 )
					{
						// Status 3: retry after a short wait.
						numRetries++;

						if ( numRetries > GOOGLEPLUS_MAX_RETRIES )
						{
							// Echoes boardId, scope and time so native code can match the error to
							// its request. span is not sent back.
							nativeRequestRankingListResult( boardId, scope, time, GOOGLEPLUS_GENERIC_ERROR );
							return;
						}
						else
						{
							try
							{
								Thread.sleep( GOOGLEPLUS_SLEEP_MILIS );
							}
							catch (InterruptedException e)
							{

							}
						}
					}
					else
					{
						// Error to load leaderboards data
						nativeRequestRankingListResult( boardId, scope, time, GOOGLEPLUS_GENERIC_ERROR );
						return;
					}
				}

				// Reached only on status 0, so earlier entries survive any failed request.
				_instance.mRankingList.clear();
				for ( int i=0; i < scoresList.getCount(); ++i )
				{
					RankingEntry tmp = new RankingEntry(_instance);

					// Game score
					LeaderboardScore s = scoresList.get(i);
					tmp.playerId = s.getScoreHolder().getPlayerId();
					tmp.displayName = s.getScoreHolder().getDisplayName();
					// Rank and raw score are longs narrowed to int.
					tmp.rank = (int)s.getRank();
					tmp.score = (int)s.getRawScore();
					tmp.iconUrl = s.getScoreHolderIconImageUri();

					_instance.mRankingList.add( tmp );
				}
				scoresList.close();

				nativeRequestRankingListResult( boardId, scope, time, _instance.mRankingList.size() );
    		}
    		else
    		{
    			// Error getting leaderboard id for filter conditions
				nativeRequestRankingListResult( boardId, scope, time, GOOGLEPLUS_GENERIC_ERROR );
    		}
    	}
    }

    //////////////////////////////////////////////////////////////////////////
	//GLOBAL STUFF!
	//////////////////////////////////////////////////////////////////////////
	private static void InitWrapper()
	{
		// Must not run on the UI thread: the latch waits for a runnable posted to that same
		// thread.
		if (_instance == null)
		{
			_instance = new GooglePlusWrapper();

			//wait until created, sync calls
			CountDownLatch signal = new CountDownLatch(1);
			NativeBridge.mOwnerActivity.runOnUiThread( new Runnable() {
				public void run() {
					// OnCreate builds the Vectors and GameHelper before any getter can read them.
					_instance.OnCreate(null) ;
					signal.countDown();
				}
			});

			try
			{
				// If interrupted, this returns without waiting further, and OnCreate may not have
				// finished yet.
				signal.await();	 //wait until created
			}
			catch (InterruptedException e)
			{

			}
		}
	}

	////////////////////////////////////////////////////////////////////
	// InitGooglePlus
	public static final void InitGooglePlus()
	{
		// InitWrapper blocks until OnCreate is done. Init itself is only posted, so this returns
		// before sign-in starts.
		InitWrapper();
		NativeBridge.mOwnerActivity.runOnUiThread( new Runnable()	 {
			public void run()		{
				_instance.Init();
			}
		});	 	 
	}


	//////////////////////////////////////////////////////////////////////////
	// Member implementation
	//////////////////////////////////////////////////////////////////////////
	protected int mRequestedClients = 3;
	/**
	 * Created in OnCreate. IsLoggedIn tolerates null, but the other users dereference it directly.
	 */
	protected GameHelper mHelper;

	// Data filled at the login:
	boolean mGooglePlusLoggedIn 					= false;
	/**
	 * Filled only by onSignInSucceeded after Login.
	 */
	private String mUserName		= "";
	private String mUserId	    	= "";

	// Async tasks stuff
	PictureCallback		mPictureCallback;
	PictureCallback		mAchievementPictureCallback;
	/**
	 * Filled by RequestList on the caller's thread and read by the index getters and by UI-thread
	 * picture downloads.
	 */
	Vector<RankingEntry>	mRankingList;
	private Vector<String>	mBoardIds;
	Vector<AchievementEntry> mAchievementsList;
    /**
     * Holds circle members followed by connected people, and is searched by
     * getPictureURLFromPersonFromID.
     */
    Vector<Friend> mFriendList;

	private String[] mAdditionalScopes;

	//
	public UriDownloader mUriDownloader 					= null;

	// post
	private final String PLAY_STORE_URL="https://play.google.com/store/apps/details?id=com.quanonia.respawnables";

	///////////////////////////////////////////////////
	// YieldEvents based abstraction

	public void OnCreate(Bundle bundle)
	{
		// Every list is created here, so the getters work only once InitWrapper has finished.
		mFriendList					= new Vector<Friend>();
		mBoardIds 					= new Vector<String>();
		mRankingList 				= new Vector<RankingEntry>();
		mAchievementsList  			= new Vector<AchievementEntry>();
		mUriDownloader				= new UriDownloader(this);

		// The GameHelper is bound to the owner activity and asked for the clients selected by
		// mRequestedClients.
		mHelper = new GameHelper(NativeBridge.mOwnerActivity,	mRequestedClients);

		if( AppConfig.debugLog )
		{
			// Should only be present during development
			mHelper.enableDebugLog();
		}

        // Of the two callbacks, only mPictureCallback is passed to downloads in this class.
        mPictureCallback							= new NativePictureCallback(this);
        mAchievementPictureCallback					= new AchievementPictureCallback(this);
		// Follows the activity: its start, stop and results carry sign-in and share results
		KrmListeners.mActivityListeners.add(this);
	}

	// state
	boolean sGooglePlusInit 			= false;
	/**
	 * Stays true until Login runs. While it is true, the sign-in callbacks neither report to
	 * native code nor fill user info.
	 */
	private boolean mAutomaticLoginCallback 	= true;

	public void Init()
	{
		// Only the first call does setup and sign-in. The flag makes later calls no-ops.
		if ( sGooglePlusInit == false )
		{
			mHelper.setup(this);
			// Because mAutomaticLoginCallback is still true, the outcome of this sign-in is not
			// sent to native code, and mUserName stays "".
			mHelper.beginUserInitiatedSignIn();
			mHelper.onStart(NativeBridge.mOwnerActivity);
		}
		sGooglePlusInit = true;
	}

	public void onDestroy()						
	{  
	}

	public void onPause()		
	{
	}

	public void onResume()
	{
	}

	public void onSaveInstanceState(Bundle bundle)	
	{
	}

	public void onStart()						
	{  
		// Forwards the activity lifecycle so that GameHelper can connect and disconnect with it.
		mHelper.onStart(NativeBridge.mOwnerActivity);
	}

	public void onStop()						
	{  	
		mHelper.onStop();
	}

	/**
	 * Set by PublishStory and cleared only when a publish result reaches onActivityResult.
	 */
	private boolean isPublishingStory = false;

	public void onActivityResult(int requestCode, int responseCode, Intent intent)
	{
        switch (requestCode)
        {
            case REQUEST_ID_PUBLISH:
            	// Any response other than RESULT_OK, including a cancel, is reported as a failure.
            	nativePublishStoryResult( responseCode == Activity.RESULT_OK ? ResultCode.ePR_Success.value() : ResultCode.ePR_Fail.value() );
				isPublishingStory = false;
                break;

            case REQUEST_ID_PUBLISH_TO:
            	nativePublishStoryToResult( responseCode == Activity.RESULT_OK ? ResultCode.ePR_Success.value() : ResultCode.ePR_Fail.value() );
                isPublishingStory = false;
            	break;

            case REQUEST_ID_SEND_INVITATION:
            	nativeSendInvitationResult( responseCode == Activity.RESULT_OK ? ResultCode.ePR_Success.value() : ResultCode.ePR_Fail.value() );
            	// Invitations keep no in-progress flag, so only the result is reported.
            	break;

            default:
            	// Every other code goes to GameHelper, which handles its own sign-in resolution
            	// results this way.
            	mHelper.onActivityResult(requestCode, responseCode);
            	break;
        }
    }

	public void onSignInFailed()
	{
		// The flag is cleared on every failure, but native code hears about it only after Login
		// has been called.
		mGooglePlusLoggedIn = false;

		if ( mAutomaticLoginCallback == false )
		{
			nativeLoginResult( ResultCode.ePR_Fail.value(), mGooglePlusLoggedIn ); //error
		}
	}
	
	public void onSignInSucceeded()
	{
		// Does nothing before Login, which leaves mGooglePlusLoggedIn false after the automatic
		// sign-in started by Init.
		if ( mAutomaticLoginCallback == false )
		{
			//fill user info

			Player player = Games.Players.getCurrentPlayer( mHelper.getApiClient() );
			if ( player == null )
			{
				// When no player can be read, fixed placeholders are used so the getters never
				// return stale values.
				mUserId = "-1";
				mUserName = "???";
			}
			else
			{
				mUserId 			= player.getPlayerId();
				mUserName 		 	= player.getDisplayName();
			}

			mGooglePlusLoggedIn = true;
			// Filling data in background
			new	Thread( new Runnable()
			{
				@SuppressWarnings("JniMissingFunction")
				public void run()
				{ 
					fillData();
				}
			}).start();  
		}
	}
	
	private void fillData()
	{
		// Reports the flag just set to true in onSignInSucceeded.
		nativeLoginResult( ResultCode.ePR_Success.value(), mGooglePlusLoggedIn ); //done
	}

	////////////////////////////////////////////////////////////////
	// Activity request codes
	private final int REQUEST_ID_PUBLISH 			= 100;
	/**
	 * These three codes are matched in onActivityResult, and any other code is handed to
	 * GameHelper.
	 */
	private final int REQUEST_ID_PUBLISH_TO 			= 200;
	private final int REQUEST_ID_SEND_INVITATION 	= 300;

    // Request undefined.
    private final int REQUEST_ID_UNDEFINED 			= 400;

    /**
     * Searches the cached friend list first, returning on the first id match. If there is no
     * match, it makes a blocking player load.
     */
    public String getPictureURLFromPersonFromID(String playerId )
    {
        String result = null;
        for (int i = 0; i < mFriendList.size(); ++i)
        {
            if ( mFriendList.get( i ).id.equals( playerId ) )
            {
                result = mFriendList.get( i ).pictureUrl;
                return result;
            }
        }

        //if reach here then could not find on the list.
        //Perform the syncronous call to get the person
        Player p = null;
        // Blocks the calling thread. The player is used only when exactly one is returned, and
        // otherwise the result is null.
        Players.LoadPlayersResult playersData = Games.Players.loadPlayer( mHelper.getApiClient(), playerId ).await();
        if ( playersData.getPlayers().getCount() == 1 )
        {
            p  = playersData.getPlayers().get( 0 );
        }

        // Prefer the icon image, fall back to the hi-res one; no such player, no picture
        String iconImageUrl = (p != null) ? p.getIconImageUrl() : null;
        if ( iconImageUrl == null && p != null )
        {
            iconImageUrl = p.getHiResImageUrl();
        }
        result = iconImageUrl;

        // The URL String has already been read out, so releasing the result here does not affect
        // it.
        playersData.release();
        return result;
    }

    public void PublishStory ( final String name , final String caption, final String description, final String link_src_name, final String pictures_src_name, String action )
    {
    	// While a share is open, further calls are ignored until onActivityResult clears the flag.
    	if ( !isPublishingStory )
    	{
    		// Callers already run on the UI thread, and there runOnUiThread executes the runnable
    		// immediately.
    		NativeBridge.mOwnerActivity.runOnUiThread(new Runnable()
        	{
        		public void run()
        		{
        			// Opening share window
                	PlusShare.Builder builder = new PlusShare.Builder( NativeBridge.mOwnerActivity );
                    builder.setType("text/plain");
                    // The text is pictures_src_name, caption and link_src_name joined by blank
                    // lines, and name and description are left out. For example, "img", "Hi" and
                    // "url" give "img\n\nHi\n\nurl".
                    builder.setText(pictures_src_name + "\n\n" + caption + "\n\n" + link_src_name);
                    // Start activity
                    // A story to someone reports under its own request code
                    NativeBridge.mOwnerActivity.startActivityForResult(builder.getIntent(), action.isEmpty() ? REQUEST_ID_PUBLISH : REQUEST_ID_PUBLISH_TO);
        		}
        	});
    	}
    	// Set even when the call was ignored, which leaves the flag as it was.
    	isPublishingStory = true;
    }
    
    
    // SendInvitation()
    public void SendInvitation( final String body, final String title  )
    {
    	// There is no guard here, so every call opens a new share window.
    	NativeBridge.mOwnerActivity.runOnUiThread( new Runnable()
    	{
    		public void run()
        	{
    			// Opening invitation share window
        		Intent shareIntent = new PlusShare.Builder( NativeBridge.mOwnerActivity ).setType("text/plain").setText( title ).getIntent();
        		NativeBridge.mOwnerActivity.startActivityForResult(shareIntent, REQUEST_ID_SEND_INVITATION);
        	}
    	});
    }
    
	////////////////////////////////////////////////////////////////////
	// FindAllFriends()
	public void FindAllFriends()
	{
		// The worker thread only issues the first load. The rest of the work runs in the chained
		// result callbacks.
		new Thread( new Runnable()
		{
			public void run()
			{
				// Asking for circles
				Plus.PeopleApi.loadVisible(mHelper.getApiClient(), null).setResultCallback( new ResultCallback<People.LoadPeopleResult>()
				{
					public void onResult(People.LoadPeopleResult peopleData)
					{
						PersonBuffer friendCirclesList = peopleData.getPersonBuffer();
						// Cleared only when the circle result arrives, so a repeated call replaces
						// the earlier list.
						mFriendList.clear();

						for (int i = 0; i < friendCirclesList.getCount(); ++i)
						{
							mFriendList.add( new Friend( friendCirclesList.get( i ) ) );
							// Each friend is sent to native code as soon as it is added, before
							// the list is complete.
							nativeFindAllFriendsResult( friendCirclesList.get( i ).getId(), friendCirclesList.get( i ).getDisplayName() );
						}
						friendCirclesList.close();

						// Getting all connected friends
						Plus.PeopleApi.loadConnected(mHelper.getApiClient()).setResultCallback( new ResultCallback<People.LoadPeopleResult>()
							{
								public void onResult(People.LoadPeopleResult peopleData)
								{
									PersonBuffer friendPeopleList = peopleData.getPersonBuffer();

									for (int i = 0; i < friendPeopleList.getCount(); ++i)
									{
										// Appended after the circle members without checking for
										// duplicates, so a person returned by both loads is listed
										// twice.
										mFriendList.add( new Friend( friendPeopleList.get( i ) ) );
                                        nativeFindAllFriendsResult( friendPeopleList.get( i ).getId(), friendPeopleList.get( i ).getDisplayName() );
									}
									friendPeopleList.close();

									// Notify native side that there are no more friends to add
							        nativeNoMoreFriendsToAdd( ResultCode.ePR_Success.value() );
								}
							});
					}
					});
			}
		}).start();
    }

	////////////////////////////////////////////////////////////////////
	// LoadImageFromCache()
	public KrmBuffer LoadImageFromCache( String url )
	{
		return PictureCache.load( url );
	}

	////////////////////////////////////////////////////////////////////
	// GetFriendDisplayNameAt()
	public String GetFriendDisplayNameAt( int pos )
	{
		// Unlike the achievement and ranking getters, this checks both bounds, so a negative index
		// gives "".
		if ( (pos >= 0) && (pos < mFriendList.size() ) )
		{
			return mFriendList.get( pos ).displayName;
		}
		else
		{
			return "";
		}
	}
	// GetFriendUidAt()
	public String GetFriendUidAt( int pos )
	{
		if ( (pos >= 0) && (pos < mFriendList.size() ) )
		{
			return mFriendList.get( pos ).id;
		}
		else
		{
			return "";
		}	
	}
	
	// DownloadImageFromUrl()
	public void DownloadImageFromUrl(String url , int index)
	{
		// index is handed to the cache and tags the callback result, so native code knows which
		// slot the picture belongs to.
		PictureCache.download(url , index , mPictureCallback );
	}
	
	// Retrieve the just logged user name
	public String GetUserName()
	{
		return mUserName;
	}

	// Retrieve the just logged user Uid
	public String GetUid()
	{
		return mUserId;
	}

	// IsLoggedIn()
	public boolean IsLoggedIn()
	{
		// Returns false before OnCreate has created the helper.
		return (mHelper != null) ? mHelper.isSignedIn() : false;
	}
	
	// Login()
	public void Login()
	{
		// From here on, sign-in callbacks report to native code and fill the user info.
		mAutomaticLoginCallback 	= false;

		// Branches on the cached flag rather than the helper state. The flag is only set by the
		// success path after Login.
		if ( !mGooglePlusLoggedIn  )
		{
			new Thread( new Runnable()
			{
				@SuppressWarnings("JniMissingFunction")
				public void run()
				{ 
		    		// Runs on a new thread, and the outcome comes back through onSignInSucceeded
		    		// or onSignInFailed.
		    		mHelper.beginUserInitiatedSignIn();
				}
			}).start();  
		}
		else
		{
			// If the flag is true but the helper is no longer signed in, nothing is started and no
			// login result is sent.
			if ( IsLoggedIn() )
			{
				new Thread( new Runnable()
				{
					@SuppressWarnings("JniMissingFunction")
					public void run()
					{
						// Log out first, then sign in again
						mHelper.signOut();
						mHelper.beginUserInitiatedSignIn();
					}
				}).start();
			}
		}
	} 
	
	// Logout()
	public void Logout()
	{
		if ( mGooglePlusLoggedIn == true )
		{
			// Signs out only when the cached flag says a login was reported.
			mHelper.signOut();
		}

		// Second check for logged in
		if ( IsLoggedIn() == false )
		{
			mGooglePlusLoggedIn = false;
			nativeLogoutResult( ResultCode.ePR_Success.value() , mGooglePlusLoggedIn );
		}
		else
		{
			mGooglePlusLoggedIn = true;
			nativeLogoutResult( ResultCode.ePR_Fail.value() , mGooglePlusLoggedIn );
		}

		// Runs after the result is reported, and only when logout failed: signed out stays out.
		if ( mGooglePlusLoggedIn )
		{
			mHelper.beginUserInitiatedSignIn();
		}
	}

}
