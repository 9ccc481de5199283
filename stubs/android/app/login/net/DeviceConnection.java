// Plain stand-in for QQ's sign-in connection (not QQ's real protocol): authorizing an app answers at
// once with a code for the signed-in account, as the real one does after the user agrees.
package app.login.net;

public class DeviceConnection {
    public static final DeviceConnection instance = new DeviceConnection();

    public void connect(String appId) {
        QqSession session = QqSession.DEFAULT;
        session.params.put("code", Integer.toHexString((appId + ":" + session.uin).hashCode()));
        session.loginDone = true;
    }
}
