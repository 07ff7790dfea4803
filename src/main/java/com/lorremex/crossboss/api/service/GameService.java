package com.lorremex.crossboss.api.service;

import com.lorremex.crossboss.api.dto.move.WordLetterValue;
import com.lorremex.crossboss.entity.move.DeblurState;
import com.lorremex.crossboss.entity.move.MoveNumber;

import java.util.List;

/**
 * Every move carries matchId, moveNumber and boss. deblurPicture sends a DeblurState instead of a
 * turn number.
 */
public interface GameService {

	boolean fillInWord(String matchId, MoveNumber moveNumber, boolean boss, int turnNumber, List<WordLetterValue> letters);

	boolean openClue(String matchId, MoveNumber moveNumber, boolean boss, int turnNumber);

	boolean deblurPicture(String matchId, MoveNumber moveNumber, boolean boss, DeblurState blurState);

	boolean revealLetter(String matchId, MoveNumber moveNumber, boolean boss, int turnNumber, int wordIndex);
}
