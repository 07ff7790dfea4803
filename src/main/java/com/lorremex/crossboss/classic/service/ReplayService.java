/*
 * Declares one operation that replays a numbered move of a Match on the crossword for a given
 * player.
 */
package com.lorremex.crossboss.classic.service;

import com.lorremex.crossboss.classic.entity.ClassicCrosswordBoxes;
import com.lorremex.crossboss.classic.entity.PlayerRole;
import com.lorremex.crossboss.classic.entity.ReplayData;
import com.lorremex.crossboss.entity.Match;

public interface ReplayService {

	/**
	 * Returns null when the match has no such move or its clue cannot be found.
	 */
	ReplayData makeMove(ClassicCrosswordBoxes boxes, PlayerRole playerRole, PlayerRole localPlayerRole, Match match, int moveNumber);

}
