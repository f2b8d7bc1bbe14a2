/*
 * Rewrites the alpha byte of an image's pixels according to a mode byte read from settings. Mode 0
 * masks every pixel with the threshold as alpha; modes 1 and 2 mask only pixels that do, or do
 * not, match a listed colour; modes 3 to 6 ramp the alpha across columns or rows. The ramp step is
 * derived in setThreshold from the mode read at that time, so filter uses whatever the last such
 * call computed.
 */
package unnamed;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.util.ArrayList;

public final class ImageFilter implements ConstantTable {

    private int threshold;
    private int mask;
    private double step;
    private boolean matched = false;
    private ComponentModel settings;
    private SizedItem bounds;


    public ImageFilter(ComponentModel settings, SizedItem bounds) {
	this.settings = settings;
	this.bounds = bounds;
	setThreshold(settings.getInt(code19));
    }

    public final void filter(BufferedImage image) {
	byte behaviour = settings.getByte(code20);
	int wd = bounds.getWidth2();
	int ht = bounds.getHeight2();
	// Width and height come from bounds, not the image; pixels are read row-major into one array
	// and written back over the same region at the end.
	int[] buffer = image.getRGB(0, 0, wd, ht, null, 0, wd);

	if( behaviour == 0 ) {
	    setMask( threshold );
            for( int row = 0 ; row < ht ; row++ )
                for( int col = 0 ; col < wd ; col++ ) {
		    int pos = row * wd + col;
		    buffer[pos] &= mask;
		}
	} else 
            for( int row = 0 ; row < ht ; row++ ) {	
		for( int col = 0 ; col < wd ; col++ ) {
		int pos = row * wd + col;
		matched = false;
		// gradient testing
		if (step > 0.0d){
		    matched = true;
		    if (behaviour == 3){
			// With threshold 55 and width 200 the step is 1.0, so at column 100 both mode 3 (255 -
			// 100) and mode 4 (55 + 100) give alpha 155; mode 3 falls from 255 toward the
			// threshold while mode 4 rises from it.
			setMask(255 - (int)Math.round(col * step));
		    } else if (behaviour == 4){
			setMask(threshold + (int)Math.round(col * step));
		    } else if (behaviour == 5){
			setMask(threshold + (int)Math.round(row * step));
		    } else if (behaviour == 6){
			setMask(255 - (int)Math.round(row * step));
		    }
		} else {
                    setMask( threshold );
                    if( behaviour == 1 ) {
                        matched = matchesColor( (buffer[pos] >> 16) & 0xFF,
                            (buffer[pos] >> 8) & 0xFF,
                            (buffer[pos] >> 0) & 0xFF);
                    } else if( behaviour == 2 ) {
                        matched = !matchesColor((buffer[pos] >> 16) & 0xFF,
                            (buffer[pos] >> 8) & 0xFF,
                            (buffer[pos] >> 0) & 0xFF);
                    }
		}

                buffer[pos] = matched ? ( buffer[pos] & mask ) : buffer[pos];
	    }
        }

	image.setRGB(0, 0, wd, ht, buffer, 0, wd);

    }

    public final void setThreshold(int value) {
	threshold = value;
	step = 0.0d;
	byte mode = settings.getByte(code20);
	if (mode == 3){
	    step = (255 - value) / (double)bounds.getWidth2();
	} else if (mode == 4){
	    step = (255 - value) / (double)bounds.getWidth2();
	} if (mode == 5){
	    step = (255 - value) / (double)bounds.getHeight2();
	} else if (mode == 6){
	    step = (255 - value) / (double)bounds.getHeight2();
	}
    }

    private void setMask( int alpha ) {
        // Puts the alpha as hex ahead of six F digits so the RGB bits pass unchanged through the
        // AND: alpha 128 gives 0x80FFFFFF, and alpha 8 gives 0x08FFFFFF because a single digit
        // leaves the top nibble zero.
        mask = (int)java.lang.Long.parseLong(
		Integer.toHexString(alpha) + "FFFFFF", 16);
    }

    private boolean matchesColor(int r, int g, int b) {
	ArrayList colors = settings.getList( code22 );
	// A pixel matches when every channel lies within the tolerance of one listed colour, bounds
	// included; an empty list matches nothing, so mode 2 then masks every pixel.
	if (colors.size() > 0) {
	    int diff = settings.getInt( code21 );
	    for (int i = 0; i < colors.size(); i++) {
		Color tone = (Color) colors.get(i);
		if (Math.abs(tone.getRed() - r) <= diff) {
		    if (Math.abs(tone.getGreen() - g) <= diff) {
			if (Math.abs(tone.getBlue() - b) <= diff) {
			    return true;
			}
		    }
		}
	    }
	}
	return false;
    }

    public final void release() {
	settings = null;
	bounds = null;
    }

}
