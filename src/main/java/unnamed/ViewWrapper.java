/*
 * ContextCanvas subclass adding nothing beyond passing its model to the superclass.
 */
package unnamed;

public final class ViewWrapper extends ContextCanvas {

   public ViewWrapper (ComponentModel model) {
      super(model);
   }

}
