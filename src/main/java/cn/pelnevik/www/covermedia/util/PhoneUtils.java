/*
 * Checks a phone number only by length: it is valid when its trimmed text has exactly 11
 * characters, of any kind.
 */
package cn.pelnevik.www.covermedia.util;

import android.text.TextUtils;

public class PhoneUtils {

	public static boolean isValidPhone(String phone){
		if (TextUtils.isEmpty(phone) || (phone.trim().length() != 11)) {
			return false;
		}
		return true;
	}
}
