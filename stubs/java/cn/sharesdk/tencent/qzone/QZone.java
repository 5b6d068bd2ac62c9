/*
 * Stand-in for cn.sharesdk.tencent.qzone.QZone (MobTech ShareSDK, served by no registry here): the QQ空间 platform, with
 * its NAME and its ShareParams. Sign-in and sharing are those of the stand-in
 * cn.sharesdk.framework.Platform (settings are listed there).
 */
package cn.sharesdk.tencent.qzone;

import cn.sharesdk.framework.Platform;

public class QZone extends Platform {

    public static final String NAME = "QZone";

    /** What to share on QQ空间. */
    public static class ShareParams extends Platform.ShareParams {
    }

    @Override
    public String getName() {
        return NAME;
    }
}
