package app.main.core.model;

/**
 * The backend's balance reply (app.get.ailpay.money.brush), read by Gson.
 */
public class AilpayMoneyResult {
    public int code;
    public String msg;
    public double money;
}
