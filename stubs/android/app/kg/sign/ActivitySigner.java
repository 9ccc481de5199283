// Plain stand-in for QQ's daily sign-in tasks (not QQ's real services): every task sends its one
// request to the QQ task stand-in (stubs/src/stubs/QqTasks.java) and gives back the reply's message.
package app.kg.sign;

import org.json.JSONException;
import org.json.JSONObject;

import app.login.net.QqSession;
import app.util.HttpHelper;

public class ActivitySigner {
    /** The QQ task stand-in: a POST naming the task, with the account's cookie, answers {"message": …}. */
    public static final String TASK_URL = "https://qqtask.example/sign?task=";
    public QqSession session = QqSession.DEFAULT;

    public String doTask0() throws JSONException { return sign("0"); }
    public String doTask1() throws JSONException { return sign("1"); }
    public String doTask2() throws JSONException { return sign("2"); }
    public String doTask3() throws JSONException { return sign("3"); }
    public String doTask4() throws JSONException { return sign("4"); }
    public String doTask5() throws JSONException { return sign("5"); }
    public String doTask6() throws JSONException { return sign("6"); }
    public String doKgDailySign() throws JSONException { return sign("7"); }
    public String doTask8() throws JSONException { return sign("8"); }
    public String doTask9() throws JSONException { return sign("9"); }
    public String doTask10() throws JSONException { return sign("10"); }
    public String doTask11() throws JSONException { return sign("11"); }
    public String doTask12() throws JSONException { return sign("12"); }
    public String doTask13() throws JSONException { return sign("13"); }
    public String doTask14() throws JSONException { return sign("14"); }
    public String doTask15() throws JSONException { return sign("15"); }
    public String doTask16() throws JSONException { return sign("16"); }
    public String doTask17() throws JSONException { return sign("17"); }
    public String doTask18() throws JSONException { return sign("18"); }
    public String doTask19() throws JSONException { return sign("19"); }
    public String doTask20() throws JSONException { return sign("20"); }
    public String doTask21() throws JSONException { return sign("21"); }
    public String doTask22() throws JSONException { return sign("22"); }
    public String doTask23() throws JSONException { return sign("23"); }
    public String doTask24() throws JSONException { return sign("24"); }
    public String doTask25() throws JSONException { return sign("25"); }
    public String doTask27() throws JSONException { return sign("27"); }
    public String doTask28() throws JSONException { return sign("28"); }
    public String doTask29() throws JSONException { return sign("29"); }
    public String doTask30() throws JSONException { return sign("30"); }
    public String doTask31() throws JSONException { return sign("31"); }
    public String doTask32() throws JSONException { return sign("32"); }
    public String doTask33() throws JSONException { return sign("33"); }
    public String doTask34() throws JSONException { return sign("34"); }
    public String doTask35() throws JSONException { return sign("35"); }
    public String doTask36() throws JSONException { return sign("36"); }
    public String doTask37() throws JSONException { return sign("37"); }
    public String doTask38() throws JSONException { return sign("38"); }
    public String doTask39() throws JSONException { return sign("39"); }
    public String doTask40() throws JSONException { return sign("40"); }
    public String doTask41() throws JSONException { return sign("41"); }
    public String doTask42() throws JSONException { return sign("42"); }
    public String doTask43() throws JSONException { return sign("43"); }
    public String doTaskWithAppId(String appId) throws JSONException { return sign(appId); }

    /** Sends the task's request; the reply's message, or null when there is no reply. */
    private String sign(String task) throws JSONException {
        String reply = HttpHelper.post(TASK_URL + task, null, session.getCookie("qq.com"));
        return reply == null ? null : new JSONObject(reply).getString("message");
    }
}
