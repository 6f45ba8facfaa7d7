/*
 * Static date helpers built on Calendar and SimpleDateFormat in the device's default time zone:
 * day differences, Chinese month and day labels, and relative-time text. Some methods reuse the
 * shared format fields, while others build a fresh format per call. formatRelativeTime chains
 * parseCompactTime and daysBetweenDate to choose between a today label and a full timestamp.
 */
package cn.pelnevik.www.covermedia.util;

import android.annotation.SuppressLint;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

@SuppressLint("SimpleDateFormat")
public class DateUtil {

	private static Calendar calendar = Calendar.getInstance();

	private static SimpleDateFormat defaultFormat = new SimpleDateFormat();
	private static SimpleDateFormat fullDateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	private static SimpleDateFormat compactDateTimeFormat = new SimpleDateFormat("yyyyMMddHHmmss");
	private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	private static SimpleDateFormat monthFormat = new SimpleDateFormat("yyyy-MM");
	private static SimpleDateFormat chineseDateFormat = new SimpleDateFormat("yyyy年MM月dd日");
	private static SimpleDateFormat chineseYearMonthFormat = new SimpleDateFormat("yyyy年MM月");
	private static SimpleDateFormat chineseSpacedFormat = new SimpleDateFormat("yyyy 年 MM 月 ");
	private static SimpleDateFormat monthDayFormat = new SimpleDateFormat("MM月dd日");
	private static SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
	private static DecimalFormat twoDigitFormat = new DecimalFormat("00");

	public static int getCurrentYear() {
		Calendar c = Calendar.getInstance();
		return c.get(Calendar.YEAR);
	}

	/**
	 * 获取当前日期与targetTimeInmillis的时间相隔多少天。
	 * 
	 * @param targetTimeInMillis 目标时间的毫秒数
	 * @param currentTime 当前时间的Date对象
	 * @return 两个时间之间相隔多少天
	 */
	public static int daysBetween(long targetTimeInMillis, Date currentTime) {
		// Zero or negative targets give 0 at once.
		if (targetTimeInMillis <= 0)
			return 0;
		long days = 0;

		try {
			Calendar targetCal = Calendar.getInstance();
			// Round-trips through the compact pattern, which drops milliseconds.
			targetCal.setTime(DateUtil.parseCompactTime(targetTimeInMillis));

			Calendar currentCal = Calendar.getInstance();
			currentCal.setTime(currentTime);

			// Integer division truncates toward zero: 36 hours ahead gives 1, 36 hours behind
			// gives -1, and anything under 24 hours either way gives 0.
			days = (targetCal.getTimeInMillis() - currentCal.getTimeInMillis()) / (3600 * 1000 * 24);
		} catch (ParseException e) {

		}

		return (int) days;
	}

	/**
	 * Same year and month: plain day-of-month difference d1 - d2. Otherwise calendar days from the
	 * date of d2 to the date of d1.
	 */
	public static int daysBetweenDate(Date d1, Date d2) {
		// The Date getters give year minus 1900 and zero-based months, hence the +1900 for
		// toMillis. Rounding absorbs a 23- or 25-hour day across a daylight-saving change.
		// Example: the 1st of a month minus the last day of the month before gives 1.
		if (d1.getYear() == d2.getYear() && d1.getMonth() == d2.getMonth())
			return d1.getDate() - d2.getDate();
		else
			return (int) Math.round((toMillis(d1.getYear() + 1900, d1.getMonth(), d1.getDate())
					- toMillis(d2.getYear() + 1900, d2.getMonth(), d2.getDate())) / (3600 * 1000 * 24.0));
	}

	public static long toMillis(int year, int month, int day) {
		// Month is zero-based and the time is local midnight.
		GregorianCalendar c = new GregorianCalendar(year, month, day);
		return c.getTimeInMillis();
	}

	public static String dayLabel(int sectionIndex, Date currentDate) {
		String label;
		// Index 0 is today and 1 tomorrow; any other index formats currentDate and ignores the
		// index.
		switch (sectionIndex) {
			case 0:
				label = "今天";
				break;

			case 1:
				label = "明天";
				break;

			default:
				// formatDateTime gives yyyy-MM-dd HH:mm:ss; parse reads only its leading date
				// part, so the result is MM月dd日.
				label = convertDateFormat(formatDateTime(currentDate));
				break;
		}
		return label;
	}

	public static String formatFriendlyDate(long mills) {
		Calendar calendar = Calendar.getInstance();

		int currentYear = calendar.get(Calendar.YEAR);

		calendar.setTimeInMillis(mills);

		// Times in another year show the full date without time; same-year times show month, day
		// and hour.
		if (currentYear != calendar.get(Calendar.YEAR)) {
			SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日");
			return format.format(new Date(mills));
		}

		SimpleDateFormat format = new SimpleDateFormat("MM月dd日 HH:mm");
		return format.format(new Date(mills));
	}

	public static String formatMillis(long mills, String format) {
		SimpleDateFormat sf = new SimpleDateFormat(format);

		return sf.format(new Date(mills));
	}

	/**
	 * 将2015-12-21的格式转为12月21日
	 */
	public static String convertDateFormat(String date) {
		try {
			// On a parse failure the input string is returned unchanged.
			date = monthDayFormat.format(dateFormat.parse(date));
		} catch (ParseException e) {
		}
		return date;
	}

	public static String formatDateTime(Date date) {
		return fullDateTimeFormat.format(date);
	}

	public static String formatWith(Date date, SimpleDateFormat format) {
		return format.format(date);
	}

	/**
	 * 获取时间差
	 * 
	 * @param time 毫秒为单位
	 */
	public static String formatTimeAgo(long time) {
		long curTime = new Date().getTime();
		// A future time makes ts negative and lands in the first branch, giving 1秒前.
		long ts = curTime - time;
		final long SECOND_MILLLS = 1000;
		final long MINUTE_MILLS = SECOND_MILLLS * 60;
		final long HOUR_MILLS = MINUTE_MILLS * 60;
		final long DAY_MILLS = HOUR_MILLS * 24;
		if (ts <= 1 * SECOND_MILLLS) {
			return "1秒前";
		} else if (ts < 1 * MINUTE_MILLS) {
			return (int) (ts / SECOND_MILLLS) + "秒前";
		} else if (ts < 1 * HOUR_MILLS) {
			return (int) (ts / SECOND_MILLLS / 60) + "分钟前";
		} else if (ts < 1 * DAY_MILLS) {
			// Example: ts of 5,400,000 ms, 90 minutes, gives 5,400,000 / 1000 / 60 / 60 = 1, so
			// 1小时前.
			return (int) (ts / SECOND_MILLLS / 60 / 60) + "小时前";
		} else if (ts < 365 * DAY_MILLS) {
			// Within 365 days the original moment shows month, day and time; older moments show
			// only the date.
			SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm");
			return format.format(new Date(time));
		} else {
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
			return format.format(new Date(time));
		}
	}

	/**
	 * 根据时间毫秒数，获取年份
	 * 
	 * @param mills 毫秒数
	 */
	public static int getYear(long mills) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(mills);
		return calendar.get(Calendar.YEAR);
	}

	public static int getMonth(long mills) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(mills);
		// Calendar.MONTH is zero-based, so January is 0.
		return calendar.get(Calendar.MONTH);
	}

	public static int getDayOfMonth(long mills) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(mills);
		return calendar.get(Calendar.DAY_OF_MONTH);
	}

	/**
	 * Yields the same instant cut to whole seconds; callers handle the declared ParseException.
	 */
	public static Date parseCompactTime(long mills) throws ParseException {
		// 首先将毫秒数转到client time zone
		String compactDateTime = DateUtil.formatMillis(mills, "yyyyMMddHHmmss");

		// 使用client time zone产生date
		return compactDateTimeFormat.parse(compactDateTime);
	}

	public static String formatHourMinute(long mills) throws ParseException {
		Date date = parseCompactTime(mills);
		return formatWith(date, new SimpleDateFormat("HH:mm"));
	}

	public static String formatRelativeTime(long mills) {
		String label = null;
		try {
			Date date = parseCompactTime(mills);
			Date current = new Date();

			// Positive for future dates and negative for past ones; only 0 gets the today form.
			int days = daysBetweenDate(date, current);

			switch (days) {
				case 0: // 今天
					label = "今天 " + formatWith(date, new SimpleDateFormat("HH:mm"));
					break;

				default: // 可能是以前，也可能是未来
					label = formatWith(date, new SimpleDateFormat("yyyy-MM-dd HH:mm"));
					break;
			}

		} catch (ParseException e) {
			e.printStackTrace();
			// Any parse failure yields an empty label.
			label = "";
		}
		return label;
	}

}
