// Plain stand-in for the QQ sign-in session (not QQ's real protocol): one signed-in account whose
// cookies are made up from its number, so the project's QQ tasks can run against the stand-in servers.
package app.login.net;

import java.util.HashMap;
import java.util.Map;

public class QqSession {
    public static final QqSession DEFAULT = new QqSession("10001", "QQ用户");

    public final String uin;
    public final String nick;
    public boolean offline;
    public volatile boolean loginDone;
    public Map<String, String> params = new HashMap<>();

    public QqSession(String uin, String nick) {
        this.uin = uin;
        this.nick = nick;
    }

    /** The cookie this account sends to a QQ site of the given domain. */
    public String getCookie(String domain) {
        String key = Integer.toHexString((uin + "@" + domain).hashCode());
        return "uin=o" + uin + "; skey=@" + key + "; p_uin=o" + uin + "; p_skey=" + key;
    }
}
