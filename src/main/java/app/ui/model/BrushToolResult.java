package app.ui.model;

import java.util.List;

/**
 * The goods of one brush category (brush.tool.list), read by Gson.
 */
public class BrushToolResult {
    public int code;
    public String msg;
    public List<Tool> data;

    /**
     * One goods item: the price of one 份, the units in one 份 (value), the most 份 in one order,
     * the labels of its inputs (an empty label means no such input) and a remark.
     */
    public static class Tool {
        public int tid;
        public String name;
        public double price;
        public long value;
        public long max;
        public String input1, input2, input3, input4, input5;
        public String remark;
    }
}
