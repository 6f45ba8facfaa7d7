/*
 * Caches daily lists as Gson JSON in a 4 MB disk cache under the web directory, keyed cache_daily_
 * plus a yyyy-MM-dd date or the fixed word lastest. Reads are synchronous, while writes run on
 * BackgroundExecutor. Two preferences record the date of the last fetched daily and the date one
 * was last shown. fetchDailyIfNeeded requests, caches and dates a new daily when the fetched date
 * is not today. shouldShowDaily compares both preferences with today.
 */
package cn.pelnevik.www.covermedia.util;

import android.content.Context;
import android.text.TextUtils;

import cn.pelnevik.www.covermedia.R;
import cn.pelnevik.www.covermedia.data.entity.DailyListEntity;
import cn.pelnevik.www.covermedia.data.entity.HttpResponseEntity;
import cn.pelnevik.www.covermedia.data.http.JsonResponseHandler;
import cn.pelnevik.www.covermedia.core.BackgroundExecutor;

import com.google.gson.Gson;

import cz.msebera.android.httpclient.Header;

import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class DailyCacheHelper {

	public static DailyListEntity loadDailyFromCache(Context ctx, String date) {
		try {
			// Each read and each write opens its own cache instance and closes it again.
			DiskCache cache = DiskCache.open(FileUtils.getWebDir(ctx), 0, 1,
					1024 * 1024 * 4);
			DiskCache.Snapshot snapshot = cache.get("cache_daily_" + date);
			cache.close();
			// A missing entry gives null, as does any IOException.
			return snapshot != null
					? new Gson().fromJson(snapshot.getString(0), DailyListEntity.class)
					: null;
		} catch (IOException e) {
			return null;
		}
	}

	public static String getTodayDate() {
		long millis = System.currentTimeMillis();
		// Formats in the device's default time zone, so today follows the local calendar.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		return format.format(new Date(millis));
	}

	/**
	 * 缓存头条条目信息
	 * 
	 * @param dailys DailyListEntity
	 */
	public static void saveDaily(final Context context, DailyListEntity dailys) {
		if (dailys != null) {
			// Keyed by the entity's own date, so loadDailyFromCache finds it under that same date
			// string.
			writeDailyCache(context, dailys, dailys.getDate());
		}
	}

	private static void writeDailyCache(final Context ctx, final DailyListEntity dailys,
			final String date) {
		// Runs off the caller's thread; failures are only printed, so callers cannot tell whether
		// the write landed.
		BackgroundExecutor.getInstance().execute(new Runnable() {

			@Override
			public void run() {
				try {
					DiskCache cache = DiskCache.open(FileUtils.getWebDir(ctx), 0, 1,
							1024 * 1024 * 4);
					DiskCache.Editor editor = cache.edit("cache_daily_" + date);
					String json = new Gson().toJson(dailys);
					OutputStream os = editor.newOutputStream(0);
					os.write(json.getBytes("UTF-8"));
					// The stream is closed before commit so every JSON byte is in the entry first.
					os.close();
					editor.commit();
					cache.flush();
					cache.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	public static void requestFmDaily(Context context, HashMap<String, Object> params,
			JsonResponseHandler handler) {
		HttpManager.getInstance().postRequest(context, "getFmDaily", params, handler);
	}

	public static boolean shouldShowDaily(Context context) {
		String today = getTodayDate();
		String lastShowDate = getShowDailyDate(context);
		String currentDailyDate = getCurrentDailyDate(context);

		// With no fetched daily date there is nothing to show.
		if (TextUtils.isEmpty(today) || TextUtils.isEmpty(currentDailyDate))
			return false;
		// Example: fetched date equal to today with the last shown date an earlier day gives true;
		// once saveShowDailyDate stores today, the next call gives false.
		if (currentDailyDate.equals(lastShowDate) || today.equals(lastShowDate))
			return false;

		return today.equals(currentDailyDate);
	}

	public static DailyListEntity loadLatestDaily(Context context) {
		// Shares the key lastest with saveLatestDaily, so both must keep the same spelling.
		return loadDailyFromCache(context, "lastest");
	}

	public static void saveLatestDaily(final Context context, DailyListEntity dailys) {
		if (dailys != null) {
			writeDailyCache(context, dailys, "lastest");
		}
	}

	public static void saveCurrentDailyDate(Context context, String time) {
		PreferenceUtil.putString(context, context.getString(R.string.preference_current_daily_date),
				time);
	}

	public static DailyListEntity loadTodayDaily(Context context) {
		return loadDailyFromCache(context, getTodayDate());
	}

	public static void saveShowDailyDate(Context context, String time) {
		PreferenceUtil.putString(context, context.getString(R.string.preference_show_daily_date),
				time);
	}

	public static String getCurrentDailyDate(Context context) {
		// Gives an empty string when never saved, which both shouldShowDaily and
		// fetchDailyIfNeeded treat as no daily.
		return PreferenceUtil.getString(context, context.getString(R.string.preference_current_daily_date), "");
	}

	public static String getShowDailyDate(Context context) {
		return PreferenceUtil.getString(context, context.getString(R.string.preference_show_daily_date), "");
	}

	public static void fetchDailyIfNeeded(final Context context) {
		String currentDate = getCurrentDailyDate(context);
		String todayDate = getTodayDate();

		// Refetch only when no daily date is stored or it differs from today.
		if (TextUtils.isEmpty(currentDate) || !currentDate.equals(todayDate)) {
			HashMap<String, Object> params = new HashMap<>();
			params.put("id", 0);
			requestFmDaily(context, params, new JsonResponseHandler<DailyListEntity>(context) {
				@Override
				public void onSuccess(int statusCode, Header[] headers, String content,
						HttpResponseEntity<DailyListEntity> entity) {
					super.onSuccess(statusCode, headers, content, entity);
					// Only a reply with a non-null list is cached. The stored date is the
					// server's, so if it is not today the next call asks again.
					if (entity != null && entity.getObject() != null
							&& entity.getObject().getList() != null) {
						DailyListEntity data = entity.getObject();
						DailyCacheHelper.saveDaily(context, data);
						DailyCacheHelper.saveCurrentDailyDate(context, data.getDate());
					}
				}
			});
		}
	}

}
