/*
 * Undoable resize of a group of component models, where the model at index i pairs with rectangle
 * i in the before and after lists. undo and redo write that rectangle's x, y, width and height
 * into the model's properties, sync its view and detach it. For kind-16 models they also resize
 * the layer resource when its bounds are valid, then clear the model's arrange links. The
 * selection panel is refreshed once after the loop, and die empties all three lists.
 */
package unnamed;

public final class ResizeCommand
  extends AbstractEdit implements ConstantTable
{
  private ComponentModelList selection;
  private RectangleList beforeStates;
  private RectangleList afterStates;
  
  public ResizeCommand(ComponentModelList selection, RectangleList beforeStates, RectangleList afterStates)
  {
    this.selection = selection;
    this.beforeStates = beforeStates;
    this.afterStates = afterStates;
  }
  
  public final void undo()
  {
    super.undo();
    // Both rectangle lists must hold an entry for every index of the selection, since index i is
    // read from each.
    for (int i = 0; i < selection.size; i++)
    {
      selection.get(i).setIntProperty(code4, beforeStates.getRectangle(i).x);
      selection.get(i).setIntProperty(code5, beforeStates.getRectangle(i).y);
      selection.get(i).setIntProperty(code7, beforeStates.getRectangle(i).width);
      selection.get(i).setIntProperty(code8, beforeStates.getRectangle(i).height);
      selection.get(i).syncViewBounds();
      selection.get(i).detach();
      Object layer;
      // The layer is looked up in the current document by the group of the model's code1 item
      // type; a missing layer or one with invalid bounds is left untouched.
      if ((selection.get(i).getKind() == 16) && ((layer = DocumentManager.getCurrentDocument().getResource(selection.get(i).getItemType(code1).group)) != null) && (((LayerTree)layer).isValidBounds())) {
        ((LayerTree)layer).setBounds(beforeStates.getRectangle(i));
      }
      AppContext.arrangeActions.clearLinks(selection.get(i), true);
    }
    AppResources.selectionPanel.refresh();
  }
  
  public final void redo()
  {
    super.redo();
    for (int i = 0; i < selection.size; i++)
    {
      selection.get(i).setIntProperty(code4, afterStates.getRectangle(i).x);
      selection.get(i).setIntProperty(code5, afterStates.getRectangle(i).y);
      selection.get(i).setIntProperty(code7, afterStates.getRectangle(i).width);
      selection.get(i).setIntProperty(code8, afterStates.getRectangle(i).height);
      selection.get(i).syncViewBounds();
      selection.get(i).detach();
      Object layer;
      if ((selection.get(i).getKind() == 16) && ((layer = DocumentManager.getCurrentDocument().getResource(selection.get(i).getItemType(code1).group)) != null) && (((LayerTree)layer).isValidBounds())) {
        ((LayerTree)layer).setBounds(afterStates.getRectangle(i));
      }
      AppContext.arrangeActions.clearLinks(selection.get(i), true);
    }
    AppResources.selectionPanel.refresh();
  }
  
  public final String getPresentationName()
  {
    return "SCALE";
  }
  
  /**
   * Hands the model to the selection list's replace, so later undo and redo work on the updated
   * list.
   */
  public final void applyTo(ComponentModel model)
  {
    selection.replace(model);
  }
  
  public final void die()
  {
    super.die();
    selection.clear();
    beforeStates.clear();
    afterStates.clear();
  }
}
