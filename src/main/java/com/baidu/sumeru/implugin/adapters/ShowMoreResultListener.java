/*
 * Applies the red packet server's answer to a ShowMoreAdapter. For codes 0 and 200 it reads the
 * JSON field "redpacket": 0 hides the item, and any other value, a missing field included, shows
 * it. Other codes, bad JSON and failures only log, which leaves the list as setShowMoreItem left
 * it, without red packet.
 */
package com.baidu.sumeru.implugin.adapters;

import com.baidu.megapp.ma.MAFragmentActivity;
import com.baidu.sumeru.implugin.net.base.HttpBase;
import com.baidu.sumeru.implugin.util.LogcatUtil;

import org.json.JSONObject;

class ShowMoreResultListener implements HttpBase.IResultListener {
	final ShowMoreAdapter adapter;

	ShowMoreResultListener(ShowMoreAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onSuccess(int errorCode, final String resultContent) {
		LogcatUtil.d(ShowMoreAdapter.TAG, "resultContent = " + resultContent);
		int hasRedpacket = -1;
		switch (errorCode) {
		case 0:
		case 200:
			try {
				JSONObject jsonObject = new JSONObject(resultContent);
				// A missing field gives -1, which is not 0, so the item is shown.
				hasRedpacket = jsonObject.optInt("redpacket", -1);
				if (hasRedpacket == 0) {
					LogcatUtil.d(ShowMoreAdapter.TAG, "setData false");
					((MAFragmentActivity)adapter.mContext).runOnUiThread(new Runnable(){

						@Override
						public void run() {
							adapter.setData(false);
							LogcatUtil.d(ShowMoreAdapter.TAG, "resultContent = 0");
						}});
				} else {
					((MAFragmentActivity)adapter.mContext).runOnUiThread(new Runnable(){

						@Override
						public void run() {
							adapter.setData(true);
							LogcatUtil.d(ShowMoreAdapter.TAG, "hasRedpacket != 0");
						}});
				}
			} catch (Exception e) {
				LogcatUtil.e(ShowMoreAdapter.TAG, "json exception");
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onFailure(int errorCode, String resultContent) {
		LogcatUtil.d(ShowMoreAdapter.TAG, "errorCode = " + errorCode + " resultContent = "
				+ resultContent);
	}
}
