/*
 * Implements the WorkResultDB database over SQLite with three tables, TB_WORK_RESULT, TB_PART and
 * TB_GIFT, and hands out one DAO object of each kind. createOpenHelper wires a RoomOpenHelper
 * delegate that creates, drops, opens and validates the schema at version 18, then asks the
 * configured factory for the SQLite helper that every DAO reaches through this database.
 * createInvalidationTracker names the same three tables so observers learn of writes to them, and
 * clearAllTables empties them in one transaction. The DAO getters build each implementation
 * lazily, once per database object, passing this instance so all DAOs share its connection and
 * transactions.
 */
package malaysia.skn.sk.sknproject.lib.DataBase;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class WorkResultDB_Impl extends WorkResultDB {
  // Cached DAO instances, null until the matching getter first runs; volatile so a thread that
  // reads a non-null reference outside the lock also sees the fully built object.
  private volatile WorkResultDao _workResultDao;

  private volatile PartDao _partDao;

  private volatile GiftDao _giftDao;

  // The callback's methods run later, when a connection is first opened, not while this method
  // builds the helper.
  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Version 18 is compared with the on-disk version. A new file goes through createAllTables and
    // onCreate, and a different version runs the configured migrations or, where allowed,
    // dropAllTables then createAllTables, with onValidateSchema checking the result. The two
    // trailing strings are identity hashes matched against room_master_table on open, and a
    // mismatch at an unchanged version makes opening fail, so any schema change needs a new
    // version number.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(18) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // acptNo is the non-null text primary key. file1 to file10 are nullable BLOBs and every
        // other column is nullable TEXT, so values such as ph or voltage are stored as text. IF
        // NOT EXISTS lets this run without error where the table already exists.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `TB_WORK_RESULT` (`acptNo` TEXT NOT NULL, `file1` BLOB, `file2` BLOB, `file3` BLOB, `file4` BLOB, `file5` BLOB, `file6` BLOB, `file7` BLOB, `file8` BLOB, `file9` BLOB, `file10` BLOB, `partclrMatter` TEXT, `rmEngr` TEXT, `defectTyCd` TEXT, `defectTyCdNm` TEXT, `defectCd` TEXT, `defectCdNm` TEXT, `defectCdDtl` TEXT, `defectCdDtlNm` TEXT, `defectPartCd` TEXT, `defectPartCdNm` TEXT, `defectPartCdDtl` TEXT, `defectPartCdDtlNm` TEXT, `procTyCd` TEXT, `procTyCdNm` TEXT, `istPlace` TEXT, `sirimNo` TEXT, `waterPress` TEXT, `ph` TEXT, `voltage` TEXT, `refrigerant` TEXT, `refrigerantCd` TEXT, `copperNm` TEXT, `copperUnit` TEXT, `copperUnitCd` TEXT, `wireNm` TEXT, `wireUnit` TEXT, `wifeUnitCd` TEXT, `wiringCircuitSts` TEXT, `wiringCircuitStsCd` TEXT, `waterSourceTy` TEXT, `waterSourceCd` TEXT, `preFilterTy` TEXT, `preFilterCd` TEXT, `ppmReading` TEXT, `waterSourceTyRs` TEXT, `waterSourceCdRs` TEXT, `ppmReadingRs` TEXT, `waterSourceTyAs` TEXT, `waterSourceCdAs` TEXT, `ppmReadingAs` TEXT, `preFilterTyAs` TEXT, `preFilterCdAs` TEXT, `pipeNm` TEXT, `pipeUnit` TEXT, `pipeUnitCd` TEXT, `copperCaseNm` TEXT, `copperCaseUnit` TEXT, `copperCaseUnitCd` TEXT, `dismantleYn` TEXT, `gasYn` TEXT, `reasonDelivery` TEXT, PRIMARY KEY(`acptNo`))");
        // TB_PART and TB_GIFT use an AUTOINCREMENT integer id, so SQLite never reuses an id after
        // deletion. Their acptNo is a plain nullable column with no foreign key or index, so rows
        // link to a work result only by matching value.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `TB_PART` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `acptNo` TEXT, `itemCd` TEXT, `qy` TEXT, `freeYnCd` TEXT, `brcdMngPrYn` TEXT, `prBrcd` TEXT, `itemTyCd` TEXT, `partNm` TEXT, `partCd` TEXT, `ivtMngUnit` TEXT, `lprc` TEXT, `itemWhsalPrc` TEXT, `consumerPrc` TEXT, `paidCd` TEXT, `meIvtQy` TEXT, `showPrice` TEXT, `sales` TEXT, `itemGroupCd` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `TB_GIFT` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `acptNo` TEXT, `cntrNo` TEXT, `itemGrpCd` TEXT, `itemTyCd` TEXT, `itemCd` TEXT, `partSn` TEXT, `brcdMngPrYn` TEXT, `prBrcd` TEXT, `qy` TEXT, `freeYnCd` TEXT, `prsntStsCd` TEXT, `partUprc` TEXT, `procAmt` TEXT, `partDcAmt` TEXT, `itemNm` TEXT)");
        // room_master_table holds a single row, id 42, whose hash is read on each open. INSERT OR
        // REPLACE overwrites that row instead of failing when it already exists, as it does after
        // dropAllTables, which leaves this table in place.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'b706f369cc366ed36a0f6edde5d9d204')");
      }

      // Used for destructive migration: drops the three tables with all their rows and reports
      // this to each registered callback; createAllTables then rebuilds them empty.
      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `TB_WORK_RESULT`");
        _db.execSQL("DROP TABLE IF EXISTS `TB_PART`");
        _db.execSQL("DROP TABLE IF EXISTS `TB_GIFT`");
        // mCallbacks holds the callbacks added at build time and can be null when none were added,
        // hence the same guard in onCreate and onOpen.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      // Runs only for a newly created file, after its tables exist, and not on upgrade, so
      // registered callbacks can seed first data here.
      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Stores the open connection in the base class, then prepares the invalidation tracker on
        // it before any registered callback runs.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // Before migrations run, drops the sync triggers kept for FTS tables so migrations can alter
      // tables. None of these three tables is an FTS table.
      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      // Builds the expected shape of each table and compares it with what TableInfo.read finds in
      // the file, in the order TB_WORK_RESULT, TB_PART, TB_GIFT, stopping at the first mismatch. A
      // false result makes opening fail with the message built here, which names the table, its
      // entity class, and the expected and found descriptions.
      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Capacity 62 is the column count of TB_WORK_RESULT, as 19 and 16 below are for TB_PART
        // and TB_GIFT.
        final HashMap<String, TableInfo.Column> _columnsTBWORKRESULT = new HashMap<String, TableInfo.Column>(62);
        // Arguments are name, declared type, not-null flag, position in the primary key (0 for
        // none), default value and origin. acptNo is the only not-null column and the whole key.
        _columnsTBWORKRESULT.put("acptNo", new TableInfo.Column("acptNo", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTBWORKRESULT.put("file1", new TableInfo.Column("file1", "BLOB", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTBWORKRESULT.put("file2", new TableInfo.Column("file2", "BLOB", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTBWORKRESULT.put("file3", new TableInfo.Column("file3", "BLOB", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTBWORKRESULT.put("file4", new TableInfo.Column("file4", "BLOB", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTBWORKRESULT.put("file5", new TableInfo.Column("file5", "BLOB", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTBWORKRESULT.put("file6", new TableInfo.Column("file6", "BLOB", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTBWORKRESULT.put("file7", new TableInfo.Column("file7", "BLOB", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTBWORKRESULT.put("file8", new TableInfo.Column("file8", "BLOB", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTBWORKRESULT.put("file9", new TableInfo.Column("file9", "BLOB", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTBWORKRESULT.put("file10", new TableInfo.Column("file10", "BLOB", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTBWORKRESULT.put("partclrMatter", new TableInfo.Column("partclrMatter", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTBWORKRESULT.put("rmEngr", new TableInfo.Column("rmEngr", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTBWORKRESULT.put("defectTyCd", new TableInfo.Column("defectTyCd", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTBWORKRESULT.put("defectTyCdNm", new TableInfo.Column("defectTyCdNm", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTBWORKRESULT.put("defectCd", new TableInfo.Column("defectCd", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTBWORKRESULT.put("defectCdNm", new TableInfo.Column("defectCdNm", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTBWORKRESULT.put("defectCdDtl", new TableInfo.Column("defectCdDtl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTBWORKRESULT.put("defectCdDtlNm", new TableInfo.Column("defectCdDtlNm", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTBWORKRESULT.put("defectPartCd", new TableInfo.Column("defectPartCd", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTBWORKRESULT.put("defectPartCdNm", new TableInfo.Column("defectPartCdNm", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTBWORKRESULT.put("defectPartCdDtl", new TableInfo.Column("defectPartCdDtl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTBWORKRESULT.put("defectPartCdDtlNm", new TableInfo.Column("defectPartCdDtlNm", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTBWORKRESULT.put("procTyCd", new TableInfo.Column("procTyCd", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTBWORKRESULT.put("procTyCdNm", new TableInfo.Column("procTyCdNm", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTBWORKRESULT.put("istPlace", new TableInfo.Column("istPlace", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTBWORKRESULT.put("sirimNo", new TableInfo.Column("sirimNo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTBWORKRESULT.put("waterPress", new TableInfo.Column("waterPress", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTBWORKRESULT.put("ph", new TableInfo.Column("ph", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTBWORKRESULT.put("voltage", new TableInfo.Column("voltage", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTBWORKRESULT.put("refrigerant", new TableInfo.Column("refrigerant", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTBWORKRESULT.put("refrigerantCd", new TableInfo.Column("refrigerantCd", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTBWORKRESULT.put("copperNm", new TableInfo.Column("copperNm", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTBWORKRESULT.put("copperUnit", new TableInfo.Column("copperUnit", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTBWORKRESULT.put("copperUnitCd", new TableInfo.Column("copperUnitCd", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTBWORKRESULT.put("wireNm", new TableInfo.Column("wireNm", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTBWORKRESULT.put("wireUnit", new TableInfo.Column("wireUnit", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTBWORKRESULT.put("wifeUnitCd", new TableInfo.Column("wifeUnitCd", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTBWORKRESULT.put("wiringCircuitSts", new TableInfo.Column("wiringCircuitSts", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTBWORKRESULT.put("wiringCircuitStsCd", new TableInfo.Column("wiringCircuitStsCd", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTBWORKRESULT.put("waterSourceTy", new TableInfo.Column("waterSourceTy", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTBWORKRESULT.put("waterSourceCd", new TableInfo.Column("waterSourceCd", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTBWORKRESULT.put("preFilterTy", new TableInfo.Column("preFilterTy", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTBWORKRESULT.put("preFilterCd", new TableInfo.Column("preFilterCd", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTBWORKRESULT.put("ppmReading", new TableInfo.Column("ppmReading", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTBWORKRESULT.put("waterSourceTyRs", new TableInfo.Column("waterSourceTyRs", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTBWORKRESULT.put("waterSourceCdRs", new TableInfo.Column("waterSourceCdRs", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTBWORKRESULT.put("ppmReadingRs", new TableInfo.Column("ppmReadingRs", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTBWORKRESULT.put("waterSourceTyAs", new TableInfo.Column("waterSourceTyAs", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTBWORKRESULT.put("waterSourceCdAs", new TableInfo.Column("waterSourceCdAs", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTBWORKRESULT.put("ppmReadingAs", new TableInfo.Column("ppmReadingAs", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTBWORKRESULT.put("preFilterTyAs", new TableInfo.Column("preFilterTyAs", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTBWORKRESULT.put("preFilterCdAs", new TableInfo.Column("preFilterCdAs", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTBWORKRESULT.put("pipeNm", new TableInfo.Column("pipeNm", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTBWORKRESULT.put("pipeUnit", new TableInfo.Column("pipeUnit", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTBWORKRESULT.put("pipeUnitCd", new TableInfo.Column("pipeUnitCd", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTBWORKRESULT.put("copperCaseNm", new TableInfo.Column("copperCaseNm", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTBWORKRESULT.put("copperCaseUnit", new TableInfo.Column("copperCaseUnit", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTBWORKRESULT.put("copperCaseUnitCd", new TableInfo.Column("copperCaseUnitCd", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTBWORKRESULT.put("dismantleYn", new TableInfo.Column("dismantleYn", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTBWORKRESULT.put("gasYn", new TableInfo.Column("gasYn", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTBWORKRESULT.put("reasonDelivery", new TableInfo.Column("reasonDelivery", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Empty sets: the expected table declares no foreign keys and no indices.
        final HashSet<TableInfo.ForeignKey> _foreignKeysTBWORKRESULT = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTBWORKRESULT = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTBWORKRESULT = new TableInfo("TB_WORK_RESULT", _columnsTBWORKRESULT, _foreignKeysTBWORKRESULT, _indicesTBWORKRESULT);
        // Reads the live table definition from the file. A missing table yields no columns, which
        // can never equal the expected info.
        final TableInfo _existingTBWORKRESULT = TableInfo.read(_db, "TB_WORK_RESULT");
        // equals compares the table name, columns, foreign keys and indices. An added, dropped or
        // renamed column, or a change in type affinity, nullability or key position, fails here.
        if (!_infoTBWORKRESULT.equals(_existingTBWORKRESULT)) {
          return new RoomOpenHelper.ValidationResult(false, "TB_WORK_RESULT(malaysia.skn.sk.sknproject.lib.DataBase.WorkResult).\n"
                  + " Expected:\n" + _infoTBWORKRESULT + "\n"
                  + " Found:\n" + _existingTBWORKRESULT);
        }
        // id is the not-null INTEGER at key position 1, matching its AUTOINCREMENT declaration in
        // createAllTables.
        final HashMap<String, TableInfo.Column> _columnsTBPART = new HashMap<String, TableInfo.Column>(19);
        _columnsTBPART.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTBPART.put("acptNo", new TableInfo.Column("acptNo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTBPART.put("itemCd", new TableInfo.Column("itemCd", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTBPART.put("qy", new TableInfo.Column("qy", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTBPART.put("freeYnCd", new TableInfo.Column("freeYnCd", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTBPART.put("brcdMngPrYn", new TableInfo.Column("brcdMngPrYn", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTBPART.put("prBrcd", new TableInfo.Column("prBrcd", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTBPART.put("itemTyCd", new TableInfo.Column("itemTyCd", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTBPART.put("partNm", new TableInfo.Column("partNm", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTBPART.put("partCd", new TableInfo.Column("partCd", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTBPART.put("ivtMngUnit", new TableInfo.Column("ivtMngUnit", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTBPART.put("lprc", new TableInfo.Column("lprc", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTBPART.put("itemWhsalPrc", new TableInfo.Column("itemWhsalPrc", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTBPART.put("consumerPrc", new TableInfo.Column("consumerPrc", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTBPART.put("paidCd", new TableInfo.Column("paidCd", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTBPART.put("meIvtQy", new TableInfo.Column("meIvtQy", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTBPART.put("showPrice", new TableInfo.Column("showPrice", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTBPART.put("sales", new TableInfo.Column("sales", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTBPART.put("itemGroupCd", new TableInfo.Column("itemGroupCd", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTBPART = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTBPART = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTBPART = new TableInfo("TB_PART", _columnsTBPART, _foreignKeysTBPART, _indicesTBPART);
        final TableInfo _existingTBPART = TableInfo.read(_db, "TB_PART");
        if (!_infoTBPART.equals(_existingTBPART)) {
          return new RoomOpenHelper.ValidationResult(false, "TB_PART(malaysia.skn.sk.sknproject.lib.DataBase.Part).\n"
                  + " Expected:\n" + _infoTBPART + "\n"
                  + " Found:\n" + _existingTBPART);
        }
        // Reached only when TB_WORK_RESULT and TB_PART both matched; the check follows the same
        // pattern.
        final HashMap<String, TableInfo.Column> _columnsTBGIFT = new HashMap<String, TableInfo.Column>(16);
        _columnsTBGIFT.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTBGIFT.put("acptNo", new TableInfo.Column("acptNo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTBGIFT.put("cntrNo", new TableInfo.Column("cntrNo", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTBGIFT.put("itemGrpCd", new TableInfo.Column("itemGrpCd", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTBGIFT.put("itemTyCd", new TableInfo.Column("itemTyCd", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTBGIFT.put("itemCd", new TableInfo.Column("itemCd", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTBGIFT.put("partSn", new TableInfo.Column("partSn", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTBGIFT.put("brcdMngPrYn", new TableInfo.Column("brcdMngPrYn", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTBGIFT.put("prBrcd", new TableInfo.Column("prBrcd", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTBGIFT.put("qy", new TableInfo.Column("qy", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTBGIFT.put("freeYnCd", new TableInfo.Column("freeYnCd", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTBGIFT.put("prsntStsCd", new TableInfo.Column("prsntStsCd", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTBGIFT.put("partUprc", new TableInfo.Column("partUprc", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTBGIFT.put("procAmt", new TableInfo.Column("procAmt", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTBGIFT.put("partDcAmt", new TableInfo.Column("partDcAmt", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsTBGIFT.put("itemNm", new TableInfo.Column("itemNm", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTBGIFT = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTBGIFT = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTBGIFT = new TableInfo("TB_GIFT", _columnsTBGIFT, _foreignKeysTBGIFT, _indicesTBGIFT);
        final TableInfo _existingTBGIFT = TableInfo.read(_db, "TB_GIFT");
        if (!_infoTBGIFT.equals(_existingTBGIFT)) {
          return new RoomOpenHelper.ValidationResult(false, "TB_GIFT(malaysia.skn.sk.sknproject.lib.DataBase.Gift).\n"
                  + " Expected:\n" + _infoTBGIFT + "\n"
                  + " Found:\n" + _existingTBGIFT);
        }
        // All three tables matched, so opening proceeds. The message stays null because it is only
        // read on failure.
        return new RoomOpenHelper.ValidationResult(true, null);
      }

      // Empty because onPreMigrate dropped nothing here that would need recreating.
      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }
    }, "b706f369cc366ed36a0f6edde5d9d204", "2234d35382e0d764e82606084d840132");
    // The builder's file name becomes the SQLite name, and a null name gives an in-memory
    // database.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    // The factory carried by the configuration decides the underlying SQLite implementation; this
    // method only supplies the configuration.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  // Observers registered for these table names are notified after writes to them are committed.
  // The empty maps reflect that there are no FTS shadow tables and no views to map back to base
  // tables.
  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "TB_WORK_RESULT","TB_PART","TB_GIFT");
  }

  @Override
  public void clearAllTables() {
    // Throws on the main thread unless main-thread queries were allowed at build time.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Goes through super rather than _db so the invalidation tracker syncs first and observers
      // of the three tables are told when the transaction ends.
      super.beginTransaction();
      // The three deletes commit together or not at all. No foreign keys are declared, so their
      // order does not matter.
      _db.execSQL("DELETE FROM `TB_WORK_RESULT`");
      _db.execSQL("DELETE FROM `TB_PART`");
      _db.execSQL("DELETE FROM `TB_GIFT`");
      super.setTransactionSuccessful();
    } finally {
      // Runs even if a delete throws. If setTransactionSuccessful was not reached, the deletes are
      // rolled back.
      super.endTransaction();
      // A full checkpoint copies write-ahead-log pages into the main file before VACUUM rebuilds
      // it. The cursor is closed at once because only the side effect is wanted.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction, so it is skipped when the caller holds an
      // outer transaction and endTransaction closed only the nested one.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  // For each DAO interface, lists the type converter classes its implementation needs, so the base
  // class can check them against the converters supplied at build time.
  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(WorkResultDao.class, WorkResultDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(PartDao.class, PartDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(GiftDao.class, GiftDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  // Double-checked locking: the unlocked read serves the common case, and the second null check
  // inside the lock stops two threads that both saw null from building two instances. partDao and
  // giftDao follow the same pattern.
  @Override
  public WorkResultDao workResultDao() {
    if (_workResultDao != null) {
      return _workResultDao;
    } else {
      synchronized(this) {
        if(_workResultDao == null) {
          // Passing this database makes the DAO run its statements through the shared helper,
          // transactions and invalidation tracker.
          _workResultDao = new WorkResultDao_Impl(this);
        }
        return _workResultDao;
      }
    }
  }

  @Override
  public PartDao partDao() {
    if (_partDao != null) {
      return _partDao;
    } else {
      synchronized(this) {
        if(_partDao == null) {
          _partDao = new PartDao_Impl(this);
        }
        return _partDao;
      }
    }
  }

  @Override
  public GiftDao giftDao() {
    if (_giftDao != null) {
      return _giftDao;
    } else {
      synchronized(this) {
        if(_giftDao == null) {
          _giftDao = new GiftDao_Impl(this);
        }
        return _giftDao;
      }
    }
  }
}
