/*
 * ShareSDK.getPlatform caches one Platform per name. share only stores the parameters for
 * getLastShare and logs title, text and URL, where ShareSDK sends them to the platform.
 */
package cn.sharesdk.framework;

import android.util.Log;

/**
 * Stand-in for ShareSDK (not served by any registry; a share service is not rebuilt): a platform
 * keeps the last parameters it was asked to share and logs them; nothing leaves the device.
 */
public class Platform {
    private final String name;
    private ShareParams lastShare;

    Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * The share type, image and WeChat fields are kept but never read here, and no callback is
     * ever invoked.
     */
    public void share(ShareParams params) {
        lastShare = params;
        Log.i("ShareSDK", name + " share: " + params.title + " " + params.text + " " + params.url);
    }

    public ShareParams getLastShare() {
        return lastShare;
    }

    public static class ShareParams {
        int shareType;
        String text;
        String title;
        String url;
        String imageUrl;
        String imagePath;
        String wxUserName;
        String wxPath;

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setImagePath(String imagePath) {
            this.imagePath = imagePath;
        }

        public void setWxUserName(String wxUserName) {
            this.wxUserName = wxUserName;
        }

        public void setWxPath(String wxPath) {
            this.wxPath = wxPath;
        }

        public String getTitle() {
            return title;
        }

        public String getImagePath() {
            return imagePath;
        }
    }
}
