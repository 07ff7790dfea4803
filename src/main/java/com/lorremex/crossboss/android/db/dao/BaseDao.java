/*
 * Common CRUD contract shared by the entity DAOs: create, save, bulk create, lookup, existence
 * check and deletes.
 */
package com.lorremex.crossboss.android.db.dao;

import java.sql.SQLException;
import java.util.Collection;
import java.util.List;

public interface BaseDao<T, ID> {

    <T> T createIfNotExists(T t) throws SQLException;

    <ID> boolean idExists(ID id) throws SQLException;

    <T> T save(T t) throws SQLException;

    <T> int createAll(Collection<T> t) throws SQLException;

    <T> int delete(T t) throws SQLException;

    <ID> int deleteById(ID id) throws SQLException;

    <T, ID> int deleteAll() throws SQLException;

    <T> List<T> getAll() throws SQLException;

    <T, ID> T getById(ID id) throws SQLException;

}
