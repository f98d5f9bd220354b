/*
 * Implements GiftDao on top of a RoomDatabase using SQLite statements. The constructor builds two
 * reusable pieces, an insertion adapter that binds every Gift field to an INSERT OR REPLACE and a
 * shared DELETE statement. insert and deleteAll each run inside their own transaction and commit
 * only if the statement finishes without throwing. selectAll binds acptNo to a pooled query, walks
 * the cursor once and copies each row into a new Gift. Bind positions and column names must stay
 * in step with the Gift fields and the TB_GIFT schema.
 */
package malaysia.skn.sk.sknproject.lib.DataBase;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings("unchecked")
public final class GiftDao_Impl implements GiftDao {
  /**
   * Database that every statement runs against and that owns the transactions.
   */
  private final RoomDatabase __db;

  /**
   * Holds the INSERT OR REPLACE statement and its bind logic for one Gift.
   */
  private final EntityInsertionAdapter<Gift> __insertionAdapterOfGift;

  /**
   * DELETE statement reused across deleteAll calls; it must be acquired before use and released
   * afterwards.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public GiftDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfGift = new EntityInsertionAdapter<Gift>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns a bound id of 0 into NULL, so a new Gift with id 0 receives the next
        // key from SQLite; a Gift read back with id 7 and inserted again overwrites row 7 instead.
        return "INSERT OR REPLACE INTO `TB_GIFT` (`id`,`acptNo`,`cntrNo`,`itemGrpCd`,`itemTyCd`,`itemCd`,`partSn`,`brcdMngPrYn`,`prBrcd`,`qy`,`freeYnCd`,`prsntStsCd`,`partUprc`,`procAmt`,`partDcAmt`,`itemNm`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Gift value) {
        // id is a primitive int and cannot be null, so it is bound directly; positions 1 to 16
        // follow the column list in createQuery.
        stmt.bindLong(1, value.id);
        // Each String field is bound as SQL NULL when it is null rather than being passed to
        // bindString, so a Gift with unset fields still inserts.
        if (value.acptNo == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.acptNo);
        }
        if (value.cntrNo == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.cntrNo);
        }
        if (value.itemGrpCd == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.itemGrpCd);
        }
        if (value.itemTyCd == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.itemTyCd);
        }
        if (value.itemCd == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.itemCd);
        }
        if (value.partSn == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.partSn);
        }
        if (value.brcdMngPrYn == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.brcdMngPrYn);
        }
        if (value.prBrcd == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.prBrcd);
        }
        if (value.qy == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.qy);
        }
        if (value.freeYnCd == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.freeYnCd);
        }
        if (value.prsntStsCd == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.prsntStsCd);
        }
        if (value.partUprc == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.partUprc);
        }
        if (value.procAmt == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.procAmt);
        }
        if (value.partDcAmt == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.partDcAmt);
        }
        if (value.itemNm == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.itemNm);
        }
      }
    };
    // Shared statement for deleteAll; the single placeholder receives acptNo.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM TB_GIFT WHERE acptNo = ?";
        return _query;
      }
    };
  }

  @Override
  public long insert(Gift gift) {
    // Room's check that this blocking call is not being made from inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the row id of the row just written, so a new Gift with id 0 gets back the key
      // SQLite assigned.
      long _result = __insertionAdapterOfGift.insertAndReturnId(gift);
      // Marks the work for commit; if insertAndReturnId throws, this line is skipped and
      // endTransaction rolls back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll(String acptNo) {
    __db.assertNotSuspendingTransaction();
    // The statement taken here is handed back in the finally block, so a failed delete does not
    // hold on to it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    int _argIndex = 1;
    // A null acptNo is bound as NULL, and because acptNo = NULL is never true in SQL, nothing is
    // deleted, not even rows whose acptNo is null.
    if (acptNo == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, acptNo);
    }
    // The delete runs in its own transaction and commits only after executeUpdateDelete returns
    // normally.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public List<Gift> selectAll(String acptNo) {
    final String _sql = "SELECT * FROM TB_GIFT WHERE acptNo = ?";
    // Pooled query with room for one argument; it is released after the cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null acptNo matches no rows, so the method then returns an empty list.
    if (acptNo == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, acptNo);
    }
    __db.assertNotSuspendingTransaction();
    // The false flag asks for the cursor without a copy, and null passes no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up once by name before the loop; getColumnIndexOrThrow fails
      // if TB_GIFT lacks a column, for example after a schema change that was not reflected here.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfAcptNo = CursorUtil.getColumnIndexOrThrow(_cursor, "acptNo");
      final int _cursorIndexOfCntrNo = CursorUtil.getColumnIndexOrThrow(_cursor, "cntrNo");
      final int _cursorIndexOfItemGrpCd = CursorUtil.getColumnIndexOrThrow(_cursor, "itemGrpCd");
      final int _cursorIndexOfItemTyCd = CursorUtil.getColumnIndexOrThrow(_cursor, "itemTyCd");
      final int _cursorIndexOfItemCd = CursorUtil.getColumnIndexOrThrow(_cursor, "itemCd");
      final int _cursorIndexOfPartSn = CursorUtil.getColumnIndexOrThrow(_cursor, "partSn");
      final int _cursorIndexOfBrcdMngPrYn = CursorUtil.getColumnIndexOrThrow(_cursor, "brcdMngPrYn");
      final int _cursorIndexOfPrBrcd = CursorUtil.getColumnIndexOrThrow(_cursor, "prBrcd");
      final int _cursorIndexOfQy = CursorUtil.getColumnIndexOrThrow(_cursor, "qy");
      final int _cursorIndexOfFreeYnCd = CursorUtil.getColumnIndexOrThrow(_cursor, "freeYnCd");
      final int _cursorIndexOfPrsntStsCd = CursorUtil.getColumnIndexOrThrow(_cursor, "prsntStsCd");
      final int _cursorIndexOfPartUprc = CursorUtil.getColumnIndexOrThrow(_cursor, "partUprc");
      final int _cursorIndexOfProcAmt = CursorUtil.getColumnIndexOrThrow(_cursor, "procAmt");
      final int _cursorIndexOfPartDcAmt = CursorUtil.getColumnIndexOrThrow(_cursor, "partDcAmt");
      final int _cursorIndexOfItemNm = CursorUtil.getColumnIndexOrThrow(_cursor, "itemNm");
      // Capacity is preset to the row count, so the list does not need to grow while rows are
      // added.
      final List<Gift> _result = new ArrayList<Gift>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Gift _item;
        _item = new Gift();
        _item.id = _cursor.getInt(_cursorIndexOfId);
        // Each text column is checked for SQL NULL first so that the field ends up null rather
        // than some converted value.
        if (_cursor.isNull(_cursorIndexOfAcptNo)) {
          _item.acptNo = null;
        } else {
          _item.acptNo = _cursor.getString(_cursorIndexOfAcptNo);
        }
        if (_cursor.isNull(_cursorIndexOfCntrNo)) {
          _item.cntrNo = null;
        } else {
          _item.cntrNo = _cursor.getString(_cursorIndexOfCntrNo);
        }
        if (_cursor.isNull(_cursorIndexOfItemGrpCd)) {
          _item.itemGrpCd = null;
        } else {
          _item.itemGrpCd = _cursor.getString(_cursorIndexOfItemGrpCd);
        }
        if (_cursor.isNull(_cursorIndexOfItemTyCd)) {
          _item.itemTyCd = null;
        } else {
          _item.itemTyCd = _cursor.getString(_cursorIndexOfItemTyCd);
        }
        if (_cursor.isNull(_cursorIndexOfItemCd)) {
          _item.itemCd = null;
        } else {
          _item.itemCd = _cursor.getString(_cursorIndexOfItemCd);
        }
        if (_cursor.isNull(_cursorIndexOfPartSn)) {
          _item.partSn = null;
        } else {
          _item.partSn = _cursor.getString(_cursorIndexOfPartSn);
        }
        if (_cursor.isNull(_cursorIndexOfBrcdMngPrYn)) {
          _item.brcdMngPrYn = null;
        } else {
          _item.brcdMngPrYn = _cursor.getString(_cursorIndexOfBrcdMngPrYn);
        }
        if (_cursor.isNull(_cursorIndexOfPrBrcd)) {
          _item.prBrcd = null;
        } else {
          _item.prBrcd = _cursor.getString(_cursorIndexOfPrBrcd);
        }
        if (_cursor.isNull(_cursorIndexOfQy)) {
          _item.qy = null;
        } else {
          _item.qy = _cursor.getString(_cursorIndexOfQy);
        }
        if (_cursor.isNull(_cursorIndexOfFreeYnCd)) {
          _item.freeYnCd = null;
        } else {
          _item.freeYnCd = _cursor.getString(_cursorIndexOfFreeYnCd);
        }
        if (_cursor.isNull(_cursorIndexOfPrsntStsCd)) {
          _item.prsntStsCd = null;
        } else {
          _item.prsntStsCd = _cursor.getString(_cursorIndexOfPrsntStsCd);
        }
        if (_cursor.isNull(_cursorIndexOfPartUprc)) {
          _item.partUprc = null;
        } else {
          _item.partUprc = _cursor.getString(_cursorIndexOfPartUprc);
        }
        if (_cursor.isNull(_cursorIndexOfProcAmt)) {
          _item.procAmt = null;
        } else {
          _item.procAmt = _cursor.getString(_cursorIndexOfProcAmt);
        }
        if (_cursor.isNull(_cursorIndexOfPartDcAmt)) {
          _item.partDcAmt = null;
        } else {
          _item.partDcAmt = _cursor.getString(_cursorIndexOfPartDcAmt);
        }
        if (_cursor.isNull(_cursorIndexOfItemNm)) {
          _item.itemNm = null;
        } else {
          _item.itemNm = _cursor.getString(_cursorIndexOfItemNm);
        }
        _result.add(_item);
      }
      // With no matching rows the loop never runs and an empty list is returned, never null.
      return _result;
    } finally {
      // Runs on success and on failure, so the cursor is always closed and the pooled query
      // returned.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Gift has only int and String columns, so no type converters are needed and the list is empty.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
