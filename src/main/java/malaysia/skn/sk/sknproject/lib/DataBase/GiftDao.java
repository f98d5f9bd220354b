/*
 * Declares the Room operations on TB_GIFT: insert-or-replace of one row, and delete or select of
 * every row sharing one acptNo value.
 */
package malaysia.skn.sk.sknproject.lib.DataBase;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

@Dao
public interface GiftDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public long insert(Gift gift);

    @Query("DELETE FROM TB_GIFT WHERE acptNo = :acptNo")
    void deleteAll(String acptNo);

    @Query("SELECT * FROM TB_GIFT WHERE acptNo = :acptNo")
    List<Gift> selectAll(String acptNo);
}
