/*
 * Stand-in for cn.sharesdk.tencent.qq.QQ (MobTech ShareSDK, served by no registry here): the QQ platform, with
 * its NAME and its ShareParams. Sign-in and sharing are those of the stand-in
 * cn.sharesdk.framework.Platform (settings are listed there).
 */
package cn.sharesdk.tencent.qq;

import cn.sharesdk.framework.Platform;

public class QQ extends Platform {

    public static final String NAME = "QQ";

    /** What to share on QQ. */
    public static class ShareParams extends Platform.ShareParams {
    }

    @Override
    public String getName() {
        return NAME;
    }
}
