/*
 * Answers user queries against the user table over a connection that setJndiLookup stores in the
 * con and st fields. Each query method uses those fields and closes con in its finally block, so
 * setJndiLookup must run before every call. Matching on user id happens in Java after reading
 * every user row, not in the SQL.
 */
package org.com.dao;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.sql.DataSource;

import org.com.entity.User;

public class UserDAOImpl implements UserDAO {
	private Connection con;
	private Statement st;
	
	public void setJndiLookup() throws NamingException, SQLException {
		InitialContext ctx = new InitialContext();
		DataSource ds = (DataSource)ctx.lookup("java:/MySQLDB");
		con = ds.getConnection();
		st = con.createStatement();
	}
	
	/**
	 * Returns true when any row has exactly this userid and password. String.equals makes both
	 * comparisons case-sensitive, and when no row matches the result stays false.
	 */
	public boolean isValidLogin(String userId, String password) throws SQLException {
		boolean b = false;
		try {
			ResultSet set = st.executeQuery("select * from user");
			while(set.next()) {
				if(userId.equals(set.getString("userid")) && password.equals(set.getString("password"))) {
					b = true;
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
			throw e;
		} finally {
			con.close();
		}
		return b;
	}

	/**
	 * Collects each row whose userid equals userId, copying name, userid and usertype; the list is
	 * empty when no row matches.
	 */
	public ArrayList<User> getUserCredentials(String userId) throws SQLException {
		ArrayList<User> list = new ArrayList<User>();
		try {
			ResultSet set = st.executeQuery("select * from user");
			while(set.next()) {
				if(userId.equals(set.getString("userid"))){
					User user = new User();
					user.setName(set.getString("name"));
					user.setUserId(set.getString("userid"));
					user.setUserType(set.getString("usertype"));
					list.add(user);
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
			throw e;
		} finally {
			con.close();
		}
		return list;
	}

	/**
	 * Lists every user with only the userid filled in.
	 */
	public ArrayList<User> findAllLoginNames() throws SQLException {
		ArrayList<User> list = new ArrayList<User>();
		try {
			ResultSet set = st.executeQuery("SELECT userid FROM user");
			while(set.next()) {
				User user = new User();
				user.setUserId(set.getString("userid"));
				list.add(user);
			}
		} catch (SQLException e) {
			e.printStackTrace();
			throw e;
		} finally {
			con.close();
		}
		return list;
	}
}
