/*
 * Stores and reads the preference_choosed_role boolean via PreferenceUtil; reading before anything
 * is stored returns false.
 */
package cn.pelnevik.www.covermedia.util;

import android.content.Context;

import cn.pelnevik.www.covermedia.R;

public class RoleHelper {

	public static void setChoosedRole(Context context, boolean choosed) {
		PreferenceUtil.putBoolean(context, context.getString(R.string.preference_choosed_role),
				choosed);
	}

	public static boolean isChoosedRole(Context context) {
		return PreferenceUtil.getBoolean(context,
				context.getString(R.string.preference_choosed_role), false);
	}

}
