package app.model;

/**
 * One game zone of the gift screen's picker: its shown name and its id.
 */
public class ServerItem {
    public final String name;
    public final String value;

    public ServerItem(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
