/*
 * AWT container with no layout manager, so every child needs explicit bounds.
 */
package unnamed;

import java.awt.Container;

public class BasePanel extends Container {



	public BasePanel() {
		setLayout(null);
	}



}
