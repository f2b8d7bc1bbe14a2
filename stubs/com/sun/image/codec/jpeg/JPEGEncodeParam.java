/* Stand-in for the old JDK JPEG codec (removed from the JDK): the encoding quality. */
package com.sun.image.codec.jpeg;

public class JPEGEncodeParam {
    float quality = 0.75f;

    public void setQuality(float quality, boolean forceBaseline) {
        this.quality = quality;
    }
}
