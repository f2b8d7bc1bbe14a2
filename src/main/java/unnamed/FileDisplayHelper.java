/*
 * Produces display text and metadata for files through the platform FileSystemView: icons, display
 * names, type descriptions and hidden flags. It also builds size strings for local Files and for
 * Asset entries. All sizes pass through formatBytes, which scales by 1024 into Bytes, KB, MB or GB
 * in the default locale with up to two decimals. parseSize turns such a string back into an
 * approximate byte count.
 */
package unnamed;

import java.io.File;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.Date;

import javax.swing.Icon;
import javax.swing.filechooser.FileSystemView;

public final class FileDisplayHelper
{
private FileSystemView fileSystemView;

private NumberFormat numberFormat;


public FileDisplayHelper()
{
this.fileSystemView = FileSystemView.getFileSystemView();
numberFormat = NumberFormat.getNumberInstance();
numberFormat.setMaximumFractionDigits( 2 );
// With 0 to 2 fraction digits, 1024 bytes shows as "1 KB" and 1536 as "1.5 KB" in an English
// locale.
numberFormat.setMinimumFractionDigits( 0 );
}

// returns the system icon for the given file
public final Icon getIcon( File file )
{
	return fileSystemView.getSystemIcon( file );
}

// returns the last modification date, or null if unknown
public final Date getLastModified( File file )
{
Date value = null;

long ms;

// A lastModified of 0 or less is reported as null rather than as a date.
if( (ms = file.lastModified()) > 0 ) value = new Date( ms );

		return value;
}

// returns the system display name for the given file
public final String getDisplayName( File file )
{
return fileSystemView.getSystemDisplayName( file );
}

public final String getTypeDescription( File file )
{
		String value;

if( (value = fileSystemView.getSystemTypeDescription( file )) == null )
{
value = "";
}

return value;
}

public final boolean isHidden( File file )
{
return fileSystemView.isHiddenFile( file );
}

public final String getSizeText( File file )
{

String ret = "";

// Directories and drives get empty text, and getTotalSizeText skips them in its sum.
if( file.isDirectory() || fileSystemView.isDrive( file ) ) return ret;

long fileSize = file.length();
ret = formatBytes( fileSize );

return ret;
}

// compute sum and format

public final String getTotalSizeText( File[] files )
{

long fileSize = 0;

for( int i = 0; i < files.length; i++ )
{

if( files[i].isDirectory() || fileSystemView.isDrive( files[i] ) ) continue;

fileSize +=  files[i].length();
}

return formatBytes( fileSize );
}

public final String getEntrySizeText( Asset entry )
{
String ret = "";

if( entry.isTypeOne() ) return ret;

// For entries the byte count comes from the timestamp field, and isTypeOne entries get empty text
// or are skipped in totals.
long fileSize = entry.timestamp;
ret = formatBytes( fileSize );

return ret;
}

public final String getTotalEntrySizeText( Asset[] files )
{

long fileSize = 0;

for( int i = 0; i < files.length; i++ )
{

if( files[i].isTypeOne() ) continue;

fileSize +=  files[i].timestamp;
}

return formatBytes( fileSize );
}

// formats bytes

private String formatBytes( long fileSize )
{
double cs = 0;
try
{
String ret = "";

// Each step divides by 1024. For example, 5368709120 bytes becomes 5242880 KB, then 5120 MB, then
// "5 GB". Values of 1024 GB or more stay in GB.
if( fileSize < 1024L )
{
ret = numberFormat.format( fileSize ) + " Bytes";
return ret;
}

cs = fileSize / 1024.0;

if( cs < 1024 )
{
ret = numberFormat.format( cs )  + " KB";
return ret;
}

cs = cs / 1024;

if( cs < 1024 )
{
ret = numberFormat.format( cs ) + " MB";
return ret;
}

cs = cs / 1024;

ret = numberFormat.format( cs ) + " GB";

return ret;
}
catch( Exception ex )
{
return "";
}
				}

// parses: 50,6 KB
public final double parseSize( String size )
{
// Empty text, as returned for directories, parses to 0.
if( size.equals("") ) return 0;

String dd, ed;

// Requires a space between number and unit: "50,6 KB" splits into "50,6" and "KB".
int idx = size.lastIndexOf( " " );
dd = size.substring( 0, idx );
ed = size.substring( idx + 1, size.length() );

String r = "";
String st = null;
DecimalFormatSymbols symbols = DecimalFormatSymbols.getInstance();
String decSep = String.valueOf( symbols.getDecimalSeparator() );
String grpSep = String.valueOf( symbols.getGroupingSeparator() );

// the locale's decimal separator becomes the decimal point, its grouping separators are dropped
for( int g = 0; g < dd.length(); g++ )
{
st = dd.substring( g, g + 1 );

if( st.equals(decSep) ) r = r + ".";
else
if( st.equals(grpSep) )
{
}
else
r = r + st;
}
double so;

so = Double.parseDouble( r );

if( ed.equals("KB") ) return so * 1024;
else
if( ed.equals("MB") ) return so * 1024 * 1024;
else
if( ed.equals("GB") ) return so * 1024 * 1024 * 1024;

return so;
}
}
