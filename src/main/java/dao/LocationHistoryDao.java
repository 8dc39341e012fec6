package dao;

import entity.LocationEntity;

/**
 * The stored history points, in table LocationHistory.
 */
public interface LocationHistoryDao {
    void insert(LocationEntity location);

    /**
     * Deletes the points with from <= t < to, the same half-open range the server answers for.
     */
    void deleteBetween(long from, long to);
}
