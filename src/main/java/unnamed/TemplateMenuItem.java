/*
 * A menu item labelled with a template's label that remembers the template and the project it came
 * from. The static getters let the import handler read both back when the item fires.
 */
package unnamed;

import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

public final class TemplateMenuItem extends JMenuItem
{
    private Project project;
    private LayerTree template;

    public TemplateMenuItem(TemplateBrowserPanel provider, Project project, LayerTree template, ActionListener listener)
    {
        super(template.label);
        this.setIcon(AppContext.IconLoader.loadIcon("template.gif"));
        this.project = project;
        this.template = template;
        // The listener receives this item as the event source and uses it to identify the chosen
        // template.
        this.addActionListener(listener);
    }

    public static final LayerTree getTemplate(TemplateMenuItem item)
    {
        return item.template;
    }

    public static final Project getProject(TemplateMenuItem item)
    {
        return item.project;
    }
}
