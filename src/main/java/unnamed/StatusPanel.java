/*
 * Status bar that shows a count label on the left and a message label across the rest, both
 * prefixed with texts from FtpViewTexts.labels.
 */
package unnamed;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

public final class StatusPanel
extends JPanel
{
private JLabel countLabel;

private JLabel messageLabel;


public StatusPanel()
{

super( new BorderLayout( 20, 0 ) );

countLabel = new JLabel();
messageLabel = new JLabel();

add( countLabel, BorderLayout.WEST );
add( messageLabel, BorderLayout.CENTER );

setBorder( BorderFactory.createEtchedBorder() );

setCount( 0 );

}

/**
* current directory status
*/

public final void setCount( int count )
{
countLabel.setText( FtpViewTexts.labels[0] + " " + count  );
// A zero count also resets the message.
if( count == 0 ) setStatus( 0, "" );
}

/**
* command feedback
*/

public final void setStatus( int active, String message )
{
String prefix = FtpViewTexts.labels[1];

// With active above 0 it shows "prefix 3 (message)". Otherwise the message is ignored and the
// prefix is followed directly by 0.
if( active > 0 )
{
message = prefix + " " + active + " (" + message +")";
}
else
message = prefix + 0;

messageLabel.setText( message );
}

}
