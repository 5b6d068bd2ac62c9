/*
 * Stand-in for com.lzy.ninegrid.ImageInfo (not served here): the ninegridview library is in no
 * registry reachable from this build. Only what FriendCircleAdapter uses: a thumbnail and a big
 * image address per picture.
 */
package com.lzy.ninegrid;

/**
 * One picture of a NineGridView: the thumbnail shown in the grid and the big image shown in the
 * preview.
 */
public class ImageInfo {
    private String thumbnailUrl;
    private String bigImageUrl;

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public String getBigImageUrl() {
        return bigImageUrl;
    }

    public void setBigImageUrl(String bigImageUrl) {
        this.bigImageUrl = bigImageUrl;
    }
}
