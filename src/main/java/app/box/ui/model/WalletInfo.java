package app.box.ui.model;

import java.util.List;

/**
 * The backend's wallet reply (app.get.ailpay.money), read by Gson: the balance and the user's
 * payment records.
 */
public class WalletInfo {
    public int code;
    public String msg;
    public double money;
    public List<Record> data;

    /** One payment attempt. */
    public static class Record {
        public String title;
        public double money;
        public String time;
        public String status;
    }
}
