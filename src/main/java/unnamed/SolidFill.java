/*
 * Fills the whole rectangle passed to paint with the colour given at construction; reset does
 * nothing, since nothing is cached.
 */
package unnamed;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;

public final class SolidFill
							implements Paintable
{
	private Color color;
	
	public SolidFill( final Color color1 )
	{
		color = color1;
	};

	public final void paint( final Graphics2D graphics2D, final Rectangle fillMax )
	{
		graphics2D.setColor( color );
		graphics2D.fillRect( fillMax.x, fillMax.y, fillMax.width, fillMax.height );
	}

	public final void reset(){}
};
