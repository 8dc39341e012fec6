package dao;

import androidx.room.RoomDatabase;

import entity.LocationEntity;

public final class LocationHistoryDao_Impl implements LocationHistoryDao {
    private final RoomDatabase __db;

    public LocationHistoryDao_Impl(RoomDatabase __db) {
        this.__db = __db;
    }

    @Override
    public void insert(LocationEntity location) {
        __db.assertNotMainThread();
        __db.getOpenHelper().getWritableDatabase().execSQL("INSERT INTO `LocationHistory` (`la`,`lo`,`t`) VALUES (?,?,?)",
                new Object[]{location.latitude, location.longitude, location.timestamp});
    }

    @Override
    public void deleteBetween(long from, long to) {
        __db.assertNotMainThread();
        __db.getOpenHelper().getWritableDatabase().execSQL("DELETE FROM `LocationHistory` WHERE `t` >= ? AND `t` < ?",
                new Object[]{from, to});
    }
}
