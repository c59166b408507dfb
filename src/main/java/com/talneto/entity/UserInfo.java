/*
 * Holds the signed-in user as Serializable data. The username and the guest flag are fixed at
 * construction; only the password can change, through setPassword.
 */
package com.talneto.entity;

import java.io.Serializable;

/**
 * The signed-in user.
 */
public class UserInfo implements Serializable {
	private String username;
	private String password;
	private boolean guest;

	public UserInfo(String username, String password, boolean guest) {
		this.username = username;
		this.password = password;
		this.guest = guest;
	}

	public String getUsername() {
		return username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public boolean isGuest() {
		return guest;
	}
}
