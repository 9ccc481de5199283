package app.ui.model;

import java.util.List;

/**
 * The backend's brush categories (brush.fid.list), read by Gson.
 */
public class BrushFidResult {
    public int code;
    public String msg;
    public List<Fid> data;

    /** One category: its id and name. */
    public static class Fid {
        public int fid;
        public String name;
    }
}
