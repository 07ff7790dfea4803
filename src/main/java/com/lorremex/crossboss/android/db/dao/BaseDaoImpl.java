/*
 * Implements every base CRUD operation by delegating to the raw ORMLite Dao a subclass returns,
 * casting results back to the caller's types.
 */
package com.lorremex.crossboss.android.db.dao;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.Collection;
import java.util.List;

public abstract class BaseDaoImpl<T, ID> implements BaseDao<T, ID> {

    /**
     * Raw Dao type, so results are unchecked and are cast at each call site.
     */
    protected abstract Dao getEntityDao();

    @Override
    public <T> T createIfNotExists(T t) throws SQLException {
        return (T) getEntityDao().createIfNotExists(t);
    }

    @Override
    public <ID> boolean idExists(ID id) throws SQLException {
        return getEntityDao().idExists(id);
    }

    @Override
    public <T> T save(T t) throws SQLException {
        // createOrUpdate inserts or updates by id; the object passed in is returned as is.
        getEntityDao().createOrUpdate(t);
        return t;
    }

    @Override
    public <T> int createAll(Collection<T> t) throws SQLException {
        // Returns the number of rows inserted for the collection.
        return getEntityDao().create(t);
    }

    @Override
    public <T> int delete(T t) throws SQLException {
        return getEntityDao().delete(t);
    }

    @Override
    public <ID> int deleteById(ID id) throws SQLException {
        return getEntityDao().deleteById(id);
    }

    @Override
    public <T, ID> int deleteAll() throws SQLException {
        // A delete builder with no where clause removes every row of the table and returns the
        // count.
        return getEntityDao().deleteBuilder().delete();
    }

    @Override
    public <T> List<T> getAll() throws SQLException {
        return getEntityDao().queryForAll();
    }

    @Override
    public <T, ID> T getById(ID id) throws SQLException {
        // queryForId gives null when no row has this id.
        return (T) getEntityDao().queryForId(id);
    }

}
