/*
 * Shows a contact card for the current chat and lets the user clear that conversation's messages.
 * The name and avatar come from the shared static ChatInfo state, not from the launching Intent.
 * Clearing first asks for confirmation in a dialog. It then deletes the messages through the
 * plugin host, tells the send-message listener registered under SendMsgManager's current key, and
 * shows a toast. Entry and exit animations from BaseAnimUtil run on create, on a new intent, on
 * the back key and on the back view.
 */
package com.baidu.sumeru.implugin.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.android.imsdk.chatuser.ChatUser;
import com.baidu.sumeru.implugin.IMPluginApplication;
import com.baidu.sumeru.implugin.R;
import com.baidu.sumeru.implugin.common.ChatInfo;
import com.baidu.sumeru.implugin.plugin.PluginHostFactory;
import com.baidu.sumeru.implugin.ui.fragment.observer.ISendMsgListener;
import com.baidu.sumeru.implugin.ui.fragment.observer.SendMsgManager;
import com.baidu.sumeru.implugin.ui.material.app.IMAlertDialog;
import com.baidu.sumeru.implugin.util.BaseAnimUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ActivityUserInfo extends BaseActivity implements
		OnClickListener {

	private TextView mBackLL, mOpenMan, mTitleTV;

	private ImageView mUserCardHeader;
	private TextView mUserCardName, mUserInfo;
	private CheckBox mUserReceiveSwitch;
	private LinearLayout mUserClear;
	private Button mUserCenter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initViews, because every findViewById there resolves
		// against it.
		setContentView(R.layout.bd_im_chat_activity_user);
		applyImmersion();
		initViews();
		BaseAnimUtil.activityAnimIn(this);
		// The intent argument is not read; all displayed data comes from the static ChatInfo
		// fields set elsewhere.
		initData(getIntent());
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		BaseAnimUtil.activityAnimIn(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// this interface press back home
		BaseAnimUtil.activityAnimOut(this);
	}

	private void initViews() {
		// this interface press back home
		mBackLL = (TextView) findViewById(R.id.bd_im_chat_backLL);
		mBackLL.setOnClickListener(this);

		mOpenMan = (TextView) findViewById(R.id.bd_im_chat_open_main);
		mTitleTV = (TextView) findViewById(R.id.bd_im_chat_title);
		mOpenMan.setVisibility(View.INVISIBLE);

		mUserCardHeader = (ImageView) findViewById(R.id.bd_im_user_card_header);
		mUserCardName = (TextView) findViewById(R.id.bd_im_user_card_name);
		mUserInfo = (TextView) findViewById(R.id.bd_im_user_info);
		mUserReceiveSwitch = (CheckBox) findViewById(R.id.bd_im_user_message_switch);
		mUserClear = (LinearLayout) findViewById(R.id.bd_im_user_clear);
		mUserCenter = (Button) findViewById(R.id.bd_im_user_center);

		mUserClear.setOnClickListener(this);
		mUserCenter.setOnClickListener(this);
	}

	public void initData(Intent intent) {
		ChatUser user = ChatInfo.mChatUser;
		// With no ChatUser, the stored contacter name is used as a fallback and the avatar view
		// keeps its layout default.
		mUserCardName.setText(user != null ? user.getUserName() : ChatInfo.mContacterName);
		if (user != null) {
			ImageLoader.getInstance().displayImage(user.getIconUrl(), mUserCardHeader,
					IMPluginApplication.getImageOptionsUser());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bd_im_chat_backLL:
			// This mirrors onBackPressed: finish first, then play the exit animation so the
			// transition matches the hardware back key.
			finish();
			// this interface press back home
			BaseAnimUtil.activityAnimOut(this);
			break;
		case R.id.bd_im_user_center:
			break;
		case R.id.bd_im_user_clear:

			String sclr = getResources().getString(
					R.string.bd_im_user_clear_allmsg);
			String sprompt = getResources().getString(
					R.string.bd_im_user_zhida_prompt);
			String sEnsure = getResources().getString(
					R.string.bd_im_user_zhida_clear);
			String sCancel = getResources().getString(
					R.string.bd_im_user_zhida_cancel);
			final IMAlertDialog dialog = new IMAlertDialog(this, sprompt, sclr,
					sEnsure, sCancel);
			dialog.show();
			// The first listener only dismisses the dialog; the second confirms and performs the
			// deletion.
			dialog.dialogEvent(new OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dilogCancel();
				}
			}, new OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dilogCancel();
					// The messages belonging to ChatInfo.mContacter are deleted by the host; the
					// dialog is dismissed before this so it is not left on screen.
					PluginHostFactory.getInstance().deleteMsgs(
							ActivityUserInfo.this, 0, ChatInfo.mContacter, true);
					// The listener is looked up under whatever key SendMsgManager currently holds,
					// so only the chat view registered for that key is told to drop its messages.
					ISendMsgListener listener = SendMsgManager.getInstance()
							.getListener(
									SendMsgManager.getInstance()
											.getCurrentKey());
					// When no listener is registered for the current key, the deletion still
					// happens and only the notification is skipped.
					if (listener != null) {
						listener.onDeleteMsgs();
					}
					String sdone = getResources().getString(
							R.string.bd_im_user_zhida_msgclr);
					showToast(sdone);
				}
			});
			break;
		default:
			break;
		}
	}

}
