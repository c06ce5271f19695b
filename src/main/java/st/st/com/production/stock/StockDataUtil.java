/*
 * Cuts a date-ordered history of StockBean entries down to chart ranges. The day ranges take a
 * fixed count of entries from the end. The month and year ranges use getDateInMap to find the
 * nearest date, on or before the same day some months or years back, that appears in dateIndexMap.
 * They then return the tail of the list from that entry's index, as a subList view backed by the
 * input list rather than a copy.
 */
package st.st.com.production.stock;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import st.st.com.production.bean.StockBean;
import st.st.com.production.utils.TimeUtil;

public class StockDataUtil {

    /**
     * Takes the last three entries, oldest first; a non-empty list must hold at least three, while
     * null or empty input yields an empty list.
     */
    public static List<StockBean> getThreeDayData(List<StockBean> originalDatas) {
        List<StockBean> datas = new ArrayList<>();
        if (originalDatas != null && originalDatas.size() != 0) {
            datas.add(originalDatas.get(originalDatas.size() - 3));
            datas.add(originalDatas.get(originalDatas.size() - 2));
            datas.add(originalDatas.get(originalDatas.size() - 1));
        }
        return datas;
    }

    /**
     * Same pattern over the last five entries, so a non-empty list must hold at least five.
     */
    public static List<StockBean> getFiveDayData(List<StockBean> originalDatas) {
        int totalSize = originalDatas == null ? 0 : originalDatas.size();
        List<StockBean> datas = new ArrayList<>();
        if (originalDatas != null && originalDatas.size() != 0) {
            datas.add(originalDatas.get(totalSize - 5));
            datas.add(originalDatas.get(totalSize - 4));
            datas.add(originalDatas.get(totalSize - 3));
            datas.add(originalDatas.get(totalSize - 2));
            datas.add(originalDatas.get(totalSize - 1));
        }
        return datas;
    }

    /**
     * Unlike the later range methods, null input is accepted and returned as null. The start index
     * comes from dateIndexMap, so each value there must be a valid index into originalDatas.
     */
    public static List<StockBean> getMonthData(List<StockBean> originalDatas, HashMap<String, Integer> dateIndexMap) {
        List<StockBean> list;
        if (originalDatas != null && originalDatas.size() != 0) {
            Calendar calendar = Calendar.getInstance(); // 得到日历
            calendar.setTime(new Date()); // 把当前时间赋给日历
            calendar.add(Calendar.MONTH, -1); // 设置为前1月
            // The first entry's date is the earliest in the history, and it bounds how far back
            // getDateInMap walks.
            String startDate = getDateInMap(calendar, dateIndexMap, originalDatas.get(0).getDate());
            int dateIndex = 0;
            if (startDate != null) {
                // When non-null, startDate is always a key of the map, because getDateInMap
                // returns only keys it found. If no date is found, the whole list is kept.
                dateIndex = dateIndexMap.get(startDate);
            }
            // For an index of 40 in a list of 60, the result holds the last 20 entries.
            list = originalDatas.subList(dateIndex, originalDatas.size());
        } else {
            list = originalDatas;
        }
        return list;
    }

    /**
     * Like getMonthData, an empty list, as before the history has arrived, is returned as is.
     */
    public static List<StockBean> get3MonthData(List<StockBean> originalDatas, HashMap<String, Integer> dateIndexMap) {
        // originalDatas must not be null here, because size() is called on it directly.
        if (originalDatas.size() == 0) {
            return originalDatas;
        }
        Calendar calendar = Calendar.getInstance(); // 得到日历
        calendar.setTime(new Date()); // 把当前时间赋给日历
        calendar.add(Calendar.MONTH, -3); // 设置为前3月
        String startDate = getDateInMap(calendar, dateIndexMap, originalDatas.get(0).getDate());
        int dateIndex = 0;
        if (startDate != null) {
            dateIndex = dateIndexMap.get(startDate);
        }
        return originalDatas.subList(dateIndex, originalDatas.size());
    }

    public static List<StockBean> getYearData(List<StockBean> originalDatas, HashMap<String, Integer> dateIndexMap) {
        if (originalDatas.size() == 0) {
            return originalDatas;
        }
        Calendar calendar = Calendar.getInstance(); // 得到日历
        calendar.setTime(new Date()); // 把当前时间赋给日历
        calendar.add(Calendar.YEAR, -1); // 设置为前1年
        String startDate = getDateInMap(calendar, dateIndexMap, originalDatas.get(0).getDate());
        int dateIndex = 0;
        if (startDate != null) {
            dateIndex = dateIndexMap.get(startDate);
        }
        return originalDatas.subList(dateIndex, originalDatas.size());
    }

    public static List<StockBean> get5YearData(List<StockBean> originalDatas, HashMap<String, Integer> dateIndexMap) {
        if (originalDatas.size() == 0) {
            return originalDatas;
        }
        Calendar calendar = Calendar.getInstance(); // 得到日历
        calendar.setTime(new Date()); // 把当前时间赋给日历
        calendar.add(Calendar.YEAR, -5); // 设置为前5年
        String startDate = getDateInMap(calendar, dateIndexMap, originalDatas.get(0).getDate());
        int dateIndex = 0;
        if (startDate != null) {
            dateIndex = dateIndexMap.get(startDate);
        }
        return originalDatas.subList(dateIndex, originalDatas.size());
    }

    /**
     * Returns the same list, so changes made by the caller reach the original.
     */
    public static List<StockBean> getAllData(List<StockBean> originalDatas) {
        return originalDatas;
    }

    // Walks back day by day until a date present in the map is found, or null once past the earliest date
    private static String getDateInMap(Calendar calendar, HashMap<String, Integer> dateIndexMap, String earlyDate) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        String curDate = sdf.format(calendar.getTime());
        if (!dateIndexMap.containsKey(curDate)) {
            if (TimeUtil.compareDate(earlyDate , curDate, "yyyyMMdd") >= 0) {
                curDate = null;
            } else {
                calendar.add(Calendar.DAY_OF_MONTH, -1);
                curDate = getDateInMap(calendar, dateIndexMap, earlyDate);
            }
        }

        return curDate;
    }
}
