/*
 * Table cell renderer that picks a display component by the type tag of each CellValue. Boolean,
 * color, index, combo, filter, file and action cells get prebuilt CellPanel subclasses that are
 * reused for every such cell, while several tags get fixed-text panels whose background alone
 * follows selection. Any other CellValue is drawn by this renderer itself as a label with the
 * standard selection and focus colors, after byte codes and item ids are turned into names. Values
 * that are not CellValue go straight to DefaultTableCellRenderer.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;

public final class ValueCellRenderer extends DefaultTableCellRenderer implements SmallIntegers,ConstantTable{
	private BooleanCellPanel   checkBoxPanel;
	private ColorCellPanel     colorPanel;
	private RemovableValuePanel deletePanel;
	private ItemLabelPanel textPanel;
	private PipetteCellPanel pipettePanel;
	private PlainTextPanel2 emptyPanel;
	private PlainTextPanel emptyPanel2;
	private ItemLabelPanel2 textPanel2;
	private ComboEditorPanel comboPanel;
	private IndexListLabel indexPanel;
	private CheckLabelCellPanel  checkLabelPanel;
	private FileNameCellPanel filePanel;
	private PlainTextPanel3 emptyPanel3;
	private ItemLabelPanel3 textPanel3;
	
	/**
	 * Each panel is built once here and returned for every matching cell, so a render call must
	 * overwrite all state that differs between cells.
	 */
	public ValueCellRenderer(){
		checkBoxPanel=new BooleanCellPanel(this);
		colorPanel=new ColorCellPanel(this);
		deletePanel=new RemovableValuePanel();
		textPanel=new ItemLabelPanel(this);
		pipettePanel=new PipetteCellPanel(this);
		emptyPanel=new PlainTextPanel2(this);
		emptyPanel2=new PlainTextPanel(this);
		textPanel2=new ItemLabelPanel2(this);
		comboPanel=new ComboEditorPanel(this);
		//0番目は固定の文字列、以降は1〜1000の数字
		String[] strings=new String[1001];
		strings[0]=new String(CoordText.labels[82]);
		for(int i=1;i<=1000;i++){
			strings[i]=new String(String.valueOf(i));
		}
		// The index label maps an Integer directly to this array: 0 shows the fixed label and 42
		// shows "42", while values below 0 or above 1000 throw.
		indexPanel=new IndexListLabel(this,strings);
		checkLabelPanel=new CheckLabelCellPanel(this);
		filePanel=new FileNameCellPanel(this);
		emptyPanel3=new PlainTextPanel3(this);
		textPanel3=new ItemLabelPanel3(this);
	}
	
	public final Component getTableCellRendererComponent(JTable table,Object value,boolean isSelected,boolean hasFocus,int row,int col){
		if(value instanceof CellValue){
			CellValue cellValue=(CellValue)value;
			Object kind,type=cellValue.type;
			kind=cellValue.key;
			
			Object obj_column_type=cellValue.data;
			
			Color color;
			// The panel branches use only this background, the selection color for selected rows
			// and the table background otherwise; focus does not change them.
			if(isSelected){
				color=table.getSelectionBackground();
			}else{
				color=table.getBackground();
			}
			
			if(type.equals(SEVEN)){
				//真偽値
				checkBoxPanel.render(obj_column_type,color);
				return checkBoxPanel;
				
			}else if(type.equals(TWO)&&!kind.equals(code96)){
				if(kind.equals(code54)){
					indexPanel.render(obj_column_type,color);
					return indexPanel;
				}
				comboPanel.render(obj_column_type,color);
				return comboPanel;
			}else if(type.equals(EIGHT)){
				//色
				colorPanel.render(obj_column_type,color);
				return colorPanel;
			}else if(type.equals(ZERO)){
				//●×の入ったラベル
				deletePanel.render(obj_column_type,color);
				return deletePanel;
			}else if(type.equals(FOUR)){
				textPanel.setBackground(color);
				return textPanel;
			}else if(type.equals(FIVE)){
				pipettePanel.setBackground(color);
				return pipettePanel;
			}else if(type.equals(NINE)){
				emptyPanel.setBackground(color);
				return emptyPanel;
			}else if(type.equals(ELEVEN)){
				emptyPanel2.setBackground(color);
				return emptyPanel2;
			}else if(type.equals(SIX)){
				textPanel2.setBackground(color);
				return textPanel2;
			}else if(type.equals(THIRTEEN)){
				checkLabelPanel.render(obj_column_type,color);
				return checkLabelPanel;
			}else if(type.equals(EIGHTEEN)){
				emptyPanel3.setBackground(color);
				return emptyPanel3;
			}else if(type.equals(NINETEEN)){
				textPanel3.setBackground(color);
				return textPanel3;
			}else if(type.equals(ONE)&&kind.equals(code16)){
				filePanel.render(obj_column_type,color);
				return filePanel;
			}
			
			// From here on this renderer is itself the component, so its colors and border are set
			// again on every call.
			if(isSelected){
				setForeground(table.getSelectionForeground());
				setBackground(table.getSelectionBackground());
			}else{
				setForeground(table.getForeground());
				setBackground(table.getBackground());
			}
			if (hasFocus){
				setBorder( UIManager.getBorder("Table.focusCellHighlightBorder"));
				// A focused cell that is editable but not selected gets the look and feel's focus
				// colors instead.
				if (!isSelected && table.isCellEditable(row, col)){
					setForeground( UIManager.getColor("Table.focusCellForeground"));
					setBackground( UIManager.getColor("Table.focusCellBackground"));
				}
			}else{
				setBorder(noFocusBorder);
			}
			if(type.equals(THREE)){
				// THREE cells hold a Byte that indexes a name table chosen by key; for example,
				// key code15 with data 2 shows GradientAlignNames.strings[2].
				byte b=((Byte)(cellValue.data)).byteValue();
				if(kind.equals(code11)){
					setValue(SettingsTable.names[b]);
				}else if(kind.equals(code15)){
					setValue(GradientAlignNames.strings[b]);
				}else if (kind.equals(code17)){
					setValue(LabelTable.labels[b]);
				}else if(kind.equals(code20)){
					setValue(AlphaConditionNames.entries[b]);
				}else if(kind.equals(code28)){
					setValue(LabelStrings.strings[b]);
				}
			}else if(kind.equals(code96)){
				//アイテムの名前
				Integer index=(Integer)(cellValue.data);
				Project doc=DocumentManager.getCurrentDocument();
				ItemRecord record=doc.settings.findStyleById(index.intValue());
				if(record!=null){
					setValue(record.name);
				}else{
					setValue(Messages.messages[100]);
				}
				
			}else{
				// setValue shows the value's toString text, or empty text for null.
				setValue(obj_column_type);
			}
		}else{
			// Values that are not CellValue are rendered as in DefaultTableCellRenderer.
			return super.getTableCellRendererComponent(table,value,isSelected,hasFocus,row,col);
		}
		return this;
	}
	/**
	 * Renders an ActionSettings cell as a dash with a blank icon when it is empty or the current
	 * document finds no matching object; otherwise it shows the icon for the action's kind and the
	 * object's code3 string, followed by a delete icon and a trailing label.
	 */
	private final class RemovableValuePanel extends CellPanel implements ConstantTable{
		private JLabel valueLabel;
		private JLabel trailingLabel;
		private JLabel deleteLabel;
		private Icon emptyIcon;
		private ActionSettings cellValue;
		public RemovableValuePanel(){
			super(ValueCellRenderer.this,new BorderLayout());
			setOpaque(true);
			setBorder(BorderFactory.createEmptyBorder(0,0,0,2));
			trailingLabel=CallLabel.createLabel();
			deleteLabel=new JLabel(AppContext.IconLoader.loadIcon("delete_small.gif"));
			deleteLabel.setBorder(BorderFactory.createEmptyBorder());
			deleteLabel.setPreferredSize(new Dimension(14,14));
			deleteLabel.setFocusable(false);
			emptyIcon=AppContext.IconLoader.loadIcon("empty.gif");
			valueLabel=new JLabel("-");
			valueLabel.setIcon(emptyIcon);
			
			JPanel panel1=new JPanel(new BorderLayout());
			panel1.setOpaque(false);
			panel1.add(valueLabel,BorderLayout.CENTER);
			panel1.add(deleteLabel,BorderLayout.EAST);
			
			add(panel1,BorderLayout.CENTER);
			add(trailingLabel,BorderLayout.EAST);
			cellValue=new ActionSettings(false);
		}
		public final void render(Object obj,final Color color){
			cellValue=(ActionSettings)obj;
			if(cellValue.isEmpty()){
				valueLabel.setText("-");
				valueLabel.setIcon(emptyIcon);
			}else{
				
				final ComponentModel component=DocumentManager.getCurrentDocument().findObject(cellValue);
				if(component!=null){
					//アイコン
					valueLabel.setIcon(ResourceTable.icons[cellValue.kind]);
					valueLabel.setText(component.getString(code3));
				}else{
					valueLabel.setText("-");
					valueLabel.setIcon(emptyIcon);
				}
			}
			setBackground(color);
		}
	}
}
