package com.lorremex.crossboss.api.service;

/**
 * Only getFriendListStatistics documents its result. All four methods return a boolean success
 * flag.
 */
public interface StatisticsService {

    /**
     * Get player global statistics
     */
    boolean getStatistics();

    /**
     * Get player statistics for a region
     * @param regionId
     */
    boolean getRegionStatistics(int regionId);

    /**
     * Get player statistics against a friend
     * @param friendId
     */
    boolean getFriendStatistics(long friendId);

    /**
     * Get player win ratio with each friend
     * @return true if no error occured
     */
    boolean getFriendListStatistics();
}
