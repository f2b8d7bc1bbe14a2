/*
 * A StringWriter that writes a single int as decimal text, so write(65) appends "65", not "A".
 */
package unnamed;

import java.io.StringWriter;

public final class DecimalStringWriter extends StringWriter {

    public DecimalStringWriter() {
        super();
    }
    
    public final void write(int c) {
        super.write(String.valueOf(c));
    }
}
