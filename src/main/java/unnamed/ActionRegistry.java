package unnamed;

import java.io.BufferedReader;
import java.util.StringTokenizer;

import javax.swing.ImageIcon;

/**
 * Builds the FTP actions from a section of the toolbar resource.
 */
public final class ActionRegistry
{
public ShortcutAction connectAction;

public MenuAction3 disconnectAction;

public UploadAction uploadAction;

public DownloadAction downloadAction;

public RefreshAction deleteAction;
public CommandAction2 renameAction;
public CommandAction3 mkdirAction;
public NamedAction refreshAction;
public MenuAction previewAction;

public ReloadAction2 copyAction;
public DisconnectAction moveAction;
public RunCommandAction propertiesAction;
public HelpAction2 helpAction;
public InvokeAction exitAction;
public SettingsAction settingsAction;


public ActionRegistry()
{
// Any exception is only printed, and actions not reached by then stay null.
BufferedReader fin = null;
try
{
fin = SharedRefs.toolbar.openResource(  "#start ftp_actions"  );

String s1 = fin.readLine();

StringTokenizer st;
String command;
String iconName;
ImageIcon icon;
String hint;

int i = 0;

// Lines are read until the exact "#end ftp_actions" line.
while( !s1.equals(  "#end ftp_actions"  ) )
{
// Each line is command|icon, optionally followed by |hint; a missing hint becomes "".
st = new StringTokenizer( s1, "|" );  // cmd

command = st.nextToken();

iconName = st.nextToken();

icon = SharedRefs.toolbar.loadIcon( iconName );

if( st.hasMoreTokens() ) hint = st.nextToken(); else hint = "";

// A line's position decides which action it creates, so the resource order must match these cases.
// Lines after the fifteenth are read but ignored.
switch( i )
{
case 0: connectAction = new ShortcutAction( command, icon, hint ); break;
case 1: disconnectAction = new MenuAction3( command, icon, hint ); break;
case 2: uploadAction = new UploadAction( command, icon, hint ); break;
case 3: downloadAction = new DownloadAction( command, icon, hint ); break;
case 4: deleteAction = new RefreshAction( command, icon, hint ); break;
case 5: renameAction = new CommandAction2( command, icon, hint ); break;
case 6: mkdirAction = new CommandAction3( command, icon, hint ); break;
case 7: refreshAction = new NamedAction( command, icon, hint ); break;
case 8: previewAction = new MenuAction( command, icon, hint ); break;
case 9: copyAction = new ReloadAction2( command, icon, hint ); break;
case 10: moveAction = new DisconnectAction( command, icon, hint ); break;
case 11: propertiesAction = new RunCommandAction( command, icon, hint ); break;
case 12: helpAction = new HelpAction2( command, icon, hint ); break;
case 13: exitAction = new InvokeAction( command, icon, hint ); break;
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
