/*
 * Stand-in for cn.sharesdk.wechat.moments.WechatMoments (MobTech ShareSDK, served by no registry here): the 微信朋友圈 platform, with
 * its NAME and its ShareParams. Sign-in and sharing are those of the stand-in
 * cn.sharesdk.framework.Platform (settings are listed there).
 */
package cn.sharesdk.wechat.moments;

import cn.sharesdk.framework.Platform;

public class WechatMoments extends Platform {

    public static final String NAME = "WechatMoments";

    /** What to share on 微信朋友圈. */
    public static class ShareParams extends Platform.ShareParams {
    }

    @Override
    public String getName() {
        return NAME;
    }
}
