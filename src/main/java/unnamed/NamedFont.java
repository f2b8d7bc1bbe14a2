/*
 * Copies a font's attributes and returns just the font name from toString.
 */
package unnamed;

import java.awt.Font;

public final class NamedFont extends Font {
    public NamedFont(FontPicker owner, Font font) {
        super(font.getAttributes());
    }

    @Override // java.awt.Font
    public final String toString() {
        return getName();
    }

}
