/*
 * Gets a fresh connection from the JNDI data source for each call and binds the varargs values, in
 * order, to the statement's ? marks. Try-with-resources then closes the statement, the result and
 * the connection before the method returns.
 */
package org.com.dao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import javax.naming.InitialContext;
import javax.sql.DataSource;

// Plain SQL on java:/MySQLDB for what no DAO does: adding users, clearing test rows, reading a new row's id.
class Db {
	static void update(String sql, Object... values) throws Exception {
		try (Connection con = connect(); PreparedStatement ps = prepare(con, sql, values)) {
			ps.executeUpdate();
		}
	}

	static int queryInt(String sql, Object... values) throws Exception {
		try (Connection con = connect(); PreparedStatement ps = prepare(con, sql, values); ResultSet rs = ps.executeQuery()) {
			// The result of next() is ignored, so the query must yield a row; aggregates such as
			// COUNT or MAX always do, and a MAX over no rows is SQL NULL, which getInt reads as 0.
			rs.next();
			return rs.getInt(1);
		}
	}

	private static Connection connect() throws Exception {
		return ((DataSource) new InitialContext().lookup("java:/MySQLDB")).getConnection();
	}

	private static PreparedStatement prepare(Connection con, String sql, Object... values) throws Exception {
		PreparedStatement ps = con.prepareStatement(sql);
		for (int i = 0; i < values.length; i++) {
			// JDBC parameters count from 1, so values[0] binds to the first ? mark.
			ps.setObject(i + 1, values[i]);
		}
		return ps;
	}
}
