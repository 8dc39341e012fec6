package dao;

import entity.MarkedTimeEntity;

/**
 * The ranges whose history is stored completely, in table FetchedRange.
 */
public interface MarkedTimeDao {
    void insert(MarkedTimeEntity range);

    /**
     * Deletes the ranges lying within from..to.
     */
    void deleteBetween(long from, long to);

    /**
     * Deletes the ranges that end at or before t. A range covers from <= t < to, so one ending at t
     * holds no time from t on, and its points are gone with LocationHistoryDao.deleteBetween(0, t).
     */
    void deleteBefore(long t);
}
