/*
 * Builds one move request per game action from the match id, move number, local-opponent flag and
 * action data. Every request is sent through sendMatchMoveRequest. That shared path sends a
 * crossboss.MOVE_SENT broadcast through BroadcastHelper only after a true result. The context
 * field must be set for that broadcast, which GameServiceImpl_ does.
 */
package com.lorremex.crossboss.api.service;

import android.content.Context;

import com.lorremex.crossboss.android.helper.BroadcastHelper;
import com.lorremex.crossboss.api.dto.move.DeblurPictureMove;
import com.lorremex.crossboss.api.dto.move.FillInWordMove;
import com.lorremex.crossboss.api.dto.move.OpenClueMove;
import com.lorremex.crossboss.api.dto.move.RevealLetterMove;
import com.lorremex.crossboss.api.dto.move.WordLetterValue;
import com.lorremex.crossboss.entity.move.DeblurState;
import com.lorremex.crossboss.entity.move.MoveNumber;

import java.util.List;

public class GameServiceImpl extends BaseService implements GameService {

	Context context;

	@Override
	public boolean fillInWord(String matchId, MoveNumber moveNumber, boolean fromLocalOpponent, int wordNumber, List<WordLetterValue> letters) {
		FillInWordMove request = new FillInWordMove(matchId, moveNumber, fromLocalOpponent, wordNumber, letters);
		return sendMatchMoveRequest(request);
	}

	@Override
	public boolean openClue(String matchId, MoveNumber moveNumber, boolean fromLocalOpponent, int wordNumber) {
		OpenClueMove request = new OpenClueMove(matchId, moveNumber, fromLocalOpponent, wordNumber);
		return sendMatchMoveRequest(request);
	}

	@Override
	public boolean deblurPicture(String matchId, MoveNumber moveNumber, boolean fromLocalOpponent, DeblurState blurState) {
		DeblurPictureMove request = new DeblurPictureMove(matchId, moveNumber, fromLocalOpponent, blurState);
		return sendMatchMoveRequest(request);
	}

	@Override
	public boolean revealLetter(String matchId, MoveNumber moveNumber, boolean fromLocalOpponent, int wordNumber, int letterIndex) {
		RevealLetterMove request = new RevealLetterMove(matchId, moveNumber, fromLocalOpponent, wordNumber, letterIndex);
		return sendMatchMoveRequest(request);
	}

	/**
	 * Takes Object so any of the four move types fits. The broadcast fires only when send returns
	 * true, and the result goes back unchanged so callers can still react to a false.
	 */
	private boolean sendMatchMoveRequest(Object request) {
		boolean isSent = client.send(request);
		if (isSent) {
			BroadcastHelper.sendBroadcast(context, "crossboss.MOVE_SENT");
		}
		return isSent;
	}
}
