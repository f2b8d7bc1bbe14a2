/*
 * Exports a project. Export can be handed to background threads (SitePublisher and HtmlExporter),
 * and this class also writes pieces itself. writeCompressedPage loads a page's objects and passes
 * them to writeRows. writeRows serialises them into a gzip data file, and before each element's
 * properties it registers referenced files, writes or deletes its image, generates PHP mail pages
 * for qualifying links, and optionally collects its text. writePhpPage combines
 * buildPhpMailScript's PHP with an HTML tail and registers the file in the project map. exportTree
 * copies the project's file tree into a target directory.
 */
package unnamed;

import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.zip.GZIPOutputStream;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

public final class SiteExporter
implements ConstantTable
{

// thread
public final void startTask( Project project, File dir, boolean uploadFiles,  int compressionMode, IndexHandler handler )
{
// The publisher runs on its own thread, so this returns at once.
SitePublisher publisher = new SitePublisher( project, dir, uploadFiles,  compressionMode, handler );
publisher.start();
}

public final void startBatchTask( Project project, File targetDir, IndexHandler handler, SiteTree[] pages, boolean saveZipArchives )
{

// A null page array means every page of the project.
if( pages == null ) pages = project.getPages();

HtmlExporter exporter = new HtmlExporter( project, targetDir, handler, pages, saveZipArchives );
exporter.start();
}

public final File writeCompressedPage( SiteTree page, File projDir, File workDir, Project project, StringBuffer ss )
throws IOException
{

File temp = new File( projDir, page.getDataFileName() );
// File layout: an int element count, then for each element an int property count followed by a
// byte key and a value per property. The file is replaced, not appended to.
DataOutputStream stream = new DataOutputStream( new GZIPOutputStream( new FileOutputStream( temp, false ) ) );
try
{
writeRows( stream, AppContext.projectLoader.loadPageObjects( page, project ), project, ss, workDir );
}
finally
{
// Closing also finishes the gzip trailer, so it runs in finally even when writing throws.
stream.close();
}
return temp;
}

public final void writeRows( DataOutput stream, ComponentModelList items, Project project, StringBuffer ss, File workDir )
throws IOException
{

int count = items.size;
stream.writeInt( count );

for( int i = 0 ; i < count; i++ )
{
ComponentModel element = items.get( i );

ActionSettings type = element.getItemType( code1 );

String elementName = type.toString();

Object value;

// For kind 5 elements, a non-empty code84 string names a file that is ensured in the project and
// mapped under the element's type name.
if( type.kind == 5 )
{
if( !( value = element.getString( code84 ) ).equals( "" ) )
{
AppContext.templateManager.ensureFile( ((String) value), project );
project.addFileToMap( elementName, ((String) value) );
}
}

if( element.hasProperty( code16 ) )
{
if( !( ( value = element.getString( code16 ) ).equals( "" ) ) )
{
AppContext.templateManager.ensureFile( ((String) value), project );
project.addFileToMap( elementName, ((String) value) );
}
}

if( element.hasProperty( code86 ) )
{
FilterSettings scheme = element.getScheme( code86 );

// The image file lives in the current document's workDir and is named by the type name plus the
// scheme's extension.
File fout = new File( DocumentManager.getCurrentDocument().workDir, elementName + AppConfig.getImageExtension( scheme ) );

if( scheme.active )
{
AppContext.templateManager.writeImage( element, scheme, fout, project );
}
else
{
// With the scheme inactive, an image left from an earlier export is deleted.
if( fout.exists() ) fout.delete();
}
}

if( element.hasProperty( code87 ) )
{
ActionSet macros = element.getSelection( code87 );

// Slots 0 to 14 are checked. In each enabled slot, every record of kind 4 whose link type is 6
// triggers writePhpPage.
for( byte n = 0; n < 15 ; n++ )
{

if( macros.isSlotEnabled( n ) )
{
ScopeNode scope = macros.getSlot( n );

for( int k = 0; k < scope.size(); k++ )
{
ActionRecord macro = scope.getItem( k );

if( macro.kind == 4 )
{
CxLink link = macro.link;

if( link.linkType == 6 )
{
writePhpPage( project, element, items, link, workDir );
}
}
}
}
}
}

// A null ss turns text collection off. Otherwise each text is appended followed by a newline.
if( ss != null && element.hasProperty( code83 ) )
{
TextModel text = element.getDocument( code83 );
ss.append( AppContext.textLayouter.getText( text ) );
ss.append("\n");
}

stream.writeInt( element.size() );

Enumeration en = element.keys();
boolean defaultStyle = false;
int transform = element.getKind();
// Kind 0 elements whose code11 byte is 0 are written with code11 as 1 and code12 as the project
// background colour. The element itself is not modified.
if( transform == 0 )
defaultStyle = ( element.getByte( code11 ) == (byte) 0 );

while( en.hasMoreElements() )
{
Object prop = en.nextElement();
// Each key is written as a single byte, so keys must fit in a byte.
stream.writeByte( ((Integer) prop).byteValue() );

value = element.getProperty( prop );

if( defaultStyle )
{
if( prop.equals( code11 ) )
value = new Byte( (byte) 1 );
else

if( prop.equals( code12 ) )
value =  project.settings.backgroundColor;
}

AppContext.templateManager.writeValue( stream, value, AppContext.propertyRegistry.typeOf( prop ), true );
}
}

// The list is emptied after writing, so the caller's list is consumed.
items.clear();
}

public final void writePhpPage( Project project, ComponentModel item, ComponentModelList items, CxLink link, File workDir )
throws IOException
{

ComponentModelList off = items.selectMatching( item.getItemType(code2), false );

ComponentModelList foff = new ComponentModelList( off.size );

for( int i = 0; i < off.size; i++ )
{
byte type = off.get(i).getKind();

// Only elements of kinds 8 to 13 that match the item's code2 type are kept as form fields.
if( type == 12 || type == 13 || type == 8 || type == 9 || type == 10 || type == 11 )
foff.add( off.get( i ) );
}
foff.layoutRows();

ComponentModel form = items.find( item.getItemType( code2 ) );
String id = form.getString( code3 );

// The form's code3 string is the mail caption, link.style is passed as the recipient and
// link.cssClass as the subject.
StringBuffer ss = buildPhpMailScript( form, foff, id, link.style, link.cssClass );

ss.append("\r\n\r\n<html>\r\n");

// align 0 writes link.fullName in a body. align 1 redirects with JavaScript to link.id. align 2
// redirects to the project page found by index, prefixed with "../". Other values, or a page that
// is not found, leave an empty html element.
switch( link.align )
{
case 0:
{

ss.append("<body>\r\n");
ss.append( link.fullName );
ss.append("\r\n</body>\r\n");
}
break;

// redirect to the link target
case 1:

ss.append("<head>\r\n<script language=\"javascript\">\r\ndocument.location.href = \"");
ss.append( link.id );
ss.append("\";\r\n</script>\r\n</head>\r\n");

break;

default:
{
// redirect to a page of the project
if( link.align == 2 )
{
SiteTree page = project.findPageByIndex( link.hoverPage.layer );

if( page != null )
{
ss.append("<head>\r\n<script language=\"javascript\">\r\ndocument.location.href = \"");
ss.append("../");
ss.append( page.getHtmlPath( project, true ) );
ss.append("\";\r\n</script>\r\n</head>\r\n");
}
}

}
}

ss.append("</html>");

ActionSettings type = item.getItemType( code2 );
// The page is saved in workDir as "<type name>.php" and registered under the item's code1 type
// name.
String pageFile = type.toString() + ".php";

File temp = new File( workDir, pageFile );
FileWriter fw = new FileWriter( temp );
try
{
fw.write( ss.toString() );
}
finally
{
fw.close();
}
// register within project map
project.addFileToMap( item.getItemType(code1).toString(), pageFile );
}

// the mailing tag section
public final StringBuffer buildPhpMailScript( ComponentModel form, ComponentModelList items, String caption, String to, String subject )
{

// check distinct entries

ArrayList ids = new ArrayList();
ArrayList eds = new ArrayList();

ComponentModel r;
String rid;

for( int i = 0; i < items.size; i++ )
{

// coalesce

if( items.get(i).getKind() == 12 )
{

// Kind 12 items are grouped by their code75 value. Only the first item per distinct non-empty
// value is kept, and items with an empty value are dropped. For example, values "a", "a", "b" give
// two rows, while items of other kinds are always kept.
rid = items.get(i).getString( code75 );

if( rid.length() > 0 && ids.indexOf( rid ) < 0 )
{
ids.add( rid );
eds.add( items.get(i) );
}
}
else
{
// normal
eds.add( items.get(i) );
}

}

NameValueList c = null;
if( form.hasProperty( code102 ) )
c = form.getCell( code102 );

StringBuffer ss = new StringBuffer();

ss.append(  "<?php\r\n\r\n"  );

// check variables

for( int i = 0; i < eds.size(); i++ )
{

r = (ComponentModel) eds.get(i);

String fn = r.getString( code3 );

// Emits, for a field "email": if(!isset($email) && isset($_POST["email"])) $email=$_POST["email"];
ss.append( "if(!isset($" );
ss.append(fn);
ss.append( ") && isset($_POST[\"" );
ss.append(fn);
ss.append( "\"])) $" );
ss.append(fn);
ss.append( "=$_POST[\"" );
ss.append(fn);
ss.append( "\"];\r\n" );
}

if( c != null )
{
for( int i = 0; i < c.names.size(); i++ )
{
String fn = c.names.get( i ).toString();

ss.append( "if(!isset($" );
ss.append(fn);
ss.append( ") && isset($_POST[\"" );
ss.append(fn);
ss.append( "\"])) $" );
ss.append(fn);
ss.append( "=$_POST[\"" );
ss.append(fn);
ss.append( "\"];\r\n" );
}
}

ss.append( "$string=\"<html><head></head><body><h3>" );
ss.append(caption);
ss.append( "</h3>\\n<table border=\\\"0\\\" cellspacing=\\\"1\\\" cellpadding=\\\"5\\\">\\n\";\r\n" );

// f alternates the row colours and carries on into the code102 name rows, so the stripes stay
// continuous.
boolean f = true;

for( int i = 0; i < eds.size(); i++ )
{
StringBuffer yt = new StringBuffer();
yt.append( "<td bgcolor=\\\"#" );
if( f ) yt.append( "D7D7D7" ); else
yt.append( "E5E5E5" );
yt.append( "\\\">" );

r = (ComponentModel) eds.get(i);
String id;

if( r.getKind() == 12 )
{
id = r.getString( code75 );
}
else
{
id = r.getString( code3 );
}

// Each row is added only if its variable is set. The value is passed through htmlspecialchars with
// ENT_QUOTES.
ss.append( "if(isset($" );
ss.append(id);
ss.append(  ")) $string=$string.\"<tr>"  );
ss.append(yt);
// name
ss.append(id);
ss.append(  "</td>"  );
ss.append(yt);
ss.append(  "\".htmlspecialchars($"  );
ss.append(id);
ss.append(  ", ENT_QUOTES, \"ISO-8859-1\").\"</td></tr>\\n\";\r\n"  );

f = !f;
}

if( c != null )
{
for( int i = 0; i < c.names.size(); i++ )
{

StringBuffer yt = new StringBuffer();
yt.append( "<td bgcolor=\\\"#" );
if( f ) yt.append( "D7D7D7" ); else
yt.append( "E5E5E5" );
yt.append( "\\\">" );

String id = c.names.get(i).toString();

ss.append( "if(isset($" );
ss.append(id);
ss.append(  ")) $string=$string.\"<tr>"  );
ss.append(yt);
// name
ss.append(id);
ss.append(  "</td>"  );
ss.append(yt);
ss.append(  "\".htmlspecialchars($"  );
ss.append(id);
ss.append(  ", ENT_QUOTES, \"ISO-8859-1\").\"</td></tr>\\n\";\r\n"  );

f = !f;
}
}

// Closes the table, builds an HTML ISO-8859-1 MIME header and calls mail() with the recipient and
// subject.
ss.append(  "\r\n$string=$string.\"</table></body></html>\";\r\n$mime = \"MIME-Version: 1.0\\r\\nContent-type: text/html; charset=iso-8859-1\\r\\n\";\r\n\r\nmail(\""  );
ss.append(to);
ss.append(  "\", \""  );
ss.append(subject);
ss.append(  "\", $string, $mime);\r\n\r\n?>"  );

return ss;
}

/**
* save nodes, write nodetree and directory structure
*/
public final void exportTree( File root, Project project )
	throws IOException
{
// Breadth-first order visits each directory node before its children, so the directory exists
// before files are copied into it.
Enumeration e =  project.fileRoot.breadthFirstEnumeration();

DefaultMutableTreeNode node;
// start: node == fileRoot
Object value;

File fout = null;
FileInputStream fin;

while( e.hasMoreElements() )
{
node = (DefaultMutableTreeNode) e.nextElement();

value = node.getUserObject();

fout = nodeFile( root, node );

// A FileNode with no file copies nothing. Every non-FileNode node is treated as a directory and
// created.
if( value instanceof FileNode )
{
FileNode entry = (FileNode) value;
File src;
if( ( src = entry.getFile() ) != null )
{
fin = new FileInputStream( src );
try
{
AppContext.projectLoader.copyStream( fin, fout );
}
finally
{
fin.close();
}
}
}
else
// directory !
{
// in order to recreate the tree
fout.mkdir();
}
}
}

/**
* returns the file corresponding to the given node
*/
private File nodeFile( File root, DefaultMutableTreeNode node )
{
File ff = new File( root.getAbsolutePath() );

TreeNode[] path = node.getPath();

// Index 0 is the tree root and is skipped, so root→"img"→"a.png" maps to root/img/a.png, and the
// root node maps to root itself.
for( int k = 1; k < path.length; k++ )
{
DefaultMutableTreeNode pn = (DefaultMutableTreeNode) path[ k ];

ff = new File( ff, pn.getUserObject().toString() );

}

return ff;
}

}
