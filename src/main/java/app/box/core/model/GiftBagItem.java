package app.box.core.model;

/**
 * One gift bag of the gift screen: its id and name, the platform it is given on (id, name and
 * tag colour), and the message of its last claim.
 */
public class GiftBagItem {
    public final String gid;
    public final String name;
    public final int platformId;
    public final String colour;
    public final String platformName;
    public String msg;

    public GiftBagItem(String gid, String name, int platformId, String colour, String platformName) {
        this.gid = gid;
        this.name = name;
        this.platformId = platformId;
        this.colour = colour;
        this.platformName = platformName;
    }
}
