package app.main.core.model.order;

/**
 * One brush order, read by Gson: the goods' name, the first input, the 份 ordered (mun), the
 * money paid, the units ordered (count) and its status.
 */
public class OrderResult {
    public long id;
    public String name;
    public String input1;
    public long mun;
    public double money;
    public long count;
    public String status;
}
