/*
 * Holds the fields of a decrypted QR code. Which of email, or area and phone, is used depends on
 * type.
 */
package com.talneto.entity.json;

/**
 * A device's super-password QR code, after decryption: type 0 show the password, 1 send it by
 * e-mail, 2 by text message.
 */
public class DevQRCodeInfo {
	public int type;
	public String mac;
	public String time;
	public String email;
	public String area;
	public String phone;

	public int getType() {
		return type;
	}

	public String getMac() {
		return mac;
	}

	public String getTime() {
		return time;
	}

	public String getEmail() {
		return email;
	}

	public String getArea() {
		return area;
	}

	public String getPhone() {
		return phone;
	}
}
