/*
 * Reads and writes DepositHistory rows in a Room database through helper objects built once in the
 * constructor. Every write first asserts it is not inside a suspending transaction, runs in its
 * own transaction and ends it in finally, so an exception leaves the work rolled back.
 * Statement-based writes also release their pooled statement after the transaction ends. The read
 * returns LiveData that re-runs the member query whenever the DepositHistory table is invalidated.
 */
package app.deposit

import androidx.room.RoomDatabase
import androidx.lifecycle.LiveData
import androidx.room.RoomSQLiteQuery
import androidx.sqlite.db.SupportSQLiteStatement
import com.alvetec.rdcframework.model.RDCDatabase

class DepositSyncDao(__db: RDCDatabase) :
    DepositHistoryDao {
    @JvmField internal val __db: RoomDatabase

    private val __insertAdapterOfDepositHistory: DepositHistoryInserter

    private val __deleteAdapterOfDepositHistory: DepositHistoryDeleter

    private val __updateAdapterOfDepositHistory: DepositHistoryUpdater

    private val __preparedStmtOfDeleteAll: DepositHistoryClearer

    private val __preparedStmtOfDeleteByMember: MemberHistoryDeleter

    private val __preparedStmtOfUpdateDeposit: DepositItemDeleter

    init {
        this.__db = __db
        this.__insertAdapterOfDepositHistory = DepositHistoryInserter(__db)
        this.__deleteAdapterOfDepositHistory = DepositHistoryDeleter(__db)
        this.__updateAdapterOfDepositHistory = DepositHistoryUpdater(__db)
        this.__preparedStmtOfDeleteAll = DepositHistoryClearer(__db)
        this.__preparedStmtOfDeleteByMember = MemberHistoryDeleter(__db)
        this.__preparedStmtOfUpdateDeposit = DepositItemDeleter(__db)
    }

    override fun insertAll(depositHistoryArray: List<DepositHistory>) {
        // setTransactionSuccessful is reached only if the whole insert returns normally, so a
        // failure on any row leaves none of the list inserted.
        this.__db.assertNotSuspendingTransaction()
        this.__db.beginTransaction()
        try {
            __insertAdapterOfDepositHistory.insert(depositHistoryArray)
            this.__db.setTransactionSuccessful()
        } finally {
            this.__db.endTransaction()
        }
    }

    override fun deleteDeposit(depositId: Long, member: String?): Int {
        this.__db.assertNotSuspendingTransaction()
        // The helper hands out a shared compiled statement, which must be released in finally
        // after endTransaction so later calls can reuse it.
        val _stmt: SupportSQLiteStatement = this.__preparedStmtOfUpdateDeposit.acquire()
        // Bind order must match the statement's placeholders: index 1 is the member and index 2 is
        // the deposit id. A null member is bound as SQL NULL.
        var _argIndex = 1
        if (member == null) {
            _stmt.bindNull(_argIndex)
        } else {
            _stmt.bindString(_argIndex, member)
        }
        _argIndex = 2
        _stmt.bindLong(_argIndex, depositId)
        this.__db.beginTransaction()
        try {
            // Returns the number of rows the statement changed, for example 0 when no row matches
            // both the deposit id and the member.
            val _result: Int = _stmt.executeUpdateDelete()
            this.__db.setTransactionSuccessful()
            return _result
        } finally {
            this.__db.endTransaction()
            __preparedStmtOfUpdateDeposit.release(_stmt)
        }
    }

    override fun deleteByMember(user: String?) {
        this.__db.assertNotSuspendingTransaction()
        val _stmt: SupportSQLiteStatement = this.__preparedStmtOfDeleteByMember.acquire()
        // Only one placeholder is bound here, and a null user is bound as SQL NULL.
        var _argIndex = 1
        if (user == null) {
            _stmt.bindNull(_argIndex)
        } else {
            _stmt.bindString(_argIndex, user)
        }
        this.__db.beginTransaction()
        try {
            _stmt.executeUpdateDelete()
            this.__db.setTransactionSuccessful()
        } finally {
            this.__db.endTransaction()
            __preparedStmtOfDeleteByMember.release(_stmt)
        }
    }

    override fun deleteAll() {
        this.__db.assertNotSuspendingTransaction()
        // No argument is bound, and the row count from executeUpdateDelete is discarded, so
        // callers cannot tell how many rows were removed.
        val _stmt: SupportSQLiteStatement = this.__preparedStmtOfDeleteAll.acquire()
        this.__db.beginTransaction()
        try {
            _stmt.executeUpdateDelete()
            this.__db.setTransactionSuccessful()
        } finally {
            this.__db.endTransaction()
            __preparedStmtOfDeleteAll.release(_stmt)
        }
    }

    override fun getDepositHistory(user: String?): LiveData<List<DepositHistory>> {
        // The argument count 1 must match the single placeholder in the SQL.
        val _statement: RoomSQLiteQuery =
            RoomSQLiteQuery.acquire(
                "SELECT * FROM DepositHistory WHERE member = ? ORDER BY depositId DESC",
                1
            )
        var _argIndex = 1
        // SQL equality with NULL is never true, so binding NULL makes "member = ?" match no row
        // and the LiveData emits an empty list.
        if (user == null) {
            _statement.bindNull(_argIndex)
        } else {
            _statement.bindString(_argIndex, user)
        }
        // false means the query is not wrapped in a transaction. The callable runs the bound
        // statement while observers are active and again after each change to DepositHistory.
        return __db.invalidationTracker.createLiveData(
            arrayOf<String>("DepositHistory"),
            false,
            HistoryQueryCallable(this, _statement)
        )
    }
}
