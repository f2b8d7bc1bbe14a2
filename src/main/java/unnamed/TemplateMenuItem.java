package unnamed;

import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

public final class TemplateMenuItem extends JMenuItem
{
    private Document project;
    private LayerTree template;

    public TemplateMenuItem(TemplateBrowserPanel provider, Document project, LayerTree template, ActionListener listener)
    {
        super(template.label);
        this.setIcon(AppContext.IconLoader.load("template.gif"));
        this.project = project;
        this.template = template;
        this.addActionListener(listener);
    }

    public static final LayerTree getTemplate(TemplateMenuItem item)
    {
        return item.template;
    }

    public static final Document getProject(TemplateMenuItem item)
    {
        return item.project;
    }
}
