/*
 * Message typed MATCH_INFO that carries a list of Match objects. The list is null until setMatches
 * stores one.
 */
package com.lorremex.crossboss.api.message;

import com.lorremex.crossboss.api.Message;
import com.lorremex.crossboss.api.MessageType;
import com.lorremex.crossboss.entity.Match;

import java.util.List;

public class MatchInfoMessage extends Message {

    private List<Match> matches;

    public MatchInfoMessage() {
        super(MessageType.MATCH_INFO);
    }

    public List<Match> getMatches() {
        return matches;
    }

    public void setMatches(List<Match> matches) {
        this.matches = matches;
    }
}
