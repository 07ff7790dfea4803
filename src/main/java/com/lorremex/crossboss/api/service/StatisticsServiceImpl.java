/*
 * Each statistics query becomes one request object handed to client.send, and the method returns
 * its boolean. The statistics themselves are not returned by these methods. Region and friend ids
 * are copied into their requests without checks.
 */
package com.lorremex.crossboss.api.service;

import com.lorremex.crossboss.api.dto.statistics.FriendsWinRatio;
import com.lorremex.crossboss.api.dto.statistics.PlayerStatistics;
import com.lorremex.crossboss.api.dto.statistics.RegionStatistics;
import com.lorremex.crossboss.api.dto.statistics.Statistics;

public class StatisticsServiceImpl extends BaseService implements StatisticsService {

    @Override
    public boolean getStatistics() {
        Statistics statistics = new Statistics();
        return client.send(statistics);
    }

    @Override
    public boolean getRegionStatistics(int regionId) {
        RegionStatistics playerStatistics = new RegionStatistics(regionId);
        return client.send(playerStatistics);
    }

    /**
     * The friend id received here is sent inside a PlayerStatistics request, while
     * getRegionStatistics uses RegionStatistics.
     */
    @Override
    public boolean getFriendStatistics(long opponentId) {
        PlayerStatistics playerStatistics = new PlayerStatistics(opponentId);
        return client.send(playerStatistics);
    }

    @Override
    public boolean getFriendListStatistics() {
        FriendsWinRatio winRatio = new FriendsWinRatio();
        return client.send(winRatio);
    }
}
