/*
 * Defines the Room database that holds WorkResult, Part and Gift rows, and hands out one shared
 * instance per process.
 */
package malaysia.skn.sk.sknproject.lib.DataBase;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

/**
 * 작업완료내역 DB
 */
@Database(entities = {WorkResult.class, Part.class, Gift.class}, version = 18, exportSchema = false)
public abstract class WorkResultDB extends RoomDatabase {
    private static WorkResultDB INSTANCE = null;

    public abstract WorkResultDao workResultDao();
    public abstract GiftDao giftDao();
    public abstract PartDao partDao();

    public static WorkResultDB getInstance(Context context) {
        if (INSTANCE == null) {
            // The first call creates the instance from the application context, so an Activity
            // passed in is not kept alive. Queries are allowed on the main thread. A schema
            // version change without a migration drops and recreates the tables, losing stored
            // rows.
            INSTANCE = Room.databaseBuilder(context.getApplicationContext(), WorkResultDB.class, "workResult.db")
                    .allowMainThreadQueries()
                    .fallbackToDestructiveMigration()
                    .build();
        }
        return INSTANCE;
    }

    // Only clears the shared reference, so the next getInstance call builds a new database object.
    public static void destoryInstance() {
        INSTANCE = null;
    }
}
