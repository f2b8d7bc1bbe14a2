package unnamed;

import com.sun.image.codec.jpeg.JPEGCodec;
import com.sun.image.codec.jpeg.JPEGEncodeParam;
import com.sun.image.codec.jpeg.JPEGImageEncoder;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;

public final class ImageSaver {

    public static final File saveTemporaryImage(Image image) {
	// Relative directory, resolved against the working directory.
	File directory = new File("media");
	if (!directory.exists()) {
	    directory.mkdir();
	}

	// The name uses the current milliseconds, so two saves in the same millisecond write the same
	// file; the second overwrites the first.
	File file = new File(directory, new StringBuffer().append("pic").append(System.currentTimeMillis())
		.append(".jpg").toString());

	// null when the image could not be written
	return ImageSaver.renderAndWrite(image, 1f, file) ? file : null;
    }

    public static final boolean renderAndWrite(Image src, float quality, File file) {
	try {
	    // An RGB image without alpha. Errors, such as unknown image sizes, are printed and give
	    // false.
	    BufferedImage bi = new BufferedImage(src.getWidth(null), src.getHeight(null), BufferedImage.TYPE_INT_RGB);
	    Graphics g = bi.createGraphics();
	    g.drawImage(src, 0, 0, null);
	    g.dispose();

	    return ImageSaver.encodeJpeg(bi, quality, file);
	} catch (Exception ex) {
	    ex.printStackTrace();
	}
	return false;
    }

    public static final boolean encodeJpeg(BufferedImage bi, float quality, File file) {
	BufferedOutputStream out = null;
	try {
	    out = new BufferedOutputStream(new FileOutputStream(file, false));

	    JPEGImageEncoder encoder = JPEGCodec.createJPEGEncoder(out);
	    JPEGEncodeParam param = encoder.getDefaultJPEGEncodeParam(bi);
	    // 1f is the highest quality.
	    param.setQuality(quality, true);
	    encoder.setJPEGEncodeParam(param);
	    encoder.encode(bi);
	    // the buffer is written out here, so a failed write counts as a failure
	    out.flush();
	    return true;
	} catch (Exception ex) {
	    ex.printStackTrace();
	} finally {
	    if (out != null) {
		try {
		    out.close();
		} catch (Exception ex) {
		    ex.printStackTrace();
		}
	    }
	}
	return false;
    }

}
