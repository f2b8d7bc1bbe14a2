package unnamed;

import java.awt.BorderLayout;
import java.io.File;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Shows the help contents tree and answers keyword searches. loadContents fills both.
 */
public final class HelpPanel extends JPanel
                        implements TreeSelectionListener
{
	private HelpFrame browser;
	private JTree tree;
	
	// all nodes, including those that have "folder" attribute true
	private HelpNode[] allTopics;
    
	// nodes with "folder" attribute false only
	private HelpNode[] topics;
    
	private Hashtable keywordIndex;
	
	/**
	 * Page file of every "node" element, in file order. "dir" elements are left out.
	 */
	public ArrayList nodeIds;

	public HelpPanel( final HelpFrame helpFrame )
	{
		super( new BorderLayout() );

		browser = helpFrame;

		setBorder( BorderFactory.createEmptyBorder( 5, 5, 5, 5 ) );
		
		// create tree for panelTree
		tree = new JTree();
		// compensate two px by giving those "empty" to avoid scrollbars
		// because of the two px border at left and top edge.
		tree.setBorder( BorderFactory.createMatteBorder( 2, 2, 0, 0, 
														tree.getBackground() ) );
		tree.setRootVisible( false );
		tree.setShowsRootHandles( true );
		tree.getSelectionModel().setSelectionMode( TreeSelectionModel.SINGLE_TREE_SELECTION );
		tree.addTreeSelectionListener( this );
		tree.setCellRenderer( new TreeNodeRenderer() );
		
		// add tree into scrollbars and add it to panel
		add( new JScrollPane( tree ), BorderLayout.CENTER );
			
		
		// store some helper data
		nodeIds = new ArrayList();
		keywordIndex = new Hashtable();
}

	// SELECTION entered in the tree by the users will cause
	// the according output to be opened in the browser
	public final void valueChanged(final TreeSelectionEvent treeselectionevent)
	{
		// try to get the url to the selected node and set it as new PAGE
		final TreePath treepath = tree.getSelectionPath();
		if( treepath != null )
		{
			final Object obj = treepath.getLastPathComponent();
			if( obj != null && obj instanceof HelpNode )
			{
				final HelpNode node = (HelpNode)obj;
				// Folders open no page.
				if( !node.folder )
				{
					browser.openPage( node.pageFile, true );
				}
			}
		}
	}


	// used to get a list of all tree nodes at one time
	// including those that have "folder" attribute true.
	public final HelpNode[] getNodes( final boolean flag )
	{
		// Each array is built once and then reused. Nodes added to the tree later are not picked
		// up.
		if( (flag && allTopics == null) || (!flag && topics == null) )
		{
			// create array list for fill
			final ArrayList arraylist = new ArrayList();
	
			// add all element into temporary cache
			final DefaultMutableTreeNode dmutableTreeNode = (DefaultMutableTreeNode)tree.getModel().getRoot();
			// Breadth-first order, so the array lists the tree level by level.
			for( final Enumeration enumeration = dmutableTreeNode.breadthFirstEnumeration(); 
							enumeration.hasMoreElements(); )
			{
				final Object obj = enumeration.nextElement();
				if( obj instanceof HelpNode )
				{
					final HelpNode helpTreeNode = (HelpNode) obj;
					if( !helpTreeNode.folder || flag )
					{
						arraylist.add( helpTreeNode );
					}
				}
			}
			// now copy all nodes into array
			final HelpNode ahelpTreeNode[] = new HelpNode[ arraylist.size() ];
			for( int i = 0; i < ahelpTreeNode.length; i++ )
			{
				ahelpTreeNode[i] = (HelpNode)arraylist.get( i );
			}
	
			if( flag )
				allTopics = ahelpTreeNode;
			else
			 	topics = ahelpTreeNode;	
		}
		return flag ? allTopics : topics ;
	}

	// used to search keywords in the nodes
	public final ArrayList searchNodes(final String[] strings)
	{
		// get the search results for every single word into a hashtable
		final Hashtable hashtable = new Hashtable();
		// A repeated search word collapses into one hashtable entry.
		for( int i = 0; i < strings.length; i++ )
			hashtable.put( strings[i], findIdsByKeyword( strings[i] ) );

		// now colect all nodes into on unique list
		final ArrayList sh_arraylist = new ArrayList();
		// Union of all matches. contains keeps each id once.
		for( final Enumeration enumeration = hashtable.keys(); enumeration.hasMoreElements();)
		{
			final ArrayList arraylist = (ArrayList)hashtable.get( enumeration.nextElement() );
			for( int j = 0; j < arraylist.size(); j++ )
			{
				final Object obj = arraylist.get( j );
				if( !sh_arraylist.contains( obj ) )
					sh_arraylist.add( obj );
			}
		}

		// now filter these NODES through the SEARCH to find common nodes
		final ArrayList arraylist1 = new ArrayList();
		for( int i = 0; i < sh_arraylist.size(); i++ )
		{
			final Object obj1 = sh_arraylist.get(i);
			
			boolean flag = true;
			// Keeps only ids matched by every word. An empty word array gives an empty result.
			for( int j1 = 0; j1 < strings.length && flag; j1++ )
			{
				final ArrayList arraylist2 = (ArrayList)hashtable.get(strings[j1]);
				if( !arraylist2.contains(obj1) )
					flag = false;
			}

			if( flag )
			{
				// Ids that name no node are dropped. indexOf keeps each node once.
				final HelpNode helpTreeNode = findNode( obj1.toString() );
				if( helpTreeNode != null && arraylist1.indexOf( helpTreeNode ) < 0 )
					arraylist1.add( helpTreeNode );
			}
		}
		return arraylist1;
	}

	// helper method, searches to find the nodes given key refers to
	private ArrayList findIdsByKeyword(final String s)
	{	
		final HelpNode ahelpTreeNode[] = getNodes(true);
		final ArrayList ids = new ArrayList();;
		for( int i = 0; i < ahelpTreeNode.length; i++ )
			if( !ahelpTreeNode[i].folder && ahelpTreeNode[i].title.toUpperCase().indexOf(s) >= 0 )
				ids.add( ahelpTreeNode[i].key );

		for( final Enumeration enumeration = keywordIndex.keys(); enumeration.hasMoreElements(); )
		{
			final String s1 = enumeration.nextElement().toString();
			
			// An exact match ignoring case, followed by a case-sensitive substring match. A key
			// found by both adds its ids twice, and searchNodes removes the duplicates.
			if( s1.equalsIgnoreCase( s ) )
				ids.addAll( (ArrayList)keywordIndex.get( s1 ) );
		}


		for( final Enumeration enumeration1 = keywordIndex.keys(); enumeration1.hasMoreElements(); )
		{
			final String s1 = enumeration1.nextElement().toString();
			if( s1.indexOf( s ) >= 0 )
				ids.addAll( (ArrayList)keywordIndex.get( s1 ) );
		}

		return ids;
	}

	// helper method, retireves the node given key refers to
	private HelpNode findNode( final String s )
	{
		final HelpNode ahelpTreeNode[] = getNodes(true);

		HelpNode node = null;
		for( int i = 0; i < ahelpTreeNode.length; i++ )
		{
			if( ahelpTreeNode[i].key.equals( s ) )
			{
				node = ahelpTreeNode[i];
				break;
			}
		}
		return node;
	}

	// opens the start page of the help
	public final void showIndex()
	{
		// The start page is "0.htm".
		browser.openPage( "0.htm", false );
	}


	// used to pre-load contents of the help, given rootnode.
	public final void loadContents()
	{
		try
		{
			// The root holds a String, not a HelpNode, so the instanceof checks skip it.
			final DefaultMutableTreeNode rootnode = new DefaultMutableTreeNode( new String( "help" ) );
			
			// Plain concatenation, so docDir must end with a path separator.
			final File file1 = new File( new StringBuffer().append(DocPaths.docDir).append("content.xml").toString() );
			// NOTE: I use an anonymous DefaultHandler as
			// SAX handler for each parsed file
			final SAXParserFactory parserFactory = SAXParserFactory.newInstance();
			// external entities are not resolved
			parserFactory.setFeature( "http://xml.org/sax/features/external-general-entities", false );
			parserFactory.setFeature( "http://xml.org/sax/features/external-parameter-entities", false );
			final SAXParser saxparser1 = parserFactory.newSAXParser();
			saxparser1.parse( file1, new DefaultHandler()
			{
				private DefaultMutableTreeNode root;

				{ 
					root = rootnode;
				}

				public final void startElement(final String s, final String s1, final String s2, final Attributes attributes)
				{
					// if the entry_name of the element is either node or dir, we create it
					try 
					{
						if( s2.equals("node") || s2.equals("dir") )
						{
							// A missing owner makes the equals call below throw. The catch then
							// drops that element.
							String chain = attributes.getValue("owner");
							String chain1= attributes.getValue("text");
							
							final HelpNode helpTreeNode = new HelpNode( 
								attributes.getValue("id"),
								chain, chain1, // key, owner, text (title)
								s2.equals("dir") );
							
							if( s2.equals("node") )
								HelpPanel.this.nodeIds.add( helpTreeNode.pageFile );

							
							
							// Owner "root" attaches the node at the top level.
							if( chain.equals( "root" ) ) 
							{
								root.add( helpTreeNode );
							}
							else
							{
								// The parent must appear earlier in the file. Otherwise the search
								// ends without a match and the node is dropped. The first node
								// found breadth-first with that key becomes the parent.
								Enumeration cursor = root.breadthFirstEnumeration();
								
								// SEARCH loop
								for( boolean flag = true; flag; ) 
								{
									if( !cursor.hasMoreElements() )
										break;
									
									final Object obj = cursor.nextElement();
									if( !(obj instanceof HelpNode) )
										continue;

									final HelpNode helpTreeNode1 = (HelpNode)obj;
									if( helpTreeNode1.key.equals( chain ) )
									{
										helpTreeNode1.add( helpTreeNode );
										flag = false;
									}	
								}
					
							}
						}
					}
					catch( Exception exception )
					{
						exception.printStackTrace(); 
					}
				}
			}
			);
			
			// The model is set only after the whole file is parsed. If parsing fails, the tree
			// keeps its previous model.
			tree.setModel( new DefaultTreeModel( rootnode ) );
			
			final File file = new File( new StringBuffer().append(DocPaths.docDir).append("glossary.xml").toString() );
			saxparser1.parse( file, new DefaultHandler()
				{
					// The list of the most recent "key" element. An "id" before any "key" throws,
					// and the catch handles it.
					private ArrayList ids;

					public final void startElement( String s, final String s1, final String s2, final Attributes attributes )
					{
						try
						{
							if( s2.equals( "key" ) )
							{
								s = attributes.getValue( "value" );
								ids = new ArrayList();
								// A repeated key value replaces its earlier id list.
								HelpPanel.getKeywordIndex(HelpPanel.this).put( s, ids );
								return;
							}
							if( s2.equals( "id" ) )
							{
								s = attributes.getValue( "value" );
								ids.add( s );
							}
						}
						catch( final Exception exception )
						{
							exception.printStackTrace();
						}
					}
				}
				
			);
		}// end try
		catch (Exception exception)
		{
			exception.printStackTrace(); 
		}
	}

	
	public static final Hashtable getKeywordIndex(final HelpPanel helpPanel){ return helpPanel.keywordIndex;}
};
