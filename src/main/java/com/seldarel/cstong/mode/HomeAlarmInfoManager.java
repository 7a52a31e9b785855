/*
 * Cycles a text view through a list of content items every three seconds, showing each item's
 * extra title and making a click open that item. loadAlarmInfo sleeps on a new thread, then sends
 * the current index to the handler. The handler updates the view and calls loadAlarmInfo again,
 * which repeats until stopAlarmInfo sets the stop flag.
 */
package com.seldarel.cstong.mode;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.seldarel.cstong.webview.ContentLauncher;

import java.util.List;

@SuppressLint("HandlerLeak")
public class HomeAlarmInfoManager {
	private Context context;
	private TextView alarm_info;
	private List<BlockContent> blockContents;
	private int blockAlarmInfoIndex = 0;
	private boolean stopped;
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (stopped) {
				return;
			}
			int blockListSize = blockContents.size();
			// The growing index wraps around the list: with 3 items, index 4 shows item 1. The
			// list must hold at least one item.
			int index = msg.what % blockListSize;
			BlockContent bc = blockContents.get(index);
			alarm_info.setText(bc.getExtraTitle());
			alarm_info.setOnClickListener(new ContentLauncher.OnBlockContentClick(context, bc));
			blockAlarmInfoIndex += 1;
			System.out.println(bc.getExtend());
			loadAlarmInfo();
		}
	};

	public HomeAlarmInfoManager(Context context, TextView alarm_info,
			List<BlockContent> blockContents) {
		this.context = context;
		this.alarm_info = alarm_info;
		this.blockContents = blockContents;
	}

	/**
	 * 停止轮换，页面销毁时调用
	 */
	public void stopAlarmInfo() {
		stopped = true;
	}

	public void loadAlarmInfo() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Thread.sleep(3 * 1000);
					handler.sendEmptyMessage(blockAlarmInfoIndex);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}
}
