package dao;

/**
 * Named only in AppDatabase_Impl's type converter map; the FetchedRange table is used through
 * MarkedTimeDao.
 */
public interface FetchedRangeDao {
}
