package com.wordpress.melnenor.addictometer.data;

import android.provider.BaseColumns;
import android.text.format.Time;

/**
 *Defines table and column names for the Addiction's database
 */
public class AddictionContract {
    /*
     *Computes the date which can be used to query the Addiction's database by
     *finding the UTC milliseconds of the given time normalised to the Julian day
     * @param startDate the given time in UTC milliseconds
     * @return normalized UTC time down to the current day
     */
    public static long normalizeDate(long startDate) {
        // Time here is android.text.format.Time, which takes the device's default time zone, so
        // the result is the start of the local day. The exact instant depends on the zone the
        // device is set to.
        Time time = new Time();
        time.set(startDate);
        // The Julian day is computed from the instant plus the zone's gmtoff. Two timestamps taken
        // on the same local calendar day map to the same day number even when their UTC dates
        // differ.
        int julianDay = Time.getJulianDay(startDate, time.gmtoff);
        // setJulianDay moves the time to midnight at the start of that day and returns it in UTC
        // milliseconds. Any two inputs on the same local day therefore give the same key, which
        // makes the result usable for equality matches on a day.
        return time.setJulianDay(julianDay);
    }

    /**
     * Each nested class names one table. It inherits _ID and _COUNT from BaseColumns, but only the
     * tables whose create statement uses _ID actually have that column.
     */
    public static final class InstallEntry implements BaseColumns{
        public static final String TABLE_NAME = "ad_app_installed";
        //Columns
        /**
         * Time stamp is an integer type which represents a date as  a milliseconds from epoch
         */
        public static final String COLUMN_TIME_STAMP = "ts";
    }

    public static final class UserData implements BaseColumns{
        public static final String TABLE_NAME = "ad_userdata";
        //Columns
        /**
         * User id
         */
        public static final String COLUMN_USER_ID = "uid";
        /**
         * User email
         */
        public static final String COLUMN_USER_EMAIL = "email";
        /**
         * User name
         */
        public static final String COLUMN_USER_NAME = "uname";
        /**
         * User mobile number
         */
        public static final String COLUMN_USER_MOBILE_NUMBER = "mobile";
        /**
         * User country
         */
        public static final String COLUMN_USER_COUNTRY = "country";
        /**
         * Logged in time stamp
         */
        public static final String COLUMN_USER_LOGIN_TIME_STAMP = "logged";

    }

    public static final class UserProfile implements BaseColumns{
        public static final String TABLE_NAME = "ad_user_profile";
        //Columns
        /**
         * User name
         */
        public static final String COLUMN_USER_NAME = "uname";
        /**
         * User birthday
         */
        public static final String COLUMN_USER_BIRTHDAY = "ubirthday";
        /**
         * User gender
         */
        public static final String COLUMN_USER_GENDER = "ugender";
        /**
         * User occupation
         */
        public static final String COLUMN_USER_OCCUPATION = "uoccupation";
        /**
         * User specialization
         */
        public static final String COLUMN_USER_SPECIALIZATION = "uspecialization";

    }

    /**
     * The event number column serves as this table's primary key, so the inherited _ID is not a
     * real column here. Queries that expect _ID, such as those backing CursorAdapter, need an
     * alias.
     */
    public static final class UnlockEntry implements BaseColumns{
        public static final String TABLE_NAME = "ad_unlock";
        //Columns
        /**
         * Event number, the auto-incremented primary key of the table
         */
        public static final String COLUMN_EVENT_NUMBER = "en";
        /**
         * Time stamp is an integer type which represents a date as  a milliseconds from epoch
         */
        public static final String COLUMN_TIME_STAMP = "ts";

    }
    public static final class LockEntry implements BaseColumns{
        public static final String TABLE_NAME = "ad_lock";
        //Columns
        /**
         * Event number, the auto-incremented primary key of the table
         */
        public static final String COLUMN_EVENT_NUMBER = "en";
        /**
         * Time stamp is an integer type which represents a date as  a milliseconds from epoch
         */
        public static final String COLUMN_TIME_STAMP = "ts";

    }

    public static final class OnScreenCheckEntry implements BaseColumns{
        public static final String TABLE_NAME = "ad_on_screen_check";
        //Columns
        /**
         * Event number, the auto-incremented primary key of the table
         */
        public static final String COLUMN_EVENT_NUMBER = "en";
        /**
         * Time stamp is an integer type which represents a date as  a milliseconds from epoch
         */
        public static final String COLUMN_TIME_STAMP = "ts";

    }

    public static final class OffScreenCheckEntry implements BaseColumns{
        public static final String TABLE_NAME = "ad_off_screen_check";
        //Columns
        /**
         * Event number, the auto-incremented primary key of the table
         */
        public static final String COLUMN_EVENT_NUMBER = "en";
        /**
         * Time stamp is an integer type which represents a date as  a milliseconds from epoch
         */
        public static final String COLUMN_TIME_STAMP = "ts";

    }

    /**
     * Each row pairs one screen-on time with one screen-off time. Because the on time is unique, a
     * second row for the same on instant is rejected.
     */
    public static final class ScreenOnOffEntry implements BaseColumns{
        public static final String TABLE_NAME = "ad_on_and_off_screen";
        //Columns
        /**
         * Event number, the auto-incremented primary key of the table
         */
        public static final String COLUMN_EVENT_NUMBER = "en";
        /**
         * Time stamp is an integer type which represents a date as  a milliseconds from epoch
         */
        public static final String COLUMN_ON_TIME_STAMP = "on_ts";
        /**
         * Time stamp is an integer type which represents a date as  a milliseconds from epoch
         */
        public static final String COLUMN_OFF_TIME_STAMP = "off_ts";
        /**
         * Time stamp difference is an integer
         */
        public static final String COLUMN_TIME_STAMP_DIFFERENCE = "ts_diff";
    }
}
