/*
 * Saves and reads Part rows in the TB_PART table through Room, with each group of rows identified
 * by its acptNo column. The constructor sets up two reusable SQL helpers on the same RoomDatabase.
 * One is an insertion adapter that maps the 19 Part fields to placeholders, and the other is a
 * shared delete statement. insert and deleteAll run their write inside a transaction, which is
 * marked successful only if the statement returns without throwing. selectAll runs one query and
 * copies every cursor row into a new Part. All three methods run synchronously on the calling
 * thread after checking that no suspending transaction is active.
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

@SuppressWarnings({"unchecked", "deprecation"})
public final class PartDao_Impl implements PartDao {
  // The database that owns the transactions and the connection used by every helper and method
  // below.
  private final RoomDatabase __db;

  // Built once in the constructor and reused by every insert, so the SQL text is created a single
  // time.
  private final EntityInsertionAdapter<Part> __insertionAdapterOfPart;

  // Room pools this statement: acquire lends it out, and each acquire must be paired with a
  // release.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public PartDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPart = new EntityInsertionAdapter<Part>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) stores an id of 0 as NULL, so a new Part left at id 0 does not claim key 0.
        // OR REPLACE overwrites any row that clashes on a key instead of failing.
        return "INSERT OR REPLACE INTO `TB_PART` (`id`,`acptNo`,`itemCd`,`qy`,`freeYnCd`,`brcdMngPrYn`,`prBrcd`,`itemTyCd`,`partNm`,`partCd`,`ivtMngUnit`,`lprc`,`itemWhsalPrc`,`consumerPrc`,`paidCd`,`meIvtQy`,`showPrice`,`sales`,`itemGroupCd`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Part value) {
        // Placeholder numbers follow the column order of the INSERT text, starting with id at 1
        // and ending with itemGroupCd at 19. Reordering either side would store values in the
        // wrong columns.
        stmt.bindLong(1, value.id);
        // Each String field is bound as SQL NULL when it is null, because bindString cannot take a
        // null value.
        if (value.acptNo == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.acptNo);
        }
        if (value.itemCd == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.itemCd);
        }
        if (value.qy == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.qy);
        }
        if (value.freeYnCd == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.freeYnCd);
        }
        if (value.brcdMngPrYn == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.brcdMngPrYn);
        }
        if (value.prBrcd == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.prBrcd);
        }
        if (value.itemTyCd == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.itemTyCd);
        }
        if (value.partNm == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.partNm);
        }
        if (value.partCd == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.partCd);
        }
        if (value.ivtMngUnit == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.ivtMngUnit);
        }
        if (value.lprc == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.lprc);
        }
        if (value.itemWhsalPrc == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.itemWhsalPrc);
        }
        if (value.consumerPrc == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.consumerPrc);
        }
        if (value.paidCd == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.paidCd);
        }
        if (value.meIvtQy == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.meIvtQy);
        }
        if (value.showPrice == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.showPrice);
        }
        if (value.sales == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.sales);
        }
        if (value.itemGroupCd == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.itemGroupCd);
        }
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Only rows with a matching acptNo are removed, not the whole table. A NULL parameter
        // matches no row, because "= NULL" is never true in SQL.
        final String _query = "DELETE FROM TB_PART WHERE acptNo = ?";
        return _query;
      }
    };
  }

  @Override
  public long insert(final Part part) {
    // Throws instead of running a blocking write while a suspending transaction is in progress.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the row id of the inserted or replacing row, as reported by the insertion adapter.
      final long _result = __insertionAdapterOfPart.insertAndReturnId(part);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // endTransaction rolls back unless setTransactionSuccessful was reached, so an exception
      // thrown by the insert leaves no partial write.
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll(final String acptNo) {
    __db.assertNotSuspendingTransaction();
    // The parameter is rebound on every call, so a value left from an earlier call never carries
    // over.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    if (acptNo == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, acptNo);
    }
    __db.beginTransaction();
    try {
      // The number of deleted rows is returned by this call but discarded, so deleting from an
      // empty group looks the same as a successful delete.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after the transaction ends, so the pooled statement is handed back even when the
      // delete throws.
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public List<Part> selectAll(final String acptNo) {
    // With a null acptNo the comparison is never true, so the method returns an empty list and not
    // the rows whose acptNo is NULL.
    final String _sql = "SELECT * FROM TB_PART WHERE acptNo = ?";
    // Borrows a pooled query object with room for one argument. It is returned to the pool in the
    // finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (acptNo == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, acptNo);
    }
    __db.assertNotSuspendingTransaction();
    // The last two arguments are false and null, so the query runs without a cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Each column index is looked up once before the loop. A missing column throws here instead
      // of producing Parts with absent values.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfAcptNo = CursorUtil.getColumnIndexOrThrow(_cursor, "acptNo");
      final int _cursorIndexOfItemCd = CursorUtil.getColumnIndexOrThrow(_cursor, "itemCd");
      final int _cursorIndexOfQy = CursorUtil.getColumnIndexOrThrow(_cursor, "qy");
      final int _cursorIndexOfFreeYnCd = CursorUtil.getColumnIndexOrThrow(_cursor, "freeYnCd");
      final int _cursorIndexOfBrcdMngPrYn = CursorUtil.getColumnIndexOrThrow(_cursor, "brcdMngPrYn");
      final int _cursorIndexOfPrBrcd = CursorUtil.getColumnIndexOrThrow(_cursor, "prBrcd");
      final int _cursorIndexOfItemTyCd = CursorUtil.getColumnIndexOrThrow(_cursor, "itemTyCd");
      final int _cursorIndexOfPartNm = CursorUtil.getColumnIndexOrThrow(_cursor, "partNm");
      final int _cursorIndexOfPartCd = CursorUtil.getColumnIndexOrThrow(_cursor, "partCd");
      final int _cursorIndexOfIvtMngUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "ivtMngUnit");
      final int _cursorIndexOfLprc = CursorUtil.getColumnIndexOrThrow(_cursor, "lprc");
      final int _cursorIndexOfItemWhsalPrc = CursorUtil.getColumnIndexOrThrow(_cursor, "itemWhsalPrc");
      final int _cursorIndexOfConsumerPrc = CursorUtil.getColumnIndexOrThrow(_cursor, "consumerPrc");
      final int _cursorIndexOfPaidCd = CursorUtil.getColumnIndexOrThrow(_cursor, "paidCd");
      final int _cursorIndexOfMeIvtQy = CursorUtil.getColumnIndexOrThrow(_cursor, "meIvtQy");
      final int _cursorIndexOfShowPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "showPrice");
      final int _cursorIndexOfSales = CursorUtil.getColumnIndexOrThrow(_cursor, "sales");
      final int _cursorIndexOfItemGroupCd = CursorUtil.getColumnIndexOrThrow(_cursor, "itemGroupCd");
      // Sized to the row count so the list does not grow while rows are added. With no matching
      // rows the method returns an empty list, never null.
      final List<Part> _result = new ArrayList<Part>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Part _item;
        _item = new Part();
        // id is read with getInt. A stored NULL id, which the insert maps from 0, is read back as
        // 0.
        _item.id = _cursor.getInt(_cursorIndexOfId);
        if (_cursor.isNull(_cursorIndexOfAcptNo)) {
          _item.acptNo = null;
        } else {
          _item.acptNo = _cursor.getString(_cursorIndexOfAcptNo);
        }
        if (_cursor.isNull(_cursorIndexOfItemCd)) {
          _item.itemCd = null;
        } else {
          _item.itemCd = _cursor.getString(_cursorIndexOfItemCd);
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
        if (_cursor.isNull(_cursorIndexOfItemTyCd)) {
          _item.itemTyCd = null;
        } else {
          _item.itemTyCd = _cursor.getString(_cursorIndexOfItemTyCd);
        }
        if (_cursor.isNull(_cursorIndexOfPartNm)) {
          _item.partNm = null;
        } else {
          _item.partNm = _cursor.getString(_cursorIndexOfPartNm);
        }
        if (_cursor.isNull(_cursorIndexOfPartCd)) {
          _item.partCd = null;
        } else {
          _item.partCd = _cursor.getString(_cursorIndexOfPartCd);
        }
        if (_cursor.isNull(_cursorIndexOfIvtMngUnit)) {
          _item.ivtMngUnit = null;
        } else {
          _item.ivtMngUnit = _cursor.getString(_cursorIndexOfIvtMngUnit);
        }
        if (_cursor.isNull(_cursorIndexOfLprc)) {
          _item.lprc = null;
        } else {
          _item.lprc = _cursor.getString(_cursorIndexOfLprc);
        }
        if (_cursor.isNull(_cursorIndexOfItemWhsalPrc)) {
          _item.itemWhsalPrc = null;
        } else {
          _item.itemWhsalPrc = _cursor.getString(_cursorIndexOfItemWhsalPrc);
        }
        if (_cursor.isNull(_cursorIndexOfConsumerPrc)) {
          _item.consumerPrc = null;
        } else {
          _item.consumerPrc = _cursor.getString(_cursorIndexOfConsumerPrc);
        }
        if (_cursor.isNull(_cursorIndexOfPaidCd)) {
          _item.paidCd = null;
        } else {
          _item.paidCd = _cursor.getString(_cursorIndexOfPaidCd);
        }
        if (_cursor.isNull(_cursorIndexOfMeIvtQy)) {
          _item.meIvtQy = null;
        } else {
          _item.meIvtQy = _cursor.getString(_cursorIndexOfMeIvtQy);
        }
        if (_cursor.isNull(_cursorIndexOfShowPrice)) {
          _item.showPrice = null;
        } else {
          _item.showPrice = _cursor.getString(_cursorIndexOfShowPrice);
        }
        if (_cursor.isNull(_cursorIndexOfSales)) {
          _item.sales = null;
        } else {
          _item.sales = _cursor.getString(_cursorIndexOfSales);
        }
        if (_cursor.isNull(_cursorIndexOfItemGroupCd)) {
          _item.itemGroupCd = null;
        } else {
          _item.itemGroupCd = _cursor.getString(_cursorIndexOfItemGroupCd);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the query released even when a column lookup throws.
      _cursor.close();
      _statement.release();
    }
  }

  // Returns an empty list because every Part column maps directly to a String or a number, so no
  // type converters are required.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
