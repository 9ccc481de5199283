// Plain stand-in for the QQ sign-in SDK of the gift screen (not QQ's real SDK): the signed-in account
// is QqSession.DEFAULT, absent while it is offline, and a sign-in page leads straight to its target.
package app.login.net;

public class QqSdk {
    /** The signed-in account, or null when there is none. */
    public QqSession getAccount() {
        return QqSession.DEFAULT.offline ? null : QqSession.DEFAULT;
    }

    /** The page that signs in to app appId and then shows target; here the target itself. */
    public String requestUrl(String appType, String appId, String target) {
        return target;
    }
}
