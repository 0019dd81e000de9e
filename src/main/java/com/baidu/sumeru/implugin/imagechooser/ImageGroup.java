/*
 * Data holder for one image directory: its name, path, timestamp and list of images, with
 * ImageStruct holding each image's path, id and thumbnail. Groups order by lastModified for
 * sorting, while equality and hashing use only the directory name.
 */
package com.baidu.sumeru.implugin.imagechooser;

import java.util.ArrayList;

/**
 * 图片组
 * @hide
 */
public class ImageGroup implements Comparable<Object> {
    private String dirName = "";
    private String dir = "";
    private ArrayList<ImageStruct> images = null;

    private long lastModified; // 最后更新时间，用于排序

    public ImageGroup() {
        images = new ArrayList<ImageStruct>();
    }

    public String getDirName() {
        return dirName;
    }

    public void setDirName(String dirName) {
        this.dirName = dirName;
    }

    public void setDir(String dir) {
        this.dir = dir;
    }

    public String getDir() {
        return this.dir;
    }

    public void setLastModified(long time) {
        this.lastModified = time;
    }

    public long getLastModified() {
        return this.lastModified;
    }

    /**
     * Null when the group has no images.
     */
    public ImageStruct getFirstImgInfo() {
        if (images.size() > 0) {
            return images.get(0);
        }
        return null;
    }

    public int getImageCount() {
        return images.size();
    }

    /**
     * Returns the live list, so changes made by callers, such as reversing it, alter the group.
     */
    public ArrayList<ImageStruct> getImages() {
        return images;
    }

    public void addImage(ImageStruct image) {
        if (images == null) {
            images = new ArrayList<ImageStruct>();
        }
        images.add(image);
    }

    @Override
    public String toString() {
        return "ImageGroup [firstImgPath=, dirName=" + dirName + ", imageCount=" + getImageCount()
                + "]";
    }

    @Override
    public boolean equals(Object o) {
        // Two groups with the same dirName are equal even if their dir paths differ.
        if (!(o instanceof ImageGroup)) {
            return false;
        }

        ImageGroup other = (ImageGroup) o;
        return dirName.equals(other.dirName);
    }

    @Override
    public int hashCode() {
        return dirName.hashCode();
    }

    @Override
    public int compareTo(Object another) {
        // Ascending by lastModified; the cast throws ClassCastException for an argument that is
        // not an ImageGroup.
        ImageGroup other = (ImageGroup) another;
        return Long.valueOf(lastModified).compareTo(other.getLastModified());
    }

    /**
     * Per-image record; when thumbnail is null or empty, the selection code looks up a thumbnail
     * file for the path.
     */
    public static class ImageStruct {
        public String path;
        public int id;
        public String thumbnail;

        public ImageStruct(String path, int id, String thumbnail) {
            super();
            this.path = path;
            this.id = id;
            this.thumbnail = thumbnail;
        }
    }

}
