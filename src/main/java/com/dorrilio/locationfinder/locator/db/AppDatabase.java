/*
 * Abstract Room database declaring the two DAO accessors, with a public static INSTANCE field that
 * callers read and assign themselves.
 */
package com.dorrilio.locationfinder.locator.db;

import androidx.room.RoomDatabase;

import dao.LocationHistoryDao;
import dao.MarkedTimeDao;

public abstract class AppDatabase extends RoomDatabase {
    public static AppDatabase INSTANCE;


    public abstract LocationHistoryDao locationHistoryDao();
    public abstract MarkedTimeDao markedTimeDao();
}
