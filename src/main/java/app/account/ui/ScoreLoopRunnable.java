package app.account.ui;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public  class ScoreLoopRunnable implements Runnable {
    public final GameStartListener listener;
    public final long target ;
    public final long lost ;

    public ScoreLoopRunnable(GameStartListener listener, long lost, long targetAmount) {
        this.listener = listener;
        this.lost = lost;
        this.target = targetAmount;

    }

    @Override
    public void run() {
        try {
            do {
                listener.fragment.singleTime = 200;
                String reply = AccountController.post(listener.fragment , "game/fbStart", "{}") ;
                if (null == reply) {
                    if (listener.fragment.getActivity() != null) {
                        listener.fragment.getActivity().runOnUiThread(new StartNetworkErrorRunnable(this));
                    }
                    break;
                }
                // 每秒更新
                for (int i = 0; i < 185; i++) {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    if (listener.fragment.getActivity() != null) {
                        listener.fragment.getActivity().runOnUiThread(new TickRunnable(this));
                    }
                }
            if (null ==  (reply = AccountController.post(listener.fragment ,"game/fbSingle","{\"score\":9100,\"step\":535}") ) ){
                if (listener.fragment.getActivity() != null) {
                    listener.fragment.getActivity().runOnUiThread(new ScoreNetworkErrorRunnable(this));
                }
                break;
            }
            JSONObject jsonObject = new JSONObject(reply);
            if (jsonObject.isNull("money") || jsonObject.isNull("amoney")) break;
            listener.fragment.money = jsonObject.getLong("money");
            listener.fragment.amoney = jsonObject.getLong("amoney");
            listener.fragment.refreshedMoney +=listener.fragment.amoney;
                for (int i = 0; i < 15; i++) {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    listener.fragment.remainingTime -= 1;
                    listener.fragment.singleTime -= 1;
                    if (listener.fragment.getActivity() != null) {
                        listener.fragment.getActivity().runOnUiThread(new UpdateStatusRunnable(this));
                    }
                }
            reply= AccountController.post(listener.fragment ,"game/fbSingleVideo","{\"score\":9100,\"step\":535}");
                Log.e("TAG", "run提交视频: " + reply); // 输出返回结果
            if (  null == reply ){
                if (listener.fragment.getActivity() != null) {
                    listener.fragment.getActivity().runOnUiThread(new NetworkErrorRunnable(this));
                }
                break;
            }

                jsonObject = new JSONObject(reply);

                if (!jsonObject.isNull("money") && !jsonObject.isNull("amoney")) {
                    listener.fragment.money = jsonObject.getLong("money");
                    listener.fragment.amoney = jsonObject.getLong("amoney");
                    listener.fragment.refreshedMoney +=listener.fragment.amoney;
                    if (listener.fragment.getActivity() != null) {
                        listener.fragment.getActivity().runOnUiThread(new RefreshDisplayRunnable(this));
                    }
                }

            }while( target > listener.fragment.money);
            if (listener.fragment.getActivity() != null) {
                listener.fragment.getActivity().runOnUiThread(new ShowButtonRunnable(this));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
