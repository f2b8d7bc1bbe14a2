package unnamed;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JToggleButton;

/**
 * The bar of open projects below the work area (standard edition): one button per open project;
 * pressing a button makes that project the current one.
 */
public final class DocumentBar extends JPanel implements ActionListener {
    private Vector projects = new Vector();
    private Vector buttons = new Vector();
    private ButtonGroup group = new ButtonGroup();

    public DocumentBar() {
        super(new FlowLayout(FlowLayout.LEFT, 2, 1));
    }

    public final void open(Project project) {
        JToggleButton button = new JToggleButton(project.toString());
        button.addActionListener(this);
        group.add(button);
        projects.add(project);
        buttons.add(button);
        add(button);
        button.setSelected(true);
        revalidate();
        repaint();
    }

    /**
     * Removes the project's button; the demo flag is not used by the bar.
     */
    public final void close(Project project, boolean demo) {
        int index = projects.indexOf(project);
        if (index < 0)
            return;
        JToggleButton button = (JToggleButton) buttons.remove(index);
        projects.remove(index);
        group.remove(button);
        remove(button);
        revalidate();
        repaint();
        // when the current project closed, the next open one takes its place
        if (DocumentManager.getCurrentDocument() == null && projects.size() > 0)
            activate((Project) projects.get(Math.min(index, projects.size() - 1)));
    }

    /**
     * Makes the project current and selects its button.
     */
    public final void activate(Project project) {
        if (!project.isCurrent())
            project.refreshViews();
        int index = projects.indexOf(project);
        if (index >= 0)
            ((JToggleButton) buttons.get(index)).setSelected(true);
    }

    /**
     * Renews the button texts, e.g. after a project was saved under a new name.
     */
    public final void refreshDocuments() {
        for (int i = 0; i < projects.size(); i++)
            ((JToggleButton) buttons.get(i)).setText(projects.get(i).toString());
        revalidate();
        repaint();
    }

    public final void actionPerformed(ActionEvent event) {
        int index = buttons.indexOf(event.getSource());
        if (index >= 0)
            activate((Project) projects.get(index));
    }
}
