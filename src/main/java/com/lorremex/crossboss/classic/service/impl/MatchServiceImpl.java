package com.lorremex.crossboss.classic.service.impl;

import com.lorremex.crossboss.classic.entity.Box;
import com.lorremex.crossboss.classic.entity.ClassicCrosswordBoxes;
import com.lorremex.crossboss.classic.entity.Clue;
import com.lorremex.crossboss.classic.entity.PlayerRole;
import com.lorremex.crossboss.classic.service.MatchService;
import com.lorremex.crossboss.classic.util.ClueIterator;
import com.lorremex.crossboss.classic.util.CrosswordUtil;
import com.lorremex.crossboss.classic.util.MatchUtil;
import com.lorremex.crossboss.entity.Match;
import com.lorremex.crossboss.entity.MatchData;
import com.lorremex.crossboss.entity.PlayerPosition;

import java.util.ArrayList;
import java.util.List;

/**
 * The MatchServiceImpl class implements the interface MatchService.
 */
public class MatchServiceImpl implements MatchService {

	//================================================================================
    // Fields
    //================================================================================

	/**
	 * The crossword utility
	 */
	private static CrosswordUtil crosswordUtil = new CrosswordUtil();
	
	/**
	 * The utility for match
	 */
	private MatchUtil matchUtil = new MatchUtil();
	
	//================================================================================
    // Logic
    //================================================================================

    /**
     * Update data of all clues and boxes in the received crossword from a Match data of the local player.
     *
     * @param boxes 		the source boxes
     * @param match 		the match wrapper
     * @param playerRole 	the local player
     * @param old	 		whether to use the old match data
     */
    @Override
    public void updateCrossword(ClassicCrosswordBoxes boxes, Match match, PlayerRole playerRole, boolean old) {
        // clear previous setting
        crosswordUtil.clear(boxes);        
        // Clearing first keeps flags from earlier calls from piling up. Boxes must be updated
        // before clues, because clue solving is read from box state.
        MatchData matchData = match.getData();
        updateBoxes(boxes, matchData, old);
        updateClues(boxes, matchData, playerRole, old);
    }

    /**
     * Update data of all boxes in the received crossword from a Match data.
     *
     * @param boxes		the source boxes
     * @param matchData the match data
     * @param old	 	whether to use the old match data
     */
    private void updateBoxes(ClassicCrosswordBoxes boxes, MatchData matchData, boolean old) {
        // One character per color index. It must reach every index whose box exists, or indexing
        // throws ArrayIndexOutOfBoundsException.
        char[] colorArray;
        if(old){
        	colorArray = matchData.getOldColors().toCharArray();
        } else {
        	colorArray = matchData.getColors().toCharArray();
        }        

        // The 99 color indices are fixed. Indices with no box are skipped and their characters are
        // ignored.
        for (int index = 0; index < 99; index++) {
            Box box = matchUtil.getBoxByColorIndex(boxes, index);
            // only boxes with valid data are updated
            if (box != null) {
                // One character minus '0', so '4' gives 4. Code 12 needs the single character '<'
                // (48 + 12 = 60). Codes with no case below, such as 0, leave the box unchanged.
                int colorCode = colorArray[index] - '0';
                // 1/2: solved by player/opponent, 4/8: revealed by player/opponent, 12: revealed by both
                switch (colorCode) {
                    case 1:
                        box.solvedBy(PlayerRole.PLAYER);
                        break;
                    case 4:
                        box.getRevealedBy().add(PlayerRole.PLAYER);
                        break;
                    case 2:
                        box.solvedBy(PlayerRole.OPPONENT);
                        break;
                    case 8:
                        box.getRevealedBy().add(PlayerRole.OPPONENT);
                        break;
                    case 12:
                        box.getRevealedBy().add(PlayerRole.PLAYER);
                        box.getRevealedBy().add(PlayerRole.OPPONENT);
                        break;
                }
            }
        }
    }

    /**
     * Update data of all clues in the received crossword from a Match data.
     *
     * @param boxes 	the source boxes
     * @param matchData the match data
     * @param localRole the player role
     * @param old 		whether to use the old match data
     */
    private void updateClues(ClassicCrosswordBoxes boxes, MatchData matchData, final PlayerRole localRole, boolean old) {
        // Computed once before iterating, so each clue only needs a list lookup.
        final List<Clue> unlockedClues = getUnlockedClues(boxes, matchData, old);
        crosswordUtil.iterateClues(boxes, new ClueIterator() {
            @Override
            public void process(int v, int h, Clue clue) {
                setUpSolved(clue);
                setUpLocked(clue);
            }
            // The clue takes the solver of its first box, but only if isSolved confirms that
            // player for the whole clue. Otherwise it stays unsolved.
            private void setUpSolved(Clue clue) {
                Box firstBox = crosswordUtil.getFirstBox(clue);
                if (firstBox.isSolved()) {
                    PlayerRole firstBoxSolvedBy = firstBox.getSolvedBy();
                    if (crosswordUtil.isSolved(clue, firstBoxSolvedBy)) {
                        clue.solvedBy(firstBoxSolvedBy);
                    }
                }
            }
            // Only unlocks. Clues not in the list keep the locked state left by clear.
            private void setUpLocked(Clue clue) {
                if (unlockedClues.contains(clue)) {
                    clue.locked(false);
                }
            }
        });
        // Throws IllegalStateException when a revealed position names no clue, which aborts the
        // rest of the update.
        setUpUnlockedBy(boxes, matchData, localRole, old);
    }
    
    /**
     * Generates the list of unlocked clues in the received matchData
     *
     * @param boxes 	the source boxes
     * @param matchData the match data
     * @param old	 	whether to use the old match data
     */
    private List<Clue> getUnlockedClues(ClassicCrosswordBoxes boxes, MatchData matchData, boolean old) {
        final List<Clue> unlockedClues = new ArrayList<Clue>(99);
        List<Integer> userDataUnlockedIds;
        if(old){
        	userDataUnlockedIds = matchData.getOldRevealed();
        } else {
        	userDataUnlockedIds = matchData.getRevealed();
        }
        
        // get clues
        crosswordUtil.iterateClues(boxes, 
        		(int v, int h, Clue clue) -> {
        			if (userDataUnlockedIds.contains(clue.getId())) {
        				unlockedClues.add(clue);
        			}
		
                }
            );
        return unlockedClues;
    }

    /**
     * Set up the "unlockedByPlayer" and "unlockedByOpponent" fields for all clues.
     *
     * @param boxes 	the source boxes
     * @param matchData the match data
     * @param localRole the player role
     * @param old 		whether to use the old match data
     */
    private void setUpUnlockedBy(ClassicCrosswordBoxes boxes, MatchData matchData, PlayerRole localRole, boolean old) {
        // Here getPosition is used as a clue id, not a color index.
        List<PlayerPosition> gameDataUnlockedColorIndices;
        if(old){
        	gameDataUnlockedColorIndices = matchData.getOldRevealedColors();
        } else {
        	gameDataUnlockedColorIndices = matchData.getRevealedColors();
        }
        for (PlayerPosition playerPosition : gameDataUnlockedColorIndices) {
            Clue clue = crosswordUtil.getClueById(boxes, playerPosition.getPosition());
            if (clue == null) {
                throw new IllegalStateException("Clue with ID " + playerPosition.getPosition() + " is not found. " + "MatchData : " + matchData.getId());
            }
            // With old data only the opponent's unlocks are marked. The local player's own unlocks
            // stay unset.
            if(old){
            	if (localRole != PlayerRole.getByNumber(playerPosition.getPlayer())) {
                    clue.unlockedByOpponent(true);
                }
            } else {
            	if (localRole == PlayerRole.getByNumber(playerPosition.getPlayer())) {
                    clue.unlockedByPlayer(true);
                } else {
                    clue.unlockedByOpponent(true);
                }
            }
        }
    }

	//--------------------------------------------------------------------------------
    // end Logic
    //--------------------------------------------------------------------------------

}
