/*
 * Declares user lookups: checking a user id and password pair, fetching a user's details, and
 * listing every user id.
 */
package org.com.dao;

import java.sql.SQLException;
import java.util.ArrayList;

import org.com.entity.User;

public interface UserDAO {
	public boolean isValidLogin(String userId, String password) throws SQLException;
	public ArrayList<User> getUserCredentials(String userId) throws SQLException;
	public ArrayList<User> findAllLoginNames() throws SQLException;
}
