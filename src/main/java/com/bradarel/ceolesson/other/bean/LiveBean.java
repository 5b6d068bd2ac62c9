package com.bradarel.ceolesson.other.bean;

/**
 * One live entry of a course; the player opens its pull URL.
 */
public class LiveBean {

    /**
     * rmtp_pull_url : rtmp://live.example/app/stream
     */

    public String rmtp_pull_url;//直播拉流地址
}
