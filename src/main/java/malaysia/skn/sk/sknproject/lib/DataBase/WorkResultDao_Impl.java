/*
 * Maps rows of the SQLite table TB_WORK_RESULT to and from WorkResult objects through the Room
 * library, covering insert-or-replace, delete by acptNo, fetch of one row by acptNo, and fetch of
 * every row. Writes use one insertion adapter and one shared delete statement, both built once in
 * the constructor against the same RoomDatabase. Each write runs in its own transaction on that
 * database. Both reads copy 62 columns into WorkResult fields by column name. Columns file1 to
 * file10 travel as byte arrays and every other column as a string, with SQL NULL and Java null
 * mapped onto each other in both directions.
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

/**
 * Implements WorkResultDao against one RoomDatabase held for the object's whole life. Every public
 * method runs synchronously on the caller's thread and blocks until SQLite finishes. No method
 * opens a transaction that spans calls, so each insert or delete commits on its own unless the
 * caller has already opened an outer transaction on the same database.
 */
public final class WorkResultDao_Impl implements WorkResultDao {
  /**
   * Database that owns every statement, query and transaction in this class, and the one that the
   * adapter and shared statement below are bound to. It is set once in the constructor and never
   * replaced, so a second instance is needed to work against another database.
   */
  private final RoomDatabase __db;

  /**
   * Holds the INSERT OR REPLACE text and the bind step for one WorkResult. Room reuses its
   * compiled statement across inserts, so the column list, the placeholder count and the bind
   * indexes must stay in step.
   */
  private final EntityInsertionAdapter<WorkResult> __insertionAdapterOfWorkResult;

  /**
   * Reusable compiled DELETE keyed on acptNo. It is acquired and released on each deleteAll call,
   * so the same compiled statement can be used again by later calls instead of being recompiled
   * each time.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * Builds the insertion adapter and the shared delete statement up front and compiles no SQL
   * here. Room creates the compiled statements when they are first acquired, so a typo in either
   * SQL string only shows up on the first insert or delete.
   */
  public WorkResultDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The adapter pairs createQuery with bind. Room calls createQuery to compile the statement,
    // then bind for each entity, and then runs the insert.
    this.__insertionAdapterOfWorkResult = new EntityInsertionAdapter<WorkResult>(__db) {
      @Override
      public String createQuery() {
        // Names 62 columns and has 62 placeholders, matched by position. With OR REPLACE, a row
        // that breaks a uniqueness or primary-key rule on the table is deleted and the new one
        // stored in its place, rather than the insert failing. Adding a column means adding one
        // name here, one "?" and one bind block, or the indexes shift.
        return "INSERT OR REPLACE INTO `TB_WORK_RESULT` (`acptNo`,`file1`,`file2`,`file3`,`file4`,`file5`,`file6`,`file7`,`file8`,`file9`,`file10`,`partclrMatter`,`rmEngr`,`defectTyCd`,`defectTyCdNm`,`defectCd`,`defectCdNm`,`defectCdDtl`,`defectCdDtlNm`,`defectPartCd`,`defectPartCdNm`,`defectPartCdDtl`,`defectPartCdDtlNm`,`procTyCd`,`procTyCdNm`,`istPlace`,`sirimNo`,`waterPress`,`ph`,`voltage`,`refrigerant`,`refrigerantCd`,`copperNm`,`copperUnit`,`copperUnitCd`,`wireNm`,`wireUnit`,`wifeUnitCd`,`wiringCircuitSts`,`wiringCircuitStsCd`,`waterSourceTy`,`waterSourceCd`,`preFilterTy`,`preFilterCd`,`ppmReading`,`waterSourceTyRs`,`waterSourceCdRs`,`ppmReadingRs`,`waterSourceTyAs`,`waterSourceCdAs`,`ppmReadingAs`,`preFilterTyAs`,`preFilterCdAs`,`pipeNm`,`pipeUnit`,`pipeUnitCd`,`copperCaseNm`,`copperCaseUnit`,`copperCaseUnitCd`,`dismantleYn`,`gasYn`,`reasonDelivery`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Copies each WorkResult field into its placeholder, using the column's position in
      // createQuery as its index. For example, a WorkResult with only acptNo set to "A1" and file3
      // set to a 10-byte array binds "A1" at 1, those 10 bytes at 4, and NULL at every other index
      // up to 62.
      @Override
      public void bind(SupportSQLiteStatement stmt, WorkResult value) {
        // Index 1 is acptNo, the same value that deleteAll and selectOne match on. A null here
        // stores NULL, and such a row can never be found again by those two methods, because
        // "acptNo = ?" is never true for NULL in SQL.
        if (value.acptNo == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.acptNo);
        }
        // Indexes 2 through 11 hold file1 through file10 as blobs, each at its file number plus
        // one. A null array binds NULL, not an empty blob, so a read returns null again rather
        // than a zero-length array.
        if (value.file1 == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindBlob(2, value.file1);
        }
        if (value.file2 == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindBlob(3, value.file2);
        }
        if (value.file3 == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindBlob(4, value.file3);
        }
        if (value.file4 == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindBlob(5, value.file4);
        }
        if (value.file5 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindBlob(6, value.file5);
        }
        if (value.file6 == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindBlob(7, value.file6);
        }
        if (value.file7 == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindBlob(8, value.file7);
        }
        if (value.file8 == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindBlob(9, value.file8);
        }
        if (value.file9 == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindBlob(10, value.file9);
        }
        if (value.file10 == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindBlob(11, value.file10);
        }
        // From index 12 (partclrMatter) to the end, every column binds as text. Numbers such as
        // ph, voltage or ppmReading are therefore stored and compared as strings, and nothing here
        // parses or checks them.
        if (value.partclrMatter == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.partclrMatter);
        }
        if (value.rmEngr == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.rmEngr);
        }
        // Indexes 14 to 25 carry six code and name pairs: defectTy, defect, defectCdDtl,
        // defectPart, defectPartCdDtl and procTy. Each code and its name are bound independently,
        // so nothing here keeps a code consistent with its name.
        if (value.defectTyCd == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.defectTyCd);
        }
        if (value.defectTyCdNm == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.defectTyCdNm);
        }
        if (value.defectCd == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.defectCd);
        }
        if (value.defectCdNm == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.defectCdNm);
        }
        if (value.defectCdDtl == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.defectCdDtl);
        }
        if (value.defectCdDtlNm == null) {
          stmt.bindNull(19);
        } else {
          stmt.bindString(19, value.defectCdDtlNm);
        }
        if (value.defectPartCd == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindString(20, value.defectPartCd);
        }
        if (value.defectPartCdNm == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindString(21, value.defectPartCdNm);
        }
        if (value.defectPartCdDtl == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindString(22, value.defectPartCdDtl);
        }
        if (value.defectPartCdDtlNm == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.defectPartCdDtlNm);
        }
        if (value.procTyCd == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.procTyCd);
        }
        if (value.procTyCdNm == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.procTyCdNm);
        }
        // istPlace sits at 26 and sirimNo at 27. Like every text column, an empty string binds as
        // an empty string and stays distinct from NULL.
        if (value.istPlace == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, value.istPlace);
        }
        if (value.sirimNo == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, value.sirimNo);
        }
        // waterPress (28), ph (29) and voltage (30) bind as text exactly as given. A value such as
        // "7.5" is kept character for character, so a later read returns the same text and not a
        // rounded number.
        if (value.waterPress == null) {
          stmt.bindNull(28);
        } else {
          stmt.bindString(28, value.waterPress);
        }
        if (value.ph == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindString(29, value.ph);
        }
        if (value.voltage == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindString(30, value.voltage);
        }
        // refrigerant and refrigerantCd take 31 and 32, followed by the copper group at 33 to 35.
        // These three copperNm, copperUnit and copperUnitCd values are set apart from the
        // copperCase trio bound later at 57 to 59.
        if (value.refrigerant == null) {
          stmt.bindNull(31);
        } else {
          stmt.bindString(31, value.refrigerant);
        }
        if (value.refrigerantCd == null) {
          stmt.bindNull(32);
        } else {
          stmt.bindString(32, value.refrigerantCd);
        }
        if (value.copperNm == null) {
          stmt.bindNull(33);
        } else {
          stmt.bindString(33, value.copperNm);
        }
        if (value.copperUnit == null) {
          stmt.bindNull(34);
        } else {
          stmt.bindString(34, value.copperUnit);
        }
        if (value.copperUnitCd == null) {
          stmt.bindNull(35);
        } else {
          stmt.bindString(35, value.copperUnitCd);
        }
        // The wire group takes 36 to 38. The code field for it is named wifeUnitCd, and that exact
        // name must match both the column list in createQuery and the cursor lookup in the reads.
        if (value.wireNm == null) {
          stmt.bindNull(36);
        } else {
          stmt.bindString(36, value.wireNm);
        }
        if (value.wireUnit == null) {
          stmt.bindNull(37);
        } else {
          stmt.bindString(37, value.wireUnit);
        }
        if (value.wifeUnitCd == null) {
          stmt.bindNull(38);
        } else {
          stmt.bindString(38, value.wifeUnitCd);
        }
        // wiringCircuitSts and wiringCircuitStsCd take 39 and 40, and the first water-source and
        // pre-filter block follows at 41 to 45.
        if (value.wiringCircuitSts == null) {
          stmt.bindNull(39);
        } else {
          stmt.bindString(39, value.wiringCircuitSts);
        }
        if (value.wiringCircuitStsCd == null) {
          stmt.bindNull(40);
        } else {
          stmt.bindString(40, value.wiringCircuitStsCd);
        }
        if (value.waterSourceTy == null) {
          stmt.bindNull(41);
        } else {
          stmt.bindString(41, value.waterSourceTy);
        }
        if (value.waterSourceCd == null) {
          stmt.bindNull(42);
        } else {
          stmt.bindString(42, value.waterSourceCd);
        }
        if (value.preFilterTy == null) {
          stmt.bindNull(43);
        } else {
          stmt.bindString(43, value.preFilterTy);
        }
        if (value.preFilterCd == null) {
          stmt.bindNull(44);
        } else {
          stmt.bindString(44, value.preFilterCd);
        }
        if (value.ppmReading == null) {
          stmt.bindNull(45);
        } else {
          stmt.bindString(45, value.ppmReading);
        }
        // The Rs-suffixed trio takes 46 to 48, then the As-suffixed five take 49 to 53. Each
        // suffixed field has its own column, separate from the unsuffixed waterSourceTy,
        // waterSourceCd, preFilterTy, preFilterCd and ppmReading.
        if (value.waterSourceTyRs == null) {
          stmt.bindNull(46);
        } else {
          stmt.bindString(46, value.waterSourceTyRs);
        }
        if (value.waterSourceCdRs == null) {
          stmt.bindNull(47);
        } else {
          stmt.bindString(47, value.waterSourceCdRs);
        }
        if (value.ppmReadingRs == null) {
          stmt.bindNull(48);
        } else {
          stmt.bindString(48, value.ppmReadingRs);
        }
        if (value.waterSourceTyAs == null) {
          stmt.bindNull(49);
        } else {
          stmt.bindString(49, value.waterSourceTyAs);
        }
        if (value.waterSourceCdAs == null) {
          stmt.bindNull(50);
        } else {
          stmt.bindString(50, value.waterSourceCdAs);
        }
        if (value.ppmReadingAs == null) {
          stmt.bindNull(51);
        } else {
          stmt.bindString(51, value.ppmReadingAs);
        }
        if (value.preFilterTyAs == null) {
          stmt.bindNull(52);
        } else {
          stmt.bindString(52, value.preFilterTyAs);
        }
        if (value.preFilterCdAs == null) {
          stmt.bindNull(53);
        } else {
          stmt.bindString(53, value.preFilterCdAs);
        }
        // pipeNm, pipeUnit and pipeUnitCd take 54 to 56. copperCaseNm, copperCaseUnit and
        // copperCaseUnitCd follow at 57 to 59.
        if (value.pipeNm == null) {
          stmt.bindNull(54);
        } else {
          stmt.bindString(54, value.pipeNm);
        }
        if (value.pipeUnit == null) {
          stmt.bindNull(55);
        } else {
          stmt.bindString(55, value.pipeUnit);
        }
        if (value.pipeUnitCd == null) {
          stmt.bindNull(56);
        } else {
          stmt.bindString(56, value.pipeUnitCd);
        }
        if (value.copperCaseNm == null) {
          stmt.bindNull(57);
        } else {
          stmt.bindString(57, value.copperCaseNm);
        }
        if (value.copperCaseUnit == null) {
          stmt.bindNull(58);
        } else {
          stmt.bindString(58, value.copperCaseUnit);
        }
        if (value.copperCaseUnitCd == null) {
          stmt.bindNull(59);
        } else {
          stmt.bindString(59, value.copperCaseUnitCd);
        }
        // dismantleYn (60) and gasYn (61) are bound as text like every other column. Any string,
        // including one other than a single letter, is stored as given, because no check limits
        // the value.
        if (value.dismantleYn == null) {
          stmt.bindNull(60);
        } else {
          stmt.bindString(60, value.dismantleYn);
        }
        if (value.gasYn == null) {
          stmt.bindNull(61);
        } else {
          stmt.bindString(61, value.gasYn);
        }
        // reasonDelivery is the last placeholder, at 62. An index past 62 would refer to a
        // parameter the statement does not have, so a new column must also extend the SQL in
        // createQuery.
        if (value.reasonDelivery == null) {
          stmt.bindNull(62);
        } else {
          stmt.bindString(62, value.reasonDelivery);
        }
      }
    };
    // Shared statement for deleteAll. Despite its name, the SQL only removes rows whose acptNo
    // equals the bound value, not the whole table.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Has one placeholder at index 1, which deleteAll fills on each call. With NULL bound,
        // "acptNo = ?" matches nothing, so a null argument deletes no rows.
        final String _query = "DELETE FROM TB_WORK_RESULT WHERE acptNo = ?";
        return _query;
      }
    };
  }

  /**
   * Stores one WorkResult, inserting it or replacing a conflicting row as set out in the adapter's
   * SQL. It returns nothing, so the caller gets no row id and cannot tell whether a replace
   * happened.
   */
  @Override
  public void insert(final WorkResult WorkResult) {
    // Room's check that this blocking call is not made from inside a suspending transaction, where
    // it could run on the wrong connection or thread.
    __db.assertNotSuspendingTransaction();
    // A single insert is wrapped in a transaction so the OR REPLACE delete and the insert commit
    // together. If the caller already has a transaction open, this one nests inside it and commits
    // only with the outer one.
    __db.beginTransaction();
    try {
      // The adapter acquires its compiled statement, runs bind for this entity, executes the
      // insert and releases the statement. A null argument is not checked here, and bind reads its
      // fields straight away.
      __insertionAdapterOfWorkResult.insert(WorkResult);
      // Marks success only after the insert returns. If insert throws, this line is skipped and
      // endTransaction rolls the change back.
      __db.setTransactionSuccessful();
    } finally {
      // Runs on both success and failure so the transaction is always closed. Leaving it open
      // would hold the database lock and stall later writes.
      __db.endTransaction();
    }
  }

  /**
   * Deletes the rows whose acptNo equals the argument and reports no count. Calling it with an
   * acptNo that is not in the table is a no-op that still opens and commits a transaction.
   */
  @Override
  public void deleteAll(final String acptNo) {
    // Same guard as in insert: this method blocks, so it must not be called from within a
    // suspending transaction.
    __db.assertNotSuspendingTransaction();
    // Takes the shared compiled DELETE. If another call is already using it, Room hands out a
    // fresh statement instead, so concurrent calls do not overwrite each other's bound value.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    int _argIndex = 1;
    // A null acptNo binds NULL. Because "= NULL" is never true in SQL, this path deletes no rows
    // and does not throw.
    if (acptNo == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, acptNo);
    }
    // Binding happens before the transaction begins, so only the execution step is inside it. A
    // failed execute leaves the delete uncommitted.
    __db.beginTransaction();
    try {
      // executeUpdateDelete returns the number of rows removed, but that count is dropped, so the
      // caller cannot tell 0 deletions from 5.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      // Closes the transaction first, whether it committed or rolled back. The release on the next
      // line then runs on both paths as well.
      __db.endTransaction();
      // Returns the statement to the shared slot so the next deleteAll can reuse it. Without this,
      // every later call would compile a new statement.
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  /**
   * Returns the first row whose acptNo matches the argument, or null when there is none. When
   * several rows share the acptNo, the rest are read past and dropped, and which one comes first
   * depends on SQLite's scan order, since there is no ORDER BY.
   */
  @Override
  public WorkResult selectOne(final String acptNo) {
    final String _sql = "SELECT * FROM TB_WORK_RESULT WHERE acptNo = ?";
    // Takes a pooled query object sized for one argument. It must be handed back with release in
    // the finally block, or the pool does not get it back.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null argument binds NULL, and "acptNo = NULL" matches no rows, so selectOne(null) returns
    // null even if rows with a NULL acptNo exist.
    if (acptNo == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, acptNo);
    }
    // The suspending-transaction guard comes after binding but before the query runs, so a misuse
    // fails before any cursor is opened.
    __db.assertNotSuspendingTransaction();
    // Runs the query and returns a cursor on this thread. The false flag tells DBUtil not to copy
    // the cursor into memory, and null means no cancellation signal, so the query cannot be
    // cancelled from outside.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Looks up each column index by name once, before any row is read. That makes the mapping
      // independent of the table's column order under SELECT *, but a renamed or missing column
      // throws IllegalArgumentException here even if no row matches.
      final int _cursorIndexOfAcptNo = CursorUtil.getColumnIndexOrThrow(_cursor, "acptNo");
      final int _cursorIndexOfFile1 = CursorUtil.getColumnIndexOrThrow(_cursor, "file1");
      final int _cursorIndexOfFile2 = CursorUtil.getColumnIndexOrThrow(_cursor, "file2");
      final int _cursorIndexOfFile3 = CursorUtil.getColumnIndexOrThrow(_cursor, "file3");
      final int _cursorIndexOfFile4 = CursorUtil.getColumnIndexOrThrow(_cursor, "file4");
      final int _cursorIndexOfFile5 = CursorUtil.getColumnIndexOrThrow(_cursor, "file5");
      final int _cursorIndexOfFile6 = CursorUtil.getColumnIndexOrThrow(_cursor, "file6");
      final int _cursorIndexOfFile7 = CursorUtil.getColumnIndexOrThrow(_cursor, "file7");
      final int _cursorIndexOfFile8 = CursorUtil.getColumnIndexOrThrow(_cursor, "file8");
      final int _cursorIndexOfFile9 = CursorUtil.getColumnIndexOrThrow(_cursor, "file9");
      final int _cursorIndexOfFile10 = CursorUtil.getColumnIndexOrThrow(_cursor, "file10");
      final int _cursorIndexOfPartclrMatter = CursorUtil.getColumnIndexOrThrow(_cursor, "partclrMatter");
      final int _cursorIndexOfRmEngr = CursorUtil.getColumnIndexOrThrow(_cursor, "rmEngr");
      final int _cursorIndexOfDefectTyCd = CursorUtil.getColumnIndexOrThrow(_cursor, "defectTyCd");
      final int _cursorIndexOfDefectTyCdNm = CursorUtil.getColumnIndexOrThrow(_cursor, "defectTyCdNm");
      final int _cursorIndexOfDefectCd = CursorUtil.getColumnIndexOrThrow(_cursor, "defectCd");
      final int _cursorIndexOfDefectCdNm = CursorUtil.getColumnIndexOrThrow(_cursor, "defectCdNm");
      final int _cursorIndexOfDefectCdDtl = CursorUtil.getColumnIndexOrThrow(_cursor, "defectCdDtl");
      final int _cursorIndexOfDefectCdDtlNm = CursorUtil.getColumnIndexOrThrow(_cursor, "defectCdDtlNm");
      final int _cursorIndexOfDefectPartCd = CursorUtil.getColumnIndexOrThrow(_cursor, "defectPartCd");
      final int _cursorIndexOfDefectPartCdNm = CursorUtil.getColumnIndexOrThrow(_cursor, "defectPartCdNm");
      final int _cursorIndexOfDefectPartCdDtl = CursorUtil.getColumnIndexOrThrow(_cursor, "defectPartCdDtl");
      final int _cursorIndexOfDefectPartCdDtlNm = CursorUtil.getColumnIndexOrThrow(_cursor, "defectPartCdDtlNm");
      final int _cursorIndexOfProcTyCd = CursorUtil.getColumnIndexOrThrow(_cursor, "procTyCd");
      final int _cursorIndexOfProcTyCdNm = CursorUtil.getColumnIndexOrThrow(_cursor, "procTyCdNm");
      final int _cursorIndexOfIstPlace = CursorUtil.getColumnIndexOrThrow(_cursor, "istPlace");
      final int _cursorIndexOfSirimNo = CursorUtil.getColumnIndexOrThrow(_cursor, "sirimNo");
      final int _cursorIndexOfWaterPress = CursorUtil.getColumnIndexOrThrow(_cursor, "waterPress");
      final int _cursorIndexOfPh = CursorUtil.getColumnIndexOrThrow(_cursor, "ph");
      final int _cursorIndexOfVoltage = CursorUtil.getColumnIndexOrThrow(_cursor, "voltage");
      final int _cursorIndexOfRefrigerant = CursorUtil.getColumnIndexOrThrow(_cursor, "refrigerant");
      final int _cursorIndexOfRefrigerantCd = CursorUtil.getColumnIndexOrThrow(_cursor, "refrigerantCd");
      final int _cursorIndexOfCopperNm = CursorUtil.getColumnIndexOrThrow(_cursor, "copperNm");
      final int _cursorIndexOfCopperUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "copperUnit");
      final int _cursorIndexOfCopperUnitCd = CursorUtil.getColumnIndexOrThrow(_cursor, "copperUnitCd");
      final int _cursorIndexOfWireNm = CursorUtil.getColumnIndexOrThrow(_cursor, "wireNm");
      final int _cursorIndexOfWireUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "wireUnit");
      final int _cursorIndexOfWifeUnitCd = CursorUtil.getColumnIndexOrThrow(_cursor, "wifeUnitCd");
      final int _cursorIndexOfWiringCircuitSts = CursorUtil.getColumnIndexOrThrow(_cursor, "wiringCircuitSts");
      final int _cursorIndexOfWiringCircuitStsCd = CursorUtil.getColumnIndexOrThrow(_cursor, "wiringCircuitStsCd");
      final int _cursorIndexOfWaterSourceTy = CursorUtil.getColumnIndexOrThrow(_cursor, "waterSourceTy");
      final int _cursorIndexOfWaterSourceCd = CursorUtil.getColumnIndexOrThrow(_cursor, "waterSourceCd");
      final int _cursorIndexOfPreFilterTy = CursorUtil.getColumnIndexOrThrow(_cursor, "preFilterTy");
      final int _cursorIndexOfPreFilterCd = CursorUtil.getColumnIndexOrThrow(_cursor, "preFilterCd");
      final int _cursorIndexOfPpmReading = CursorUtil.getColumnIndexOrThrow(_cursor, "ppmReading");
      final int _cursorIndexOfWaterSourceTyRs = CursorUtil.getColumnIndexOrThrow(_cursor, "waterSourceTyRs");
      final int _cursorIndexOfWaterSourceCdRs = CursorUtil.getColumnIndexOrThrow(_cursor, "waterSourceCdRs");
      final int _cursorIndexOfPpmReadingRs = CursorUtil.getColumnIndexOrThrow(_cursor, "ppmReadingRs");
      final int _cursorIndexOfWaterSourceTyAs = CursorUtil.getColumnIndexOrThrow(_cursor, "waterSourceTyAs");
      final int _cursorIndexOfWaterSourceCdAs = CursorUtil.getColumnIndexOrThrow(_cursor, "waterSourceCdAs");
      final int _cursorIndexOfPpmReadingAs = CursorUtil.getColumnIndexOrThrow(_cursor, "ppmReadingAs");
      final int _cursorIndexOfPreFilterTyAs = CursorUtil.getColumnIndexOrThrow(_cursor, "preFilterTyAs");
      final int _cursorIndexOfPreFilterCdAs = CursorUtil.getColumnIndexOrThrow(_cursor, "preFilterCdAs");
      final int _cursorIndexOfPipeNm = CursorUtil.getColumnIndexOrThrow(_cursor, "pipeNm");
      final int _cursorIndexOfPipeUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "pipeUnit");
      final int _cursorIndexOfPipeUnitCd = CursorUtil.getColumnIndexOrThrow(_cursor, "pipeUnitCd");
      final int _cursorIndexOfCopperCaseNm = CursorUtil.getColumnIndexOrThrow(_cursor, "copperCaseNm");
      final int _cursorIndexOfCopperCaseUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "copperCaseUnit");
      final int _cursorIndexOfCopperCaseUnitCd = CursorUtil.getColumnIndexOrThrow(_cursor, "copperCaseUnitCd");
      final int _cursorIndexOfDismantleYn = CursorUtil.getColumnIndexOrThrow(_cursor, "dismantleYn");
      final int _cursorIndexOfGasYn = CursorUtil.getColumnIndexOrThrow(_cursor, "gasYn");
      final int _cursorIndexOfReasonDelivery = CursorUtil.getColumnIndexOrThrow(_cursor, "reasonDelivery");
      // Declared final and assigned on exactly one branch below, so the method always returns
      // either a filled WorkResult or null and never a half-built one.
      final WorkResult _result;
      // moveToFirst is false on an empty result, which sends control to the null branch. Only the
      // first row is read, and the cursor never advances.
      if(_cursor.moveToFirst()) {
        // A fresh object is built with the no-argument constructor, and then all 62 fields are
        // overwritten from the row, so whatever defaults WorkResult sets never reach the caller.
        _result = new WorkResult();
        // Each column is tested for SQL NULL before it is read, and NULL becomes a Java null. A
        // non-null default from WorkResult's constructor is replaced with null rather than kept.
        if (_cursor.isNull(_cursorIndexOfAcptNo)) {
          _result.acptNo = null;
        } else {
          _result.acptNo = _cursor.getString(_cursorIndexOfAcptNo);
        }
        // file1 to file10 are read with getBlob, mirroring bindBlob on write. Each array is as
        // large as the stored blob, so a row with all ten files filled loads every one into memory
        // at once.
        if (_cursor.isNull(_cursorIndexOfFile1)) {
          _result.file1 = null;
        } else {
          _result.file1 = _cursor.getBlob(_cursorIndexOfFile1);
        }
        if (_cursor.isNull(_cursorIndexOfFile2)) {
          _result.file2 = null;
        } else {
          _result.file2 = _cursor.getBlob(_cursorIndexOfFile2);
        }
        if (_cursor.isNull(_cursorIndexOfFile3)) {
          _result.file3 = null;
        } else {
          _result.file3 = _cursor.getBlob(_cursorIndexOfFile3);
        }
        if (_cursor.isNull(_cursorIndexOfFile4)) {
          _result.file4 = null;
        } else {
          _result.file4 = _cursor.getBlob(_cursorIndexOfFile4);
        }
        if (_cursor.isNull(_cursorIndexOfFile5)) {
          _result.file5 = null;
        } else {
          _result.file5 = _cursor.getBlob(_cursorIndexOfFile5);
        }
        if (_cursor.isNull(_cursorIndexOfFile6)) {
          _result.file6 = null;
        } else {
          _result.file6 = _cursor.getBlob(_cursorIndexOfFile6);
        }
        if (_cursor.isNull(_cursorIndexOfFile7)) {
          _result.file7 = null;
        } else {
          _result.file7 = _cursor.getBlob(_cursorIndexOfFile7);
        }
        if (_cursor.isNull(_cursorIndexOfFile8)) {
          _result.file8 = null;
        } else {
          _result.file8 = _cursor.getBlob(_cursorIndexOfFile8);
        }
        if (_cursor.isNull(_cursorIndexOfFile9)) {
          _result.file9 = null;
        } else {
          _result.file9 = _cursor.getBlob(_cursorIndexOfFile9);
        }
        if (_cursor.isNull(_cursorIndexOfFile10)) {
          _result.file10 = null;
        } else {
          _result.file10 = _cursor.getBlob(_cursorIndexOfFile10);
        }
        // From partclrMatter onward every column is read with getString, the same type it was
        // bound with in the adapter. Text such as "7.5" comes back as the same string and is not
        // parsed.
        if (_cursor.isNull(_cursorIndexOfPartclrMatter)) {
          _result.partclrMatter = null;
        } else {
          _result.partclrMatter = _cursor.getString(_cursorIndexOfPartclrMatter);
        }
        if (_cursor.isNull(_cursorIndexOfRmEngr)) {
          _result.rmEngr = null;
        } else {
          _result.rmEngr = _cursor.getString(_cursorIndexOfRmEngr);
        }
        if (_cursor.isNull(_cursorIndexOfDefectTyCd)) {
          _result.defectTyCd = null;
        } else {
          _result.defectTyCd = _cursor.getString(_cursorIndexOfDefectTyCd);
        }
        if (_cursor.isNull(_cursorIndexOfDefectTyCdNm)) {
          _result.defectTyCdNm = null;
        } else {
          _result.defectTyCdNm = _cursor.getString(_cursorIndexOfDefectTyCdNm);
        }
        if (_cursor.isNull(_cursorIndexOfDefectCd)) {
          _result.defectCd = null;
        } else {
          _result.defectCd = _cursor.getString(_cursorIndexOfDefectCd);
        }
        if (_cursor.isNull(_cursorIndexOfDefectCdNm)) {
          _result.defectCdNm = null;
        } else {
          _result.defectCdNm = _cursor.getString(_cursorIndexOfDefectCdNm);
        }
        if (_cursor.isNull(_cursorIndexOfDefectCdDtl)) {
          _result.defectCdDtl = null;
        } else {
          _result.defectCdDtl = _cursor.getString(_cursorIndexOfDefectCdDtl);
        }
        if (_cursor.isNull(_cursorIndexOfDefectCdDtlNm)) {
          _result.defectCdDtlNm = null;
        } else {
          _result.defectCdDtlNm = _cursor.getString(_cursorIndexOfDefectCdDtlNm);
        }
        if (_cursor.isNull(_cursorIndexOfDefectPartCd)) {
          _result.defectPartCd = null;
        } else {
          _result.defectPartCd = _cursor.getString(_cursorIndexOfDefectPartCd);
        }
        if (_cursor.isNull(_cursorIndexOfDefectPartCdNm)) {
          _result.defectPartCdNm = null;
        } else {
          _result.defectPartCdNm = _cursor.getString(_cursorIndexOfDefectPartCdNm);
        }
        if (_cursor.isNull(_cursorIndexOfDefectPartCdDtl)) {
          _result.defectPartCdDtl = null;
        } else {
          _result.defectPartCdDtl = _cursor.getString(_cursorIndexOfDefectPartCdDtl);
        }
        if (_cursor.isNull(_cursorIndexOfDefectPartCdDtlNm)) {
          _result.defectPartCdDtlNm = null;
        } else {
          _result.defectPartCdDtlNm = _cursor.getString(_cursorIndexOfDefectPartCdDtlNm);
        }
        if (_cursor.isNull(_cursorIndexOfProcTyCd)) {
          _result.procTyCd = null;
        } else {
          _result.procTyCd = _cursor.getString(_cursorIndexOfProcTyCd);
        }
        if (_cursor.isNull(_cursorIndexOfProcTyCdNm)) {
          _result.procTyCdNm = null;
        } else {
          _result.procTyCdNm = _cursor.getString(_cursorIndexOfProcTyCdNm);
        }
        if (_cursor.isNull(_cursorIndexOfIstPlace)) {
          _result.istPlace = null;
        } else {
          _result.istPlace = _cursor.getString(_cursorIndexOfIstPlace);
        }
        if (_cursor.isNull(_cursorIndexOfSirimNo)) {
          _result.sirimNo = null;
        } else {
          _result.sirimNo = _cursor.getString(_cursorIndexOfSirimNo);
        }
        if (_cursor.isNull(_cursorIndexOfWaterPress)) {
          _result.waterPress = null;
        } else {
          _result.waterPress = _cursor.getString(_cursorIndexOfWaterPress);
        }
        if (_cursor.isNull(_cursorIndexOfPh)) {
          _result.ph = null;
        } else {
          _result.ph = _cursor.getString(_cursorIndexOfPh);
        }
        if (_cursor.isNull(_cursorIndexOfVoltage)) {
          _result.voltage = null;
        } else {
          _result.voltage = _cursor.getString(_cursorIndexOfVoltage);
        }
        if (_cursor.isNull(_cursorIndexOfRefrigerant)) {
          _result.refrigerant = null;
        } else {
          _result.refrigerant = _cursor.getString(_cursorIndexOfRefrigerant);
        }
        if (_cursor.isNull(_cursorIndexOfRefrigerantCd)) {
          _result.refrigerantCd = null;
        } else {
          _result.refrigerantCd = _cursor.getString(_cursorIndexOfRefrigerantCd);
        }
        if (_cursor.isNull(_cursorIndexOfCopperNm)) {
          _result.copperNm = null;
        } else {
          _result.copperNm = _cursor.getString(_cursorIndexOfCopperNm);
        }
        if (_cursor.isNull(_cursorIndexOfCopperUnit)) {
          _result.copperUnit = null;
        } else {
          _result.copperUnit = _cursor.getString(_cursorIndexOfCopperUnit);
        }
        if (_cursor.isNull(_cursorIndexOfCopperUnitCd)) {
          _result.copperUnitCd = null;
        } else {
          _result.copperUnitCd = _cursor.getString(_cursorIndexOfCopperUnitCd);
        }
        if (_cursor.isNull(_cursorIndexOfWireNm)) {
          _result.wireNm = null;
        } else {
          _result.wireNm = _cursor.getString(_cursorIndexOfWireNm);
        }
        if (_cursor.isNull(_cursorIndexOfWireUnit)) {
          _result.wireUnit = null;
        } else {
          _result.wireUnit = _cursor.getString(_cursorIndexOfWireUnit);
        }
        // The cursor is asked for the column named wifeUnitCd, which must match the name used in
        // createQuery. A mismatch would already have thrown at the index lookup above.
        if (_cursor.isNull(_cursorIndexOfWifeUnitCd)) {
          _result.wifeUnitCd = null;
        } else {
          _result.wifeUnitCd = _cursor.getString(_cursorIndexOfWifeUnitCd);
        }
        if (_cursor.isNull(_cursorIndexOfWiringCircuitSts)) {
          _result.wiringCircuitSts = null;
        } else {
          _result.wiringCircuitSts = _cursor.getString(_cursorIndexOfWiringCircuitSts);
        }
        if (_cursor.isNull(_cursorIndexOfWiringCircuitStsCd)) {
          _result.wiringCircuitStsCd = null;
        } else {
          _result.wiringCircuitStsCd = _cursor.getString(_cursorIndexOfWiringCircuitStsCd);
        }
        if (_cursor.isNull(_cursorIndexOfWaterSourceTy)) {
          _result.waterSourceTy = null;
        } else {
          _result.waterSourceTy = _cursor.getString(_cursorIndexOfWaterSourceTy);
        }
        if (_cursor.isNull(_cursorIndexOfWaterSourceCd)) {
          _result.waterSourceCd = null;
        } else {
          _result.waterSourceCd = _cursor.getString(_cursorIndexOfWaterSourceCd);
        }
        if (_cursor.isNull(_cursorIndexOfPreFilterTy)) {
          _result.preFilterTy = null;
        } else {
          _result.preFilterTy = _cursor.getString(_cursorIndexOfPreFilterTy);
        }
        if (_cursor.isNull(_cursorIndexOfPreFilterCd)) {
          _result.preFilterCd = null;
        } else {
          _result.preFilterCd = _cursor.getString(_cursorIndexOfPreFilterCd);
        }
        if (_cursor.isNull(_cursorIndexOfPpmReading)) {
          _result.ppmReading = null;
        } else {
          _result.ppmReading = _cursor.getString(_cursorIndexOfPpmReading);
        }
        // The Rs and As columns are read into their own like-named fields, the same one-to-one
        // pairing the adapter uses at indexes 46 to 53.
        if (_cursor.isNull(_cursorIndexOfWaterSourceTyRs)) {
          _result.waterSourceTyRs = null;
        } else {
          _result.waterSourceTyRs = _cursor.getString(_cursorIndexOfWaterSourceTyRs);
        }
        if (_cursor.isNull(_cursorIndexOfWaterSourceCdRs)) {
          _result.waterSourceCdRs = null;
        } else {
          _result.waterSourceCdRs = _cursor.getString(_cursorIndexOfWaterSourceCdRs);
        }
        if (_cursor.isNull(_cursorIndexOfPpmReadingRs)) {
          _result.ppmReadingRs = null;
        } else {
          _result.ppmReadingRs = _cursor.getString(_cursorIndexOfPpmReadingRs);
        }
        if (_cursor.isNull(_cursorIndexOfWaterSourceTyAs)) {
          _result.waterSourceTyAs = null;
        } else {
          _result.waterSourceTyAs = _cursor.getString(_cursorIndexOfWaterSourceTyAs);
        }
        if (_cursor.isNull(_cursorIndexOfWaterSourceCdAs)) {
          _result.waterSourceCdAs = null;
        } else {
          _result.waterSourceCdAs = _cursor.getString(_cursorIndexOfWaterSourceCdAs);
        }
        if (_cursor.isNull(_cursorIndexOfPpmReadingAs)) {
          _result.ppmReadingAs = null;
        } else {
          _result.ppmReadingAs = _cursor.getString(_cursorIndexOfPpmReadingAs);
        }
        if (_cursor.isNull(_cursorIndexOfPreFilterTyAs)) {
          _result.preFilterTyAs = null;
        } else {
          _result.preFilterTyAs = _cursor.getString(_cursorIndexOfPreFilterTyAs);
        }
        if (_cursor.isNull(_cursorIndexOfPreFilterCdAs)) {
          _result.preFilterCdAs = null;
        } else {
          _result.preFilterCdAs = _cursor.getString(_cursorIndexOfPreFilterCdAs);
        }
        if (_cursor.isNull(_cursorIndexOfPipeNm)) {
          _result.pipeNm = null;
        } else {
          _result.pipeNm = _cursor.getString(_cursorIndexOfPipeNm);
        }
        if (_cursor.isNull(_cursorIndexOfPipeUnit)) {
          _result.pipeUnit = null;
        } else {
          _result.pipeUnit = _cursor.getString(_cursorIndexOfPipeUnit);
        }
        if (_cursor.isNull(_cursorIndexOfPipeUnitCd)) {
          _result.pipeUnitCd = null;
        } else {
          _result.pipeUnitCd = _cursor.getString(_cursorIndexOfPipeUnitCd);
        }
        if (_cursor.isNull(_cursorIndexOfCopperCaseNm)) {
          _result.copperCaseNm = null;
        } else {
          _result.copperCaseNm = _cursor.getString(_cursorIndexOfCopperCaseNm);
        }
        if (_cursor.isNull(_cursorIndexOfCopperCaseUnit)) {
          _result.copperCaseUnit = null;
        } else {
          _result.copperCaseUnit = _cursor.getString(_cursorIndexOfCopperCaseUnit);
        }
        if (_cursor.isNull(_cursorIndexOfCopperCaseUnitCd)) {
          _result.copperCaseUnitCd = null;
        } else {
          _result.copperCaseUnitCd = _cursor.getString(_cursorIndexOfCopperCaseUnitCd);
        }
        if (_cursor.isNull(_cursorIndexOfDismantleYn)) {
          _result.dismantleYn = null;
        } else {
          _result.dismantleYn = _cursor.getString(_cursorIndexOfDismantleYn);
        }
        if (_cursor.isNull(_cursorIndexOfGasYn)) {
          _result.gasYn = null;
        } else {
          _result.gasYn = _cursor.getString(_cursorIndexOfGasYn);
        }
        if (_cursor.isNull(_cursorIndexOfReasonDelivery)) {
          _result.reasonDelivery = null;
        } else {
          _result.reasonDelivery = _cursor.getString(_cursorIndexOfReasonDelivery);
        }
      } else {
        // No matching row, or a null argument, gives null rather than an empty WorkResult, so
        // callers must check for null before using the result.
        _result = null;
      }
      // The return is inside the try block, so the finally block below still closes the cursor and
      // releases the query before control leaves the method.
      return _result;
    } finally {
      // Closing the cursor frees its window and the database resources behind it. This also runs
      // if a column lookup throws.
      _cursor.close();
      // Returns the pooled query object after the cursor is closed. The object is not used again
      // after this point.
      _statement.release();
    }
  }

  /**
   * Loads every row of the table into memory as WorkResult objects, in SQLite's scan order because
   * there is no ORDER BY. An empty table gives an empty list, never null, and each row's file
   * blobs are loaded along with it.
   */
  @Override
  public List<WorkResult> selectAll() {
    final String _sql = "SELECT * FROM TB_WORK_RESULT";
    // The second argument is 0 because this SQL has no placeholders. The pooled object still has
    // to be released in the finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // Same query call as selectOne, with no copy and no cancellation. All rows are walked on the
    // calling thread before the method returns.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are found by name once and reused for every row. With no rows the lookups
      // still run, so a schema mismatch throws even on an empty table.
      final int _cursorIndexOfAcptNo = CursorUtil.getColumnIndexOrThrow(_cursor, "acptNo");
      final int _cursorIndexOfFile1 = CursorUtil.getColumnIndexOrThrow(_cursor, "file1");
      final int _cursorIndexOfFile2 = CursorUtil.getColumnIndexOrThrow(_cursor, "file2");
      final int _cursorIndexOfFile3 = CursorUtil.getColumnIndexOrThrow(_cursor, "file3");
      final int _cursorIndexOfFile4 = CursorUtil.getColumnIndexOrThrow(_cursor, "file4");
      final int _cursorIndexOfFile5 = CursorUtil.getColumnIndexOrThrow(_cursor, "file5");
      final int _cursorIndexOfFile6 = CursorUtil.getColumnIndexOrThrow(_cursor, "file6");
      final int _cursorIndexOfFile7 = CursorUtil.getColumnIndexOrThrow(_cursor, "file7");
      final int _cursorIndexOfFile8 = CursorUtil.getColumnIndexOrThrow(_cursor, "file8");
      final int _cursorIndexOfFile9 = CursorUtil.getColumnIndexOrThrow(_cursor, "file9");
      final int _cursorIndexOfFile10 = CursorUtil.getColumnIndexOrThrow(_cursor, "file10");
      final int _cursorIndexOfPartclrMatter = CursorUtil.getColumnIndexOrThrow(_cursor, "partclrMatter");
      final int _cursorIndexOfRmEngr = CursorUtil.getColumnIndexOrThrow(_cursor, "rmEngr");
      final int _cursorIndexOfDefectTyCd = CursorUtil.getColumnIndexOrThrow(_cursor, "defectTyCd");
      final int _cursorIndexOfDefectTyCdNm = CursorUtil.getColumnIndexOrThrow(_cursor, "defectTyCdNm");
      final int _cursorIndexOfDefectCd = CursorUtil.getColumnIndexOrThrow(_cursor, "defectCd");
      final int _cursorIndexOfDefectCdNm = CursorUtil.getColumnIndexOrThrow(_cursor, "defectCdNm");
      final int _cursorIndexOfDefectCdDtl = CursorUtil.getColumnIndexOrThrow(_cursor, "defectCdDtl");
      final int _cursorIndexOfDefectCdDtlNm = CursorUtil.getColumnIndexOrThrow(_cursor, "defectCdDtlNm");
      final int _cursorIndexOfDefectPartCd = CursorUtil.getColumnIndexOrThrow(_cursor, "defectPartCd");
      final int _cursorIndexOfDefectPartCdNm = CursorUtil.getColumnIndexOrThrow(_cursor, "defectPartCdNm");
      final int _cursorIndexOfDefectPartCdDtl = CursorUtil.getColumnIndexOrThrow(_cursor, "defectPartCdDtl");
      final int _cursorIndexOfDefectPartCdDtlNm = CursorUtil.getColumnIndexOrThrow(_cursor, "defectPartCdDtlNm");
      final int _cursorIndexOfProcTyCd = CursorUtil.getColumnIndexOrThrow(_cursor, "procTyCd");
      final int _cursorIndexOfProcTyCdNm = CursorUtil.getColumnIndexOrThrow(_cursor, "procTyCdNm");
      final int _cursorIndexOfIstPlace = CursorUtil.getColumnIndexOrThrow(_cursor, "istPlace");
      final int _cursorIndexOfSirimNo = CursorUtil.getColumnIndexOrThrow(_cursor, "sirimNo");
      final int _cursorIndexOfWaterPress = CursorUtil.getColumnIndexOrThrow(_cursor, "waterPress");
      final int _cursorIndexOfPh = CursorUtil.getColumnIndexOrThrow(_cursor, "ph");
      final int _cursorIndexOfVoltage = CursorUtil.getColumnIndexOrThrow(_cursor, "voltage");
      final int _cursorIndexOfRefrigerant = CursorUtil.getColumnIndexOrThrow(_cursor, "refrigerant");
      final int _cursorIndexOfRefrigerantCd = CursorUtil.getColumnIndexOrThrow(_cursor, "refrigerantCd");
      final int _cursorIndexOfCopperNm = CursorUtil.getColumnIndexOrThrow(_cursor, "copperNm");
      final int _cursorIndexOfCopperUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "copperUnit");
      final int _cursorIndexOfCopperUnitCd = CursorUtil.getColumnIndexOrThrow(_cursor, "copperUnitCd");
      final int _cursorIndexOfWireNm = CursorUtil.getColumnIndexOrThrow(_cursor, "wireNm");
      final int _cursorIndexOfWireUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "wireUnit");
      final int _cursorIndexOfWifeUnitCd = CursorUtil.getColumnIndexOrThrow(_cursor, "wifeUnitCd");
      final int _cursorIndexOfWiringCircuitSts = CursorUtil.getColumnIndexOrThrow(_cursor, "wiringCircuitSts");
      final int _cursorIndexOfWiringCircuitStsCd = CursorUtil.getColumnIndexOrThrow(_cursor, "wiringCircuitStsCd");
      final int _cursorIndexOfWaterSourceTy = CursorUtil.getColumnIndexOrThrow(_cursor, "waterSourceTy");
      final int _cursorIndexOfWaterSourceCd = CursorUtil.getColumnIndexOrThrow(_cursor, "waterSourceCd");
      final int _cursorIndexOfPreFilterTy = CursorUtil.getColumnIndexOrThrow(_cursor, "preFilterTy");
      final int _cursorIndexOfPreFilterCd = CursorUtil.getColumnIndexOrThrow(_cursor, "preFilterCd");
      final int _cursorIndexOfPpmReading = CursorUtil.getColumnIndexOrThrow(_cursor, "ppmReading");
      final int _cursorIndexOfWaterSourceTyRs = CursorUtil.getColumnIndexOrThrow(_cursor, "waterSourceTyRs");
      final int _cursorIndexOfWaterSourceCdRs = CursorUtil.getColumnIndexOrThrow(_cursor, "waterSourceCdRs");
      final int _cursorIndexOfPpmReadingRs = CursorUtil.getColumnIndexOrThrow(_cursor, "ppmReadingRs");
      final int _cursorIndexOfWaterSourceTyAs = CursorUtil.getColumnIndexOrThrow(_cursor, "waterSourceTyAs");
      final int _cursorIndexOfWaterSourceCdAs = CursorUtil.getColumnIndexOrThrow(_cursor, "waterSourceCdAs");
      final int _cursorIndexOfPpmReadingAs = CursorUtil.getColumnIndexOrThrow(_cursor, "ppmReadingAs");
      final int _cursorIndexOfPreFilterTyAs = CursorUtil.getColumnIndexOrThrow(_cursor, "preFilterTyAs");
      final int _cursorIndexOfPreFilterCdAs = CursorUtil.getColumnIndexOrThrow(_cursor, "preFilterCdAs");
      final int _cursorIndexOfPipeNm = CursorUtil.getColumnIndexOrThrow(_cursor, "pipeNm");
      final int _cursorIndexOfPipeUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "pipeUnit");
      final int _cursorIndexOfPipeUnitCd = CursorUtil.getColumnIndexOrThrow(_cursor, "pipeUnitCd");
      final int _cursorIndexOfCopperCaseNm = CursorUtil.getColumnIndexOrThrow(_cursor, "copperCaseNm");
      final int _cursorIndexOfCopperCaseUnit = CursorUtil.getColumnIndexOrThrow(_cursor, "copperCaseUnit");
      final int _cursorIndexOfCopperCaseUnitCd = CursorUtil.getColumnIndexOrThrow(_cursor, "copperCaseUnitCd");
      final int _cursorIndexOfDismantleYn = CursorUtil.getColumnIndexOrThrow(_cursor, "dismantleYn");
      final int _cursorIndexOfGasYn = CursorUtil.getColumnIndexOrThrow(_cursor, "gasYn");
      final int _cursorIndexOfReasonDelivery = CursorUtil.getColumnIndexOrThrow(_cursor, "reasonDelivery");
      // The list is sized from the cursor's row count, so it never needs to grow during the loop.
      // With 0 rows it starts with capacity 0 and is returned empty.
      final List<WorkResult> _result = new ArrayList<WorkResult>(_cursor.getCount());
      // moveToNext starts before the first row and returns false after the last, so each row is
      // visited exactly once. With 3 rows the loop runs 3 times and yields a list of size 3.
      while(_cursor.moveToNext()) {
        final WorkResult _item;
        // A new WorkResult is made for every row. No object is reused across rows, so each list
        // element is independent of the others.
        _item = new WorkResult();
        // Uses the same NULL-to-null mapping as selectOne, column by column, so a row read by
        // either method yields equal field values.
        if (_cursor.isNull(_cursorIndexOfAcptNo)) {
          _item.acptNo = null;
        } else {
          _item.acptNo = _cursor.getString(_cursorIndexOfAcptNo);
        }
        // Blob columns come back as byte arrays read straight from the cursor, and file2 through
        // file10 below follow the same pattern, in order.
        if (_cursor.isNull(_cursorIndexOfFile1)) {
          _item.file1 = null;
        } else {
          _item.file1 = _cursor.getBlob(_cursorIndexOfFile1);
        }
        if (_cursor.isNull(_cursorIndexOfFile2)) {
          _item.file2 = null;
        } else {
          _item.file2 = _cursor.getBlob(_cursorIndexOfFile2);
        }
        if (_cursor.isNull(_cursorIndexOfFile3)) {
          _item.file3 = null;
        } else {
          _item.file3 = _cursor.getBlob(_cursorIndexOfFile3);
        }
        if (_cursor.isNull(_cursorIndexOfFile4)) {
          _item.file4 = null;
        } else {
          _item.file4 = _cursor.getBlob(_cursorIndexOfFile4);
        }
        if (_cursor.isNull(_cursorIndexOfFile5)) {
          _item.file5 = null;
        } else {
          _item.file5 = _cursor.getBlob(_cursorIndexOfFile5);
        }
        if (_cursor.isNull(_cursorIndexOfFile6)) {
          _item.file6 = null;
        } else {
          _item.file6 = _cursor.getBlob(_cursorIndexOfFile6);
        }
        if (_cursor.isNull(_cursorIndexOfFile7)) {
          _item.file7 = null;
        } else {
          _item.file7 = _cursor.getBlob(_cursorIndexOfFile7);
        }
        if (_cursor.isNull(_cursorIndexOfFile8)) {
          _item.file8 = null;
        } else {
          _item.file8 = _cursor.getBlob(_cursorIndexOfFile8);
        }
        if (_cursor.isNull(_cursorIndexOfFile9)) {
          _item.file9 = null;
        } else {
          _item.file9 = _cursor.getBlob(_cursorIndexOfFile9);
        }
        if (_cursor.isNull(_cursorIndexOfFile10)) {
          _item.file10 = null;
        } else {
          _item.file10 = _cursor.getBlob(_cursorIndexOfFile10);
        }
        if (_cursor.isNull(_cursorIndexOfPartclrMatter)) {
          _item.partclrMatter = null;
        } else {
          _item.partclrMatter = _cursor.getString(_cursorIndexOfPartclrMatter);
        }
        if (_cursor.isNull(_cursorIndexOfRmEngr)) {
          _item.rmEngr = null;
        } else {
          _item.rmEngr = _cursor.getString(_cursorIndexOfRmEngr);
        }
        if (_cursor.isNull(_cursorIndexOfDefectTyCd)) {
          _item.defectTyCd = null;
        } else {
          _item.defectTyCd = _cursor.getString(_cursorIndexOfDefectTyCd);
        }
        if (_cursor.isNull(_cursorIndexOfDefectTyCdNm)) {
          _item.defectTyCdNm = null;
        } else {
          _item.defectTyCdNm = _cursor.getString(_cursorIndexOfDefectTyCdNm);
        }
        if (_cursor.isNull(_cursorIndexOfDefectCd)) {
          _item.defectCd = null;
        } else {
          _item.defectCd = _cursor.getString(_cursorIndexOfDefectCd);
        }
        if (_cursor.isNull(_cursorIndexOfDefectCdNm)) {
          _item.defectCdNm = null;
        } else {
          _item.defectCdNm = _cursor.getString(_cursorIndexOfDefectCdNm);
        }
        if (_cursor.isNull(_cursorIndexOfDefectCdDtl)) {
          _item.defectCdDtl = null;
        } else {
          _item.defectCdDtl = _cursor.getString(_cursorIndexOfDefectCdDtl);
        }
        if (_cursor.isNull(_cursorIndexOfDefectCdDtlNm)) {
          _item.defectCdDtlNm = null;
        } else {
          _item.defectCdDtlNm = _cursor.getString(_cursorIndexOfDefectCdDtlNm);
        }
        if (_cursor.isNull(_cursorIndexOfDefectPartCd)) {
          _item.defectPartCd = null;
        } else {
          _item.defectPartCd = _cursor.getString(_cursorIndexOfDefectPartCd);
        }
        if (_cursor.isNull(_cursorIndexOfDefectPartCdNm)) {
          _item.defectPartCdNm = null;
        } else {
          _item.defectPartCdNm = _cursor.getString(_cursorIndexOfDefectPartCdNm);
        }
        if (_cursor.isNull(_cursorIndexOfDefectPartCdDtl)) {
          _item.defectPartCdDtl = null;
        } else {
          _item.defectPartCdDtl = _cursor.getString(_cursorIndexOfDefectPartCdDtl);
        }
        if (_cursor.isNull(_cursorIndexOfDefectPartCdDtlNm)) {
          _item.defectPartCdDtlNm = null;
        } else {
          _item.defectPartCdDtlNm = _cursor.getString(_cursorIndexOfDefectPartCdDtlNm);
        }
        if (_cursor.isNull(_cursorIndexOfProcTyCd)) {
          _item.procTyCd = null;
        } else {
          _item.procTyCd = _cursor.getString(_cursorIndexOfProcTyCd);
        }
        if (_cursor.isNull(_cursorIndexOfProcTyCdNm)) {
          _item.procTyCdNm = null;
        } else {
          _item.procTyCdNm = _cursor.getString(_cursorIndexOfProcTyCdNm);
        }
        if (_cursor.isNull(_cursorIndexOfIstPlace)) {
          _item.istPlace = null;
        } else {
          _item.istPlace = _cursor.getString(_cursorIndexOfIstPlace);
        }
        if (_cursor.isNull(_cursorIndexOfSirimNo)) {
          _item.sirimNo = null;
        } else {
          _item.sirimNo = _cursor.getString(_cursorIndexOfSirimNo);
        }
        if (_cursor.isNull(_cursorIndexOfWaterPress)) {
          _item.waterPress = null;
        } else {
          _item.waterPress = _cursor.getString(_cursorIndexOfWaterPress);
        }
        if (_cursor.isNull(_cursorIndexOfPh)) {
          _item.ph = null;
        } else {
          _item.ph = _cursor.getString(_cursorIndexOfPh);
        }
        if (_cursor.isNull(_cursorIndexOfVoltage)) {
          _item.voltage = null;
        } else {
          _item.voltage = _cursor.getString(_cursorIndexOfVoltage);
        }
        if (_cursor.isNull(_cursorIndexOfRefrigerant)) {
          _item.refrigerant = null;
        } else {
          _item.refrigerant = _cursor.getString(_cursorIndexOfRefrigerant);
        }
        if (_cursor.isNull(_cursorIndexOfRefrigerantCd)) {
          _item.refrigerantCd = null;
        } else {
          _item.refrigerantCd = _cursor.getString(_cursorIndexOfRefrigerantCd);
        }
        if (_cursor.isNull(_cursorIndexOfCopperNm)) {
          _item.copperNm = null;
        } else {
          _item.copperNm = _cursor.getString(_cursorIndexOfCopperNm);
        }
        if (_cursor.isNull(_cursorIndexOfCopperUnit)) {
          _item.copperUnit = null;
        } else {
          _item.copperUnit = _cursor.getString(_cursorIndexOfCopperUnit);
        }
        if (_cursor.isNull(_cursorIndexOfCopperUnitCd)) {
          _item.copperUnitCd = null;
        } else {
          _item.copperUnitCd = _cursor.getString(_cursorIndexOfCopperUnitCd);
        }
        if (_cursor.isNull(_cursorIndexOfWireNm)) {
          _item.wireNm = null;
        } else {
          _item.wireNm = _cursor.getString(_cursorIndexOfWireNm);
        }
        if (_cursor.isNull(_cursorIndexOfWireUnit)) {
          _item.wireUnit = null;
        } else {
          _item.wireUnit = _cursor.getString(_cursorIndexOfWireUnit);
        }
        if (_cursor.isNull(_cursorIndexOfWifeUnitCd)) {
          _item.wifeUnitCd = null;
        } else {
          _item.wifeUnitCd = _cursor.getString(_cursorIndexOfWifeUnitCd);
        }
        if (_cursor.isNull(_cursorIndexOfWiringCircuitSts)) {
          _item.wiringCircuitSts = null;
        } else {
          _item.wiringCircuitSts = _cursor.getString(_cursorIndexOfWiringCircuitSts);
        }
        if (_cursor.isNull(_cursorIndexOfWiringCircuitStsCd)) {
          _item.wiringCircuitStsCd = null;
        } else {
          _item.wiringCircuitStsCd = _cursor.getString(_cursorIndexOfWiringCircuitStsCd);
        }
        if (_cursor.isNull(_cursorIndexOfWaterSourceTy)) {
          _item.waterSourceTy = null;
        } else {
          _item.waterSourceTy = _cursor.getString(_cursorIndexOfWaterSourceTy);
        }
        if (_cursor.isNull(_cursorIndexOfWaterSourceCd)) {
          _item.waterSourceCd = null;
        } else {
          _item.waterSourceCd = _cursor.getString(_cursorIndexOfWaterSourceCd);
        }
        if (_cursor.isNull(_cursorIndexOfPreFilterTy)) {
          _item.preFilterTy = null;
        } else {
          _item.preFilterTy = _cursor.getString(_cursorIndexOfPreFilterTy);
        }
        if (_cursor.isNull(_cursorIndexOfPreFilterCd)) {
          _item.preFilterCd = null;
        } else {
          _item.preFilterCd = _cursor.getString(_cursorIndexOfPreFilterCd);
        }
        if (_cursor.isNull(_cursorIndexOfPpmReading)) {
          _item.ppmReading = null;
        } else {
          _item.ppmReading = _cursor.getString(_cursorIndexOfPpmReading);
        }
        if (_cursor.isNull(_cursorIndexOfWaterSourceTyRs)) {
          _item.waterSourceTyRs = null;
        } else {
          _item.waterSourceTyRs = _cursor.getString(_cursorIndexOfWaterSourceTyRs);
        }
        if (_cursor.isNull(_cursorIndexOfWaterSourceCdRs)) {
          _item.waterSourceCdRs = null;
        } else {
          _item.waterSourceCdRs = _cursor.getString(_cursorIndexOfWaterSourceCdRs);
        }
        if (_cursor.isNull(_cursorIndexOfPpmReadingRs)) {
          _item.ppmReadingRs = null;
        } else {
          _item.ppmReadingRs = _cursor.getString(_cursorIndexOfPpmReadingRs);
        }
        if (_cursor.isNull(_cursorIndexOfWaterSourceTyAs)) {
          _item.waterSourceTyAs = null;
        } else {
          _item.waterSourceTyAs = _cursor.getString(_cursorIndexOfWaterSourceTyAs);
        }
        if (_cursor.isNull(_cursorIndexOfWaterSourceCdAs)) {
          _item.waterSourceCdAs = null;
        } else {
          _item.waterSourceCdAs = _cursor.getString(_cursorIndexOfWaterSourceCdAs);
        }
        if (_cursor.isNull(_cursorIndexOfPpmReadingAs)) {
          _item.ppmReadingAs = null;
        } else {
          _item.ppmReadingAs = _cursor.getString(_cursorIndexOfPpmReadingAs);
        }
        if (_cursor.isNull(_cursorIndexOfPreFilterTyAs)) {
          _item.preFilterTyAs = null;
        } else {
          _item.preFilterTyAs = _cursor.getString(_cursorIndexOfPreFilterTyAs);
        }
        if (_cursor.isNull(_cursorIndexOfPreFilterCdAs)) {
          _item.preFilterCdAs = null;
        } else {
          _item.preFilterCdAs = _cursor.getString(_cursorIndexOfPreFilterCdAs);
        }
        if (_cursor.isNull(_cursorIndexOfPipeNm)) {
          _item.pipeNm = null;
        } else {
          _item.pipeNm = _cursor.getString(_cursorIndexOfPipeNm);
        }
        if (_cursor.isNull(_cursorIndexOfPipeUnit)) {
          _item.pipeUnit = null;
        } else {
          _item.pipeUnit = _cursor.getString(_cursorIndexOfPipeUnit);
        }
        if (_cursor.isNull(_cursorIndexOfPipeUnitCd)) {
          _item.pipeUnitCd = null;
        } else {
          _item.pipeUnitCd = _cursor.getString(_cursorIndexOfPipeUnitCd);
        }
        if (_cursor.isNull(_cursorIndexOfCopperCaseNm)) {
          _item.copperCaseNm = null;
        } else {
          _item.copperCaseNm = _cursor.getString(_cursorIndexOfCopperCaseNm);
        }
        if (_cursor.isNull(_cursorIndexOfCopperCaseUnit)) {
          _item.copperCaseUnit = null;
        } else {
          _item.copperCaseUnit = _cursor.getString(_cursorIndexOfCopperCaseUnit);
        }
        if (_cursor.isNull(_cursorIndexOfCopperCaseUnitCd)) {
          _item.copperCaseUnitCd = null;
        } else {
          _item.copperCaseUnitCd = _cursor.getString(_cursorIndexOfCopperCaseUnitCd);
        }
        if (_cursor.isNull(_cursorIndexOfDismantleYn)) {
          _item.dismantleYn = null;
        } else {
          _item.dismantleYn = _cursor.getString(_cursorIndexOfDismantleYn);
        }
        if (_cursor.isNull(_cursorIndexOfGasYn)) {
          _item.gasYn = null;
        } else {
          _item.gasYn = _cursor.getString(_cursorIndexOfGasYn);
        }
        if (_cursor.isNull(_cursorIndexOfReasonDelivery)) {
          _item.reasonDelivery = null;
        } else {
          _item.reasonDelivery = _cursor.getString(_cursorIndexOfReasonDelivery);
        }
        // Appended in cursor order, so list position follows the order in which SQLite returned
        // the rows.
        _result.add(_item);
      }
      // Returned inside the try block, so the finally block still closes the cursor and releases
      // the query before the caller gets the list.
      return _result;
    } finally {
      // Runs on both return and exception, so a failed row mapping still frees the cursor and the
      // pooled query.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns an empty list because every field maps directly to TEXT or BLOB through the cursor and
   * statement methods above, so this DAO needs no type-converter classes.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
