package unnamed;

import java.awt.BorderLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JToolBar;

/**
 *
 * Holds the main toolbar and, below it, a second toolbar.
 *
 */
public final class ToolBarPanel extends JPanel
{
	private JToolBar toolBar;
	private JToolBar extraToolBar;

	public ToolBarPanel()
	{
		super(new BorderLayout());

		toolBar = new JToolBar();

		// rollover mode
		toolBar.setRollover(true);
		// The toolbar cannot be dragged out of this panel.
		toolBar.setFloatable(false);

		toolBar.add(AppContext.toolbarIcons.newAction.createButton());
		toolBar.add(AppContext.toolbarIcons.openAction.createButton());
		toolBar.add(AppContext.toolbarIcons.saveAction.createButton());
		toolBar.add(AppContext.toolbarIcons.printAction.createButton());
		
		toolBar.addSeparator();
		
		toolBar.add(AppContext.toolbarIcons.cutAction.createButton());
		toolBar.add(AppContext.toolbarIcons.copyAction.createButton());
		toolBar.add(AppContext.toolbarIcons.pasteAction.createButton());
		toolBar.add(AppContext.toolbarIcons.deleteAction.createButton());
		
		// Undo and redo follow the edit buttons with no separator between them.
		toolBar.add(AppContext.toolbarIcons.undoAction.createButton());
		toolBar.add(AppContext.toolbarIcons.redoAction.createButton());
		
		toolBar.addSeparator();
		
		toolBar.add(AppContext.toolbarIcons.zoomInAction.createButton());
		toolBar.add(AppContext.toolbarIcons.zoomOutAction.createButton());
		
		toolBar.addSeparator();
		
		toolBar.add(AppContext.toolbarIcons.boldAction.createButton());
		toolBar.add(AppContext.toolbarIcons.italicAction.createButton());
		toolBar.add(AppContext.toolbarIcons.underlineAction.createButton());
		toolBar.add(AppContext.toolbarIcons.alignAction.createButton());
		
		toolBar.addSeparator();
		
		toolBar.add(AppContext.toolbarIcons.zoomCombo.createControl());
		
		toolBar.addSeparator();
		
		toolBar.add(AppContext.toolbarIcons.gridAction.createButton());
		toolBar.add(AppContext.toolbarIcons.snapAction.createButton());
		
		toolBar.addSeparator();
		
		toolBar.add(AppContext.toolbarIcons.helpAction.createButton());
		
		// second toolbar, shown below the main one
		extraToolBar = new JToolBar();
		extraToolBar.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
		extraToolBar.setMargin(new Insets(1, 1, 1, 1));
		
		// The second toolbar holds only this single component from aeService.
		extraToolBar.add(AppResources.aeService.toolbarComponent);
		
		extraToolBar.setRollover(true);
		extraToolBar.setFloatable(false);
		
		// add to panel
		this.add(toolBar, BorderLayout.NORTH);
		// In CENTER, the second toolbar takes whatever space is left below the main toolbar in
		// NORTH.
		this.add(extraToolBar, BorderLayout.CENTER);
		
		// apply saved visibility
		toolBar.setVisible(AppContext.layoutSettings.toolbarVisible);
		// Saved visibility is applied once, here. Later changes go through the two setters below.
		extraToolBar.setVisible(AppContext.layoutSettings.extraToolbarVisible);
	}

	public final int getToolBarHeight()
	{
		// Returns 0 until the panel has been laid out.
		return toolBar.getHeight();
	}

	public final void setToolBarVisible(boolean visible)
	{
		toolBar.setVisible(visible);
	}
	
	public final void setExtraToolBarVisible(boolean visible)
	{
		extraToolBar.setVisible(visible);
	}
}
