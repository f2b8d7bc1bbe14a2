/*
 * Presents an ItemList of LayerTree rows as a one-column, label-only, editable table. An edit is
 * rejected with a dialog when another row already has that label. Otherwise the label is stored,
 * and the tree node of every element on the current page whose type group equals the row's index
 * is marked changed, so trees redisplay it.
 */
package unnamed;

import javax.swing.JOptionPane;
import javax.swing.table.AbstractTableModel;

public final class NameTableModel
	extends AbstractTableModel
	implements ConstantTable
{

private ItemList source;

public NameTableModel( ItemList src )
{
source = src;
}

// public utility

public final LayerTree getRow( int i ) { return source.get( i );
}

// provides a table adaption of the method with same signature in ItemList

public final int findRowIndex( short index )
{
return source.indexOf(  source.findById( index )  );
}


public final int getRowCount() {

return source.count;
}

public final int getColumnCount() {

return 1;
}

public final Object getValueAt( int rowIndex, int columnIndex) {

return source.get( rowIndex ).label;
}

// labelless

public final String getColumnName( int column)
{
return "";
}

public final Class getColumnClass( int columnIndex)
{
return String.class;
}


public final boolean isCellEditable(
				int rowIndex,
				int columnIndex) { return true; }


public final void setValueAt(
				Object aValue,
				int rowIndex,
				int columnIndex) {

boolean lapsed = false;

// reject a label already used by another row
for( int i = 0; i < source.count && !lapsed; i++ ) {

// The edited row is excluded, so re-entering a row's own label is accepted. The scan stops at the
// first clash.
if( i != rowIndex && source.get( i ).label.equals(  aValue  ) )
{
lapsed = true;
}
}
if( lapsed ) {

JOptionPane.showMessageDialog(
	AppResources.mainWindow,
	DemoDialogs.messages[ 1 ],
	DemoDialogs.titles[ 1 ],
	JOptionPane.INFORMATION_MESSAGE );

return;
}

LayerTree element = source.get( rowIndex );
element.label = (String) aValue;

// refresh originals

SiteTree page = DocumentManager.getCurrentDocument().currentPage;

// With no current page, only element.refresh runs.
if( page != null )
{
ComponentModelList list = page.getAllElements();

for( int i = 0; i < list.size; i++ )
{
if( list.get(i).getItemType( code1 ).group == element.index )
{

// Elements without a view or view state are skipped. For the rest, nodeChanged makes the tree
// model repaint the node with the new label.
if( list.get(i).view != null && list.get(i).view.state != null )
 list.get(i).view.state.treeModel.nodeChanged( list.get(i).view.state );
}
}
}

element.refresh();

}

}
