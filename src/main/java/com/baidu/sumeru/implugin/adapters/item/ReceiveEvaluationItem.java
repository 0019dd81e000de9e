/*
 * Shows a received evaluation message in a chat list row: a description and a list of tappable
 * titles, one per line. The row's views are inflated once and kept as the view tag so the adapter
 * can reuse them, and init rebinds them to each new message after applying theme colors. Tapping a
 * title sends a new evaluation message carrying that item's callback key. A zero response code
 * marks the source message clicked and turns the titles gray; any other code re-enables tapping
 * and shows a toast. mMsg keeps a late result from repainting a row that now shows another
 * message.
 */
package com.baidu.sumeru.implugin.adapters.item;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.baidu.android.imsdk.chatmessage.messages.ChatMsg;
import com.baidu.android.imsdk.chatmessage.messages.DuPaEvaluationMsg;
import com.baidu.android.imsdk.chatmessage.messages.DuPaEvaluationMsg.EvaluationItem;
import com.baidu.sumeru.implugin.R;
import com.baidu.sumeru.implugin.plugin.PluginHostFactory;
import com.baidu.sumeru.implugin.ui.activity.ActivityChat;
import com.baidu.sumeru.implugin.ui.material.app.ToastDialog;
import com.baidu.sumeru.implugin.ui.theme.ThemeManager;
import com.baidu.sumeru.implugin.util.LogcatUtil;

import java.util.List;

public class ReceiveEvaluationItem extends ChatAdapterReceiveItem {
	private static final String TAG = ReceiveEvaluationItem.class
			.getSimpleName();
	public Context mContext;
	public View mConvertView;
	public View mContentView;
	public TextView mDescView;
	public TextView mEvaluations;
	/** The message the row shows now; a send result for another one leaves the row alone. */
	private ChatMsg mMsg;

	/**
	 * Inflates with a null parent and binds the row's views. mTimeTxt and mHeadView are inherited
	 * fields. Storing the holder as the view's tag is what lets createReceiveEvaluationItem
	 * recognise the view when it is recycled.
	 */
	public ReceiveEvaluationItem(Context context, LayoutInflater mInflater) {
		mContext = context;
		mConvertView = mInflater.inflate(
				R.layout.bd_im_chating_receive_evaluation_item, null);
		mContentView = findView(mConvertView, R.id.bd_im_chating_msg_content_layout);
		mTimeTxt = findView(mConvertView, R.id.bd_im_chating_time_txt);
		mHeadView = findView(mConvertView, R.id.bd_im_headview);
		mDescView = findView(mConvertView, R.id.bd_im_chating_msg_evaluation_layout);
		mEvaluations = findView(mConvertView,
				R.id.bd_im_chating_msg_evaluation_content);
		mConvertView.setTag(this);
	}

	/**
	 * Reuses the holder in the convertView tag only when that tag is a ReceiveEvaluationItem. A
	 * null view, or a recycled row of another kind, gets a newly inflated holder.
	 */
	public static ReceiveEvaluationItem createReceiveEvaluationItem(
			Context context, LayoutInflater mInflater, ChatMsg msg,
			View convertView) {
		if (convertView == null || !(convertView.getTag() instanceof ReceiveEvaluationItem)) {
			return new ReceiveEvaluationItem(
					context, mInflater);
		} else {
			return (ReceiveEvaluationItem) convertView
					.getTag();
		}
	}

	@Override
	public void init(Context context, final ChatMsg msg) {
		// The theme runs before the type check. A message that is not a DuPaEvaluationMsg still
		// gets themed colors, but it keeps the previous text and mMsg.
		onThemeChanged();
		if (!(msg instanceof DuPaEvaluationMsg)) {
			return;
		}
		// Set before the early returns below, so pending send results from an earlier bind of this
		// row see the switch and skip their repaint.
		mMsg = msg;
		String desc = ((DuPaEvaluationMsg) msg).getText();
		mDescView.setText(desc);
		final DuPaEvaluationMsg duPaEvaluationMsg = (DuPaEvaluationMsg) msg;
		final List<EvaluationItem> list = duPaEvaluationMsg.getEvaluationItems();
		String evaluationStr = "";
		// With a null or empty item list the description is updated and the titles are emptied.
		if (list == null || list.size() <= 0) {
			mEvaluations.setText("");
			return;
		} else {
			final int size = list.size();
			// start offset of each title within the joined text
			final int[] postions = new int[size];
			// Example: titles "A", "BC", "D" give "A\nBC\nD", postions {0, 2, 5} and length 6.
			// Only the last title has no trailing newline.
			int i = 0;
			for (; i < size - 1; i++) {
				EvaluationItem item = list.get(i);
				postions[i] = evaluationStr.length();
				evaluationStr += item.mTitle + "\n";
			}
			postions[size - 1] = evaluationStr.length();
			evaluationStr += list.get(size - 1).mTitle;
			final int length = evaluationStr.length();
			// Set while an answer of this bind is on its way, so a second tap sends nothing.
			final boolean[] sending = {false};
			// The text is empty only when the list has one item and that title is empty. In that
			// case the titles view keeps whatever text it had before.
			if (!TextUtils.isEmpty(evaluationStr)) {
				final Spannable spannable = new SpannableString(evaluationStr);
				final int grayColor = ContextCompat.getColor(mContext, ThemeManager
								.getCurrentThemeRes(mContext, R.color.bd_im_smart_evaluation_bg));
				final int blueColor = ContextCompat.getColor(mContext, ThemeManager
						.getCurrentThemeRes(mContext, R.color.bd_im_text_link_color));
                for (int index = 0; index < size; index++) {
                    // A final copy, so the click span captures its own item index.
                    final int position = index;
                    // Each span runs from its title's start to the next title's start, so it
                    // includes the trailing newline. In the example the spans are [0,2), [2,5) and
                    // [5,6).
                    int start = postions[position];
                    int end = 0;
                    if (position == postions.length - 1) {
                        end = length;
                    } else {
                        end = postions[position + 1];
                    }

                    spannable.setSpan(new ClickableSpan() {

                        @Override
                        public void onClick(View widget) {
                            // isClicked means an earlier answer already succeeded. sending covers
                            // the time between a tap and its result.
                            if (msg.isClicked() || sending[0]) {
                                return;
                            }
                            sending[0] = true;
                            DuPaEvaluationMsg sendDuPaEvaluationMsg = new DuPaEvaluationMsg(
                                    list.get(position).mCallbackKey);
                            sendDuPaEvaluationMsg.setContacter(msg.getContacter());
                            sendDuPaEvaluationMsg.setCategory(7);
                            sendDuPaEvaluationMsg.setChatType(7);
                            PluginHostFactory.getInstance().sendMessage(mContext,sendDuPaEvaluationMsg,
                                    new PluginHostFactory.IPluginSendMessageListener() {
                                        @Override
                                        public void onSendMessageResult(final int responseCode, ChatMsg sendMsg) {
                                            // The result is passed to the UI thread through the
                                            // chat activity. An exception from the cast or the
                                            // posting is only logged.
                                            try {
                                                ((ActivityChat) mContext).runOnUiThread(
                                                        new Runnable() {

                                                            @Override
                                                            public void run() {
                                                                // On success the message is marked clicked, so later
                                                                // binds paint the titles gray and taps return at
                                                                // once. sending stays set.
                                                                if (responseCode == 0) {
                                                                    msg.markClicked(mContext);
                                                                    for (int i = 0; i < size; i++) {
                                                                        int start = postions[i];
                                                                        int end = 0;
                                                                        if (i == postions.length - 1) {
                                                                            end = length;
                                                                        } else {
                                                                            end = postions[i + 1];
                                                                        }
                                                                        // Adds a gray color span over each title's range, on
                                                                        // top of the blue span added at bind time.
                                                                        spannable.setSpan(
                                                                                new ForegroundColorSpan(
                                                                                        grayColor),
                                                                                start, end,
                                                                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                                                        // Repaints only while this row is still bound to the
                                                                        // tapped message. The check and setText run once per
                                                                        // title inside the loop.
                                                                        if (mMsg == msg) {
                                                                            mEvaluations.setText(spannable);
                                                                        }
                                                                    }
                                                                } else {
                                                                    // Clearing the flag lets the user tap again after a
                                                                    // failed send.
                                                                    sending[0] = false;
                                                                    ToastDialog.getInstance().showToast(mContext,
                                                                                    mContext.getString(R.string.bd_im_duzhan_manual_toast)
                                                                    );
                                                                }
                                                            }
                                                        }
                                                );
                                            } catch (Exception e) {
                                                LogcatUtil.e(TAG, "ReceiveEvaluationItem onSendMessageResult exception");
                                            }
                                        }
                                    }
                            );
                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                            super.updateDrawState(ds);
                            // Keeps the span tappable but drops the default link underline.
                            ds.setUnderlineText(false);
                        }
                    }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // The first color comes from the clicked state, so a message answered earlier
                    // shows gray titles when rebound.
                    int textColor = msg.isClicked() ? grayColor : blueColor;
                    spannable.setSpan(new ForegroundColorSpan(textColor), start, end,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                mEvaluations.setText(spannable);
                // ClickableSpan taps only reach onClick through a movement method such as
                // LinkMovementMethod.
                mEvaluations.setMovementMethod(LinkMovementMethod.getInstance());
                // Setting the movement method makes the TextView focusable and clickable. These
                // calls turn that off again, and taps on the spans are still handled through the
                // movement method.
                mEvaluations.setFocusableInTouchMode(false);
                mEvaluations.setFocusable(false);
                mEvaluations.setClickable(false);
            }
        }
	}
	@Override
	public View getConvertView() {
		return mConvertView;
	}

	@Override
	public View getContentView() {
		return mContentView;
	}

	/**
	 * Resolves the themed background and text colors through ThemeManager and skips any view that
	 * is null. Exceptions are printed and not rethrown, so a failed lookup does not stop init.
	 */
	private void onThemeChanged() {
		try{
			if(mContentView!=null) {
				mContentView.setBackground(ContextCompat.getDrawable(
						mContext,
						ThemeManager.getCurrentThemeRes(mContext,
								R.drawable.bd_im_chat_left)
				));
			}
			if(mDescView!=null) {
				mDescView.setTextColor(ContextCompat.getColor(
						mContext,
						ThemeManager.getCurrentThemeRes(mContext,
								R.color.send_text_item_color)
				));
			}
			if(mTimeTxt != null) {
				mTimeTxt.setTextColor(ContextCompat.getColor(
						mContext,
						ThemeManager.getCurrentThemeRes(mContext,
								R.color.color_999999)
				));
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}
}
