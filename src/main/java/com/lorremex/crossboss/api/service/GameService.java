package com.lorremex.crossboss.api.service;

import com.lorremex.crossboss.api.dto.move.WordLetterValue;
import com.lorremex.crossboss.entity.move.DeblurState;
import com.lorremex.crossboss.entity.move.MoveNumber;

import java.util.List;

/**
 * Every move carries matchId, moveNumber and fromLocalOpponent. deblurPicture sends a DeblurState
 * instead of a word number.
 */
public interface GameService {

	boolean fillInWord(String matchId, MoveNumber moveNumber, boolean fromLocalOpponent, int wordNumber, List<WordLetterValue> letters);

	boolean openClue(String matchId, MoveNumber moveNumber, boolean fromLocalOpponent, int wordNumber);

	boolean deblurPicture(String matchId, MoveNumber moveNumber, boolean fromLocalOpponent, DeblurState blurState);

	boolean revealLetter(String matchId, MoveNumber moveNumber, boolean fromLocalOpponent, int wordNumber, int letterIndex);
}
