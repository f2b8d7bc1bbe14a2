/* Stand-in for the old JDK JPEG codec (removed from the JDK): hands out encoders over javax.imageio. */
package com.sun.image.codec.jpeg;

import java.io.OutputStream;

public class JPEGCodec {
    public static JPEGImageEncoder createJPEGEncoder(OutputStream out) {
        return new JPEGImageEncoder(out);
    }
}
