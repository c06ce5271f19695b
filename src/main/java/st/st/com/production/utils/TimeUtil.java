/*
 * Static helpers turn epoch-millisecond timestamps into display strings and compare or range-check
 * date strings, using the device's default time zone and locale through Calendar and
 * SimpleDateFormat. The three calendar formatters follow one pattern: read the fields from a
 * Calendar, build a zero-padded 12-hour clock by hand from HOUR_OF_DAY and MINUTE, then append AM
 * or PM. converTimeInCal also maps the zero-based month through the private int overload of
 * getMonthInEn. The parsing helpers print and swallow ParseException, returning 0 or false instead
 * of throwing.
 */
package st.st.com.production.utils;

import android.text.TextUtils;
import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeUtil {

    /**
     * A new SimpleDateFormat is built on every call, so callers share no formatter state; an
     * invalid dformat pattern makes the constructor throw IllegalArgumentException.
     */
    public static String converTime(long time,String dformat){
    	Date date = new Date(time);
    	SimpleDateFormat sdf = new SimpleDateFormat(dformat);
    	return sdf.format(date);
    }
	
    /**
     * Returns hh:mm followed by AM or PM. In the AM half, HOUR_OF_DAY (0 to 11) is used as it is;
     * in the PM half, 12 is subtracted, so 15:05 gives 03:05 PM and 09:07 gives 09:07 AM.
     */
    public static String getTimeInDay(long time){
    	Date date = new Date(time);
    	Calendar cal = Calendar.getInstance();
 	    cal.setTime(date);
 	    int am_pm = cal.get(Calendar.AM_PM);
 	    String datatime = "";
 	    if(am_pm == Calendar.AM){
        	String hours;
        	String minute;
        	// Values below 10 get a leading zero so that hours and minutes always have two digits;
        	// 7 becomes 07.
        	if (cal.get(Calendar.HOUR_OF_DAY) < 10){
        		hours = "0" + cal.get(Calendar.HOUR_OF_DAY);
        	}else{
        		hours = "" + cal.get(Calendar.HOUR_OF_DAY);
        	}
        	if(cal.get(Calendar.MINUTE) < 10){
        		minute = "0" + cal.get(Calendar.MINUTE);
        	}else{
        		minute = "" + cal.get(Calendar.MINUTE);
        	}
        	
 	    	datatime =  hours + ":" + minute + " AM";
        }else{
        	String hours;
        	String minute;
        	int pmHours = cal.get(Calendar.HOUR_OF_DAY) - 12;
        	if(pmHours < 10){
        		hours = "0" + pmHours;
        	}else{
        		hours = "" + pmHours;
        	}
        	if (cal.get(Calendar.MINUTE) < 10){
        		minute = "0" + cal.get(Calendar.MINUTE);
        	}else{
        		minute = "" + cal.get(Calendar.MINUTE);
        	}
            datatime = hours + ":"  + minute + " PM";
        }
 	    return datatime;
    }
    
    /**
     * Builds day/month/year, then the same 12-hour clock as getTimeInDay. Day and month are not
     * padded, so day 5 of month index 2 prints as 5/3/ followed by the year.
     */
    public static String converTimeInNumericCal(long time){
    	Date date = new Date(time);
    	Calendar cal = Calendar.getInstance();
 	    cal.setTime(date);
 	    int year  = cal.get(Calendar.YEAR);  
 	    int month = cal.get(Calendar.MONTH);  
 	    int day = cal.get(Calendar.DAY_OF_MONTH);  
 	    int am_pm = cal.get(Calendar.AM_PM); 
 	    String datatime = "";
 	    if(am_pm == Calendar.AM){
        	String hours;
        	String minute;
        	if (cal.get(Calendar.HOUR_OF_DAY) < 10){
        		hours = "0" + cal.get(Calendar.HOUR_OF_DAY);
        	}else{
        		hours = "" + cal.get(Calendar.HOUR_OF_DAY);
        	}
        	if(cal.get(Calendar.MINUTE) < 10){
        		minute = "0" + cal.get(Calendar.MINUTE);
        	}else{
        		minute = "" + cal.get(Calendar.MINUTE);
        	}
        	
 	    	// Calendar.MONTH is zero-based, hence the + 1.
 	    	datatime = day + "/" + (month + 1) + "/" + year   
                    + ", " + hours + ":"  
                    + minute + " AM";
        }else{
        	String hours;
        	String minute;
        	int pmHours = cal.get(Calendar.HOUR_OF_DAY) - 12;
        	if(pmHours < 10){
        		hours = "0" + pmHours;
        	}else{
        		hours = "" + pmHours;
        	}
        	if (cal.get(Calendar.MINUTE) < 10){
        		minute = "0" + cal.get(Calendar.MINUTE);
        	}else{
        		minute = "" + cal.get(Calendar.MINUTE);
        	}
            datatime = day + "/" + (month + 1) + "/" + year   
                    + ", " + hours + ":"  
                    + minute + " PM";
        }
        return datatime;
    	
    }
    
    /**
     * Uses the same clock as converTimeInNumericCal, but puts the English month name first, as in
     * March 5, then the year and 03:05 PM.
     */
    public static String converTimeInCal(long time){
    	Date date = new Date(time);
    	Calendar cal = Calendar.getInstance();
 	    cal.setTime(date);
 	    int year  = cal.get(Calendar.YEAR);  
 	    int month = cal.get(Calendar.MONTH);  
 	    int day = cal.get(Calendar.DAY_OF_MONTH);  
 	    int am_pm = cal.get(Calendar.AM_PM); 
 	    String datatime = "";
 	    if(am_pm == Calendar.AM){
        	String hours;
        	String minute;
        	if (cal.get(Calendar.HOUR_OF_DAY) < 10){
        		hours = "0" + cal.get(Calendar.HOUR_OF_DAY);
        	}else{
        		hours = "" + cal.get(Calendar.HOUR_OF_DAY);
        	}
        	if(cal.get(Calendar.MINUTE) < 10){
        		minute = "0" + cal.get(Calendar.MINUTE);
        	}else{
        		minute = "" + cal.get(Calendar.MINUTE);
        	}
        	
 	    	datatime = getMonthInEn(month) + " " + day + ", " + year   
                    + ", " + hours + ":"  
                    + minute + " AM";
        }else{
        	String hours;
        	String minute;
        	int pmHours = cal.get(Calendar.HOUR_OF_DAY) - 12;
        	if(pmHours < 10){
        		hours = "0" + pmHours;
        	}else{
        		hours = "" + pmHours;
        	}
        	if (cal.get(Calendar.MINUTE) < 10){
        		minute = "0" + cal.get(Calendar.MINUTE);
        	}else{
        		minute = "" + cal.get(Calendar.MINUTE);
        	}
            datatime = getMonthInEn(month) + " " + day + ", " + year   
                    + ", " + hours + ":"  
                    + minute + " PM";
        }
        return datatime;
    	
    }
		
	/**
	 * Parses both strings with one pattern and returns preTime minus nextTime in milliseconds, so
	 * a positive result means preTime is later; with HH:mm, 10:30 against 10:00 gives 1800000. If
	 * either string fails to parse, the result is 0, the same value as for equal times.
	 */
	public static long compareDate(String preTime,String nextTime,String dformat){
		long difference = 0;
		SimpleDateFormat sdf = new SimpleDateFormat(dformat);
		try {
			long pretime = sdf.parse(preTime).getTime();
			long nexttime = sdf.parse(nextTime).getTime();
			difference = pretime - nexttime;
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return difference;
	}
	
	/**
	 * Takes a yyyyMMdd string, parsed as local midnight of that day. It returns true only if that
	 * moment is not in the future and lies less than 365 days back, so today's date counts. A
	 * future date or an unparseable string gives false.
	 */
	public static boolean inYearDate(String dDay){
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
	    try {
	        long dateTime = sdf.parse(dDay).getTime();
	        long currentTime = new Date().getTime();
	        Log.i("Time", "date: " + dDay + ";");
	        // 31536000000 ms = 365 days
	        if(currentTime >= dateTime && (currentTime - dateTime) < 31536000000l){
	        	return true;
	        }else{
	        	return false;
	        }
	    } catch (ParseException e) {
	        e.printStackTrace();
	    }
		return false;		
	}
	
	/**
	 * Maps a zero-based Calendar.MONTH value to its English name; any index outside 0 to 11
	 * returns null.
	 */
	private static String getMonthInEn(int index){
		String mEn = null;
		switch (index) {
		case 0:
			mEn = "January";
			break;
		case 1:
			mEn = "February";
			break;
		case 2:
			mEn = "March";
			break;
		case 3:
			mEn = "April";
			break;
		case 4:
			mEn = "May";
			break;
		case 5:
			mEn = "June";
			break;
		case 6:
			mEn = "July";
			break;
		case 7:
			mEn = "August";
			break;
		case 8:
			mEn = "September";
			break;
		case 9:
			mEn = "October";
			break;
		case 10:
			mEn = "November";
			break;
		case 11:
			mEn = "December";
			break;
		default:
			break;
		}
		return mEn;
	}
	
	/**
	 * Public counterpart that takes a one-based month string. Months 1 to 9 are accepted with or
	 * without a leading zero, and 10 to 12 only as written. Null or empty input returns an empty
	 * string, and so does any other text, such as 13.
	 */
	public static String getMonthInEn(String dayMonth){
		if(TextUtils.isEmpty(dayMonth)){
			return "";
		}
		String mEn = "";
		String month = dayMonth;
		if(month.equals("1") || month.equals("01")){
			mEn = "January";
		}else if(month.equals("2") || month.equals("02")){
			mEn = "February";
		}else if(month.equals("3") || month.equals("03")){
			mEn = "March";
		}else if(month.equals("4") || month.equals("04")){
			mEn = "April";
		}else if(month.equals("5") || month.equals("05")){
			mEn = "May";
		}else if(month.equals("6") || month.equals("06")){
			mEn = "June";
		}else if(month.equals("7") || month.equals("07")){
			mEn = "July";
		}else if(month.equals("8") || month.equals("08")){
			mEn = "August";
		}else if(month.equals("9") || month.equals("09")){
			mEn = "September";
		}else if(month.equals("10") || month.equals("10")){
			mEn = "October";
		}else if(month.equals("11") || month.equals("11")){
			mEn = "November";
		}else if(month.equals("12") || month.equals("12")){
			mEn = "December";
		}
		return mEn;
	}

}
