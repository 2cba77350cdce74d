package com.custom.service.fileDownload;

import java.util.Locale;

public class DataManager {

    private static final String[] UNITS = {"B", "KB", "MB", "GB", "TB"};

    // A byte count as a readable size, such as 512B or 1.50MB.
    public static String getFormatSize(long size) {
        double value = size;
        int unit = 0;
        // Stops at TB, so larger sizes stay in TB. For example, 1536 gives 1.50KB.
        while (value >= 1024 && unit < UNITS.length - 1) {
            value /= 1024;
            unit++;
        }
        // Sizes below 1024, including negative ones, print exactly with no decimals.
        if (unit == 0) {
            return size + UNITS[0];
        }
        return String.format(Locale.US, "%.2f%s", value, UNITS[unit]);
    }
}
