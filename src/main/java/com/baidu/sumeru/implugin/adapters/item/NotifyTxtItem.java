/*
 * Builds and binds one chat-list row for a text notice and reuses the holder through the root
 * view's tag. init always themes the notice and time views. For a SchemaMsg it also parses the
 * message text as HTML and swaps each link span for a clickable span that sends the link's URI to
 * the plugin host's loadCommandUri. It then makes the notice text forward long presses to the
 * row's content layout. notSendButShowTipMsg classifies messages by type code.
 */
package com.baidu.sumeru.implugin.adapters.item;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.baidu.android.imsdk.chatmessage.messages.ChatMsg;
import com.baidu.android.imsdk.chatmessage.messages.SchemaMsg;
import com.baidu.sumeru.implugin.R;
import com.baidu.sumeru.implugin.adapters.ChatAdapter;
import com.baidu.sumeru.implugin.plugin.PluginHostFactory;
import com.baidu.sumeru.implugin.ui.common.EventDispatchRelativeLayout;
import com.baidu.sumeru.implugin.ui.theme.ThemeManager;
import com.baidu.sumeru.implugin.util.LogcatUtil;

public class NotifyTxtItem extends NotifyItem {

	public View mConvertView;
	public TextView mNoticeTxt;
	public View mContentView;
	Context mContext;

	@SuppressLint("InflateParams")
	public NotifyTxtItem(Context context, LayoutInflater mInflater) {
		super();
		mContext = context;
		mConvertView = mInflater.inflate(R.layout.bd_im_chating_notice_txt,
				null);
		mTimeTxt = (TextView) mConvertView
				.findViewById(R.id.bd_im_chating_time_txt);
		mNoticeTxt = (TextView) mConvertView
				.findViewById(R.id.bd_im_chating_notice);
		// This content layout is what getContentView returns, and it is what the long-click
		// handler below checks for sub-view listeners.
		mContentView = mConvertView
				.findViewById(R.id.bd_im_chating_msg_content_layout);
		mConvertView.setTag(this);
	}

	/**
	 * Same reuse rule as the red-packet item: a tagged NotifyTxtItem is reused, and anything else
	 * causes a fresh inflate.
	 */
	public static NotifyTxtItem createNoticeTxtItem(Context context,
			LayoutInflater mInflater, View convertView) {
		NotifyTxtItem noticeTxtItem = null;
		if (convertView != null) {
			if (convertView.getTag() instanceof NotifyTxtItem) {
				noticeTxtItem = (NotifyTxtItem) convertView.getTag();
			}
		}
		if (null == noticeTxtItem) {
			noticeTxtItem = new NotifyTxtItem(context, mInflater);
		}
		return noticeTxtItem;
	}

	@Override
	public TextView getTextView() {
		return mNoticeTxt;
	}

	@Override
	public void init(final Context context, ChatMsg msg) {
		// Theming failures are only printed, so text binding below still runs.
		try {
			if (mNoticeTxt != null) {
				mNoticeTxt.setBackgroundResource(ThemeManager
						.getCurrentThemeRes(mContext,
								R.drawable.bd_im_notice_text_bg));
				mNoticeTxt.setTextColor(ContextCompat.getColor(mContext,
						ThemeManager.getCurrentThemeRes(mContext,
								R.color.bd_im_notify_text)));
			}
			if (mTimeTxt != null) {
				mTimeTxt.setTextColor(ContextCompat.getColor(mContext,
						ThemeManager.getCurrentThemeRes(mContext,
								R.color.color_999999)));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Only SchemaMsg messages have their text set here; for other types this method leaves the
		// notice text as it was.
		if (msg instanceof SchemaMsg) {
			LogcatUtil.d("NotifyTxtItem",
					"Schema: " + ((SchemaMsg) msg).getText());
			CharSequence sequence = null;
			try {
				// Html.fromHtml turns anchor tags into URLSpan ranges. A parse exception leaves
				// sequence null, which the next check treats like empty text.
				sequence = Html.fromHtml(((SchemaMsg) msg).getText());
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (sequence == null
					|| TextUtils.isEmpty(sequence.toString())) {
				return;
			}
			// The Spanned from fromHtml is copied into a mutable builder because spans must be
			// removed and added below.
			SpannableStringBuilder strBuilder = new SpannableStringBuilder(
					sequence);
			LogcatUtil.d("NotifyTxtItem", "strBuilder: " + strBuilder);
			URLSpan[] spans = strBuilder.getSpans(0, strBuilder.length(),
					URLSpan.class);
			// Each link keeps its exact range, but its handler is swapped. For visible text "Tap
			// here" with "here" as the anchor, the span covers 4 to 8, and a ClickableSpan is set
			// on 4 to 8 after the URLSpan is removed.
			for (final URLSpan span : spans) {
				int start = strBuilder.getSpanStart(span);
				int end = strBuilder.getSpanEnd(span);
				strBuilder.removeSpan(span);
				strBuilder.setSpan(new ClickableSpan() {
					@Override
					public void onClick(View widget) {
						LogcatUtil.d("NotifyTxtItem",
								"schema: " + span.getURL());
						// The raw href string is parsed and passed to the plugin host rather than
						// opened by the default URLSpan behavior.
						PluginHostFactory.getInstance().loadCommandUri(
								mContext, Uri.parse(span.getURL()));
					}
				}, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			if (mNoticeTxt == null) {
				return;
			}
			// Without LinkMovementMethod, taps on the ClickableSpan ranges would not reach
			// onClick.
			mNoticeTxt.setMovementMethod(LinkMovementMethod.getInstance());
			mNoticeTxt.setText(strBuilder);
			mNoticeTxt.setFocusableInTouchMode(true);
			mNoticeTxt.setFocusable(true);
			mNoticeTxt.setClickable(true);
			mNoticeTxt.setLongClickable(true);
			// Returns true on every path, consuming the long press. It forwards to the sub-view
			// long-click listener only when the content view is an EventDispatchRelativeLayout
			// that has one set.
			mNoticeTxt.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					View view = getContentView();
					if (view instanceof EventDispatchRelativeLayout) {
						ChatAdapter.SubviewLongClickListener longClickListener = ((EventDispatchRelativeLayout) view)
								.getSubViewLongClickListener();
						if (longClickListener == null) {
							return true;
						}
						longClickListener.onSubViewLongClick();
					}
					return true;
				}
			});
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

	// Message types that are only shown as tips
	public boolean notSendButShowTipMsg(ChatMsg msg) {

		// Returns true for exactly five type codes, 2011 through 2014 and 2001, and false for
		// every other type.
		if (msg.getMsgType() == 2011) {
			return true;
		} else if (msg.getMsgType() == 2012) {
			return true;
		} else if (msg.getMsgType() == 2013) {
			return true;
		} else if (msg.getMsgType() == 2014) {
			return true;
		} else if (msg.getMsgType() == 2001) {
			return true;
		} else {
			return false;
		}
	}

}
