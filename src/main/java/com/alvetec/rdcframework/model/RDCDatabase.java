/*
 * Room database declaration that exposes three DAOs, plus the shared instance that DepositModel
 * builds.
 */
package com.alvetec.rdcframework.model;

import androidx.room.RoomDatabase;

import app.deposit.DepositDao;
import app.deposit.DepositHistoryDao;
import app.deposit.DepositStore;

/**
 * RDC database.
 */
public abstract class RDCDatabase extends RoomDatabase {
    public abstract DepositDao depositDao();
    public abstract DepositStore depositStore();
    public abstract DepositHistoryDao depositHistoryDao();
    /**
     * Volatile so that DepositModel's double-checked creation publishes a fully built instance to
     * other threads.
     */
    public static volatile RDCDatabase instance;
}
