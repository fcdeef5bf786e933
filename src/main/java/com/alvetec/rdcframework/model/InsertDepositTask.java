/*
 * Creates a new deposit for an account together with its first item inside one database
 * transaction. The deposit row and the item row are both committed, or neither is.
 */
package com.alvetec.rdcframework.model;

import android.util.Log;

import androidx.room.RoomDatabase;

import app.deposit.DepositInfo;
import app.deposit.SessionInfo;

public final class InsertDepositTask implements Runnable {
    /**
     * Holds the model and account until run() executes. run() takes the database and both DAOs
     * from the model.
     */
    public InsertDepositTask( DepositModel model, SessionInfo account ) {
        this.model = model;
        this.account = account;
    }

    @Override
    public void run() {
        RoomDatabase database = model.database;
        Runnable insert = new Runnable() {
            @Override
            public void run() {
                if (model.loggingEnabled) {
                    Log.d("DepositModel", String.format("DepositModel: insertDeposit creating deposit for %s", account.member));
                }

                // The deposit is built from the account's member name, with id 0 and two empty
                // strings.
                DepositInfo deposit =
                        new DepositInfo(0L, account.member, "", "");
                model.depositDao.insert(deposit);

                // The first item is added with id 1 under the account's member name.
                model.itemDao.addItem(1L, account.member);
            }
        };
        // If insert.run() throws, setTransactionSuccessful is skipped, and endTransaction in
        // finally rolls back both inserts.
        database.beginTransaction();
        try {
            insert.run();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    public final DepositModel model;
    public final SessionInfo account;
}
