/*
 * Wraps one ORMLite Dao per entity class. Each call fetches the cached Dao from the DatabaseHelper
 * singleton for context and clazz and forwards to it, so every method can throw whatever the
 * lookup or the database throws. The id-based helpers read the id column name from the Dao's table
 * info instead of fixing it in code.
 */
package unnamed;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import java.util.List;
import java.util.Map;

/**
 * Typed access to one table through the DAO that DatabaseHelper caches for the entity class.
 */
public class GenericDao<T, ID> {

    public final Context context;
    public final Class<T> clazz;

    public GenericDao(Context context, Class<T> clazz) {
        this.context = context;
        this.clazz = clazz;
    }

    @SuppressWarnings("unchecked")
    public Dao<T, ID> getDao() throws Exception {
        return (Dao<T, ID>) DatabaseHelper.getInstance(context).getCachedDao(clazz);
    }

    public void createOrUpdate(T data) throws Exception {
        getDao().createOrUpdate(data);
    }

    public int update(T data) throws Exception {
        return getDao().update(data);
    }

    public int deleteById(ID id) throws Exception {
        return getDao().deleteById(id);
    }

    /**
     * Deletes the rows of the named table whose id column (that of this DAO's entity) equals id.
     */
    public int deleteById(String id, String tableName) throws Exception {
        Dao<T, ID> dao = getDao();
        // The id column comes from this DAO's entity while the table name comes from the caller,
        // so both must describe the same schema; id is passed as a bound argument.
        String idColumn = dao.getTableInfo().getIdField().getColumnName();
        return dao.executeRaw("DELETE FROM " + tableName + " WHERE " + idColumn + " = ?", id);
    }

    public int clearTable(String tableName) throws Exception {
        return getDao().executeRawNoArgs("DELETE FROM " + tableName);
    }

    public boolean idExists(ID id) throws Exception {
        return getDao().idExists(id);
    }

    public T queryForId(ID id) throws Exception {
        return getDao().queryForId(id);
    }

    /**
     * Rows whose id column equals id.
     */
    public List<T> queryById(ID id) throws Exception {
        Dao<T, ID> dao = getDao();
        return dao.queryForEq(dao.getTableInfo().getIdField().getColumnName(), id);
    }

    public List<T> queryByField(String fieldName, Object value) throws Exception {
        return getDao().queryForEq(fieldName, value);
    }

    public List<T> queryForFieldValues(Map<String, Object> fieldValues) throws Exception {
        return getDao().queryForFieldValues(fieldValues);
    }

    /**
     * Returns every row sorted by the given column; nothing limits the row count.
     */
    public List<T> queryAllOrderBy(String columnName, boolean ascending) throws Exception {
        return getDao().queryBuilder().orderBy(columnName, ascending).query();
    }
}
