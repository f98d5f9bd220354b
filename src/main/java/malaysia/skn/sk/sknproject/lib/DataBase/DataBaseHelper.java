package malaysia.skn.sk.sknproject.lib.DataBase;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.Arrays;
import java.util.Iterator;

/**
 * Opens the app's SQLite file. Its tables are not fixed: DataBaseManager creates each one with
 * the keys of the server rows it stores, as TEXT columns after an _id key.
 */
public class DataBaseHelper extends SQLiteOpenHelper {

    public DataBaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    /**
     * Nothing is created up front; tables are made on demand through tableCreate.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    /**
     * A version change does nothing, and existing tables and rows are kept.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void tableCreate(SQLiteDatabase db, String tableName, String[] columns) {
        // Array form; the columns are used in array order.
        tableCreate(db, tableName, Arrays.asList(columns).iterator());
    }

    public void tableCreate(SQLiteDatabase db, String tableName, Iterator<String> columns) {
        // IF NOT EXISTS makes a repeat call harmless, but an existing table keeps its old columns
        // even if new names are passed.
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + tableName
                + " (_id INTEGER PRIMARY KEY AUTOINCREMENT");
        while (columns.hasNext()) {
            // Every column is TEXT. For example, columns a and b give "(_id INTEGER PRIMARY KEY
            // AUTOINCREMENT, a TEXT, b TEXT)".
            sql.append(", ").append(columns.next()).append(" TEXT");
        }
        db.execSQL(sql.append(")").toString());
    }
}
