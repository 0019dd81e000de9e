/*
 * Binds a list to rows in one of two modes chosen at construction. In mode 0 each item is a
 * ChatUser shown with an avatar loaded through ImageLoader, a name and a checkbox. Ticks are
 * recorded in a SparseArray keyed by row position, and getCheckUser reads them back. In mode 1
 * each item is a String shown as plain text, with the image and checkbox hidden. Rows are recycled
 * through a ViewHolder stored in each view's tag. The caller's list is held by reference.
 */
package com.baidu.sumeru.implugin.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.android.imsdk.chatuser.ChatUser;
import com.baidu.sumeru.implugin.IMPluginApplication;
import com.baidu.sumeru.implugin.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义适配器，用于显示分类列表
 */
public class ShowListAdapter<T> extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater; //视图容器
    /**
     * The constructor replaces this initial list with the caller's, which may be null; getCount
     * and getItem then treat it as empty.
     */
    private ArrayList<T> mArrayList = new ArrayList<T>();
    private int mType; // 0-用户列表（可勾选），1-文本列表
    /**
     * Keys are list positions, not user identities, so a selection follows the position if the
     * list's contents change.
     */
    private SparseArray<ChatUser> mUsers = new SparseArray<ChatUser>();

    /**
     * A type other than 0 or 1 still inflates rows, but getView leaves their image, text and
     * checkbox unbound.
     */
    public ShowListAdapter(Context context, int type, ArrayList<T> lists) {
        mContext = context;
        //创建视图容器并设置上下文
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mArrayList = lists;
        mType = type;
    }

    @Override
    public int getCount() {
        //返回数组的长度
        return (mArrayList == null) ? 0 : mArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        //返回集合数组相应位置的数据
        return (mArrayList == null) ? null : mArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable if items are inserted or removed.
        return position;
    }

    @Override
    @SuppressLint("InflateParams")
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            //获取列表项布局的视图
            convertView = mInflater.inflate(R.layout.bd_im_canloa_cell_item, null);
            //获取控件对象
            holder.viewImage = (ImageView) convertView.findViewById(R.id.cell_image);
            holder.viewTitle = (TextView) convertView.findViewById(R.id.cell_text);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.cell_checkbox);
            //设置控件集到convertView
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Every item must be a ChatUser in this mode, or the cast throws ClassCastException.
        if (mType == 0) {
            //设置显示的图片和文本
            final ChatUser chatUser = (ChatUser) mArrayList.get(position);
            setData(chatUser.getIconUrl(), holder.viewImage, chatUser.getUserName(),
                    holder.viewTitle);
            // The listener is replaced on every bind so that toggles record the position currently
            // shown; the box shows this position's state before the new listener is set.
            holder.checkBox.setOnCheckedChangeListener(null);
            holder.checkBox.setChecked(mUsers.get(position) != null);
            holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        // position is the final parameter of this bind. A recycled row rebound to
                        // position 7 therefore records key 7, not the row's earlier position.
                        mUsers.put(position, (ChatUser) mArrayList.get(position));
                    } else {
                        mUsers.remove(position);
                    }
                }
            });
        } else if (mType == 1) {
            // Every item must be a String in this mode.
            String text = (String) mArrayList.get(position);
            holder.viewImage.setVisibility(View.GONE);
            holder.checkBox.setVisibility(View.GONE);
            // The single-float setTextSize interprets 14 as scaled pixels.
            holder.viewTitle.setTextSize(14.0f);
            holder.viewTitle.setText(text);
        }

        return convertView;
    }

    public List<ChatUser> getCheckUser() {
        if (null == mUsers || mUsers.size() < 1) {
            // Nothing checked yields null rather than an empty list, so callers must test for
            // null.
            return null;
        }
        List<ChatUser> users = new ArrayList<ChatUser>();
        // SparseArray iterates in ascending key order. Ticking positions 5 and then 2 therefore
        // returns the user at 2 first, then the user at 5.
        for (int i = 0; i < mUsers.size(); i++) {
            users.add(mUsers.valueAt(i));
        }
        return users;
    }

    class ViewHolder {
        TextView viewTitle;
        ImageView viewImage;
        CheckBox checkBox;
    }

    private void setData(String url, ImageView image, String title, TextView textView) {

        // An empty url shows the default head and an empty title no name.
        if (TextUtils.isEmpty(url)) {
            // Cancelling a pending load stops a recycled ImageView from later receiving an earlier
            // row's avatar on top of the default head.
            ImageLoader.getInstance().cancelDisplayTask(image);
            image.setImageResource(R.drawable.bd_im_head_user);
        } else {
            ImageLoader.getInstance().displayImage(url, image,
                    IMPluginApplication.getImageOptions4My());
        }

        if (TextUtils.isEmpty(title)) {
            // Clearing explicitly matters because a recycled TextView would otherwise keep the
            // previous row's name.
            textView.setText("");
        } else {
            textView.setText(title);
        }

    }
}
