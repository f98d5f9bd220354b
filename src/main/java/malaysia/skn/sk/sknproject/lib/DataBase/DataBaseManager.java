/*
 * Wraps one on-device SQLite database behind a single shared instance. The caller first picks a
 * source: openDatabaseHelper builds a helper from a context, name and version, and
 * openDatabaseLocation stores a file path. Each later method opens its own connection through
 * openDatabseType, runs its statement and closes that connection again. The helper is a static
 * field and is checked before the path, so picking a source changes it for every caller. Selects
 * return one map per row from column name to string value. createTable first checks the table's
 * existing columns and drops a table whose columns differ, then creates it.
 */
package malaysia.skn.sk.sknproject.lib.DataBase;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Set;

import malaysia.skn.sk.sknproject.lib.Util.Define;

/**
 * Description : SKN_MY APP의 INTERNAL MEMORY SQLITE의 전반적인 TASK를 처리 하는 클래스
 */
public class DataBaseManager {
    private static final String TAG = "DataBaseManager";

    /**
     * Full file path used only when no helper is set; built by openDatabaseLocation.
     */
    private String mStrDBPath = null;
    /**
     * When non-null this wins over mStrDBPath in openDatabseType.
     */
    private static DataBaseHelper mclDatabaseHelper;

    /**
     * Created on the first getInstance call and returned by every later call.
     */
    private static DataBaseManager _dataBaseManager = null;

    /**
     * Private so that getInstance is the only way to obtain the manager.
     */
    private DataBaseManager() {
    }

    // 싱글톤 패턴
    public static DataBaseManager getInstance() {
        if (_dataBaseManager == null) {
            if (_dataBaseManager == null) {
                _dataBaseManager = new DataBaseManager();
            }
        }
        return _dataBaseManager;
    }

    /**
     * Result of createTable: CREATE is returned both after creating a table and when a table with
     * matching columns already exists.
     */
    public enum DB_CODE {
        ERROR,
        CREATE,
    }

    /**
     * Chooses between the helper's readable or writable database, or the OPEN_READONLY or
     * OPEN_READWRITE flag for a path.
     */
    private enum EnumDBOpenType {
        READ,
        WRITE,
    }

    public enum EnumDBQueryType {
        INSERT,
        UPDATE,
        SELECT,
        DELETE,
        DROP
    }

    OnDataQueryResultListener dataQueryResultListener;

    public void setOnDataQueryResultListener(OnDataQueryResultListener dataQueryResultListener) {
        this.dataQueryResultListener = dataQueryResultListener;
    }

    /**
     * SQLITE 쿼리 실행 리스너
     */
    public interface OnDataQueryResultListener {
        /**
         * Receives one map per row, or null when the async excuteSQLQuery was given a null query.
         */
        void onDataQueryResult(ArrayList<HashMap<String, String>> _resultList);
    }

    /**
     * DB Open 하기 전 초기 설정 Method
     * @param _context              DB 파일이 위치 하고 있는 컨텍스트 설정
     * @param str_db_name           DB 파일 이름 설정
     * @param int_db_version        DB 버전 설정
     */
    public void openDatabaseHelper(Context _context, String str_db_name, int int_db_version) {
        // Because the helper is checked before the path, this also overrides any location set
        // earlier, and later opens use this name and version.
        mclDatabaseHelper = null;
        mclDatabaseHelper = new DataBaseHelper(_context, str_db_name, null, int_db_version);
    }

    /**
     * Clears the helper so that opens fall back to the path. For example, "/data/app" with "a.db"
     * gives "/data/app/a.db", while a null or empty name uses the first argument as the whole
     * path.
     */
    public void openDatabaseLocation(String str, String str_db_name) {
        mclDatabaseHelper = null;
        if (str_db_name == null || str_db_name.length() == 0) {
            this.mStrDBPath = str;
        } else {
            this.mStrDBPath = str + "/" + str_db_name;
        }
    }

    /**
     * Private SQLiteDatabase Open Method
     * Exception 발생 시 null 값 리턴 응답
     * @param _enumOpenType         DB Open Type 설정
     * @return                      SQLiteDatabase 객체
     */
    private SQLiteDatabase openDatabseType(EnumDBOpenType _enumOpenType) {
        // Returns null when neither source is set or when opening throws, so callers must be ready
        // for a null connection.
        SQLiteDatabase sqliteDatabase = null;
        try {
            if (mclDatabaseHelper != null) {
                if (_enumOpenType == EnumDBOpenType.READ) {
                    sqliteDatabase = mclDatabaseHelper.getReadableDatabase();
                } else {
                    sqliteDatabase = mclDatabaseHelper.getWritableDatabase();
                }
            } else if (this.mStrDBPath != null) {
                if (_enumOpenType == EnumDBOpenType.READ) {
                    sqliteDatabase = SQLiteDatabase.openDatabase(this.mStrDBPath, null, SQLiteDatabase.OPEN_READONLY);
                } else {
                    sqliteDatabase = SQLiteDatabase.openDatabase(this.mStrDBPath, null, SQLiteDatabase.OPEN_READWRITE);
                }
            }
        } catch (Exception _exception) {
            _exception.printStackTrace();
            sqliteDatabase = null;
        }

        return sqliteDatabase;
    }

    private void closeDatabase() {
        if (mclDatabaseHelper != null) {
            mclDatabaseHelper.close();
        }
    }

    /**
     * Returns true only if the table exists and every given name matches one of its columns other
     * than _id. For example, with columns _id, name, age, city, the names {name, age} give true,
     * because extra table columns are allowed. The names {name, phone} match 1 of 2, so the table
     * is dropped and false is returned, and createTable then builds it again.
     */
    public boolean isValidTable(String tableName, Iterator<String> iterator) {
        boolean result = false;

        // If this is null, rawQuery throws and the return in finally turns that into false.
        SQLiteDatabase db = openDatabseType(EnumDBOpenType.READ);

        try {
            // Table names are compared with equals, so the match is case-sensitive.
            String sql = "SELECT name FROM sqlite_master WHERE type='table'";

            Cursor cursor = db.rawQuery(sql, null);

            if (cursor != null) {
                for (int i = 0; i < cursor.getCount(); i++) {
                    cursor.moveToPosition(i);
                    String check_table_name = cursor.getString(0);

                    if (check_table_name.equals(tableName)) {
                        result = true;
                        break;
                    }
                }
            }

            // An empty iterator means only existence is checked and the table is left alone.
            if (result && iterator.hasNext()) {
                // A query with no rows still reports its column names through getColumnNames.
                String sql_t = String.format(Locale.getDefault(), "SELECT * FROM %s", tableName);
                Cursor cursor_t = db.rawQuery(sql_t, null);

                if (cursor_t != null) {
                    String columnNames[] = cursor_t.getColumnNames();
                    int infoCount = 0;
                    int matchCount = 0;

                    while (iterator.hasNext()) {
                        String strInfo = iterator.next();

                        for (int i = 0; i < columnNames.length; i++) {
                            // Because _id is skipped, a requested "_id" never counts as a match
                            // and would make the column check fail.
                            if (columnNames[i].equals("_id")) {
                                continue;
                            }

                            if (strInfo.equals(columnNames[i])) {
                                matchCount++;
                                break;
                            }
                        }

                        infoCount++;
                    }

                    // 컬럼 구성이 다르면 테이블을 삭제
                    if (infoCount != matchCount) {
                        result = false;
                        dropTable(tableName);
                    }

                    cursor_t.close();
                }
            }

            if (cursor != null) {
                Log.e("TableData", cursor.toString());
            }

            if (cursor != null) {
                cursor.close();
            }

        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
            // finally 안에서 리턴하므로 다른 예외도 무시됨
            return result;
        }
    }

    /**
     * Existence-only check: it never compares columns and never drops the table.
     */
    public boolean isValidTable(String tableName) {
        boolean result = false;
        SQLiteDatabase db = openDatabseType(EnumDBOpenType.READ);

        try {
            String sql = "SELECT name FROM sqlite_master WHERE type='table'";

            Cursor cursor = db.rawQuery(sql, null);

            if (cursor != null) {
                for (int i = 0; i < cursor.getCount(); i++) {
                    cursor.moveToPosition(i);
                    String check_table_name = cursor.getString(0);

                    if (check_table_name.equals(tableName)) {
                        result = true;
                        break;
                    }
                }
            }

            if (cursor != null) {
                Log.e("TableData", cursor.toString());
            }

            if (cursor != null) {
                cursor.close();
            }
        } catch (IllegalArgumentException ex) {
            ex.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
            // finally 안에서 리턴하므로 다른 예외도 무시됨
            return result;
        }
    }

    /**
     * The names are collected into a HashSet, which removes duplicates but loses their order, so
     * tableCreate receives the columns in hash order. Returns ERROR for null or empty input or
     * when no writable connection opens, and CREATE otherwise.
     */
    public DB_CODE createTable(String _strTableName, Iterator<String> _arrInfo) {
        if (_strTableName == null || _arrInfo == null || _arrInfo.hasNext() == false) {
            Log.e("DataBaseManager", "not _strTableName null OR _arrInfo null OR _arrInfo.size() == 0");
            return DB_CODE.ERROR;
        }

        // An iterator can only be walked once, so the set hands out a fresh iterator for the check
        // and another for creation.
        Set<String> arrColumn = new HashSet<String>();

        while (_arrInfo.hasNext()) {
            arrColumn.add(_arrInfo.next());
        }

        // A column mismatch drops the table inside this call, so execution falls through to create
        // it again.
        boolean isTable = isValidTable(_strTableName, arrColumn.iterator());
        if (isTable) {
            Log.e("DataBaseManager", "[" + _strTableName + "] 테이블이 이미 생성되어있습니다.");
            return DB_CODE.CREATE;
        }

        SQLiteDatabase db = openDatabseType(EnumDBOpenType.WRITE);

        if (db != null) {
            mclDatabaseHelper.tableCreate(db, _strTableName, arrColumn.iterator());
            db.close();
        } else {
            return DB_CODE.ERROR;
        }

        Log.e("DataBaseManager", "[" + _strTableName + "] 테이블을 생성했습니다.");
        return DB_CODE.CREATE;
    }

    /**
     * The map only removes duplicates for the column check; tableCreate still receives the
     * original array as given.
     */
    public DB_CODE createTable(String _strTableName, String[] _arrInfo) {
        if (_strTableName == null || _arrInfo == null || _arrInfo.length == 0) {
            Log.e("DataBaseManager", "not _strTableName null OR columns null OR columns.length() == 0");
            return DB_CODE.ERROR;
        }

        HashMap<String, String> arrColumn = new HashMap<String, String>();

        for (int i = 0; i < _arrInfo.length; i++) {
            arrColumn.put(_arrInfo[i], "");
        }

        boolean isTable = isValidTable(_strTableName, arrColumn.keySet().iterator());

        if (isTable) {
            Log.e("DataBaseManager", "[" + _strTableName + "] 테이블이 이미 생성되어있습니다.");
            return DB_CODE.CREATE;
        }

        SQLiteDatabase db = openDatabseType(EnumDBOpenType.WRITE);
        mclDatabaseHelper.tableCreate(db, _strTableName, _arrInfo);
        db.close();

        Log.e("DataBaseManager", "[" + _strTableName + "] 테이블을 생성했습니다.");
        return DB_CODE.CREATE;
    }

    /**
     * Creates the table with an empty column array and without first checking whether it exists.
     */
    public void createTable(String _strTableName) {
        String[] _arrInfo = {};
        SQLiteDatabase db = openDatabseType(EnumDBOpenType.WRITE);
        mclDatabaseHelper.tableCreate(db, _strTableName, _arrInfo);
        db.close();

        Log.e("DataBaseManager", "[" + _strTableName + "] 테이블을 생성했습니다.");
    }

    /**
     * The key set of the row at _arrSubIndex becomes the column list, and every row is bound in
     * that key order. For example, rows [{a:1, b:2}, {a:3}] with index 0 give two columns, and the
     * second row's missing b passes through Define.nullCheck before trim. Keys found only in other
     * rows are ignored. All rows share one transaction, so a failure keeps none of them and
     * returns false.
     */
    public boolean insertTableColumnData(String _strTableName, ArrayList<HashMap<String, String>> _arrData, final int _arrSubIndex) {
        long start = System.currentTimeMillis();
        boolean result = false;

        // 지정한 행의 키 목록을 INSERT 컬럼으로 사용
        Set<String> columns = _arrData.get(_arrSubIndex).keySet();
        String strQuery = insertTableData(_strTableName, columns.iterator());
        SQLiteDatabase db = openDatabseType(EnumDBOpenType.WRITE);
        // SQLite bind indices start at 1, which is why statementIndex is reset to 1 for each row.
        SQLiteStatement sLiteStatement = db.compileStatement(strQuery);
        db.beginTransaction();

        try {
            int listSize = _arrData.size();
            for (int i = 0; i < listSize; i++) {
                int statementIndex = 1;
                // Clears the previous row's values so that none carry over.
                sLiteStatement.clearBindings();

                HashMap<String, String> map = _arrData.get(i);
                for (String key : columns) {
                    // Every value is bound as text.
                    sLiteStatement.bindString(statementIndex, Define.nullCheck(map.get(key)).trim());

                    statementIndex++;
                }

                sLiteStatement.execute();
            }

            // Without this mark, endTransaction rolls back every inserted row.
            db.setTransactionSuccessful();
            sLiteStatement.clearBindings();
            sLiteStatement.close();

            result = true;
        } catch (Exception _exception) {
            _exception.printStackTrace();
        } finally {
            // Runs on both the success path and the failure path, so the transaction is always
            // ended.
            db.endTransaction();
        }

        long finished = System.currentTimeMillis() - start;
        Log.e("Insert Time", finished + "");

        return result;
    }


    /**
     * The map's keys are joined with AND and its values are bound as arguments; String.valueOf
     * turns a null value into the text "null". For example, {lang:"en", type:"A"} gives "SELECT *
     * FROM t WHERE lang=? AND type=?;" with the arguments in key-set order. Returns null when the
     * query throws and an empty list when no connection opens.
     */
    public ArrayList<HashMap<String, String>> selectTableData(String _strTableName, HashMap<String, String> _where_query) {
        ArrayList<HashMap<String, String>> result = new ArrayList<>();
        HashMap<String, String> resultHash = null;
        ArrayList<String> whereArgs = new ArrayList<>();

        StringBuffer sbQuery1 = new StringBuffer();
        sbQuery1.append("SELECT * FROM ");
        sbQuery1.append(_strTableName);

        if (_where_query != null && !_where_query.isEmpty()) {
            sbQuery1.append(" WHERE ");
            int idx = 0;

            Set<String> keySet = _where_query.keySet();
            Iterator<String> iterator = keySet.iterator();

            while (iterator.hasNext()) {
                String key = iterator.next();

                if (idx == 0) {
                    sbQuery1.append(key);
                    sbQuery1.append("=?");
                } else {
                    sbQuery1.append(" AND ");
                    sbQuery1.append(key);
                    sbQuery1.append("=?");
                }
                whereArgs.add(String.valueOf(_where_query.get(key)));

                idx++;
            }
        }

        // Only the code list table is sorted, numerically by sortOrdr; other tables come back in
        // whatever order SQLite returns.
        if (DatabaseInfo.tableCodeList.equals(_strTableName)) {
            sbQuery1.append(" order by CAST(sortOrdr AS int)");
        }

        sbQuery1.append(";");
        Log.e("Jonatha", "sbQuery1 :: " + sbQuery1);

        SQLiteDatabase db = openDatabseType(EnumDBOpenType.READ);

        if (db != null) {
            Cursor cursor;

            try {
                // Columns are read with getString, so numbers come back as strings.
                cursor = db.rawQuery(sbQuery1.toString(), whereArgs.toArray(new String[0]));

                for (int i = 0; i < cursor.getCount(); i++) {
                    cursor.moveToPosition(i);

                    resultHash = new HashMap<>();
                    for (int j = 0; j < cursor.getColumnCount(); j++) {
                        resultHash.put(cursor.getColumnName(j), cursor.getString(j));
                    }

                    result.add(resultHash);
                }
                cursor.close();
                db.close();
            } catch (Exception e) {
                // Null marks a failure, while an empty list means the query found no rows.
                result = null;
                resultHash = null;
            }
        }

        Log.e("Jonatha", "sbQuery1 result :: " + result);

        return result;
    }

    /**
     * whereStr is appended exactly as written, so it must be a complete SQL condition with its own
     * quoting; no arguments are bound.
     */
    public ArrayList<HashMap<String, String>> selectTableData(String _strTableName, String whereStr) {
        ArrayList<HashMap<String, String>> result = new ArrayList<HashMap<String, String>>();
        HashMap<String, String> resultHash;

        StringBuffer sbQuery1 = new StringBuffer();

        sbQuery1.append("SELECT * FROM ");
        sbQuery1.append(_strTableName);

        if (!TextUtils.isEmpty(whereStr)) {
            sbQuery1.append(" WHERE ");
            sbQuery1.append(whereStr);
        }

        Log.e("Jonatha", "sbQuery1 :: " + sbQuery1);

        SQLiteDatabase db = openDatabseType(EnumDBOpenType.READ);
        Cursor cursor = db.rawQuery(sbQuery1.toString(), null);

        for (int i = 0; i < cursor.getCount(); i++) {
            cursor.moveToPosition(i);

            resultHash = new HashMap<String, String>();
            for (int j = 0; j < cursor.getColumnCount(); j++) {
                resultHash.put(cursor.getColumnName(j), cursor.getString(j));
            }

            result.add(resultHash);
        }

        cursor.close();
        db.close();

        Log.e("Jonatha", "sbQuery1 result :: " + result);

        return result;
    }

    /**
     * An empty langList adds no WHERE clause and returns every row. For example, [{lang:"en"},
     * {lang:"ms"}] gives "lang = ? OR lang = ?" with the arguments en and ms.
     */
    public ArrayList<HashMap<String, String>> selectTableLangData(String tableName, ArrayList<HashMap<String, String>> langList) {
        ArrayList<HashMap<String, String>> result = new ArrayList<HashMap<String, String>>();
        HashMap<String, String> resultHash = null;
        ArrayList<String> whereArgs = new ArrayList<String>();

        StringBuffer sbQuery = new StringBuffer();

        sbQuery.append("SELECT * FROM ");
        sbQuery.append(tableName);

        // Conditions from all maps, including several keys within one map, are joined with OR.
        if (langList.size() > 0) {
            sbQuery.append(" WHERE ");

            for (int i = 0; i < langList.size(); i++) {
                String key;
                HashMap<String, String> langHash = new HashMap<String, String>();
                langHash = langList.get(i);

                if (langHash != null && !langHash.isEmpty()) {
                    Iterator<String> iterator = langHash.keySet().iterator();
                    while (iterator.hasNext()) {
                        // The trimmed key is what is written into the SQL.
                        key = iterator.next().trim();

                        // The first condition appended, whichever map it comes from, has no
                        // leading OR.
                        if (whereArgs.isEmpty()) {
                            sbQuery.append(key);
                            sbQuery.append(" = ?");
                        } else {
                            sbQuery.append(" OR ");
                            sbQuery.append(key);
                            sbQuery.append(" = ?");
                        }
                        whereArgs.add(String.valueOf(langHash.get(key)));
                    }
                }
            }
        }
        sbQuery.append(";");
        SQLiteDatabase db = openDatabseType(EnumDBOpenType.READ);
        Cursor cursor = db.rawQuery(sbQuery.toString(), whereArgs.toArray(new String[0]));

        for (int i = 0; i < cursor.getCount(); i++) {
            cursor.moveToPosition(i);

            resultHash = new HashMap<String, String>();
            for (int j = 0; j < cursor.getColumnCount(); j++) {
                resultHash.put(cursor.getColumnName(j), cursor.getString(j));
            }

            result.add(resultHash);
        }

        cursor.close();
        db.close();

        return result;
    }

    /**
     * Runs on a new thread, so the listener is called on that thread. A null query sends null to
     * the listener. Otherwise the listener runs from finally, so after an exception it still
     * receives the rows collected so far, possibly an empty list.
     */
    public void excuteSQLQuery(final String _strQuery, final OnDataQueryResultListener _onDataQueryResultListener) {

        new Thread(new Runnable() {
            @Override
            public void run() {
                if (_strQuery == null) {
                    Log.e("DataBaseManager", "not _strQuery null");
                    if (_onDataQueryResultListener != null) {
                        _onDataQueryResultListener.onDataQueryResult(null);
                    }
                    return;
                }

                SQLiteDatabase _db = openDatabseType(EnumDBOpenType.WRITE);

                ArrayList<HashMap<String, String>> resultList = new ArrayList<HashMap<String, String>>();

                try {
                    Cursor cursor = _db.rawQuery(_strQuery, null);

                    // getCount forces the query to run before any row is read.
                    int iCursorCount = cursor.getCount();
                    for (int i = 0; i < iCursorCount; i++) {
                        cursor.moveToPosition(i);
                        int columnCount = cursor.getColumnCount();
                        HashMap<String, String> result = new HashMap<String, String>();

                        for (int j = 0; j < columnCount; j++) {
                            result.put(cursor.getColumnName(j), cursor.getString(j));
                        }

                        resultList.add(result);
                    }
                    cursor.close();
                } catch (Exception _exception) {
                    _exception.printStackTrace();
                } finally {
                    if (_db != null) {
                        _db.close();
                    }

                    if (_onDataQueryResultListener != null) {
                        _onDataQueryResultListener.onDataQueryResult(resultList);
                    }
                }
            }
        }).start();
    }

    /**
     * Blocking version of the call above: it returns null for a null query, and otherwise a list
     * that is empty when the query fails.
     */
    public ArrayList<HashMap<String, String>> excuteSQLQuery(final String _strQuery) {
        if (_strQuery == null) {
            Log.e("DataBaseManager", "not _strQuery null");
            return null;
        }

        SQLiteDatabase db = openDatabseType(EnumDBOpenType.WRITE);
        ArrayList<HashMap<String, String>> resultList = new ArrayList<>();

        try {
            Cursor cursor = db.rawQuery(_strQuery, null);

            int iCursorCount = cursor.getCount();
            for (int i = 0; i < iCursorCount; i++) {
                cursor.moveToPosition(i);
                int columnCount = cursor.getColumnCount();
                HashMap<String, String> result = new HashMap<String, String>();

                for (int j = 0; j < columnCount; j++) {
                    result.put(cursor.getColumnName(j), cursor.getString(j));
                }

                resultList.add(result);
            }
            cursor.close();
        } catch (Exception _exception) {
            _exception.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
            // finally 안에서 리턴하므로 다른 예외도 무시됨
            return resultList;
        }
    }

    /**
     * Builds a statement such as "INSERT INTO t(a, b) VALUES(?, ?);" with one placeholder per
     * column in iteration order. insertTableColumnData walks the same key set when binding, so the
     * values line up with the columns.
     */
    private String insertTableData(String _strTableName, Iterator<String> iColumn) {
        StringBuffer query1 = new StringBuffer();
        StringBuffer query2 = new StringBuffer();

        query1.append("INSERT INTO ");
        query1.append(_strTableName);
        query1.append("(");
        query2.append(") VALUES(");

        int i = 0;

        while (iColumn.hasNext()) {
            if (i == 0) {
                query1.append(iColumn.next());
                query2.append("?");
            } else {
                query1.append(", ");
                query1.append(iColumn.next());
                query2.append(", ?");
            }

            i++;
        }

        query2.append(");");
        query1.append(query2);

        return query1.toString();
    }

    /**
     * The iterator names the columns but carries no values, so each SET column is bound to null;
     * the WHERE values are bound after them, their keys joined with AND.
     */
    public void updateTableData(String _iColumn, Iterator<String> _vColumn, HashMap<String, String> _where_query) {
        StringBuffer query1 = new StringBuffer();
        StringBuffer query2 = new StringBuffer();
        ArrayList<Object> bindArgs = new ArrayList<Object>();

        query1.append("UPDATE ");
        query1.append(_iColumn);
        query1.append(" SET ");
        query2.append(") VALUES(");

        int i = 0;

        while (_vColumn.hasNext()) {
            if (i == 0) {
                query1.append(_vColumn.next());
                query1.append(" = ?");
            } else {
                query1.append(", ");
                query1.append(_vColumn.next());
                query1.append(" = ?");
            }
            bindArgs.add(null);

            i++;
        }

        query1.append(" WHERE ");

        Iterator<String> keyS = _where_query.keySet().iterator();
        while (keyS.hasNext()) {
            String key = keyS.next();
            query1.append(key);
            query1.append(" = ? ");
            bindArgs.add(String.valueOf(_where_query.get(key)));
            if (keyS.hasNext()) {
                query1.append("AND ");
            }
        }

        SQLiteDatabase db = openDatabseType(EnumDBOpenType.WRITE);
        Log.e("Jonathan", "Update Query :: " + query1.toString());
        db.execSQL(query1.toString(), bindArgs.toArray());
        db.close();
    }

    /**
     * The first argument is the table name. For example, SET {name:"A"} with WHERE {id:"3"} gives
     * "UPDATE t SET name = ? WHERE id = ?" with the arguments ["A", "3"].
     */
    public void updateTableData(String _iStrColumn, HashMap<String, String> _COLUMN_NAME, HashMap<String, String> _where_query) {
        String _COLUMN_KEY;
        Iterator<String> iterator = _COLUMN_NAME.keySet().iterator();
        ArrayList<Object> bindArgs = new ArrayList<Object>();

        StringBuffer sbQuery = new StringBuffer();
        sbQuery.append("UPDATE ");
        sbQuery.append(_iStrColumn);
        sbQuery.append(" SET ");

        int i = 0;

        while (iterator.hasNext()) {
            _COLUMN_KEY = iterator.next();
            if (i == 0) {
                sbQuery.append(_COLUMN_KEY);
                sbQuery.append(" = ?");
            } else {
                sbQuery.append(", ");
                sbQuery.append(_COLUMN_KEY);
                sbQuery.append(" = ?");
            }
            // toString is called on each SET value, so a null value throws NullPointerException
            // before the database is opened.
            bindArgs.add(_COLUMN_NAME.get(_COLUMN_KEY).toString());
            i++;
        }

        sbQuery.append(" WHERE ");

        Iterator<String> keyS = _where_query.keySet().iterator();
        int whereIdx = 0;

        while (keyS.hasNext()) {
            String key = keyS.next();
            if (whereIdx > 0) {
                sbQuery.append(" AND ");
            }
            sbQuery.append(key);
            sbQuery.append(" = ?");
            // WHERE arguments are added after all SET arguments, which matches the order of the
            // placeholders.
            bindArgs.add(String.valueOf(_where_query.get(key)));
            whereIdx++;
        }

        SQLiteDatabase db = openDatabseType(EnumDBOpenType.WRITE);
        Log.e("Jonathan", "Update Query :: " + sbQuery.toString());
        db.execSQL(sbQuery.toString(), bindArgs.toArray());
        db.close();
    }

    /**
     * Removes every row but keeps the table; the argument is used as the table name.
     */
    public void deleteTable(String strColumn) {
        long start = System.currentTimeMillis();

        StringBuffer sbQuery = new StringBuffer();
        sbQuery.append("DELETE FROM ").append(strColumn);
        SQLiteDatabase db = openDatabseType(EnumDBOpenType.WRITE);
        db.execSQL(sbQuery.toString());
        db.close();

        long finished = System.currentTimeMillis() - start;
        Log.e("Delete Time", finished + "");
    }

    /**
     * IF EXISTS makes this do nothing when the table is missing; isValidTable calls it when the
     * columns differ.
     */
    public void dropTable(String strColumn) {
        StringBuffer sbQuery = new StringBuffer();
        sbQuery.append("DROP TABLE IF EXISTS ").append(strColumn);
        SQLiteDatabase db = openDatabseType(EnumDBOpenType.WRITE);
        db.execSQL(sbQuery.toString());
        db.close();
    }
}
