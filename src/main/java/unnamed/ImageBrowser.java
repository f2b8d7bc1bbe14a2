/*
 * Swing panel that shows the images of a selectable group as thumbnails or a list, split into
 * pages of 50. It lets the user add, paste, delete and open images and create or remove groups.
 * Groups sit in groupModel behind groupCombo. Choosing a group, paging or refreshing calls
 * reloadThumbnails, which loads the current page on a background thread and hands the images to
 * the ThumbnailScrollPane. Selection lives in selectedItems, and each change to it ends in
 * updateStatus so the buttons and status line follow it. Edits to groups or their file lists end
 * in saveGroups, which writes everything to data/mc; loadGroups reads it back.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;

public final class ImageBrowser extends JPanel implements SliderSpinnerListener, ActionListener, Runnable
{
	/**
	 * Current page, counted from 1; page n covers file indexes (n-1)*50 up to n*50-1 of the
	 * selected group.
	 */
	private int page = 1;
	/**
	 * Total file count of the group last loaded; written by the reload thread before it derives
	 * pageCount.
	 */
	private int itemCount;
	/**
	 * Number of pages for itemCount, set by the reload thread and read by the previous/next
	 * handlers.
	 */
	private int pageCount;

	/**
	 * DragItemPanel objects in the order they were selected; openViewer uses the first one.
	 */
	private ArrayList selectedItems;
	/**
	 * False while loadGroups fills the model, so combo selection events fired during loading do
	 * not start a reload for every group.
	 */
	private boolean ready = true;
	/**
	 * Group whose page the thumbnails currently show; the reload thread does nothing when asked
	 * for this same group, so callers set it to null to force a rebuild.
	 */
	private ImageGroup cachedGroup = null;

	/**
	 * Static, so every instance shares it: 1 is thumbnail view and 0 is list view.
	 */
	private static byte viewMode = 1;

	private JButton insertButton;
	private JButton deleteImageButton;
	private JButton addImagesButton;
	private JButton pasteButton;
	private JButton refreshButton;
	private JButton addGroupButton;
	private JButton deleteGroupButton;
	private JButton prevButton;
	private JButton nextButton;
	private JToggleButton listViewButton;
	private JToggleButton thumbViewButton;
	private SliderSpinner pager;
	private JComboBox groupCombo;
	private DefaultComboBoxModel groupModel;
	private JPanel cardPanel;
	private CardLayout cardLayout;
	private ThumbnailScrollPane thumbnails;
	private ImagePanel preview;
	private JLabel statusLabel;
	
	/**
	 * Image handed to the viewer by openViewer.
	 */
	public CachedImage current = null;
	
	/**
	 * Files queued for run(); loadFiles must set this before the thread starts.
	 */
	private File[] pendingFiles;

	/**
	 * Builds two toolbars over the group combo and the size slider, the thumbnails in the centre,
	 * and the paging buttons and status line below. A card layout switches between this browse
	 * panel and the preview. The final reloadThumbnails(false, false) only sets button enablement,
	 * because a false first argument skips loading.
	 */
	public ImageBrowser()
	{
		super(new BorderLayout());		
		
		thumbnails = new ThumbnailScrollPane();
		preview = new ImagePanel();
		
		insertButton = new JButton(AppContext.IconLoader.loadIcon("insertobject.gif"));
		insertButton.setMargin(new Insets(1, 1, 1, 1));
		insertButton.setToolTipText(CatalogueTexts.labels[3]);
		insertButton.addActionListener(this);
		
		deleteImageButton = new JButton(AppContext.IconLoader.loadIcon("delete.gif"));
		deleteImageButton.setMargin(new Insets(1, 1, 1, 1));
		deleteImageButton.setToolTipText(CatalogueTexts.labels[4]);
		deleteImageButton.addActionListener(this);
		
		addImagesButton = new JButton(AppContext.IconLoader.loadIcon("addimages.gif"));
		addImagesButton.setMargin(new Insets(1, 1, 1, 1));
		addImagesButton.setToolTipText(CatalogueTexts.labels[5]);
		addImagesButton.addActionListener(this);
		
		pasteButton = new JButton(AppContext.IconLoader.loadIcon("paste.gif"));
		pasteButton.setMargin(new Insets(1, 1, 1, 1));
		pasteButton.setToolTipText(CatalogueTexts.labels[31]);
		pasteButton.addActionListener(this);
		// Stays disabled until updatePasteButton finds an image on the clipboard.
		pasteButton.setEnabled(false);
		
		refreshButton = new JButton(AppContext.IconLoader.loadIcon("refresh.gif"));
		refreshButton.setMargin(new Insets(1, 1, 1, 1));
		refreshButton.setToolTipText(CatalogueTexts.labels[9]);
		refreshButton.addActionListener(this);

		addGroupButton = new JButton(AppContext.IconLoader.loadIcon("add.gif"));
		addGroupButton.setMargin(new Insets(1, 1, 1, 1));
		addGroupButton.setToolTipText(CatalogueTexts.labels[6]);
		addGroupButton.addActionListener(this);
		
		deleteGroupButton = new JButton(AppContext.IconLoader.loadIcon("delete.gif"));
		deleteGroupButton.setMargin(new Insets(1, 1, 1, 1));
		deleteGroupButton.setToolTipText(CatalogueTexts.labels[7]);
		deleteGroupButton.addActionListener(this);
		
		listViewButton = new JToggleButton(AppContext.IconLoader.loadIcon("listview.gif"), false);
		listViewButton.setMargin(new Insets(1, 1, 1, 1));
		listViewButton.setToolTipText(CatalogueTexts.labels[10]);
		listViewButton.addActionListener(this);
		
		thumbViewButton = new JToggleButton(AppContext.IconLoader.loadIcon("thumbview.gif"), true);
		thumbViewButton.setMargin(new Insets(1, 1, 1, 1));
		thumbViewButton.setToolTipText(CatalogueTexts.labels[11]);
		thumbViewButton.addActionListener(this);
		
		// The ButtonGroup keeps exactly one of the two view toggles pressed.
		ButtonGroup grouper = new ButtonGroup();
		grouper.add(listViewButton);
		grouper.add(thumbViewButton);

		// The custom renderer is set again every time updateUI runs, so it survives a
		// look-and-feel change.
		groupCombo = new JComboBox((groupModel=new DefaultComboBoxModel()))
		{
			public final void updateUI()
			{
				super.updateUI();
				setRenderer(new DefaultListCellRenderer()
				{
					private Icon folderIcon = AppContext.IconLoader.loadIcon("closedfolder.gif");
					private Icon imagesIcon = AppContext.IconLoader.loadIcon("images.gif");
		
					public final Component getListCellRendererComponent(JList itemList, Object value, int index, boolean isSelected, boolean isLead)
					{
						super.getListCellRendererComponent(itemList, value, index, isSelected, isLead);
						
						// Assumes the model holds only ImageGroup entries.
						ImageGroup group = (ImageGroup)value;
						
						setText(group.name);
						// type 1 is a group backed by a folder on disk
						setIcon((group.kind == 1) ? folderIcon : imagesIcon);
						
						return this;
					}
				});
			}
		}; 
		
		groupCombo.addActionListener(this);
		
		// Slider for thumbnail size; it reports changes to notifyChange.
		pager = new SliderSpinner(20, 500, 50, this);

		JPanel pagerPanel = new JPanel(new GridBagLayout());
		
		// One shared constraints object is reset before each add; reusing it works because
		// GridBagLayout copies the constraints when a component is added.
		AppResources.defaultHolder.set(1, 1, 1, 1, 0.0d, 0.0d, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 2), 0, 0);
		pagerPanel.add(new JLabel(CatalogueTexts.labels[2]), AppResources.defaultHolder);
		
		AppResources.defaultHolder.set(2, 1, 1, 1, 0.0d, 0.0d, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0);
		pagerPanel.add(pager, AppResources.defaultHolder);
		
		JPanel groupRow = new JPanel(new GridBagLayout());
		
		AppResources.defaultHolder.set(1, 1, 1, 1, 1.0d, 0.0d, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0);
		groupRow.add(groupCombo, AppResources.defaultHolder);
		
		JToolBar editBar = new JToolBar();
		editBar.setFloatable(false);
		editBar.setRollover(true);
		
		editBar.add(insertButton);
		editBar.add(deleteImageButton);
		editBar.add(addImagesButton);
		editBar.add(pasteButton);
		editBar.add(refreshButton);
		
		JToolBar viewBar = new JToolBar();
		viewBar.setFloatable(false);
		viewBar.setRollover(true);
		
		viewBar.add(addGroupButton);
		viewBar.add(deleteGroupButton);
		
		viewBar.addSeparator();
		
		viewBar.add(listViewButton);
		viewBar.add(thumbViewButton);
		
		JPanel editRow = new JPanel(new BorderLayout());
		editRow.add(editBar, BorderLayout.NORTH);
		editRow.add(pagerPanel, BorderLayout.CENTER);
		
		JPanel viewRow = new JPanel(new BorderLayout());
		viewRow.add(viewBar, BorderLayout.NORTH);
		viewRow.add(groupRow, BorderLayout.CENTER);
		
		JPanel headerPanel = new JPanel(new GridBagLayout());
		
		AppResources.defaultHolder.set(1, 1, 1, 1, 0.0d, 0.0d, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0);
		headerPanel.add(editRow, AppResources.defaultHolder);
		
		AppResources.defaultHolder.set(2, 1, 1, 1, 0.0d, 1.0d, GridBagConstraints.WEST, GridBagConstraints.VERTICAL, new Insets(0, 2, 5, 2), 0, 0);
		headerPanel.add(new JSeparator(SwingConstants.VERTICAL), AppResources.defaultHolder);
		
		AppResources.defaultHolder.set(3, 1, 1, 1, 0.0d, 0.0d, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 0), 0, 0);
		headerPanel.add(viewRow, AppResources.defaultHolder);
		
		// Empty filler with horizontal weight 1 takes the spare width so the rows stay packed to
		// the left.
		AppResources.defaultHolder.set(4, 1, 1, 1, 1.0d, 0.0d, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 0), 0, 0);
		headerPanel.add(new JPanel(), AppResources.defaultHolder);
		
		statusLabel = new JLabel("-");
		statusLabel.setBorder(AppResources.getEtchedBorder());
		
		JPanel navPanel = new JPanel();
		navPanel.setLayout(new GridLayout(1, 2, 2, 0));

		prevButton = new ImageButton("arrow_left.gif", this);
		prevButton.setEnabled(false);
		
		nextButton = new ImageButton("arrow_right.gif", this);
		
		navPanel.add(prevButton);
		navPanel.add(nextButton);		
		
		JPanel statusRow = new JPanel(new BorderLayout(10, 0));
		statusRow.add(navPanel, BorderLayout.WEST);
		statusRow.add(statusLabel, BorderLayout.CENTER);
		
		JPanel browsePanel = new JPanel(new BorderLayout());
		browsePanel.add(headerPanel, BorderLayout.NORTH);
		browsePanel.add(thumbnails, BorderLayout.CENTER);
		browsePanel.add(statusRow, BorderLayout.SOUTH);
		
		cardLayout = new CardLayout();
		cardPanel = new JPanel(cardLayout);
		
		// These card names are the keys used by showPreview and showImages.
		cardPanel.add(browsePanel, "IMAGES");
		cardPanel.add(preview, "PREVIEW");
		
		add(cardPanel, BorderLayout.CENTER);
		
		// Must exist before updateStatus below, which reads its size.
		selectedItems = new ArrayList();
		
		updateStatus();
		reloadThumbnails(false, false);
	}

	/**
	 * Stores the files and processes them on a new thread through run().
	 */
	public final void loadFiles(File[] files)
	{
		pendingFiles = files;
		
		new Thread(this).start();
	}

	/**
	 * Runs off the event thread. It loads each file not already in the selected group, records it
	 * in the group, adds all new images to the thumbnails at once, then saves. Example: 4 files
	 * give a step of 25, so progress reads 0, 25, 50 and 75 before being set to 100.
	 */
	public final void run()
	{
		AppResources.progressDialog.show4(OptionGroups.labels[0], ProgressTexts.names[15], "images.gif", false);

		double step = 100d / (double)pendingFiles.length;

		ArrayList images = new ArrayList(pendingFiles.length);
		
		ImageGroup group = (ImageGroup)groupCombo.getSelectedItem();
		ArrayList groupFiles = group.files;
		
		for(int i=0;i<pendingFiles.length;i++)
		{
			// Duplicates are found by File equality against the group's list and skipped, but
			// progress still advances for them.
			if(!groupFiles.contains(pendingFiles[i]))
			{
				CachedImage item = new CachedImage(pendingFiles[i], this);
				item.loadImage();		
				images.add(item);
				
				groupFiles.add(pendingFiles[i]);
			}
	
			AppResources.progressDialog.setProgress((int)(step * i));			
		}
	
		AppResources.progressDialog.setProgress(100);
		
		thumbnails.addItems(images);
		AppResources.progressDialog.dismiss();	
		
		saveGroups();
	}
	
	/**
	 * Creates and selects one group when the model is empty, so callers such as addImage can count
	 * on a selected group.
	 */
	private void ensureDefaultGroup()
	{
		if(groupModel.getSize() == 0)
		{
			String label = CatalogueTexts.labels[26];

			ImageGroup defaultGroup = new ImageGroup(label, 
				new ArrayList()
			);
			
			groupModel.addElement(defaultGroup);
			groupCombo.setSelectedIndex(0);
		}
	}

	/**
	 * If the file is already shown, it is only selected and opened when openViewer is true.
	 * Otherwise it is loaded into the selected group, copied into the folder first for folder
	 * groups, and the groups are saved.
	 */
	public final void addImage(File file, boolean openViewer)
	{
		ensureDefaultGroup();
		
		DragItemPanel item;
		
		if((item = thumbnails.findItem(file)) == null)
		{
		
			ImageGroup group = (ImageGroup)groupCombo.getSelectedItem();
			boolean add = true;
			
			// folder-backed groups get a copy of the file in their folder
			if(group.kind == 1)
			{
				File targetFile = new File(group.file, file.getName());
				
				if(targetFile.exists())
				{
					// A file of the same name already in the folder blocks the add, so item stays
					// null and the viewer is not opened.
					add = false;
				} else
				{
					try
					{
						FileInputStream input = new FileInputStream(file);
						try
						{
							AppContext.projectLoader.copyStream(input, targetFile);
						} finally
						{
							input.close();
						}
					} catch(Exception e)
					{
						e.printStackTrace();
						add = false;
					}
					
					// From here on the group records the copy inside its folder, not the source
					// file.
					file = targetFile;
				}
			}
			
			if(add)
			{
				CachedImage image = new CachedImage(file, this);
				image.loadImage();
				group.files.add(file);
				item = thumbnails.addItem(image);
				saveGroups();
			}
		}
		
		// item is null when the add was skipped or failed.
		if(openViewer && item != null)
		{
			selectSingle(item);
			openViewer();
		}
	}

	public final void showPreview(java.awt.Image image)
	{
		cardLayout.show(cardPanel, "PREVIEW");
		preview.showImage(image);
	}
	
	public final void showImages()
	{
		cardLayout.show(cardPanel, "IMAGES");
	}
	
	/**
	 * Removes entries from the front one by one and unhighlights each.
	 */
	public final void clearSelection()
	{
		while(selectedItems.size() > 0)
		{
			DragItemPanel item = (DragItemPanel)selectedItems.remove(0);
			item.setHighlighted(false);
		}
		
		updateStatus();
	}
	
	/**
	 * Returns the item's new selection state; this method does not change the item's highlight.
	 */
	public final boolean toggleSelection(DragItemPanel item)
	{
		boolean selected = true;

		if(selectedItems.contains(item))
		{
			selectedItems.remove(item);
			selected = false;
		} else
		{
			selectedItems.add(item);
		}

		updateStatus();
		
		return(selected);
	}
	
	public final boolean hasGroupSelected()
	{
		if(groupCombo.getSelectedIndex() >= 0)
		{
			return(true);
		}

		return(false);
	}
	
	/**
	 * The cleared items are unhighlighted, but the newly added item is not highlighted here.
	 */
	public final void selectSingle(DragItemPanel item)
	{
		clearSelection();
		
		selectedItems.add(item);
		updateStatus();
	}

	/**
	 * Insert needs exactly one selected item and delete needs at least one. The label shows "name
	 * - description" for one item, the count plus a caption for several (for example "3 " and the
	 * caption), and "-" for none.
	 */
	private void updateStatus()
	{
		int selectedCount = selectedItems.size();
	
		insertButton.setEnabled(selectedCount == 1);
		deleteImageButton.setEnabled(selectedCount > 0);
		
		if(selectedCount == 1)
		{
			CachedImage image = ((DragItemPanel)selectedItems.get(0)).item;
			statusLabel.setText(new StringBuffer(image.file.getName())
				.append(" - ")
				.append(image.description)
				.toString()
			);
		} else if(selectedCount > 1)
		{
			statusLabel.setText(new StringBuffer(String.valueOf(selectedCount))
				.append(" ")
				.append(CatalogueTexts.labels[8])
				.toString()
			);
		} else
		{
			statusLabel.setText("-");
		}
	}

	/**
	 * Passes the slider value and the first flag on to the thumbnail pane.
	 */
	public final void notifyChange(SliderSpinner spinner, boolean thisisit, boolean plz)
	{
		thumbnails.setThumbnailSize(spinner.value, thisisit);
	}

	public final boolean isThumbView()
	{
		return(viewMode == 1);
	}

	/**
	 * Dispatches on the event source; each toolbar, paging and combo control is handled in its own
	 * branch.
	 */
	public final void actionPerformed(ActionEvent e)
	{
		if(e.getSource().equals(listViewButton))
		{
			// The size slider works only in thumbnail view.
			pager.setEnabled(false);

			viewMode = 0;
			thumbnails.layoutItems(false);
		} else if(e.getSource().equals(thumbViewButton))
		{
			pager.setEnabled(true);

			viewMode = 1;
			thumbnails.layoutItems(true);
		} else if(e.getSource().equals(insertButton))
		{
			openViewer();
		} else if(e.getSource().equals(deleteImageButton))
		{
			int itemCount = 0;
			int ignoreCount = 0;

			ImageGroup group = (ImageGroup)groupCombo.getSelectedItem();
	
			// Each selected image is dropped from the group's file list and the thumbnail pane,
			// and its images are flushed. Afterwards the pane is laid out again and the groups are
			// saved.
			while(selectedItems.size() > 0)
			{
				DragItemPanel tnail = (DragItemPanel)selectedItems.remove(0);

				CachedImage obj = tnail.item;

				group.files.remove(obj.file);

				thumbnails.removeItem(tnail);
				obj.flushImages();
			}			

			thumbnails.layoutItems(false);
			updateStatus();

			System.gc();
		
			saveGroups();
		} else if(e.getSource().equals(refreshButton))
		{
			// Clearing the cached group makes the reload thread rebuild even though the group is
			// unchanged.
			cachedGroup = null;
			reloadThumbnails(true, true);
		} else if(e.getSource().equals(addImagesButton))
		{
			ImageChooser.getInstance().showChooser(AppResources.mainWindow);
		} else if(e.getSource().equals(pasteButton))
		{
			java.awt.Image cpboardImg = AppContext.clipboard.getImage();
	
			if(cpboardImg != null)
			{
				File f = ImageSaver.saveTemporaryImage(cpboardImg);
				if(f != null)
					addImage(f, false);
			}
		} else if(e.getSource().equals(addGroupButton))
		{
			// The first option creates a named group. The second option, or closing the dialog
			// (which returns CLOSED_OPTION), goes to the folder chooser branch.
			String[] options = new String[] 
			{
				CatalogueTexts.labels[27],
				CatalogueTexts.labels[28]
			};

			int option = JOptionPane.showOptionDialog
			(
				AppResources.mainWindow, CatalogueTexts.labels[30], 
				CatalogueTexts.labels[29], 
				JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE, 
				null, options, options[0]
			);
	
			if(option == JOptionPane.YES_OPTION)
			{
				String message = DemoDialogs.messages[9];
                String title = DemoDialogs.titles[9];

				String groupName = (String)JOptionPane.showInputDialog
				(
					AppResources.mainWindow, message, title,
					JOptionPane.PLAIN_MESSAGE, null, null, null
				);

				if(groupName != null)
				{
					groupName = groupName.trim();
					
					if(groupName.length() > 0)
					{
						boolean valid = true;
			
						// The name only has to be unique among groups of kind 0; folder groups may
						// share a name.
						for(int i=0;i<groupModel.getSize();i++)
						{
							ImageGroup group = (ImageGroup)groupModel.getElementAt(i);
				
							if(group.kind == 0)
							if(group.name.equals(groupName))
							{
								valid = false;
							}
						}

						if(valid)
						{
							ImageGroup group = new ImageGroup(groupName, new ArrayList());
				
							groupModel.addElement(group);
							groupCombo.setSelectedIndex(groupModel.getSize() - 1);
				
							saveGroups();
						} else
						{
							message = DemoDialogs.messages[10];
                            title = DemoDialogs.titles[10];

							// The "#" placeholder in the message is replaced by the rejected name.
							message = message.replace("#", groupName);
                     		
                     		JOptionPane.showMessageDialog(AppResources.mainWindow, 
                     			message, title, JOptionPane.INFORMATION_MESSAGE);
						}
					}
				}
			} else
			{
				FolderChooser chooser = FolderChooser.getInstance();
				chooser.show();
				
				File folder = chooser.selectedFile;
				
				if(folder != null)
				{
					groupModel.addElement(new ImageGroup(folder));
					
					groupCombo.setSelectedIndex(groupModel.getSize() - 1);
					saveGroups();
				}
			}
		} else if(e.getSource().equals(deleteGroupButton))
		{
			ImageGroup group = (ImageGroup)groupCombo.getSelectedItem();
			
			String message = DemoDialogs.messages[15];
            String title = DemoDialogs.titles[15];

            message = message.replace("#", group.name);

			// OK_CANCEL_OPTION returns OK_OPTION, which has the same value as YES_OPTION, so the
			// test below matches OK.
			int selectedOption = JOptionPane.showConfirmDialog
			(
				AppResources.mainWindow, message, title, 
				JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE
			);
		
			if(selectedOption == JOptionPane.YES_OPTION)
			{
				thumbnails.replaceItems(new ArrayList());
			
				groupModel.removeElement(group);
				// Changing the selection fires the combo's action event, which reloads the
				// thumbnails for the new group.
				groupCombo.setSelectedIndex(groupModel.getSize() > 0 ? 0 : -1);
				
				saveGroups();
			}
		
		} else if(e.getSource().equals(groupCombo))
		{
			// Switching groups always starts at page 1. The reload is skipped while loadGroups is
			// running.
			page = 1;
			if(ready) reloadThumbnails(true, true);
			
			prevButton.setEnabled(false);
		} else if(e.getSource().equals(prevButton))
		{						
			// Example: on page 3 of 3, going back gives page 2; next is enabled since 2 < 3, and
			// previous stays enabled since 2 > 1.
			if(page > 1)
			{
				page--;

				if(page < pageCount) nextButton.setEnabled(true);
				else
				{
					nextButton.setEnabled(false);
				}
				
				if(page <= 1)
				{
					prevButton.setEnabled(false);
				}
	
				cachedGroup = null;
				reloadThumbnails(true, true);	
			}
		} else if(e.getSource().equals(nextButton))
		{
			// Example: on page 1 of 3, going forward gives page 2, which enables previous; next
			// stays enabled until page 3.
			if(page < pageCount)
			{
				page++;
				
				if(page > 1) prevButton.setEnabled(true);
				else
				{
					prevButton.setEnabled(false);
				}
				
				if(page >= pageCount)
				{
					nextButton.setEnabled(false);
				}
	
				cachedGroup = null;
				reloadThumbnails(true, true);	
			}
		}
	}
	
	/**
	 * Needs at least one selected item; the insert button is enabled only with exactly one, and
	 * addImage selects an item before calling this.
	 */
	private void openViewer()
	{
		current = ((DragItemPanel)selectedItems.get(0)).item;

		DocumentManager.mode = 5;
		AppContext.viewModeController.setMode((byte)1);
	}

	/**
	 * Enables the controls for the selected group. When thisisit is true and a group is selected,
	 * it refreshes the group and loads the current page on a new thread, showing a progress dialog
	 * when plz is true. Without a group, it empties the thumbnails.
	 */
	private void reloadThumbnails(boolean thisisit, boolean plz)
	{
		final ImageGroup selectedGroup;

		boolean enable;
		
		if((enable=(groupCombo.getSelectedIndex() >= 0)))
		{
			selectedGroup = (ImageGroup)groupCombo.getSelectedItem();
		} else
		{
			selectedGroup = null;	
		}
		
		// The && stops selectedGroup.kind from being read when selectedGroup is null. Adding
		// images is offered only for groups of kind 0.
		addImagesButton.setEnabled(enable && selectedGroup.kind == 0);
		deleteGroupButton.setEnabled(enable);
		refreshButton.setEnabled(enable);
		
		if(thisisit)
		{
			if(enable)
			{
				// The refresh runs on the calling thread, before the worker starts.
				selectedGroup.refresh();
				
				new Thread()
				{
					private ImageGroup group;
					private boolean progress;
					
					private ImageBrowser browser;
					
					{
						// The instance initializer copies the outer instance, the selected group
						// and the progress flag into fields for run().
						browser = ImageBrowser.this;
						
						group = selectedGroup;
						progress = plz;
					}
	
					public final void run()
					{
						if(progress)
						{
							AppResources.progressDialog.show4(OptionGroups.labels[0], 
								ProgressTexts.names[15], "images.gif", false);
						}
						
						if(!group.equals(cachedGroup))
						{
							cachedGroup = group;
								
							ArrayList images = new ArrayList(group.files.size());
				
							itemCount = group.files.size();
								
							// The step comes from the number of images on this page. On the last
							// page of 120 items there are 20, which gives a step of 5 percent per image.
							double step = 100d / (double)Math.min(itemCount - (page - 1) * 50, 50);
								
							// 50 images per page
							for(int i=(page - 1) * 50;i < group.files.size();i++)
							{
								// Stops at the end of the page; page 2 covers indexes 50 to 99.
								if(i >= page * 50) break;
								
								File file = (File)group.files.get(i);
							
								// Missing files are left out of the page but still count toward
								// itemCount and progress.
								if(file.exists())
								{
									CachedImage item = new CachedImage(file, ImageBrowser.this);
									item.loadImage();
										
									images.add(item);
								}
									
								if(progress)
								{
									// Example: on page 3 of 120 items the step is 5, so index 100
									// reports 5 and index 119 reports 100.
									AppResources.progressDialog.setProgress((int)Math.round((double)(i - (page - 1) * 50 + 1) * step));
								}
							}
	
							// Rounds up: 120 items give 3 pages, 100 give 2, and 0 give 0.
							if(itemCount % 50 != 0)
							{
								browser.pageCount = itemCount / 50 + 1;
							} else
							{
								browser.pageCount = itemCount / 50;
							}
								
							// With more than one page, next is enabled only while the current page
							// is before the last.
							if(itemCount <= 50)
							{
								nextButton.setEnabled(false);
							} else if(page < pageCount)
							{
								nextButton.setEnabled(true);
							}
								
							// The thumbnail pane's contents are replaced by the loaded page in one
							// call.
							thumbnails.replaceItems(images);
						}						
							
						if(progress)
						{
							AppResources.progressDialog.dismiss();
						}
					}
				}.start();
			} else
			{
				thumbnails.replaceItems(new ArrayList());
			}
		}
	}

	public final void updatePasteButton()
	{
		pasteButton.setEnabled(AppContext.clipboard.hasImage());
	}

	/**
	 * Reads data/mc. The current format is -1, the group count, each group via ImageGroup, the
	 * selected index and the thumbnail size. The older format starts with the group count, then
	 * gives each group's name, file count and paths, followed by the selected group's name and the
	 * size. On any exception the stack trace is printed and the groups read so far are kept.
	 */
	public final void loadGroups()
	{
		ready = false;

		int zoom = 50;

		DataInputStream input = null;

		try
		{
			input = new DataInputStream(new FileInputStream
			(
				new StringBuffer("data").append(File.separator).append("mc").toString()
			));
		
			int preVersion;
		
			// -1 marks the current format, otherwise the value is the group count of the old format
			if((preVersion = input.readInt()) == -1)
			{							
				int groupCount = input.readInt();
	
				for(int i=0;i<groupCount;i++)
				{
					groupModel.addElement(new ImageGroup(input));
				}
				
				groupCombo.setSelectedItem(groupModel.getElementAt(input.readInt()));
				zoom = input.readInt();
			} else
			{			
				for(int i=0;i<preVersion;i++)
				{
					String label = input.readUTF();
		
					int fileCount = input.readInt();
					ArrayList groupVector = new ArrayList(fileCount);
	
					for(int j=0;j<fileCount;j++)
					{
						File file = new File(input.readUTF());
	
						// Paths in the old format that no longer exist are dropped.
						if(file.exists())
						{
							groupVector.add(file);
						}
					}
					
					groupModel.addElement(new ImageGroup(label, groupVector));				
				}
				
				String selectedLabel = input.readUTF();

				for(int i=0;i<groupModel.getSize();i++)
				{
					if(((ImageGroup)groupModel.getElementAt(i)).name.equals(selectedLabel))
					{
						// When several groups share the name, the last match stays selected.
						groupCombo.setSelectedIndex(i);
					}
				}
				zoom = input.readInt();
			}
	
			input.close();
		} catch(Exception e)
		{
			e.printStackTrace();

			if(input != null)
			{
				try
				{
					input.close();
				} catch(IOException ex)
				{
				}
			}
		}

		// Reloads once here, since the selection events raised while loading were ignored.
		ready = true;
		reloadThumbnails(true, true);
		
		pager.setValue(zoom);
		
		thumbnails.setThumbnailSize(zoom, false);	
		
		// Runs after loading, so a missing or empty file still leaves one selected group.
		ensureDefaultGroup();		
	}

	public final void flush()
	{
		saveGroups();
	}

	/**
	 * Writes the current format that loadGroups reads: -1, group count, each group through
	 * writeTo, the selected index and the thumbnail size. The file is overwritten.
	 */
	private void saveGroups()
	{
		DataOutputStream output = null;

		try
		{
			output = new DataOutputStream(new FileOutputStream
			(
				new StringBuffer("data").append(File.separator).append("mc").toString(), false
			));

			int count = groupModel.getSize();

			output.writeInt(-1);
			output.writeInt(count);

			for(int i=0;i<count;i++)
			{
				ImageGroup group = (ImageGroup)groupModel.getElementAt(i);
				group.writeTo(output);
			}

			output.writeInt(groupCombo.getSelectedIndex());
			output.writeInt(thumbnails.thumbnailSize);

			output.close();
		} catch(IOException e)
		{
			e.printStackTrace();

			if(output != null)
			{
				try
				{
					output.close();
				} catch(IOException ex)
				{
				}
			}
		}
	}

	public final void removeImage(File file)
	{
		thumbnails.resizeItem(file);
	}
}
