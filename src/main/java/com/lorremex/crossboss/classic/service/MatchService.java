/*
 * Declares one operation that writes a Match's state onto the crossword boxes, seen from the local
 * player's role.
 */
package com.lorremex.crossboss.classic.service;

import com.lorremex.crossboss.classic.entity.ClassicCrosswordBoxes;
import com.lorremex.crossboss.classic.entity.PlayerRole;
import com.lorremex.crossboss.entity.Match;

public interface MatchService {

    /**
     * The old flag picks the older snapshot of the match data instead of the current one.
     */
    void updateCrossword(ClassicCrosswordBoxes boxes, Match match, PlayerRole localPlayerRole, boolean old);

}
