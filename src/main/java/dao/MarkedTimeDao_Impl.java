package dao;

import androidx.room.RoomDatabase;

import entity.MarkedTimeEntity;

public final class MarkedTimeDao_Impl implements MarkedTimeDao {
    private final RoomDatabase __db;

    public MarkedTimeDao_Impl(RoomDatabase __db) {
        this.__db = __db;
    }

    @Override
    public void insert(MarkedTimeEntity range) {
        __db.assertNotMainThread();
        __db.getOpenHelper().getWritableDatabase().execSQL("INSERT INTO `FetchedRange` (`from`,`to`) VALUES (?,?)",
                new Object[]{range.startTime, range.endTime});
    }

    @Override
    public void deleteBetween(long from, long to) {
        __db.assertNotMainThread();
        __db.getOpenHelper().getWritableDatabase().execSQL("DELETE FROM `FetchedRange` WHERE `from` >= ? AND `to` <= ?",
                new Object[]{from, to});
    }

    @Override
    public void deleteBefore(long t) {
        __db.assertNotMainThread();
        __db.getOpenHelper().getWritableDatabase().execSQL("DELETE FROM `FetchedRange` WHERE `to` <= ?",
                new Object[]{t});
    }
}
