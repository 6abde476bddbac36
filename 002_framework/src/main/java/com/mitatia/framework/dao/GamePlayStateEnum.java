/*
 * Maps single-letter game play state indicators to enum constants and back, using a lookup table
 * filled once when the enum class initializes.
 */
package com.mitatia.framework.dao;

import java.util.HashMap;
import java.util.Map;

/**
 * Game Play State Enum
 */
public enum GamePlayStateEnum {

	ENABLED("E"),
	IN_PROGRESS("I"),
	DISABLED("D");
	
	private String gamePlayStateIndicator = null;
	private static Map<String, GamePlayStateEnum> stateEnumMap = new HashMap<String, GamePlayStateEnum>();
	static {
		for (GamePlayStateEnum stateEnum : GamePlayStateEnum.values()) {
			stateEnumMap.put(stateEnum.gamePlayStateIndicator, stateEnum);
		}
	}
	
	/**
	 * Returns null for an unknown or null indicator; the lookup is case-sensitive, so "e" finds
	 * nothing while "E" gives ENABLED.
	 */
	public static GamePlayStateEnum getGamePlayStateEnum(String gamePlayStateIndicator) {
		return stateEnumMap.get(gamePlayStateIndicator);
	}
	
	GamePlayStateEnum(String gamePlayStateIndicator) {
		this.gamePlayStateIndicator = gamePlayStateIndicator;
	}
	
	public String getGamePlayStateIndicator() {
		return gamePlayStateIndicator;
	}
}
