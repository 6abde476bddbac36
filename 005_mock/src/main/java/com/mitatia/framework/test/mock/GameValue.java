/*
 * Holds one game's settings as public final fields assigned once in the constructor, plus a
 * mutable effective date. getKey derives the cache key from the class and the game id alone, so no
 * other field affects which key an instance gets.
 */
package com.mitatia.framework.test.mock;

import com.mitatia.framework.cache.IValueObject;
import com.mitatia.framework.cache.Key;

import java.util.Date;

public class GameValue implements IValueObject
{
	/**
	 * The only mutable state of the object; it stays null until setEffectiveDate runs.
	 */
	public Date mEXTRA_effectiveDate;
	
	public Date getEffectiveDate()
	{
		return mEXTRA_effectiveDate;
	}
	public void setEffectiveDate(Date date)
	{
		mEXTRA_effectiveDate = date;
	}
	public Key<GameValue> getKey()
	{
		// Builds a fresh Key on each call from the id's decimal text, so a game id of 42 gives the
		// id string "42".
		return new Key<GameValue>(GameValue.class, Integer.toString(mGameId));
	}
	
	public final int mGameId;
	public final String mGameFamilyCd;
	public final int mGameNbr;
	public final String mGameName;
	public final String mGameDesc;
	public final int mGameHeightPixels;
	public final int mGameWidthPixels;
	public final int mMeterHeightPixels;
	public final int mMeterWidthPixels;
	public final String mPrevStateLoadInd;
	public final String mJackpotIdStr;
	public final String mJackpotType;
	public final String mStudio;
	public final String mGameFolder;
	public final String mGameType;
	public final String mGameOptions;
	public final String mGameLogicVersion;
	/**
	 * Copies each argument into the field in the same position; references are stored as given,
	 * and nothing is checked for null or range.
	 */
	public GameValue(int gameId, String gameFamilyCd, int gameNbr,
			String gameName, String gameDesc, int gameHeightPixels,
			int gameWidthPixels, int meterHeightPixels, int meterWidthPixels,
			String prevStateLoadInd, String jackpotIdStr, String jackpotType,
			String studio, String gameFolder, String gameType,
			String gameOptions, String gameLogicVersion)
	{
		super();
		mGameId = gameId;
		mGameFamilyCd = gameFamilyCd;
		mGameNbr = gameNbr;
		mGameName = gameName;
		mGameDesc = gameDesc;
		mGameHeightPixels = gameHeightPixels;
		mGameWidthPixels = gameWidthPixels;
		mMeterHeightPixels = meterHeightPixels;
		mMeterWidthPixels = meterWidthPixels;
		mPrevStateLoadInd = prevStateLoadInd;
		mJackpotIdStr = jackpotIdStr;
		mJackpotType = jackpotType;
		mStudio = studio;
		mGameFolder = gameFolder;
		mGameType = gameType;
		mGameOptions = gameOptions;
		mGameLogicVersion = gameLogicVersion;
	}
	
}
