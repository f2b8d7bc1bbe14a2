package unnamed;

import javax.swing.JComponent;

/**
 *  ViewComponent is the root of the components that make up the preference
 *  view. Each one registers itself under its index in the option groups.
 *
 */
public abstract class ViewComponent extends JComponent {

  public String name;
  public TabHost model;

  public DraggableToggle binding;

  public byte index;

  /**
   * Registers this component in OptionGroups.groups at its index, replacing any earlier one. The
   * index must be valid for both labels and groups.
   */
  public ViewComponent(byte index){

      this.name = OptionGroups.labels[index];

      OptionGroups.groups[index] = this;

      this.index = index;

      this.binding = new DraggableToggle(name, this);
  }

  public abstract void refresh();

  public abstract void apply();
}
