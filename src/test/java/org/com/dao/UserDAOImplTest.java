/*
 * Checks UserDAOImpl against the database. Two test users are written once before all tests, and
 * each test gets a DAO that has just done its lookup. REPLACE INTO overwrites a row with the same
 * key, so reruns do not fail on duplicates.
 */
package org.com.dao;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;

import org.com.entity.User;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class UserDAOImplTest {
	@BeforeAll
	static void addUsers() throws Exception {
		// VALUES without a column list follow the table's column order, here login, password, name
		// and type.
		Db.update("REPLACE INTO user VALUES (?, ?, ?, ?), (?, ?, ?, ?)",
				"test-carla", "pw-carla", "Carla", User.Creator, "test-rick", "pw-rick", "Rick", User.Resolver);
	}

	// each UserDAOImpl call closes its connection, so the web layer looks it up before each one
	private UserDAOImpl users() throws Exception {
		UserDAOImpl dao = new UserDAOImpl();
		dao.setJndiLookup();
		return dao;
	}

	@Test
	void checksLogin() throws Exception {
		assertTrue(users().isValidLogin("test-carla", "pw-carla"));
		// The right login with the other user's password must be rejected.
		assertFalse(users().isValidLogin("test-carla", "pw-rick"));
	}

	@Test
	void readsNameAndTypeOfOneUser() throws Exception {
		ArrayList<User> list = users().getUserCredentials("test-rick");
		assertEquals(1, list.size());
		assertEquals("Rick", list.get(0).getName());
		assertEquals(User.Resolver, list.get(0).getUserType());
	}

	@Test
	void listsAllLoginNames() throws Exception {
		ArrayList<String> names = new ArrayList<String>();
		for (User user : users().findAllLoginNames()) {
			names.add(user.getUserId());
		}
		// Uses contains because the table may hold other users besides the two test ones.
		assertTrue(names.contains("test-carla") && names.contains("test-rick"));
	}
}
