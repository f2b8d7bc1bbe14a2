/*
 * Panel that stacks the main action toolbar above a second toolbar holding the text style panel's
 * component. Both toolbars are fixed in place and use rollover mode. Each starts shown or hidden
 * according to the saved preferences, and setToolBarVisible and setExtraToolBarVisible change that
 * later.
 */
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
		toolBar.setFloatable(false);

		// Buttons are added in display order and grouped by separators: file commands, editing
		// with undo and redo, preview and publish, stacking order, frames, grid and snapping, and
		// help.
		toolBar.add(AppContext.ToolbarIcons.newAction.createButton());
		toolBar.add(AppContext.ToolbarIcons.openAction.createButton());
		toolBar.add(AppContext.ToolbarIcons.saveAction.createButton());
		toolBar.add(AppContext.ToolbarIcons.printAction.createButton());
		
		toolBar.addSeparator();
		
		toolBar.add(AppContext.ToolbarIcons.cutAction.createButton());
		toolBar.add(AppContext.ToolbarIcons.copyAction.createButton());
		toolBar.add(AppContext.ToolbarIcons.pasteAction.createButton());
		toolBar.add(AppContext.ToolbarIcons.deleteAction.createButton());
		
		toolBar.add(AppContext.ToolbarIcons.undoAction.createButton());
		toolBar.add(AppContext.ToolbarIcons.redoAction.createButton());
		
		toolBar.addSeparator();
		
		toolBar.add(AppContext.ToolbarIcons.previewAction.createButton());
		toolBar.add(AppContext.ToolbarIcons.publishAction.createButton());
		
		toolBar.addSeparator();
		
		toolBar.add(AppContext.ToolbarIcons.bringToFrontAction.createButton());
		toolBar.add(AppContext.ToolbarIcons.sendToBackAction.createButton());
		toolBar.add(AppContext.ToolbarIcons.bringForwardAction.createButton());
		toolBar.add(AppContext.ToolbarIcons.sendBackwardAction.createButton());
		
		toolBar.addSeparator();
		
		toolBar.add(AppContext.ToolbarIcons.showFrames.createToolbarButton2());
		
		toolBar.addSeparator();
		
		toolBar.add(AppContext.ToolbarIcons.showGrid.createToolbarButton2());
		toolBar.add(AppContext.ToolbarIcons.snapToGrid.createToolbarButton2());
		
		toolBar.addSeparator();
		
		toolBar.add(AppContext.ToolbarIcons.helpAction.createButton());
		
		// second toolbar, shown below the main one
		extraToolBar = new JToolBar();
		extraToolBar.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 2));
		extraToolBar.setMargin(new Insets(1, 1, 1, 1));
		
		// A Swing component can have only one parent, so adding this component here removes it
		// from any container it was in before.
		extraToolBar.add(AppResources.textStylePanel.toolbarComponent);
		
		extraToolBar.setRollover(true);
		extraToolBar.setFloatable(false);
		
		// add to panel
		this.add(toolBar, BorderLayout.NORTH);
		// In CENTER the second toolbar takes the space below the main one in NORTH.
		this.add(extraToolBar, BorderLayout.CENTER);
		
		// apply saved visibility
		toolBar.setVisible(AppContext.preferences.viewMainBar);
		// BorderLayout skips hidden components, so when one toolbar is hidden the other takes over
		// its space.
		extraToolBar.setVisible(AppContext.preferences.viewFontPanel);
	}

	public final int getToolBarHeight()
	{
		// Current laid-out height in pixels, which is 0 until the panel has been laid out.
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
