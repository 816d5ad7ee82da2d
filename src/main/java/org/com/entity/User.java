/*
 * Holds one row of the user table: the login id, the display name and the type, which is one of
 * the two constants below.
 */
package org.com.entity;

public class User {
	// the values that user.usertype holds
	public static final String Creator = "Creator";
	public static final String Resolver = "Resolver";

	private String name;
	/**
	 * The login name that isValidLogin checks together with the password.
	 */
	private String userId;
	private String userType;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserType() {
		return userType;
	}

	public void setUserType(String userType) {
		this.userType = userType;
	}
}
