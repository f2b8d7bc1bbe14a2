package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

/**
 *  ImagePopupMenu defines the popup menu entries for an image, such as
 *  restoring the original image size.
 *
 */
public final class ImagePopupMenu extends JPopupMenu
               implements ActionListener, ConstantTable  {

    /**
     * One shared menu whose items are built once; each call rebinds the target.
     */
    private static ImagePopupMenu instance;

    private JMenuItem originalSizeItem, editItem;

    private ImageView target;

    /**
     *  Builds the popup menu relatively to specified imageholder.
     *
     *  @param target The imageholder on which the relation to this menu is
     *                shipped.
     *
     *  @return The constructed/retrieved imagemenu which will be hosted by
     *          <i>imageholder</i>.
     */
    public static final ImagePopupMenu forTarget(ImageView target){

        if(instance == null){

            instance = new ImagePopupMenu();

            instance.originalSizeItem = new JMenuItem(StringHolder.names[6], AppContext.IconLoader.loadIcon("imgorigsize.gif"));

            instance.originalSizeItem.addActionListener(instance);

            instance.add(instance.originalSizeItem);


            // editItem is created only if zoom is enabled at first construction; otherwise it
            // stays null.
            if(AppConfig.isZoomEnabled()){

                instance.editItem = new JMenuItem(StringHolder.names[11], AppContext.IconLoader.loadIcon("edit.gif"));

                instance.editItem.addActionListener(instance);

                instance.add(instance.editItem);
            }

            instance.addSeparator();

            instance.add(AppContext.ToolbarIcons.cutAction.createMenuItem());
            instance.add(AppContext.ToolbarIcons.copyAction.createMenuItem());
            instance.add(AppContext.ToolbarIcons.pasteAction.createMenuItem());
            instance.add(AppContext.ToolbarIcons.deleteAction.createMenuItem());
            instance.add(AppContext.ToolbarIcons.undoAction.createMenuItem());
            instance.add(AppContext.ToolbarIcons.redoAction.createMenuItem());

            if(AppConfig.isRedoEnabled()){

                instance.addSeparator();

                AppContext.ToolbarIcons.addEditItems(instance);
            }

            if(AppConfig.isPlainEdition()){

                instance.addSeparator();

                AppContext.ToolbarIcons.addEditionItems(instance);
            }

        }else{

            // Refreshes the reused menu so a look-and-feel change is picked up.
            SwingUtilities.updateComponentTreeUI(instance);
        }

        instance.target = target;

        return instance;
    }

    /**
     *  Processes action event detected on an individual menu item.
     *
     *  @param ev The argument holds details about the event and is passed
     *         to every <code>ActionListener</code> object that registered to
     *         receive such events using the component's
     *         <code>addActionListener()</code> method.
     */
    public final void actionPerformed(ActionEvent ev){

        // Any source other than originalSizeItem is treated as the edit entry. It dispatches the
        // image with its imageSourceKey string.
        if(ev.getSource().equals(originalSizeItem)){

            target.publishState();

            return;
        }

        /*
             Edit entry
        */

        CommandDispatcher.getInstance().dispatch(target.image, target.model.getString(code84));
    }
}
