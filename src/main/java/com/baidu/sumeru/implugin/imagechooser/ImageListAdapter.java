/*
 * Grid adapter over one group's images: each cell shows a thumbnail from LocalImageLoader and a
 * check mark that mirrors SelectUtil. Tapping the mark toggles that image in SelectUtil, within
 * SelectUtil.maxSelected, and asks the owning ImageChooseActivity to refresh its send button.
 * Because the constructor casts its context, the adapter can only be built from an
 * ImageChooseActivity.
 */
package com.baidu.sumeru.implugin.imagechooser;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.baidu.sumeru.implugin.R;

import java.util.ArrayList;

/**
 * 图片列表
 * @hide
 */
public class ImageListAdapter extends BaseAdapter {
    private Context context = null;

    /**
     * The same object as context, typed so updateSending can be called on it.
     */
    private ImageChooseActivity activity = null;
    /**
     * Holds the caller's list, not a copy; the initial empty list is replaced in the constructor.
     */
    private ArrayList<ImageGroup.ImageStruct> imageStructs = new ArrayList<ImageGroup.ImageStruct>();

    public ImageListAdapter(Context context, ArrayList<ImageGroup.ImageStruct> imageStructs) {
        super();
        this.imageStructs = imageStructs;
        this.context = context;
        activity = (ImageChooseActivity) context;
    }

    @Override
    public int getCount() {
        return imageStructs.size();
    }

    @Override
    public ImageGroup.ImageStruct getItem(int position) {
        // Negative positions yield null, which getView skips.
        if (position < 0 || position > imageStructs.size()) {
            return null;
        }
        return imageStructs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Inflate and look up children only for a new cell; recycled cells reuse the holder stored
        // in the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.bd_im_image_chooser_list_item, null);
            holder.photoView = (PhotoImageView) convertView.findViewById(R.id.list_item_iv);
            holder.checkView = (ImageView) convertView.findViewById(R.id.list_item_cb);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final ImageGroup.ImageStruct struct = getItem(position);
        if (struct != null) {
            // The tag records which path this possibly recycled view now stands for.
            holder.photoView.setTag(struct.path);
            // A bitmap returned at once is shown and recorded in the holder; otherwise the
            // placeholder is shown.
            Bitmap bitmap = LocalImageLoader.getInstance(context).loadImage(struct, holder.photoView.getPoint(),
                    LocalImageLoader.getImageListener(holder, struct.path, R.drawable.pic_thumb, R.drawable.pic_thumb));
            if (bitmap != null) {
                holder.photoView.setImageBitmap(bitmap);
                holder.bitmap = bitmap;
                holder.path = struct.path;
            } else {
                holder.photoView.setImageResource(R.drawable.pic_thumb);
            }

            // The mark is set from SelectUtil on every bind, since a recycled cell may still show
            // another image's state.
            if (!SelectUtil.hasImage(struct.path)) {
                holder.checkView.setImageResource(R.drawable.bd_im_chooser_unselect);
            } else {
                holder.checkView.setImageResource(R.drawable.bd_im_chooser_selected);
            }

            final ViewHolder finalHolder = holder;
            // Set anew on every bind so the captured struct matches the image now in this cell.
            holder.checkView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // State is read from SelectUtil rather than from the icon, so the toggle
                    // follows the real selection.
                    if (!SelectUtil.hasImage(struct.path)) {
                        // At the limit the dialog shows and nothing changes; if maxSelected were 9
                        // with 9 chosen, a tenth tap would be refused.
                        if (SelectUtil.getSelectedCount() >= SelectUtil.maxSelected) {
                            SelectUtil.showDialog(context);
                        } else {
                            String thumbnail = struct.thumbnail;
                            // Same fallback as the browse screen: a looked-up thumbnail file, else
                            // an empty string.
                            if (thumbnail == null || thumbnail.isEmpty()) {
                                thumbnail = ThumbUtil.getInstance().hasThumbFile(struct.path);
                                if (thumbnail == null) {
                                    thumbnail = "";
                                }
                            }
                            SelectUtil.saveSelectedImags(struct.path, thumbnail);
                            activity.updateSending(SelectUtil.getSelectedCount());
                            finalHolder.checkView.setImageResource(R.drawable.bd_im_chooser_selected);
                        }
                    } else {
                        SelectUtil.removeSelectedImags(struct.path);
                        activity.updateSending(SelectUtil.getSelectedCount());
                        finalHolder.checkView.setImageResource(R.drawable.bd_im_chooser_unselect);
                    }
                }
            });
        }

        return convertView;
    }

    /**
     * path and bitmap are set only when loadImage returns a bitmap right away.
     */
    static class ViewHolder {
        public PhotoImageView photoView;
        public ImageView checkView;
        public String path = null; // 当前ViewHolder绑定的路径
        public Bitmap bitmap = null; // 当前ViewHolder绑定的图片
    }

}
