/*
 * Checks the time-ago texts in long and short style at the edges of each unit, measured against
 * the current clock. It also checks the fixed-pattern, locale and medium date formats for one set
 * calendar date.
 */
package com.bralanor.billingapp.dashboard;

import static org.junit.Assert.*;

import android.content.Context;

import com.bralanor.billingapp.datetimeutils.DateTimeStyle;
import com.bralanor.billingapp.datetimeutils.DateTimeUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/** Time-ago texts and date formats that the customer list, dashboard and currency lists show. */
@RunWith(RobolectricTestRunner.class)
public class DateTimeUtilsTest {

    @Test
    public void timeAgoTextsAndDateFormats() {
        Context context = RuntimeEnvironment.getApplication();
        long minute = 60_000, day = 24 * 60 * minute;
        // Neighbouring ages mark where the unit changes: 59 minutes against 60 minutes, which
        // reads as 1 hour; 29 days against 30 days, which reads as 1 month; 364 days (12 months)
        // against 365 days (1 year); and 800 days, which gives 2 years.
        long[] ages = {30_000, minute, 59 * minute, 60 * minute, 23 * 60 * minute, day, 29 * day, 30 * day, 364 * day, 365 * day, 800 * day};
        String[] full = {"just now", "1 minute ago", "59 minutes ago", "1 hour ago", "23 hours ago", "1 day ago",
                "29 days ago", "1 month ago", "12 months ago", "1 year ago", "2 years ago"};
        String[] shorter = {"now", "1m ago", "59m ago", "1h ago", "23h ago", "1d ago", "29d ago", "1mo ago", "12mo ago", "1y ago", "2y ago"};
        for (int i = 0; i < ages.length; i++) {
            // The extra second puts each age just past the edge it tests, and any time spent
            // before formatting only makes the age larger.
            Date date = new Date(System.currentTimeMillis() - ages[i] - 1000);
            assertEquals(full[i], DateTimeUtils.formatWithStyle(context, date, DateTimeStyle.AGO_FULL_STRING));
            assertEquals(shorter[i], DateTimeUtils.getTimeAgo(context, date, DateTimeStyle.AGO_SHORT_STRING));
        }

        Calendar calendar = Calendar.getInstance();
        // Milliseconds keep the current time's value, and none of the formats checked below print
        // them.
        calendar.set(2024, Calendar.JANUARY, 5, 15, 4, 5);
        Date date = calendar.getTime();
        assertEquals("Jan 05, 2024", DateTimeUtils.formatDate(date, "MMM dd, yyyy", Locale.US));
        assertEquals("Jan 05, 2024", DateTimeUtils.formatDate(date, "MMM dd, yyyy"));
        assertEquals("2024-01-05 15:04:05", DateTimeUtils.formatDate(date));
        assertEquals("Jan 5, 2024", DateTimeUtils.formatDate(context, date));
        String medium = DateTimeUtils.getTimeAgo(context, date, DateTimeStyle.MEDIUM);
        // Only the start of the date and the clock digits are checked, so the separators and any
        // AM/PM mark may vary.
        assertTrue(medium, medium.startsWith("Jan 5, 2024") && medium.contains("3:04:05"));
    }
}
