package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * One css class of an exported page: the style declarations ("name:value") it holds. With
 * skipInline, declarations the exporter keeps inline on each element (position, size, stacking,
 * visibility) are left out. Two classes with the same declarations in the same order are equal.
 */
public final class StyleClass {
  private ArrayList properties;

  /**
   * The declarations are copied, so the caller may reuse its list.
   */
  public StyleClass(HtmlExporter exporter, ArrayList declarations, boolean skipInline) {
    properties = new ArrayList(declarations.size());
    for (int iterator = 0; iterator < declarations.size(); iterator++) {
      String declaration = declarations.get(iterator).toString();
      if (!skipInline || !HtmlExporter.isInlineStyleOf(exporter, declaration))
        properties.add(declaration);
    }
  }

  /**
   * The class body: each declaration followed by "; ".
   */
  public final String getDeclaration() {
    StringBuffer declaration = new StringBuffer();
    for (int iterator = 0; iterator < properties.size(); iterator++) {
      declaration.append(properties.get(iterator));
      declaration.append("; ");
    }
    return declaration.toString();
  }

  public final boolean equals(Object obj) {
    return (obj instanceof StyleClass) && ((StyleClass) obj).properties.equals(properties);
  }

  public final int hashCode() {
    return properties.hashCode();
  }

  public static final List getProperties(StyleClass styleClass) {
    return styleClass.properties;
  }
}
