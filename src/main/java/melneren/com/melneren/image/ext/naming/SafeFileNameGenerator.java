/*
 * Turns an image uri into a disk-cache file name: each run of characters other than lowercase
 * letters, digits, underscore and hyphen becomes one underscore, and at most the last 64
 * characters are kept.
 */
package melneren.com.melneren.image.ext.naming;

import android.text.TextUtils;

import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;

public class SafeFileNameGenerator implements FileNameGenerator {

	@Override
	public String generate(String imageUri) {
		return sanitize(imageUri);
	}

	// replaces unsafe characters and keeps at most the last 64 characters
	private String sanitize(String input) {
		if (TextUtils.isEmpty(input)) {
			// Null or empty input maps to this fixed name.
			return "_";
		}
		String validChars = input.replaceAll("[^a-z0-9_-]{1,}", "_");
		return validChars.substring(Math.max(0, validChars.length() - 64));
	}
}
