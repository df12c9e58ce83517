/*
 * Decides from two saved "HH:mm" strings whether the current local time falls inside the
 * parental-control ban window, comparing minutes since midnight.
 */
package com.evtetor.media.utils;

import android.text.TextUtils;

import com.ralletro.flowapp.utils.PreUtils;

import java.util.Calendar;

/**
 * 家长控制的禁止观看时间段，起止时间为一天中的 HH:mm，可以跨过午夜
 */
public class TimeUtil {
    public static final String SP_KEY_BAN_START_TIME = "sp_key_ban_start_time";
    public static final String SP_KEY_BAN_END_TIME = "sp_key_ban_end_time";

    /** 现在是否在禁止时间段内；没有设置时间段为 false */
    public static boolean isBanTime() {
        String start = PreUtils.getString(SP_KEY_BAN_START_TIME, "");
        String end = PreUtils.getString(SP_KEY_BAN_END_TIME, "");
        if (TextUtils.isEmpty(start) || TextUtils.isEmpty(end)) {
            return false;
        }
        Calendar calendar = Calendar.getInstance();
        int now = calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE);
        int startMinute = toMinuteOfDay(start);
        int endMinute = toMinuteOfDay(end);
        // Same-day window with the end excluded, e.g. 12:00–14:00 means 720 ≤ now < 840. Equal
        // start and end give an empty window.
        if (startMinute <= endMinute) {
            return now >= startMinute && now < endMinute;
        }
        // The window crosses midnight, e.g. 22:00–07:00: 23:30 (1410 ≥ 1320) and 06:00 (360 < 420)
        // are banned, but 12:00 is not.
        return now >= startMinute || now < endMinute;
    }

    private static int toMinuteOfDay(String time) {
        String[] hm = time.split(":");
        return Integer.parseInt(hm[0]) * 60 + Integer.parseInt(hm[1]);
    }
}
