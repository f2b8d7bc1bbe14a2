package unnamed;

/**
 * Text helpers for the exported scripts: the body of a quoted JavaScript string, and a name that
 * scripts and forms can use as an identifier.
 */
public final class JsEscaper {

  /**
   * Backslash, quotes and line breaks are escaped, so the text can stand between quotes.
   */
  public static final String escape(String text) {
    StringBuffer result = new StringBuffer(text.length() + 8);
    for (int i = 0; i < text.length(); i++) {
      char c = text.charAt(i);
      switch (c) {
        case '\\': result.append("\\\\"); break;
        case '\'': result.append("\\'"); break;
        case '"': result.append("\\\""); break;
        case '\n': result.append("\\n"); break;
        case '\r': result.append("\\r"); break;
        case '\t': result.append("\\t"); break;
        default: result.append(c);
      }
    }
    return result.toString();
  }

  /**
   * Umlauts and sharp s are spelled out, every other character that is not an ASCII letter, digit
   * or underscore becomes an underscore, and a leading digit gets an underscore before it.
   */
  public static final String toIdentifier(String text) {
    StringBuffer result = new StringBuffer(text.length() + 4);
    for (int i = 0; i < text.length(); i++) {
      char c = text.charAt(i);
      switch (c) {
        case '\u00e4': result.append("ae"); break;
        case '\u00f6': result.append("oe"); break;
        case '\u00fc': result.append("ue"); break;
        case '\u00c4': result.append("Ae"); break;
        case '\u00d6': result.append("Oe"); break;
        case '\u00dc': result.append("Ue"); break;
        case '\u00df': result.append("ss"); break;
        default:
          if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9') || c == '_') result.append(c);
          else result.append('_');
      }
    }
    if (result.length() > 0 && Character.isDigit(result.charAt(0))) result.insert(0, '_');
    return result.toString();
  }
}
