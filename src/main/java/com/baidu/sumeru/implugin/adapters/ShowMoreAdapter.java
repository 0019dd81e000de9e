/*
 * Builds the grid of extra chat actions: take photo, photo album and, when allowed, red packet.
 * setShowMoreItem first shows the list without red packet, then sends a CanShowRedPacketRequest
 * whose ShowMoreResultListener later calls setData with the server's answer on the UI thread.
 * initData and setData both rebuild the list from scratch and size the grid's columns to the item
 * count, but only setData tells the grid to redraw. mHasRedpacket carries the last answer between
 * them. A tap on an item's image passes its MoreItemData to the IItemClickListener.
 */
package com.baidu.sumeru.implugin.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.baidu.sumeru.implugin.R;
import com.baidu.sumeru.implugin.common.ChatInfo;
import com.baidu.sumeru.implugin.plugin.PluginHostFactory;
import com.baidu.sumeru.implugin.redpacket.api.CanShowRedPacketRequest;
import com.baidu.sumeru.implugin.ui.material.widget.RedTipImageView;
import com.baidu.sumeru.implugin.ui.theme.ThemeManager;
import com.baidu.sumeru.implugin.util.LogcatUtil;

import java.util.ArrayList;

public class ShowMoreAdapter extends BaseAdapter {
	static final String TAG = ShowMoreAdapter.class.getSimpleName();
	/**
	 * Rebuilt by initData and setData, so in the shown code it holds two or three items.
	 */
	ArrayList<MoreItemData> mArrayList;
	Context mContext;
	private LayoutInflater mInflater;
	private IItemClickListener mListener;
	private GridView mGridView;
	/**
	 * Set only by setData; initData reads it, so a rebuild keeps the last server answer.
	 */
	private boolean mHasRedpacket = false;

	public ShowMoreAdapter(Context context, GridView gridView, IItemClickListener listener) {
		super();
		mArrayList = new ArrayList<MoreItemData>();
		mContext = context;
		mListener = listener;
		this.mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
		mGridView = gridView;
	}
	
	/**
	 * Does not call notifyDataSetChanged, so a grid already showing this adapter is not told the
	 * list changed.
	 */
	public void initData(){
		mArrayList.clear();
		mArrayList.add(new MoreItemData(ThemeManager.getCurrentThemeRes(mContext, R.drawable.bd_im_take_photo),R.string.bd_im_take_photo));
		mArrayList.add(new MoreItemData(ThemeManager.getCurrentThemeRes(mContext, R.drawable.bd_im_photo_album),R.string.bd_im_photo_album));
		// group type 2 gets no red packet item
		if (ChatInfo.ChatCategory.GROUP == ChatInfo.mChatCategory) {
			if (ChatInfo.mGroupType == 2) {
				reSizeColumn();
				return;
			}
		}
		if (mHasRedpacket) {
			mArrayList.add(new MoreItemData(ThemeManager.getCurrentThemeRes(mContext, R.drawable.bd_im_red_packet),R.string.bd_im_red_packet));
		}
		reSizeColumn();
	}
	
	/**
	 * Asks the red packet server whether the signed-in user may see red packets; its answer comes
	 * back through ShowMoreResultListener, which shows or hides the item. Until then, and when
	 * no answer comes, the other items show. Red packets serve one-to-one and group chats only.
	 */
	public void setShowMoreItem(Context context) {
		// Shows the two base items at once and clears any earlier answer, so red packet stays
		// hidden until the server allows it.
		setData(false);
		if (ChatInfo.mChatCategory != ChatInfo.ChatCategory.C2C
				&& ChatInfo.mChatCategory != ChatInfo.ChatCategory.GROUP) {
			return;
		}
		// Stays 0 when the host's user id is missing or not a number, and the request is still
		// sent with 0.
		long uid = 0;
		try {
			uid = Long.parseLong(PluginHostFactory.getInstance().getUserId(context));
		} catch (Exception e) {
			LogcatUtil.e(TAG, "uid is not a number");
		}
		// The answer may arrive off the UI thread, so the listener posts setData through
		// runOnUiThread rather than calling it here.
		new CanShowRedPacketRequest(context, uid).request(new ShowMoreResultListener(this));
	}

	public void setData(boolean hasRedPacket) {
		// The flag is stored even for group type 2, where the item is not added.
		mHasRedpacket = hasRedPacket;
		mArrayList.clear();
		mArrayList.add(new MoreItemData(ThemeManager.getCurrentThemeRes(mContext, R.drawable.bd_im_take_photo),R.string.bd_im_take_photo));
		mArrayList.add(new MoreItemData(ThemeManager.getCurrentThemeRes(mContext, R.drawable.bd_im_photo_album),R.string.bd_im_photo_album));
		if (ChatInfo.ChatCategory.GROUP == ChatInfo.mChatCategory) {
			if (ChatInfo.mGroupType == 2) {
				reSizeColumn();
				notifyDataSetChanged();
				return;
			}
		}
		if (mHasRedpacket) {
			// 增加红包选项
			mArrayList.add(new MoreItemData(ThemeManager.getCurrentThemeRes(mContext, R.drawable.bd_im_red_packet),R.string.bd_im_red_packet));
		}
		reSizeColumn();
		notifyDataSetChanged();
	}
	
	/**
	 * Item counts 2, 3 and 4 each get that many columns, so photo, album and red packet give 3
	 * columns. Any other count leaves the grid's column count as it was.
	 */
	private void reSizeColumn() {
		if (mArrayList.size() == 3){
			mGridView.setNumColumns(3);
		}

		else if (mArrayList.size() == 2){
			 mGridView.setNumColumns(2);
		}

		else if (mArrayList.size() == 4){
			mGridView.setNumColumns(4);
		}
	}
	
	@Override
	public int getCount() {
		return mArrayList == null ? 0 : mArrayList.size();
	}

	@Override
	public Object getItem(int position) {
		return mArrayList == null ? null : mArrayList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions and carry no meaning once the list is rebuilt.
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			// Inflated with no parent, so the row's root layout parameters are not taken from the
			// grid.
			convertView = mInflater.inflate(R.layout.bd_im_more_gridview_item,
					null);
			viewHolder.mImageView = (RedTipImageView) convertView
					.findViewById(R.id.bd_im_chat_item_img);
			viewHolder.mTitleView = (TextView) convertView
					.findViewById(R.id.bd_im_chat_item_title);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final MoreItemData itemData;
		// A position past the end gets no item, and the recycled view keeps whatever image, text
		// and listener it had.
		if (position >= mArrayList.size()){
			itemData = null;
		} else {
			itemData = mArrayList.get(position);
		}

		if (null != itemData) {
			viewHolder.mImageView.setImageResource(itemData.mImgId);
			viewHolder.mTitleView.setText(itemData.mTitleId);
			// Only the image is clickable. A new listener on each bind replaces the recycled one,
			// so a tap reports the item now shown.
			viewHolder.mImageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					mListener.onItemClick(itemData);
				}
			});
		}
		return convertView;
	}
	
	/**
	 * Cached in the row's tag so recycled rows skip findViewById.
	 */
	class ViewHolder {
		RedTipImageView mImageView;
		TextView mTitleView;
	}
	
	public static class MoreItemData {
		/**
		 * A drawable id already resolved for the current theme by ThemeManager.
		 */
		int mImgId;
		int mTitleId;

		MoreItemData(int imgId, int titleId) {
			mImgId = imgId;
			mTitleId = titleId;
		}
		
		/**
		 * Click handlers can use the title's string id to tell the items apart.
		 */
		public int getmTitleId() {
			return mTitleId;
		}
	}
	
	public interface IItemClickListener {
		void onItemClick(MoreItemData itemData);
	}

	public boolean getHasRedpacket() {
		return mHasRedpacket;
	}
}
