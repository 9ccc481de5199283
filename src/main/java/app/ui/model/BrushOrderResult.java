package app.ui.model;

import java.util.List;

import app.main.core.model.order.OrderResult;

/**
 * The user's brush orders (brush.order.list), read by Gson.
 */
public class BrushOrderResult {
    public int code;
    public String msg;
    public List<OrderResult> data;
}
