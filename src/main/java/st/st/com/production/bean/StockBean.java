/*
 * Holds one row of price data as strings, parsed from a comma-separated line or copied from
 * another row with every field trimmed.
 */
package st.st.com.production.bean;

import android.text.TextUtils;

public class StockBean {
    private String date;
    private String open;
    private String close;
    private String high;
    private String low;
    private String count;

    /**
     * Null or empty lines, and lines with fewer than six fields, leave all fields null. Columns
     * are taken as date, open, high, low, close and count. The date gets "20" prepended and only
     * count is trimmed. For example, "17,1,3,0,2,9 " gives date "2017", open "1", high "3", low
     * "0", close "2" and count "9".
     */
    public StockBean(String line){
       if(!TextUtils.isEmpty(line)){
           String[] values = line.split(",");
           if(values.length>=6){
               this.date = "20"+values[0];
               this.open = values[1];
               this.high = values[2];
               this.low = values[3];
               this.close = values[4];
               this.count = values[5].trim();
           }
       }
    }
    /**
     * Trims every field of the source. The source must have all six fields non-null, which holds
     * when it was parsed from a line that passed the six-field check.
     */
    public StockBean(StockBean bean){
            this.date = bean.getDate().trim();
            this.open = bean.getOpen().trim();
            this.close = bean.getClose().trim();
            this.high = bean.getHigh().trim();
            this.low = bean.getLow().trim();
            this.count = bean.getCount().trim();
    }

    public String getClose() {
        return close;
    }

    public String getCount() {
        return count;
    }

    public String getHigh() {
        return high;
    }

    public String getLow() {
        return low;
    }

    public String getOpen() {
        return open;
    }
    public String getDate() {
        return date;
    }

    public void setHigh(String high) {
        this.high = high;
    }

    public void setLow(String low) {
        this.low = low;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public void setClose(String close) {
        this.close = close;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
