/*
 * Holds identity verification details for checkout and masks the ID number for display.
 */
package com.mia.wholesale.model.checkout;

import android.text.TextUtils;

import com.mia.wholesale.model.MYData;

public class CheckoutUserIdAuthInfo extends MYData {

	/** 证件号 */
	public String idNumber;

	/** 是否已经过身份认证 0：未认证；1：已认证 */
	public int hasBonded;

	/** 真实姓名 */
	public String trueName;

	public String idPicA;

	public String idPicB;

	/** 是否没有身份信息 */
	public boolean isEmptyAuth;

	/**
	 * Returns null for a null or empty number; otherwise the first run of twelve or more digits
	 * keeps its first seven and last four, e.g. 123456789012345678 becomes 1234567*******5678, and
	 * shorter runs leave the string unchanged.
	 */
	public String getIdNOWithMask() {
		if (TextUtils.isEmpty(idNumber)) {
			return null;
		} else {
			return idNumber.replaceAll("(\\d{7})\\d+(\\d{4})", "$1*******$2");
		}
	}
}
