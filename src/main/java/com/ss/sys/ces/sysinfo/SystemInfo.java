/*
 * Reads total RAM and the sizes of internal and external storage, formats them as readable
 * strings, and caches them in static fields. getSystemInfo runs the three loaders in order and
 * puts the RAM size and the two storage totals into a JSON object, but only when
 * CesConfig.sysInfoFlag is nonzero. Each loader catches its own failures, so a failed read leaves
 * the previous cached string in place, which starts out empty.
 */
package com.ss.sys.ces.sysinfo;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.text.format.Formatter;

import com.ss.sys.ces.CesConfig;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

import org.json.JSONObject;

public class SystemInfo {
    /**
     * These keep the last successful formatted result across calls. The free values are filled in
     * but never placed into the JSON.
     */
    public static String ramSize = "";
    public static String romTotal = "";
    public static String romFree = "";
    public static String sdTotal = "";
    public static String sdFree = "";

    public static String loadRamSize(Context context) {
        try {
            FileReader fileReader = new FileReader("/proc/meminfo");
            BufferedReader bufferedReader = new BufferedReader(fileReader, 8192);
            // first line is "MemTotal: <n> kB"
            String[] memTotalFields = bufferedReader.readLine().split("\\s+");

            // The second whitespace-separated field is the size in kB. It is widened to long
            // before multiplying, so for example 3882624 kB becomes 3975806976 bytes without int
            // overflow.
            long initial_memory = (long)Integer.parseInt(memTotalFields[1]) * 1024L;

            bufferedReader.close();
            // On a parse or read failure this line is skipped, and the previously cached value is
            // returned.
            ramSize = Formatter.formatFileSize(context, initial_memory);

        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return ramSize;
    }

    public static void loadRomSize(Context context) {
       try {
           File data_dir = Environment.getDataDirectory();
           if (data_dir != null) {
               StatFs dataState = new StatFs(data_dir.getPath());
               // From API 18 the total and free sizes come from File. Older releases multiply
               // block size by block count, and by available block count, using long arithmetic.
               if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                   romTotal = Formatter.formatFileSize(context, data_dir.getTotalSpace());
                   romFree = Formatter.formatFileSize(context, data_dir.getFreeSpace());
               } else {
                   long total_size = dataState.getBlockSize();
                   long nums = dataState.getBlockCount();
                   total_size *= nums;

                   long free_size = dataState.getBlockSize();
                   nums = dataState.getAvailableBlocks();
                   free_size *= nums;

                   romTotal = Formatter.formatFileSize(context, total_size);
                   romFree = Formatter.formatFileSize(context, free_size);
               }
           }
       } catch (Throwable throwable) {
           throwable.printStackTrace();
       }
    }

    public static void loadSdSize(Context context) {
        try {
            String state = Environment.getExternalStorageState();
            // Sizes are read only when external storage is mounted. Otherwise sdTotal and sdFree
            // keep their earlier values.
            if (state.equals(Environment.MEDIA_MOUNTED)) {
                File path = Environment.getExternalStorageDirectory();
                if (path != null) {
                    StatFs sdState = new StatFs(path.getPath());
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                        sdTotal = Formatter.formatFileSize(context, path.getTotalSpace());
                        sdFree = Formatter.formatFileSize(context, path.getFreeSpace());
                    } else {
                        long total_size = sdState.getBlockSize();
                        long nums = sdState.getBlockCount();
                        total_size *= nums;
                        long free_size = sdState.getBlockSize();
                        nums = sdState.getAvailableBlocks();
                        free_size *= nums;

                        sdTotal = Formatter.formatFileSize(context, total_size);
                        sdFree = Formatter.formatFileSize(context, free_size);
                    }
                }
            }
        } catch (Throwable throwable ) {
            throwable.printStackTrace();
        }
    }

    public static JSONObject getSystemInfo(Context context) {

        JSONObject sInfo = new JSONObject();
        try {
            // A zero flag skips every read, so the caller receives an empty object.
            if (CesConfig.sysInfoFlag != 0) {
                loadRamSize(context);
                loadRomSize(context);
                loadSdSize(context);
                sInfo.put("ram", ramSize);
                sInfo.put("rom", romTotal);
                sInfo.put("sd", sdTotal);
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return sInfo;
    }
}
