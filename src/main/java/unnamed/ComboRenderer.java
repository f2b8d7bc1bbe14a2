package unnamed;

/**
 * The view of one tab page (kind 14) inside a TabbedPanel. It adds nothing to ContextCanvas beyond
 * passing the model through.
 */
public final class ComboRenderer extends ContextCanvas {

   public ComboRenderer (ComponentModel model) {
      super(model);
   }

}
