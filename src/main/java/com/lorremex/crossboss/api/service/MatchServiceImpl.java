/*
 * Each match action is wrapped in one request object and passed to client.send, whose result is
 * returned. The exception is getCrossword, which first asks the client whether that crossword id
 * is already loading. Only if it is not does it register the id against the match, send, and on
 * failure call back into the client for that id. The client therefore holds the shared loading
 * state that ties these calls together.
 */
package com.lorremex.crossboss.api.service;

import com.lorremex.crossboss.api.dto.match.AutoMatch;
import com.lorremex.crossboss.api.dto.match.BotInvitation;
import com.lorremex.crossboss.api.dto.match.CrosswordLoad;
import com.lorremex.crossboss.api.dto.match.DeleteMatch;
import com.lorremex.crossboss.api.dto.match.InvitationResponse;
import com.lorremex.crossboss.api.dto.match.MatchInfoRequest;
import com.lorremex.crossboss.api.dto.match.MatchListRequest;
import com.lorremex.crossboss.api.dto.match.OfflineMatch;
import com.lorremex.crossboss.api.dto.match.PlayerInvitation;
import com.lorremex.crossboss.api.dto.match.QuitMatch;
import com.lorremex.crossboss.entity.BotLevel;
import com.lorremex.crossboss.entity.Match;

import java.util.List;

import timber.log.Timber;

public class MatchServiceImpl extends BaseService implements MatchService {

    @Override
    public boolean getMatchList() {
        MatchListRequest matchListRequest = new MatchListRequest();
        return client.send(matchListRequest);
    }

    @Override
    public boolean deleteMatch(String matchId) {
        DeleteMatch deleteMatch = new DeleteMatch(matchId);
        return client.send(deleteMatch);
    }

    @Override
    public boolean quitMatch(String matchId) {
        QuitMatch quitMatch = new QuitMatch(matchId);
        return client.send(quitMatch);
    }

    @Override
    public boolean inviteBot(int language, BotLevel botLevel) {
        BotInvitation botInvitation = new BotInvitation(language, botLevel);
        return client.send(botInvitation);
    }

    @Override
    public boolean invitePlayer(long playerId, int language) {
        PlayerInvitation playerInvitation = new PlayerInvitation(playerId, language);
        return client.send(playerInvitation);
    }

    @Override
    public boolean getAutoMatch(int language) {
        AutoMatch autoMatch = new AutoMatch(language);
        return client.send(autoMatch);
    }

    @Override
    public boolean respondInvitation(String invitationId, boolean accept) {
        InvitationResponse invitationResponse = new InvitationResponse(invitationId, accept);
        return client.send(invitationResponse);
    }

    @Override
    public boolean getOfflineMatch(int language, String opponentAlias, String alias) {
        OfflineMatch offlineMatch = new OfflineMatch(language, opponentAlias, alias);
        return client.send(offlineMatch);
    }

    @Override
    public boolean getMatchInfo(List<String> matchIds) {
        MatchInfoRequest request = new MatchInfoRequest(matchIds);
        return client.send(request);
    }

    @Override
    public boolean getCrossword(Match match) {
        // The guard is keyed on the crossword id taken from the match, not on the match's own id.
        long id = match.getCrossword();
        // Suppose match A already has crossword 42 loading, and match B, which also uses crossword
        // 42, calls this method. The check is true, nothing is sent, and the caller gets the same
        // false it would get from a failed send.
        if (client.isLoadingCrossword(id)) {
            Timber.d("%s waiting for crossword id = %s, cancelling request", "CB_API", id);
            return false;
        }
        CrosswordLoad load = new CrosswordLoad(id);
        // The id is marked as loading before the send, as the answer can arrive before send
        // returns; a failed send frees it again for a retry. A second match with the same
        // crossword id is refused while this load is pending.
        client.setLoadingCrossword(id, match.getId());
        // The result of send is returned unchanged in both branches. The debug line below is
        // logged only when the send succeeds.
        boolean res = client.send(load);
        if (res) {
            Timber.d("%s downloading crossword id = %s, for match %s", "CB_API", id, match.getId());
        } else {
            client.getMatchForLoadedCrossword(id);
        }
        return res;
    }
}
