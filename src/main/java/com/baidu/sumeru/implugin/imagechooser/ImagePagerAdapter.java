/*
 * Pages through a list of image locations, creating one full-size ImageView per page. Each view is
 * filled through the Universal Image Loader singleton, with a placeholder drawable for loading,
 * empty and failed loads, and caching in memory and on disk. Below API 24 plain paths are turned
 * into file URLs; from API 24 the strings are passed through as given.
 */
package com.baidu.sumeru.implugin.imagechooser;

import android.os.Build;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.baidu.sumeru.implugin.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ImagePagerAdapter extends PagerAdapter{

    private List<String> imagePaths = new ArrayList<String>();
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private String currentPath = null;

    private DisplayImageOptions displayOptions = null;

    public ImagePagerAdapter(ArrayList<String> imagePaths){
        // The caller's list is kept by reference and replaces the field's initial empty list.
        this.imagePaths = imagePaths;
        displayOptions =  new DisplayImageOptions.Builder()
        .showImageOnLoading(R.drawable.pic_thumb)
        .showImageForEmptyUri(R.drawable.pic_thumb)
        .showImageOnFail(R.drawable.pic_thumb)
        .cacheInMemory(true)
        .cacheOnDisc(true)
        .build();
    }

    public Object getItem(int position){
        Object ret = null;
        // A position at or past the end gives null instead of throwing.
        if(position < imagePaths.size()){
            ret = imagePaths.get(position);
        }
        return ret;
    }

    @Override
    public int getCount() {
        return imagePaths.size();
    }

    @Override
    public View instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(container.getContext());
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
        // currentPath holds whichever page was instantiated last, and the pager may create that
        // page ahead of the visible one.
        currentPath = (String) getItem(position);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) { // < API 24
            currentPath = toFileUrl(currentPath);
        }
        imageLoader.displayImage(currentPath, imageView, displayOptions, null);
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The ImageView itself is the page key, which is why isViewFromObject compares by
        // identity.
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        container.removeView(view);
    }

    private static String toFileUrl(String path){
        String ret = "";
        if(!TextUtils.isEmpty(path)){
            if(path.startsWith("file://")){
                ret = path;
            }else{
                ret = "file://" + path;
            }
        }
        return ret;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

}
