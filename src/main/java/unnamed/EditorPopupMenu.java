package unnamed;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

/**
 * One shared editor context menu. It is built once and given a new owner on every showAt.
 */
public final class EditorPopupMenu
    extends JPopupMenu
    implements ActionListener, ItemListener, ConstantTable
{

    /**
     * Only showAt constructs this class, and only once. The order of the adds below is the order
     * shown in the menu.
     */
    private EditorPopupMenu()
    {
        cutItem = new JMenuItem(StringHolder.names[0]);
        copyItem = new JMenuItem(StringHolder.names[1]);
        pasteItem = new JMenuItem(StringHolder.names[2]);
        deleteItem = new JMenuItem(StringHolder.names[3]);
        selectAllItem = new JMenuItem(StringHolder.names[4]);
        propertiesItem = new JMenuItem(StringHolder.names[7]);
        checkItem = new JCheckBoxMenuItem(StringHolder.names[5], false);
        checkItem.addItemListener(this);
        
        // Each preset label is names[12], a space and the matching IconTable label. Preset n calls
        // arrange with code n.
        presetItem0 = new JMenuItem((new StringBuffer(String.valueOf(StringHolder.names[12]))).append(" ").append(IconTable.labels[0]).toString(), IconTable.icons[0]);
        presetItem0.addActionListener(this);
        presetItem1 = new JMenuItem((new StringBuffer(String.valueOf(StringHolder.names[12]))).append(" ").append(IconTable.labels[1]).toString(), IconTable.icons[1]);
        presetItem1.addActionListener(this);
        presetItem2 = new JMenuItem((new StringBuffer(String.valueOf(StringHolder.names[12]))).append(" ").append(IconTable.labels[2]).toString(), IconTable.icons[2]);
        presetItem2.addActionListener(this);
        presetItem3 = new JMenuItem((new StringBuffer(String.valueOf(StringHolder.names[12]))).append(" ").append(IconTable.labels[3]).toString(), IconTable.icons[3]);
        presetItem3.addActionListener(this);
        
        textableItem = new JMenuItem(StringHolder.names[29], AppContext.IconLoader.loadIcon("textable.gif"));
        textableItem.addActionListener(this);
        actionItem = new JMenuItem(StringHolder.names[16], AppContext.IconLoader.loadIcon("action.gif"));
        actionItem.addActionListener(this);
        add(actionItem);
        addSeparator();
        add(checkItem);
        addSeparator();
        add(cutItem).addActionListener(this);
        add(copyItem).addActionListener(this);
        add(pasteItem).addActionListener(this);
        add(deleteItem).addActionListener(this);
        add(selectAllItem).addActionListener(this);
        addSeparator();
        add(propertiesItem).addActionListener(this);        
        addSeparator();
        add(textableItem);
        addSeparator();
        add(presetItem0);
        add(presetItem1);
        add(presetItem2);
        add(presetItem3);       
        addSeparator();
        add(AppContext.ToolbarIcons.bringToFrontAction.createMenuItem());
        add(AppContext.ToolbarIcons.sendToBackAction.createMenuItem());
        add(AppContext.ToolbarIcons.bringForwardAction.createMenuItem());
        add(AppContext.ToolbarIcons.sendBackwardAction.createMenuItem());
        add(AppContext.ToolbarIcons.imageEditorAction.createMenuItem());
        add(AppContext.ToolbarIcons.editAsImageAction.createMenuItem());
        // Redo and plain-edition items are added only if those features are on when the menu is
        // first built. Later changes do not rebuild the menu.
        if(AppConfig.isRedoEnabled())
        {
            addSeparator();
            AppContext.ToolbarIcons.addEditItems(this);
        }        
        if(AppConfig.isPlainEdition())
        {
            addSeparator();
            AppContext.ToolbarIcons.addEditionItems(this);
        }        
    }

    /**
     * Changes made while showAt sets the initial state are ignored. A user toggle puts the owner
     * in mode 1 when checked and mode 0 when cleared.
     */
    public final void itemStateChanged(ItemEvent itemevent)
    {
        if(!suppressEvents)
            return;
        else if(checkItem.getState())
        {
            owner.setMode((byte)1);
            return;
        } else
        {
            owner.setMode((byte)0);
            return;
        }
    }

    public final void actionPerformed(ActionEvent actionevent)
    {
        if(actionevent.getSource().equals(cutItem))
        {
            owner.cutSelection();
            return;
        }
        if(actionevent.getSource().equals(copyItem))
        {
            owner.copySelection();
            return;
        }
        if(actionevent.getSource().equals(pasteItem))
        {
            owner.pasteClipboard();
            return;
        }
        if(actionevent.getSource().equals(deleteItem))
        {
            owner.deleteKey();
            return;
        }
        if(actionevent.getSource().equals(selectAllItem))
        {
            owner.selectAll();
            return;
        }
        if(actionevent.getSource().equals(propertiesItem))
        {
            // The edited link is written back only when the dialog was confirmed. Cancelling
            // leaves the model unchanged.
            TextModel docitem = owner.model.getDocument(code83);
            CxLink action = docitem.currentStyle().copy();
            ActionEditorDialog actiondialog = ActionEditorDialog.create(owner.model.getParent(), action, false, false, AppResources.mainWindow);
            actiondialog.setVisible(true);
            if(actiondialog.accepted)
                docitem.applyStyle(actiondialog.result);
            return;
        }
        if(actionevent.getSource().equals(presetItem0))
        {
            AppContext.arrangeActions.applyStyle((byte)0);
            return;
        }
        if(actionevent.getSource().equals(presetItem1))
        {
            AppContext.arrangeActions.applyStyle((byte)1);
            return;
        }
        if(actionevent.getSource().equals(presetItem2))
        {
            AppContext.arrangeActions.applyStyle((byte)2);
            return;
        }
        if(actionevent.getSource().equals(presetItem3))
        {
            AppContext.arrangeActions.applyStyle((byte)3);
            return;
        }
        if(actionevent.getSource().equals(textableItem))
        {
            AppContext.arrangeActions.syncTitle(owner.model);
            return;
        }
        if(actionevent.getSource().equals(actionItem))
            ActionListDialog.getInstance().addAndEdit(owner.model.getParent());
    }

    public static final void showAt(Component component, InputPanel contextmenulistener, int i, int j, boolean flag)
    {
        // The single menu outlives look-and-feel changes, so later calls refresh its UI delegates
        // before it shows.
        if(instance == null)
            instance = new EditorPopupMenu();
        else
            SwingUtilities.updateComponentTreeUI(instance);
        instance.owner = contextmenulistener;
        instance.owner.add(instance);
        // Cleared so that setState below does not switch the owner's mode. It is set again before
        // the menu shows.
        instance.suppressEvents = false;
        // Adding an action requires exactly one selected node.
        instance.actionItem.setEnabled(DocumentManager.host.getNodeCount()==1);
        instance.checkItem.setState(flag);
        // One flag sets the check box and enables or disables all the edit items together.
        instance.propertiesItem.setEnabled(flag);
        instance.cutItem.setEnabled(flag);
        instance.copyItem.setEnabled(flag);
        instance.pasteItem.setEnabled(flag);
        instance.selectAllItem.setEnabled(flag);
        instance.deleteItem.setEnabled(flag);
        instance.suppressEvents = true;
        instance.show(component, i, j);
    }

    private static EditorPopupMenu instance = null;
    private JMenuItem cutItem;
    private JMenuItem copyItem;
    private JMenuItem pasteItem;
    private JMenuItem deleteItem;
    private JMenuItem selectAllItem;
    private JMenuItem propertiesItem;
    private JMenuItem presetItem0;
    private JMenuItem presetItem1;
    private JMenuItem presetItem2;
    private JMenuItem presetItem3;
    
    private JMenuItem textableItem;
    private JMenuItem actionItem;
    private JCheckBoxMenuItem checkItem;
    private InputPanel owner;
    // When false, check box changes are not forwarded to the owner
    private boolean suppressEvents = true;

}
