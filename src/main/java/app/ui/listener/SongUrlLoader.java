/*
 * run() does a blocking HttpHelper.get on the calling thread, then posts the result to the UI
 * thread. There the play URL, singer, song name and nick are cut from the raw text between marker
 * strings rather than parsed as JSON, and stored in parsedUrl and songTitle. The parse view and
 * progress bar are reset in every case.
 */
package app.ui.listener;

import android.view.View;

import app.ui.feature.util.AppUtils;
import app.util.HttpHelper;
import app.common.util.text.StringUtils;

import com.zenmelin.simplebox.ui.activity.FunctionAnalysisOfFullNameKaraokeActivity;

public class SongUrlLoader implements Runnable {
	public final FunctionAnalysisOfFullNameKaraokeActivity activity;
	public final String url;

	public SongUrlLoader(final FunctionAnalysisOfFullNameKaraokeActivity activity, final String url) {
		super();
		this.activity = activity;
		this.url = url;
	}

	@Override
	public void run() {
		final String response = HttpHelper.get(url);
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// A null response means the get failed, and then neither parsedUrl nor songTitle
				// is touched.
				if (response == null) {
					AppUtils.showToast("网络错误");
				} else {
					activity.parsedUrl = AppUtils.substringBetween(response, "playurl\":\"", "\"");
					String nick = AppUtils.substringBetween(response, "\"nick\":\"", "\"");
					String singer = AppUtils.substringBetween(response, "\"singer_name\":\"", "\"");
					String song = AppUtils.substringBetween(response, "\"song_name\":\"", "\"");
					// The title reads like "Song(原唱：Singer) - nick.m4a".
					activity.songTitle = StringUtils.newBuilder(song, "(原唱：", singer, ") - ", nick).append(".m4a").toString();

					// The result card is shown only when a play URL was found, whatever the other
					// parts gave.
					if (activity.parsedUrl == null) {
						AppUtils.showToast("获取音频链接失败");
					} else {
						activity.resultCard.setVisibility(View.VISIBLE);
					}
				}
				activity.parseView.setVisibility(View.VISIBLE);
				activity.progressBar.setVisibility(View.GONE);
			}
		});
	}
}
