/*
 * Pure Gregorian arithmetic over fixed month tables, shared through a single instance. Months are
 * 0-based indexes into the tables, so 0 is the first month. Every method picks the leap or common
 * table through isLeapYear, and toDate inverts dayOfYear.
 */
package app.calendar2;

import date.CalendarDate;

public final class DateCalculator
{
	/**
	 * The constructor is private, so this is the only instance.
	 */
	public static final DateCalculator INSTANCE = new DateCalculator();

	private static final int[] DAYS_IN_MONTH = {31,28,31,30,31,30,31,31,30,31,30,31};

	private static final int[] DAYS_IN_MONTH_LEAP = {31,29,31,30,31,30,31,31,30,31,30,31};

	/**
	 * Cumulative days before each month; the thirteenth entry is the year's total, which lets
	 * toDate read index i + 1 for the last month.
	 */
	private static final int[] DAYS_BEFORE_MONTH = {0,31,59,90,120,151,181,212,243,273,304,334,365};

	private static final int[] DAYS_BEFORE_MONTH_LEAP = {0,31,60,91,121,152,182,213,244,274,305,335,366};

	private DateCalculator()
	{
		// no instances
	}

	public final int dayOfYear(int year, int month, int day)
	{
		final int[] daysBeforeMonth = isLeapYear(year) ? DAYS_BEFORE_MONTH_LEAP : DAYS_BEFORE_MONTH;
		// Example: dayOfYear(2024, 2, 1) uses the leap table, 60 + 1 = 61.
		return daysBeforeMonth[month] + day;
	}

	public final CalendarDate toDate(int year, int dayOfYear)
	{
		int month = 0;
		final int[] daysBeforeMonth;
		if (isLeapYear(year))
		{
			daysBeforeMonth = DAYS_BEFORE_MONTH_LEAP;
		}
		else
		{
			daysBeforeMonth = DAYS_BEFORE_MONTH;
		}

		// Example: toDate(2023, 32) matches i = 1 because 31 < 32 <= 59, giving month 1 and day 32
		// - 31 = 1.
		for (int i = 0, n = daysBeforeMonth.length; i < n; i++)
		{
			if (dayOfYear > daysBeforeMonth[i] && dayOfYear <= daysBeforeMonth[i + 1])
			{
				month = i;
			}
		}

		// If no range matched, as with dayOfYear 0, month stays 0 and day equals dayOfYear.
		final int day = dayOfYear - daysBeforeMonth[month];
		return new CalendarDate(year, month, day);
	}

	public final boolean isLeapYear(int year)
	{
		// 2024 is leap, 1900 is not (divisible by 100), 2000 is (divisible by 400).
		return ((year % 4) == 0 && (year % 100) != 0) || (year % 400) == 0;
	}

	public final int daysInMonth(int year, int month)
	{
		final int[] daysInMonth = isLeapYear(year) ? DAYS_IN_MONTH_LEAP : DAYS_IN_MONTH;
		return daysInMonth[month];
	}

	public final int daysInYear(int year)
	{
		if (isLeapYear(year))
		{
			// 335 + 31 = 366; the common branch gives 334 + 31 = 365.
			return DAYS_BEFORE_MONTH_LEAP[11] + DAYS_IN_MONTH_LEAP[11];
		}
		else
		{
			return DAYS_BEFORE_MONTH[11] + DAYS_IN_MONTH[11];
		}
	}

}
