/*
 * Builds the program's FTP and settings actions from a section of a resource opened through
 * SharedRefs.toolbar. Each line up to the end marker is split on "|" into a command, an icon name
 * and an optional hint. The line's position in the section decides which action class is built and
 * which field receives it. Any exception is printed, and the fields not yet reached stay null.
 */
package unnamed;

import java.io.BufferedReader;
import java.util.StringTokenizer;

import javax.swing.ImageIcon;

public final class ActionRegistry
{
public FtpConnectAction connectAction;

public FtpDisconnectAction disconnectAction;

public UploadAction uploadAction;

public DownloadAction downloadAction;

public LocalDeleteAction deleteAction;
public ServerRenameAction renameAction;
public ServerNewFolderAction mkdirAction;
public ServerRefreshAction refreshAction;
public ServerParentFolderAction previewAction;

public LocalRefreshAction copyAction;
public ServerDeleteAction moveAction;
public LocalRenameAction propertiesAction;
public FtpHelpAction helpAction;
public FtpCloseAction exitAction;
public SettingsAction settingsAction;


public ActionRegistry()
{
BufferedReader fin = null;
try
{
// Reading stops only at the end marker line, so the section must contain that line.
fin = SharedRefs.toolbar.openResource(  "#start ftp_actions"  );

String s1 = fin.readLine();

StringTokenizer st;
String command;
String iconName;
ImageIcon icon;
String hint;

// i counts data lines from zero and picks the switch case. Reordering lines in the resource
// changes which command, icon and hint each action gets, and lines after the fifteenth are read
// but build nothing.
int i = 0;

while( !s1.equals(  "#end ftp_actions"  ) )
{
// Example: "open|open.png|Connect" gives command "open", icon name "open.png" and hint "Connect".
// With only two tokens the hint is "". With fewer than two, nextToken throws and construction ends
// in the catch.
st = new StringTokenizer( s1, "|" );  // cmd

command = st.nextToken();

iconName = st.nextToken();

icon = SharedRefs.toolbar.loadIcon( iconName );

if( st.hasMoreTokens() ) hint = st.nextToken(); else hint = "";

switch( i )
{
case 0: connectAction = new FtpConnectAction( command, icon, hint ); break;
case 1: disconnectAction = new FtpDisconnectAction( command, icon, hint ); break;
case 2: uploadAction = new UploadAction( command, icon, hint ); break;
case 3: downloadAction = new DownloadAction( command, icon, hint ); break;
case 4: deleteAction = new LocalDeleteAction( command, icon, hint ); break;
case 5: renameAction = new ServerRenameAction( command, icon, hint ); break;
case 6: mkdirAction = new ServerNewFolderAction( command, icon, hint ); break;
case 7: refreshAction = new ServerRefreshAction( command, icon, hint ); break;
case 8: previewAction = new ServerParentFolderAction( command, icon, hint ); break;
case 9: copyAction = new LocalRefreshAction( command, icon, hint ); break;
case 10: moveAction = new ServerDeleteAction( command, icon, hint ); break;
case 11: propertiesAction = new LocalRenameAction( command, icon, hint ); break;
case 12: helpAction = new FtpHelpAction( command, icon, hint ); break;
case 13: exitAction = new FtpCloseAction( command, icon, hint ); break;
case 14: settingsAction = new SettingsAction( command, icon, hint ); break;
}

i++;
s1 = fin.readLine();
}

fin.close();

}
catch( Exception ex ) { ex.printStackTrace(); }
finally { try { if( fin != null ) fin.close(); } catch( Exception ex ) { } }
}
}
