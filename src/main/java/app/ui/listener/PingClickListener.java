/*
 * Runs the system ping command for the address typed into addressEdit and puts its output into
 * resultEdit. The command runs on a new thread, and only the final text is posted back with
 * runOnUiThread, since views must be changed on the UI thread.
 */
package app.ui.listener;

import android.view.View;

import com.zenmelin.simplebox.ui.activity.FunctionPingActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import app.ui.feature.util.AppUtils;

/**
 * @description: 功能-Ping-按钮点击监听
 */
public class PingClickListener implements View.OnClickListener {

    public final FunctionPingActivity activity;

    public PingClickListener(FunctionPingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        String ip = activity.addressEdit.getText().toString();

        if (ip.equals("")) {
            AppUtils.showToast("请输入IP地址");
            return;
        }

        // 开始Ping
        new Thread(new Runnable() {
            @Override
            public void run() {
                String pingResult;
                try {
                    // 地址作为单独的参数传入，避免拼接出额外参数
                    Process process = Runtime.getRuntime().exec(new String[]{"ping", "-c", "1", "-w", "100", ip.trim()});
                    // waitFor blocks this worker thread until ping exits; output is kept only when
                    // the exit code is 0.
                    int exitCode = process.waitFor();
                    InputStream inputStream = process.getInputStream();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
                    StringBuffer buffer = new StringBuffer();
                    // Lines are appended without separators, so a PING header line and a reply
                    // line end up as one unbroken string.
                    while (true) {
                        String line = reader.readLine();
                        if (line == null) {
                            break;
                        }
                        buffer.append(line);
                    }
                    // Ends the process and closes its streams.
                    process.destroy();
                    pingResult = exitCode == 0 ? buffer.toString() : "error：无效";
                } catch (IOException e) {
                    e.printStackTrace();
                    // Both failure paths show an empty result instead of an error text.
                    pingResult = "";
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    pingResult = "";
                }
                // The anonymous Runnable can only capture a final value, and pingResult is
                // assigned in several branches, so it is copied here.
                final String info = pingResult;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        activity.resultEdit.setText(info);
                    }
                });
            }
        }).start();
    }

}
