package com.lorremex.crossboss.classic.service.impl;

import com.lorremex.crossboss.classic.entity.Box;
import com.lorremex.crossboss.classic.entity.ClassicCrosswordBoxes;
import com.lorremex.crossboss.classic.entity.Clue;
import com.lorremex.crossboss.classic.entity.EnteredLetter;
import com.lorremex.crossboss.classic.entity.PlayerRole;
import com.lorremex.crossboss.classic.entity.ReplayData;
import com.lorremex.crossboss.classic.entity.Result;
import com.lorremex.crossboss.classic.service.ReplayService;
import com.lorremex.crossboss.classic.util.CrosswordUtil;
import com.lorremex.crossboss.entity.Match;
import com.lorremex.crossboss.entity.MatchMove;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import timber.log.Timber;

public class ReplayServiceImpl implements ReplayService {

    private static CrosswordUtil crosswordUtil = new CrosswordUtil();

    @Override
    public ReplayData makeMove(ClassicCrosswordBoxes boxes, PlayerRole playerRole, PlayerRole localPlayerRole, Match match, int moveNumber) {
    	List<MatchMove> moves = match.getData().getMoves();
    	Timber.d("%s moveNumber = %s : match count = %s; moves : %s", "CB_GAME", moveNumber, match.getCount(), moves.size());
		// Null when there are no moves or moveNumber - 1 is not below moves.size(). For example, 3
		// moves accept moveNumber up to 3. The number is passed to getMove unchanged.
		if ((moves.isEmpty()) || (moves.size() <= (moveNumber - 1))) {
			return null;
		}
        MatchMove move = match.getData().getMove(moveNumber);
        String type = move.getType();
        ReplayData result = new ReplayData().moveType(type);
        // Unknown types return ReplayData carrying only the type. reveal_letter also returns no
        // data, only the box change.
        switch (type) {
            case "type_letters":
                Clue targetedClue = crosswordUtil.getClueById(boxes, move.getWord());
                if (targetedClue == null) {
                    Timber.e("%s Clue with ID %s  is not found. Match : %s", "CB_GAME", move.getWord(), match.getId());
                    return null;
                }
                result.data(fillInWord(boxes, playerRole, targetedClue, getEnteredLetters(targetedClue, move.getLetters())));
                break;
            case "reveal_clue":
                Clue revealedClue = crosswordUtil.getClueById(boxes, move.getClue());
                if (revealedClue == null) {
                	Timber.e("%s Clue with ID %s  is not found. Match : %s", "CB_GAME", move.getClue(), match.getId());
                    return null;
                }
                updateClueUnlockClue(revealedClue, playerRole, localPlayerRole);
                result.data(revealedClue);
                break;
            case "reveal_letter":
                // Indexes the grid by v then h. Out-of-range values throw
                // ArrayIndexOutOfBoundsException.
                Box box = boxes.getBoxes()[move.getV()][move.getH()];
                updateBoxRevealLetter(box, playerRole, localPlayerRole);
                break;       
            default:
        }
        return result;
    }
    
    /**
     * Get the entered letters from a move
     * 
     * @param clue the move clue
     * @param letters the move letters
     * @return the entered letters
     */
    private List<EnteredLetter> getEnteredLetters(Clue clue, String letters) {
        List<EnteredLetter> enteredLetters = new ArrayList<EnteredLetter>();      
        char[] charArray = letters.toCharArray();
        // A space means no entry but still advances the index, so character i maps to box i of the
        // clue. Characters beyond the clue length end the scan.
        for (int index = 0; index < charArray.length; index++){
            String letter = String.valueOf(charArray[index]);
            if(!letter.equals(" ")){
                List<Box> boxList = clue.getBoxes();
                if (boxList.size() <= index) {
                    return enteredLetters;
                }
                Box box = boxList.get(index);
                EnteredLetter enteredLetter = crosswordUtil.getEnteredLetter(box, letter);
                enteredLetters.add(enteredLetter);
            }
        }
        return enteredLetters;	
    }

    /**
     * Update the box by reveal letter 
     * 
     * @param box the box
     * @param playerRole the given role
     * @param localPlayerRole the current player role
     */
    private void updateBoxRevealLetter(Box box, PlayerRole playerRole, PlayerRole localPlayerRole) {
        box.getRevealedBy().add(playerRole);
        // A letter revealed by the other role stays hidden in replay for the local player.
        box.invisibleInReplay(!localPlayerRole.equals(playerRole));
    }
    
    /**
     * Update the clue by reveal clue 
     * 
     * @param revealedClue the revealed clue
     * @param playerRole the given role
     * @param localPlayerRole the current player role
     */
    private void updateClueUnlockClue(Clue revealedClue, PlayerRole playerRole, PlayerRole localPlayerRole) {
        // unlockedByPlayer and unlockedByOpponent are always set to opposite values.
        revealedClue.locked(false)
        .unlockedByOpponent(!localPlayerRole.equals(playerRole))
        .unlockedByPlayer(localPlayerRole.equals(playerRole));
    }
    
    /**
     * Fills in the entered letters of the targeted clue and collects the solved and missed boxes,
     * the clues completed by the solved boxes, the boxes taken over and the clues broken by them.
     *
     * @param boxes          the source crossword
     * @param playerRole     the player who fills in the word
     * @param targetedClue   the targeted clue
     * @param enteredLetters the entered letters
     * @return the result of the move
     */
    private Result fillInWord(ClassicCrosswordBoxes boxes, PlayerRole playerRole , Clue targetedClue, List<EnteredLetter> enteredLetters) {

        List<Box> solvedBoxes = new ArrayList<>(enteredLetters.size());
        List<Box> missedBoxes = new ArrayList<>(enteredLetters.size());
		solveBoxes(boxes, playerRole, enteredLetters, solvedBoxes, missedBoxes);
        Set<Clue> solvedClues = new LinkedHashSet<>();
        Set<Clue> brokenClues = new LinkedHashSet<>();
        Set<Box> takenOverBoxes = new LinkedHashSet<>();
        // A clue containing several boxes solved in this move is processed once per such box. That
        // is harmless: the first pass marks the taken boxes as the player's, so later passes take
        // none, and the sets drop duplicates.
        if(!solvedBoxes.isEmpty()) {
        	for (Box box : solvedBoxes) {
        		List<Clue> parentClues = crosswordUtil.getParentClues(boxes, box);
        		for (Clue parentClue : parentClues) {
        			if (crosswordUtil.isComplete(parentClue)) {
        				processCompleteClue(parentClue, boxes, playerRole, solvedBoxes, solvedClues, brokenClues, takenOverBoxes);
        			}
        		}
        	}
        }
        Result result = new Result()
                .player(playerRole)
                .targetedClue(targetedClue)
                .solvedBoxes(solvedBoxes)
                .takenOverBoxes(new ArrayList<>(takenOverBoxes))
                .missedBoxes(missedBoxes)
                .solvedClues(new ArrayList<>(solvedClues))
                .brokenClues(new ArrayList<>(brokenClues));
        // Taken-over boxes are flagged for animation only after every completed clue has been
        // processed.
        crosswordUtil.setAnimating(result.getTakenOverBoxes(), true);
        return result;
    }
    
    /**
	 * Solve the boxes of the received crossword by perform from an entered list
	 * 
	 * @param crosswordBoxes the received crossword
	 * @param performer the performer player role
	 * @param enteredLetters the entered letters
	 * @param solvedBoxes the solved boxes
	 * @param missedBoxes the missed boxes
	 */
	private void solveBoxes(ClassicCrosswordBoxes crosswordBoxes, PlayerRole performer, List<EnteredLetter> enteredLetters,
			List<Box> solvedBoxes, List<Box> missedBoxes) {
		synchronized (enteredLetters) {
			for (EnteredLetter enteredLetter : enteredLetters) {
				Box originalBox = getBox(crosswordBoxes, enteredLetter);
				// A correct letter makes the box the performer's and wipes its reveal marks. A
				// wrong one leaves the box untouched and only records it as missed.
				if (enteredLetter.getLetter().equals(originalBox.getLetter())) {
					originalBox.solvedBy(performer).animating(true);
					solvedBoxes.add(originalBox);
					//clear data
                    originalBox.getRevealedBy().clear();
				} else {
					missedBoxes.add(originalBox);
				}
			}			
		}	 
	}

	/**
	 * Get the box from a received crossword by perform from an entered letter
	 * 
	 * @param crosswordBoxes the received crossword
	 * @param enteredLetter the entered letter
	 * @return the box
	 */
	private Box getBox(ClassicCrosswordBoxes crosswordBoxes, EnteredLetter enteredLetter) {
		return crosswordBoxes.getBoxes()[enteredLetter.getV()][enteredLetter.getH()];
	}
	
	/**
     * Process complete clue event
     * 
     * @param clue the completed clue
     * @param crosswordBoxes the source crossword
     * @param player the player who solves
     * @param solvedBoxes solved boxes
     * @param solvedClues the solved clues
     * @param brokenClues the broken clues
     * @param takenOverBoxes the taken over boxes
     */
    private void processCompleteClue(Clue clue, ClassicCrosswordBoxes crosswordBoxes, PlayerRole player,
			List<Box> solvedBoxes, Set<Clue> solvedClues, Set<Clue> brokenClues, Set<Box> takenOverBoxes) {
		//Resolve Taken over boxes of completed clue and broken clues
    	List<Box> takenBoxes = getTakenOverBoxes(clue, player, solvedBoxes);
		// Every box is recorded as taken over before its parents are checked, so a clue broken via
		// several boxes appears once in the set.
		takenOverBoxes.addAll(takenBoxes);
		for (Box takenBox : takenBoxes) {
			//the taken box is now solved by the player
			takenBox.solvedBy(player);
			//Update broken clues
    		List<Clue> parentClues = crosswordUtil.getParentClues(crosswordBoxes, takenBox);
    		// Checked after the box changes hands. Any parent clue still marked solved loses its
    		// solver and is recorded as broken by the player.
    		for (Clue parentClue : parentClues) {
    			if (parentClue.isSolved()) {
    				//broken clue
    				brokenClues.add(parentClue.brokenBy(player).solvedBy(null));
    			}
    		}
		}
		//completed clue
		solvedClues.add(clue
				.solvedBy(player)
				.locked(false)
				.animating(true));		
		
	}

	/**
     * Get taken over boxes of completed clue
     * 
     * @param completedClue the completed clue
     * @param solver the solver
     * @param solvedBoxes the solved box
     * @return taken over boxes
     */
	private List<Box> getTakenOverBoxes(Clue completedClue, PlayerRole solver, List<Box> solvedBoxes) {
        // A box of the completed clue is taken over when it was not solved in this move and is not
        // already the solver's.
        List<Box> takenOverBoxes = new ArrayList<>();
        List<Box> boxes = completedClue.getBoxes();
        List<Integer> solvedIndices = crosswordUtil.getIndices(completedClue, solvedBoxes);
        for (int i = 0; i < boxes.size(); i++) {
            if (!solvedIndices.contains(i)) {
                Box box = boxes.get(i);
                // Compares by reference. A box with no solver also counts as not the solver's and
                // is taken over.
                if (box.getSolvedBy() != solver) {
                    takenOverBoxes.add(box.takenOverBy(solver));
                }
            }
        }
        return takenOverBoxes;
    }
    
}
