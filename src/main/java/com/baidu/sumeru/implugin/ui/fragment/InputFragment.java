/*
 * Lays out the chat input bar and wires its buttons, text field and panels. Typed text flows
 * either into a draft through PluginHostFactory or, on send, to the listener registered in
 * SendMsgManager under its current key and then to ChatManager. The emoji pages and the "more"
 * grid are built on first opening and kept afterwards. Each show method hides the keyboard and the
 * other panel before showing its own, so at most one is open. The draft is loaded when the view is
 * created and stored on every pause.
 */
package com.baidu.sumeru.implugin.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.baidu.android.imsdk.chatmessage.messages.ChatMsg;
import com.baidu.android.imsdk.chatmessage.messages.TextMsg;
import com.baidu.sumeru.implugin.R;
import com.baidu.sumeru.implugin.common.ChatInfo;
import com.baidu.sumeru.implugin.manager.ChatManager;
import com.baidu.sumeru.implugin.plugin.PluginHostFactory;
import com.baidu.sumeru.implugin.ui.activity.ActivityChat;
import com.baidu.sumeru.implugin.ui.fragment.observer.IOnGestureListener;
import com.baidu.sumeru.implugin.ui.fragment.observer.ISendMsgListener;
import com.baidu.sumeru.implugin.ui.fragment.observer.SendMsgManager;
import com.baidu.sumeru.implugin.ui.material.widget.emojicon.emoji.Emojicon;
import com.baidu.sumeru.implugin.ui.material.widget.emojicon.emoji.PageFive;
import com.baidu.sumeru.implugin.ui.material.widget.emojicon.emoji.PageFour;
import com.baidu.sumeru.implugin.ui.material.widget.emojicon.emoji.PageOne;
import com.baidu.sumeru.implugin.ui.material.widget.emojicon.emoji.PageSix;
import com.baidu.sumeru.implugin.ui.material.widget.emojicon.emoji.PageThree;
import com.baidu.sumeru.implugin.ui.material.widget.emojicon.emoji.PageTwo;

import java.text.BreakIterator;

/**
 * The chat screen's input bar: a text field with send, the emoji pages and the "more" grid
 * (ShowMoreFragment). The keyboard and the two panels replace each other; a touch on the chat list
 * (IOnGestureListener) closes them all. The chat's draft is put back on opening and saved on
 * leaving.
 */
public class InputFragment extends AbstractFragment implements IOnGestureListener {

    private EditText mEditText;
    /**
     * The more button and the send button take turns: InputWatcher shows exactly one of them,
     * depending on whether the field holds non-blank text.
     */
    private View mMoreBtn;
    private View mSendBtn;
    /**
     * Used as a ViewGroup; it stays empty until the emoji pages are opened the first time.
     */
    private View mEmojiLayout;
    private View mMoreLayout;
    /**
     * Null until the "more" grid is first opened; after that the same child fragment is reused.
     */
    private ShowMoreFragment mShowMoreFragment;
    /**
     * Its visibility marks voice mode: while it is visible the text field is hidden, and
     * AudioClickListener decides which way to switch by checking it.
     */
    private TextView mAudioBtn;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Not attached here, because the fragment manager adds the returned view to the container
        // itself.
        View view = inflater.inflate(R.layout.bd_im_chat_fragment_input, container, false);
        mEditText = (EditText) view.findViewById(R.id.bd_im_chat_input_txt);
        mMoreBtn = view.findViewById(R.id.bd_im_chat_input_right_btn);
        mSendBtn = view.findViewById(R.id.send_txt_btn);
        mEmojiLayout = view.findViewById(R.id.bd_im_chat_showemoji_layout);
        mMoreLayout = view.findViewById(R.id.bd_im_chat_showmore_layout);
        // Added before showDraft runs, so restoring a draft fires afterTextChanged and a non-blank
        // draft already shows the send button.
        mEditText.addTextChangedListener(new InputWatcher());
        mEditText.setOnTouchListener(new InputTouchListener());
        mSendBtn.setOnClickListener(new SendClickListener());
        view.findViewById(R.id.bd_im_chat_emoji_btn).setOnClickListener(new EmojiClickListener());
        mMoreBtn.setOnClickListener(new MoreClickListener());
        mAudioBtn = (TextView) view.findViewById(R.id.bd_im_chat_audio_btn);
        mAudioBtn.setText(R.string.bd_im_audio_normal);
        mAudioBtn.setOnTouchListener(new AudioRecordTouchListener(getActivity(), mAudioBtn));
        view.findViewById(R.id.bd_im_chat_input_audio).setOnClickListener(new AudioClickListener());
        showDraft();
        // Registered here and removed in onDestroyView, so gestures on the chat list only reach
        // this fragment while its views exist.
        SendMsgManager.getInstance().setGestureListener(this);
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Runs on every pause, so leaving the chat or the app keeps the unsent text.
        saveDraft();
    }

    @Override
    public void onDestroyView() {
        SendMsgManager.getInstance().removeGestureListener(this);
        super.onDestroyView();
    }

    /** The chat list was touched: the keyboard and the panels close. */
    @Override
    public void onGestureListener() {
        hideKeyboard();
        hideEmojiLayout();
        hideImageLayout();
    }

    /** Closes the "more" grid. */
    public void hideImageLayout() {
        mMoreLayout.setVisibility(View.GONE);
    }

    private void hideEmojiLayout() {
        mEmojiLayout.setVisibility(View.GONE);
    }

    /** A new text message of the open chat from the signed-in user. */
    private static TextMsg newTextMsg(String text) {
        TextMsg msg = new TextMsg();
        msg.setText(text);
        return ActivityChat.fromMe(msg);
    }

    /** Puts the chat's draft text, if any, into the input field. */
    private void showDraft() {
        // Drafts are looked up by the chat's category and ChatInfo.mContacter; a draft of any type
        // other than TextMsg is ignored.
        ChatMsg draft = PluginHostFactory.getInstance().getDraftMsg(getActivity(), ActivityChat.getCategory(),
                ChatInfo.mContacter);
        if (draft instanceof TextMsg) {
            mEditText.setText(((TextMsg) draft).getText());
            // Places the cursor after the restored text, so typing continues at the end.
            mEditText.setSelection(mEditText.length());
        }
    }

    /** Unsent text is kept as the chat's draft; an empty field drops the draft. */
    private void saveDraft() {
        String text = mEditText.getText().toString();
        // Whitespace-only text counts as empty: a field holding "   " deletes the draft instead of
        // saving it.
        if (TextUtils.isEmpty(text.trim())) {
            PluginHostFactory.getInstance().deleteDraftMsg(getActivity(), ActivityChat.getCategory(),
                    ChatInfo.mContacter);
            return;
        }
        // The untrimmed text is saved, so leading and trailing spaces come back with the draft.
        PluginHostFactory.getInstance().saveAsDraftMsg(getActivity(), newTextMsg(text));
    }

    /** Sends the typed text; blank text is not sent. */
    private void sendText() {
        String text = mEditText.getText().toString();
        if (TextUtils.isEmpty(text.trim())) {
            return;
        }
        // The listener shows the message first. Clearing the field then brings the more button
        // back through InputWatcher. The draft is dropped, and only after that does ChatManager
        // send the message under the same current key.
        TextMsg msg = ActivityChat.sendingFromMe(newTextMsg(text));
        ISendMsgListener listener = SendMsgManager.getInstance().getListener(SendMsgManager.getInstance().getCurrentKey());
        if (listener != null) {
            listener.onSendMsg(msg);
        }
        mEditText.setText("");
        PluginHostFactory.getInstance().deleteDraftMsg(getActivity(), ActivityChat.getCategory(), ChatInfo.mContacter);
        ChatManager.getInstance(getActivity()).sendMsg(getActivity(), msg, SendMsgManager.getInstance().getCurrentKey());
    }

    /** Shows a failed message as sending again and hands it to the host once more. */
    public static void resendMsg(Context context, ChatMsg msg) {
        // The status is set before onUpdateStatus, so the listener redraws the message as sending
        // rather than failed.
        msg.setStatus(ChatMsg.STATUS_SENDING);
        msg.setReSend(true);
        ISendMsgListener listener = SendMsgManager.getInstance().getListener(SendMsgManager.getInstance().getCurrentKey());
        if (listener != null) {
            listener.onUpdateStatus(msg);
        }
        ChatManager.getInstance(context).sendMsg(context, msg, SendMsgManager.getInstance().getCurrentKey());
    }

    private void showKeyboard() {
        // showSoftInput only opens the keyboard for a focused view, so focus is requested first.
        mEditText.requestFocus();
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(mEditText, 0);
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the field's window token, so the keyboard closes whether or not the field has
        // focus.
        imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
    }

    /** Tells the chat screen to show its newest message above an opened panel. */
    private void scrollChatToEnd() {
        ISendMsgListener listener = SendMsgManager.getInstance().getListener(SendMsgManager.getInstance().getCurrentKey());
        if (listener != null) {
            listener.onSelectEndMsg();
        }
    }

    private void showEmojiLayout() {
        hideKeyboard();
        hideImageLayout();
        // No children means the pages were never built; later openings reuse the same pages.
        if (((ViewGroup) mEmojiLayout).getChildCount() == 0) {
            initEmojiLayout();
        }
        mEmojiLayout.setVisibility(View.VISIBLE);
        scrollChatToEnd();
    }

    private void showImageLayout() {
        hideKeyboard();
        hideEmojiLayout();
        if (mShowMoreFragment == null) {
            mShowMoreFragment = new ShowMoreFragment();
            // Requires the host activity to be an ActivityChat, because the cast fails otherwise.
            mShowMoreFragment.setSelectPhotoCallbackListener((ActivityChat) getActivity());
            // commitNow adds the fragment at once, so its view is in the layout before the layout
            // is made visible.
            getChildFragmentManager().beginTransaction()
                    .add(R.id.bd_im_chat_showmore_layout, mShowMoreFragment).commitNow();
        }
        mMoreLayout.setVisibility(View.VISIBLE);
        scrollChatToEnd();
    }

    /** Builds the emoji pages (PageOne to PageSix) with a dot for each page. */
    private void initEmojiLayout() {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        // With attachToRoot true, inflate returns mEmojiLayout itself, so the lookups below search
        // inside it.
        View view = inflater.inflate(R.layout.bd_im_emojicons, (ViewGroup) mEmojiLayout, true);
        ViewPager pager = (ViewPager) view.findViewById(R.id.emojis_pager);
        final LinearLayout dots = (LinearLayout) view.findViewById(R.id.emojis_viewgroup);
        // The dot at index i belongs to pager page i; there are six pages, and so six dots.
        final Emojicon[][] pages = {PageOne.DATA, PageTwo.DATA, PageThree.DATA, PageFour.DATA, PageFive.DATA,
                PageSix.DATA};
        for (int i = 0; i < pages.length; i++) {
            ImageView dot = new ImageView(getActivity());
            // Padding is given in pixels, not dp.
            dot.setPadding(6, 0, 6, 0);
            // The first dot starts out selected because the pager opens on page 0.
            dot.setImageResource(i == 0 ? R.drawable.bd_im_round_dot_select : R.drawable.bd_im_round_dot_normal);
            dots.addView(dot);
        }
        pager.setAdapter(new EmojiPagerAdapter(pages));
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Every dot is redrawn: for position 2 the third dot gets the selected image and
                // all the others the normal one.
                for (int i = 0; i < dots.getChildCount(); i++) {
                    ((ImageView) dots.getChildAt(i)).setImageResource(i == position
                            ? R.drawable.bd_im_round_dot_select : R.drawable.bd_im_round_dot_normal);
                }
            }
        });
    }

    /** Puts the emoji into the text at the cursor, replacing a selection. */
    private void inputEmoji(Emojicon emojicon) {
        // A selection index of -1 means there is no cursor; clamping to 0 inserts at the start.
        // The min and max below handle a selection made backwards, where start is greater than
        // end.
        int start = Math.max(mEditText.getSelectionStart(), 0);
        int end = Math.max(mEditText.getSelectionEnd(), 0);
        // An empty selection has start equal to end, so this is a plain insert at the cursor.
        mEditText.getText().replace(Math.min(start, end), Math.max(start, end), emojicon.getEmoji());
    }

    /** Deletes the selection, or the whole character (an emoji with all its chars) before the cursor. */
    private void backspace() {
        Editable text = mEditText.getText();
        int start = Math.max(mEditText.getSelectionStart(), 0);
        int end = Math.max(mEditText.getSelectionEnd(), 0);
        if (start != end) {
            text.delete(Math.min(start, end), Math.max(start, end));
            return;
        }
        // A cursor at the very start has nothing before it to delete.
        if (end == 0) {
            return;
        }
        // The character instance finds the previous character boundary, so a surrogate pair is
        // removed as a whole. For example, with "a😀" and the cursor at 3, preceding(3) is 1 and
        // chars 1 to 3 are deleted.
        BreakIterator iterator = BreakIterator.getCharacterInstance();
        iterator.setText(text.toString());
        text.delete(iterator.preceding(end), end);
    }

    /** The send button replaces the "more" button while there is text to send. */
    private class InputWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Trimmed, so whitespace alone keeps the more button showing.
            boolean hasText = !TextUtils.isEmpty(s.toString().trim());
            mSendBtn.setVisibility(hasText ? View.VISIBLE : View.GONE);
            mMoreBtn.setVisibility(hasText ? View.GONE : View.VISIBLE);
        }
    }

    /** Touching the text field brings the keyboard, so the panels close. */
    private class InputTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Acts only on the first touch. Returning false lets the EditText still take focus,
            // place the cursor and open the keyboard.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                hideEmojiLayout();
                hideImageLayout();
            }
            return false;
        }
    }

    private class SendClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            sendText();
        }
    }

    /** Opens the emoji pages, or goes back to the keyboard when they are open. */
    private class EmojiClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (mEmojiLayout.getVisibility() == View.VISIBLE) {
                hideEmojiLayout();
                showKeyboard();
            } else {
                showEmojiLayout();
            }
        }
    }

    /** The voice button switches between the text field and hold-to-talk. */
    private class AudioClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // A visible audio button means voice mode is on, so this click goes back to typing.
            if (mAudioBtn.getVisibility() == View.VISIBLE) {
                mAudioBtn.setVisibility(View.GONE);
                mEditText.setVisibility(View.VISIBLE);
                showKeyboard();
            } else {
                // Entering voice mode closes the keyboard and both panels, because there is
                // nothing left to type into.
                hideKeyboard();
                hideEmojiLayout();
                hideImageLayout();
                mEditText.setVisibility(View.GONE);
                mAudioBtn.setVisibility(View.VISIBLE);
            }
        }
    }

    /** Opens the "more" grid, or goes back to the keyboard when it is open. */
    private class MoreClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (mMoreLayout.getVisibility() == View.VISIBLE) {
                hideImageLayout();
                showKeyboard();
            } else {
                showImageLayout();
            }
        }
    }

    /** One grid per emoji page. */
    private class EmojiPagerAdapter extends PagerAdapter {
        private final Emojicon[][] mPages;

        EmojiPagerAdapter(Emojicon[][] pages) {
            mPages = pages;
        }

        @Override
        public int getCount() {
            return mPages.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page's view itself, so it serves as the key object.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Inflated unattached and added by hand below, as the ViewPager expects from
            // instantiateItem.
            GridView grid = (GridView) LayoutInflater.from(container.getContext())
                    .inflate(R.layout.bd_im_emojicon_grid, container, false);
            final EmojiGridAdapter adapter = new EmojiGridAdapter(mPages[position]);
            grid.setAdapter(adapter);
            grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                    // The cell after the last emoji is the backspace key.
                    if (adapter.isBackspace(pos)) {
                        backspace();
                    } else {
                        inputEmoji(adapter.getItem(pos));
                    }
                }
            });
            container.addView(grid);
            return grid;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The key object is the grid view, so it can be removed directly.
            container.removeView((View) object);
        }
    }

    /** A page's emojis, then the backspace key as the last cell. */
    private static class EmojiGridAdapter extends BaseAdapter {
        private final Emojicon[] mEmojis;

        EmojiGridAdapter(Emojicon[] emojis) {
            mEmojis = emojis;
        }

        /**
         * The position one past the last emoji is the backspace key: a page of 20 emojis has 21
         * cells, and position 20 is backspace.
         */
        boolean isBackspace(int position) {
            return position == mEmojis.length;
        }

        @Override
        public int getCount() {
            return mEmojis.length + 1;
        }

        @Override
        public Emojicon getItem(int position) {
            // Returns null for the backspace cell; the click handler checks isBackspace before
            // calling this.
            return isBackspace(position) ? null : mEmojis[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            // Two view types keep a recycled backspace view from being handed to an emoji cell and
            // cast to TextView.
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            return isBackspace(position) ? 1 : 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            if (isBackspace(position)) {
                return convertView != null ? convertView
                        : inflater.inflate(R.layout.bd_im_emojicon_backspace, parent, false);
            }
            TextView view = convertView != null ? (TextView) convertView
                    : (TextView) inflater.inflate(R.layout.bd_im_emojicon_item, parent, false);
            view.setText(mEmojis[position].getEmoji());
            return view;
        }
    }
}
