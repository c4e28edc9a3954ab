// Stand-in for the Weibo SDK's ImageObject.
package com.sina.weibo.sdk.api;

public class ImageObject {
    public byte[] imageData;
    public String imagePath;
}
