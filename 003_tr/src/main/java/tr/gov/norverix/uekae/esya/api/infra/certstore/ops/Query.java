/*
 * Builds a SELECT step by step, and the optional conditions and IN list skip null values. The
 * where flag writes WHERE before the first condition and AND before later ones. Values are
 * collected in the order their ? marks appear, so prepare binds them by position. insert runs a
 * complete statement with its values in one call.
 */
package tr.gov.norverix.uekae.esya.api.infra.certstore.ops;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import tr.gov.norverix.uekae.esya.api.infra.certstore.CertStore;
import tr.gov.norverix.uekae.esya.api.infra.certstore.CertStoreException;

/**
 * A SELECT over one table of the store, with "column = ?" style conditions; values go in as parameters.
 */
class Query {

    private final StringBuilder sql;
    private final List<Object> values = new ArrayList<Object>();
    private boolean where;

    Query(String aSelect) {
        sql = new StringBuilder(aSelect);
    }

    /** Adds "aCondition" (with one ?) for aValue, unless aValue is null. */
    Query and(String aCondition, Object aValue) {
        // For example, and("A = ?", 1).and("B = ?", null).and("C = ?", 2) yields WHERE A = ? AND C
        // = ? with values 1 and 2. A condition can therefore never test for a null value.
        if (aValue != null) {
            sql.append(where ? " AND " : " WHERE ").append(aCondition);
            values.add(aValue);
            where = true;
        }
        return this;
    }

    /** Adds "aColumn IN (?, ...)" for the values, unless there are none. */
    Query in(String aColumn, Object[] aValues) {
        if (aValues != null && aValues.length > 0) {
            sql.append(where ? " AND " : " WHERE ").append(aColumn).append(" IN (");
            for (int i = 0; i < aValues.length; i++) {
                sql.append(i == 0 ? "?" : ", ?");
                // Values are bound as their toString text, so the enum levels and types passed
                // here match the names stored in their columns.
                values.add(aValues[i].toString());
            }
            sql.append(')');
            where = true;
        }
        return this;
    }

    /**
     * Appended as is, so it must be called after every condition.
     */
    Query orderBy(String aOrder) {
        sql.append(" ORDER BY ").append(aOrder);
        return this;
    }

    /**
     * The caller owns the returned statement and must close it.
     */
    PreparedStatement prepare(CertStore aStore) throws CertStoreException {
        try {
            PreparedStatement ps = aStore.getConnection().prepareStatement(sql.toString());
            for (int i = 0; i < values.size(); i++)
                ps.setObject(i + 1, values.get(i));
            return ps;
        } catch (SQLException e) {
            throw new CertStoreException(e.getMessage(), e);
        }
    }

    static void insert(CertStore aStore, String aSql, Object... aValues) throws CertStoreException {
        try (PreparedStatement ps = aStore.getConnection().prepareStatement(aSql)) {
            for (int i = 0; i < aValues.length; i++)
                ps.setObject(i + 1, aValues[i]);
            ps.executeUpdate();
        } catch (SQLException e) {
            throw new CertStoreException(e.getMessage(), e);
        }
    }
}
