package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Image;
import java.awt.Point;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.io.BufferedReader;
import java.io.File;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;
import java.util.StringTokenizer;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.SwingUtilities;

/**
 * Fills the static text and icon tables for the current language, caches images by name, and
 * checks activation codes. All entries are read from the zip file "data/core.dat".
 */
public final class ImageLoader
{
  /**
   * Used only by pixelColorAt, but it is created in the constructor, so a failing Robot makes the
   * whole constructor throw.
   */
  private Robot robot;
  /**
   * Keyed by the name passed to loadImage, without gfxPrefix. Entries are never removed.
   */
  private Hashtable imageCache;
 
  /**
   * Selects the cursor image extension in createCursor: ".gif" when true, ".png" otherwise.
   */
  public boolean windows;
  private static String gfxPrefix;
  
  /**
  The constructor will read the data file for the current language's resources.
  */
  public ImageLoader() throws Exception
  {
    windows = false;
    // Lowercased so the "windows" match ignores case.
    String s = System.getProperty("os.name").toLowerCase();
    if( s.indexOf("windows") >= 0 )
      windows = true;
    else
    if( (s.indexOf("macintosh") < 0) &&
        (s.indexOf("solaris") < 0) &&
        (s.indexOf("sun os") < 0) );
    robot = new Robot();
    imageCache = new Hashtable();
    
    // cpn
    ResourceTable.labels = new String[25];
    ResourceTable.icons = new ImageIcon[25];
    ResourceTable.cursors = new Cursor[25];
    ResourceTable.tools = new DraggableToolAction[25];
    // Every section reader reopens the data file and scans from its first line, so the sections
    // may appear in any order. The line counts below are fixed. If a section is shorter, the lines
    // after it, including the next marker, are read as entries.
    BufferedReader r = openSectionReader("#start cpn");
    for( byte b = 0; b < 25; b++ )
    {
      // The line format is "label|icon file[|command]". A missing icon token throws
      // NoSuchElementException and aborts the constructor. An icon that fails to load is stored as
      // null.
      StringTokenizer st = new StringTokenizer(r.readLine(), "|");
      String s1 = st.nextToken();
      ImageIcon ii = loadIcon(st.nextToken());
      ResourceTable.labels[b] = s1;
      ResourceTable.icons[b] = ii;
      // Only lines with a third token get a tool action; the other tools entries stay null.
      if( st.hasMoreTokens() )
        ResourceTable.tools[b] = new DraggableToolAction(s1, ii, st.nextToken(), b);
    }
    r.close();

    // button layer
    IconTable.labels = new String[4];
    IconTable.icons = new Icon[4];
    r = openSectionReader("#start button layer");
    for( byte b1 = 0; b1 < 4; b1++ )
    {
      StringTokenizer st1 = new StringTokenizer(r.readLine(), "|");
      String s2 = st1.nextToken();
      ImageIcon ii1 = loadIcon(st1.nextToken());
      IconTable.labels[b1] = s2;
      IconTable.icons[b1] = ii1;
    }
    r.close();
    
    // toolcontainer
    OptionGroups.labels = new String[10];
    r = openSectionReader("#start toolcontainer names");
    for( int i = 0; i < 10; i++ )
      OptionGroups.labels[i] = r.readLine();
    r.close();
    
    // chooser names
    ChooserNames.names = new String[8];
    r = openSectionReader("#start chooser names");
    for( int i1 = 0; i1 < 8; i1++ )
      ChooserNames.names[i1] = r.readLine();
    r.close();
    
    // colormixer
    ColorMixerNames.names = new String[17];
    r = openSectionReader("#start colormixer");
    for( int i2 = 0; i2 < 17; i2++ )
      ColorMixerNames.names[i2] = r.readLine();
    r.close();
    
    // catalogue
    CatalogueTexts.labels = new String[32];
    r = openSectionReader("#start catalogue");
    for( int i3 = 0; i3 < 32; i3++ )
      CatalogueTexts.labels[i3] = r.readLine();
    r.close();
    
    // file catalogue filter
    CatalogueFilterNames.names = new String[3];
    r = openSectionReader("#start file catalogue filter");
    for( int i4 = 0; i4 < 3; i4++ )
      CatalogueFilterNames.names[i4] = r.readLine();
    r.close();
    
    // projectmanagement
    MenuText.strings = new String[14];
    r = openSectionReader("#start projectmanagement");
    for( int i5 = 0; i5 < 14; i5++ )
      MenuText.strings[i5] = r.readLine();
    r.close();
    
    // propertypanel
    Messages.messages = new String[109];
    r = openSectionReader("#start propertypanel");
    for( int i6 = 0; i6 < 109; i6++ )
      Messages.messages[i6] = r.readLine();
    r.close();
    
    // fontpanel
    FontPanelNames.names = new String[10];
    r = openSectionReader("#start fontpanel");
    for( int i7 = 0; i7 < 10; i7++ )
      FontPanelNames.names[i7] = r.readLine();
    r.close();

    // arrange options
    ArrangeNames.names = new String[20];
    r = openSectionReader("#start arrange");
    for( int i8 = 0; i8 < 20; i8++ )
      ArrangeNames.names[i8] = r.readLine();
    r.close();
    
    // alignment options
    MessageTextTable.messageTexts = new String[4];
    r = openSectionReader("#start cpn align");
    for( int i9 = 0; i9 < 4; i9++ )
      MessageTextTable.messageTexts[i9] = r.readLine();
    r.close();
    
    // template panel
    TemplatePanelTexts.values = new String[10];
    r = openSectionReader("#start templatepanel");
    for( int i10 = 0; i10 < 10; i10++ )
      TemplatePanelTexts.values[i10] = r.readLine();
    r.close();
    
    // page panel
    StringTable14.values = new String[14];
    r = openSectionReader("#start pagepanel");
    for( int i11 = 0; i11 < 14; i11++ )
      StringTable14.values[i11] = r.readLine();
    r.close();
    
    // popup cpn
    StringHolder.names = new String[30];
    r = openSectionReader("#start popup cpn");
    for( int i12 = 0; i12 < 30; i12++ )
      StringHolder.names[i12] = r.readLine();
    r.close();
    
    // Mode
    ProgressTexts.names = new String[18];
    r = openSectionReader("#start mode");
    for( int i13 = 0; i13 < 18; i13++ )
      ProgressTexts.names[i13] = r.readLine();
    r.close();
    
    // msg
    DemoDialogs.titles = new String[24];
    DemoDialogs.messages = new String[24];
    r = openSectionReader("#start msg");
    for( int i14 = 0; i14 < 24; i14++ )
    {
      // Each line must hold "title|message"; both tokens are required.
      StringTokenizer st2 = new StringTokenizer(r.readLine(), "|");
      DemoDialogs.titles[i14] = st2.nextToken();
      DemoDialogs.messages[i14] = st2.nextToken();
    }
    r.close();
    
    // project props
    KeyNames.names = new String[57];
    r = openSectionReader("#start project props");
    for( int i15 = 0; i15 < 57; i15++ )
      KeyNames.names[i15] = r.readLine();
    r.close();
    
    // prop
    CoordText.labels = new String[94];
    CoordText.tooltips = new String[94];
    r = openSectionReader("#start prop");
    for( int i16 = 0; i16 < 94; i16++ )
    {
      StringTokenizer st3 = new StringTokenizer(r.readLine(), "|");
      CoordText.labels[i16] = st3.nextToken();
      CoordText.tooltips[i16] = st3.nextToken();
    }
    r.close();
    
    // prop group
    PropGroupNames.names = new String[12];
    r = openSectionReader("#start prop group");
    for( int i17 = 0; i17 < 12; i17++ )
      PropGroupNames.names[i17] = r.readLine();
    r.close();
    
    // border type
    UiTextTable.labels = new String[5];
    r = openSectionReader("#start border type");
    for( int i18 = 0; i18 < 5; i18++ )
      UiTextTable.labels[i18] = r.readLine();
    r.close();
    
    // link type
    DialogTexts.messages = new String[9];
    DialogTexts.titles = new String[9];
    r = openSectionReader("#start link type");
    for( int i19 = 0; i19 < 9; i19++ )
    {
      // Each entry spans two lines, message first and then title, so swapping them in the file
      // swaps the arrays.
      DialogTexts.messages[i19] = r.readLine();
      DialogTexts.titles[i19] = r.readLine();
    }
    r.close();
    
    // alpha condition
    AlphaConditionNames.entries = new String[7];
    r = openSectionReader("#start alpha condition");
    for( int i20 = 0; i20 < 7; i20++ )
      AlphaConditionNames.entries[i20] = r.readLine();
    r.close();
    
    // background type
    SettingsTable.names = new String[SettingsTable.count];
    // The section must hold exactly SettingsTable.count lines.
    r = openSectionReader("#start background type");
    for( int i21 = 0; i21 < SettingsTable.count; i21++ )
      SettingsTable.names[i21] = r.readLine();
    r.close();
    
    // gradientfill align
    GradientAlignNames.strings = new String[6];
    r = openSectionReader("#start gradientfill align");
    for( int i22 = 0; i22 < 6; i22++ )
      GradientAlignNames.strings[i22] = r.readLine();
    r.close();
    
    // scrollpane design target
    LabelStrings.strings = new String[2];
    r = openSectionReader("#start scrollpane design target");
    for( int i23 = 0; i23 < 2; i23++ )
      LabelStrings.strings[i23] = r.readLine();
    r.close();
    
    // text align
    TextAlignNames.texts = new String[4];
    r = openSectionReader("#start text align");
    for( int i24 = 0; i24 < 4; i24++ )
      TextAlignNames.texts[i24] = r.readLine();
    r.close();
    
    // texture option
    LabelTable.labels = new String[3];
    r = openSectionReader("#start texture option");
    for( int i25 = 0; i25 < 3; i25++ )
      LabelTable.labels[i25] = r.readLine();
    r.close();
    
    // cxaction types
    StringTables.primaryStrings = new String[8];
    StringTables.secondaryStrings = new String[8];
    r = openSectionReader("#start cxaction types");
    for( int i26 = 0; i26 < 8; i26++ )
    {
      // Two lines per entry: the primary string, then the secondary string.
      StringTables.primaryStrings[i26] = r.readLine();
      StringTables.secondaryStrings[i26] = r.readLine();
    }
    r.close();
    
    // vis change
    MessageTable.messages = new String[3];
    r = openSectionReader("#start vis change");
    for( int i27 = 0; i27 < 3; i27++ )
      MessageTable.messages[i27] = r.readLine();
    r.close();
    
    // step type
    StepTypeNames.names = new String[2];
    r = openSectionReader("#start step type");
    for( int i28 = 0; i28 < 2; i28++ )
      StepTypeNames.names[i28] = r.readLine();
    r.close();

    // propchange
    PropertyChangeNames.strings = new String[8];
    r = openSectionReader("#start propchange");
    for( int i29 = 0; i29 < 8; i29++ )
      PropertyChangeNames.strings[i29] = r.readLine();
    r.close();

    // cxaction events
    ActionEventNames.strings = new String[15];
    r = openSectionReader("#start cxaction events");
    for( int i30 = 0; i30 < 15; i30++ )
      ActionEventNames.strings[i30] = r.readLine();
    r.close();

    // action dialog
    ActionDialogNames.names = new String[41];
    r = openSectionReader("#start action dialog");
    for( int i31 = 0; i31 < 41; i31++ )
      ActionDialogNames.names[i31] = r.readLine();
    r.close();

    // parser
    ParserNames.names = new String[30];
    r = openSectionReader("#start parser");
    for( int i32 = 0; i32 < 30; i32++ )
      ParserNames.names[i32] = r.readLine();
    r.close();

    // dia switcher
    SceneSwitcherTexts.strings = new String[2];
    r = openSectionReader("#start dia switcher");
    for( int i33 = 0; i33 < 2; i33++ )
      SceneSwitcherTexts.strings[i33] = r.readLine();
    r.close();

    // layerswitcher
    LayerSwitcherTexts.names = new String[10];
    r = openSectionReader("#start layer switcher");
    for( int i35 = 0; i35 < 10; i35++ )
      LayerSwitcherTexts.names[i35] = r.readLine();
    r.close();

    // form assist
    Strings.values = new String[13];
    r = openSectionReader("#start form assist");
    for( int i36 = 0; i36 < 13; i36++ )
      Strings.values[i36] = r.readLine();
    r.close();

    // laf
    AppearanceTexts.text = new String[25];
    r = openSectionReader("#start laf");
    for( int i37 = 0; i37 < 25; i37++ )
      AppearanceTexts.text[i37] = r.readLine();
    r.close();

    // prefs
    PrefNames.names = new String[50];
    r = openSectionReader("#start prefs");
    for( int i38 = 0; i38 < 50; i38++ )
      PrefNames.names[i38] = r.readLine();
    r.close();

    // help
    HelpTexts.labels = new String[23];
    r = openSectionReader("#start help");
    for( int i39 = 0; i39 < 23; i39++ )
      HelpTexts.labels[i39] = r.readLine();
    r.close();

    // imgeditor
    SharedStrings.entries = new String[50];
    r = openSectionReader("#start imgeditor");
    for( int i40 = 0; i40 < 50; i40++ )
      SharedStrings.entries[i40] = r.readLine();
    r.close();

    // register
    MessageStrings.strings = new String[32];
    r = openSectionReader("#start register");
    for( int i41 = 0; i41 < 32; i41++ )
      MessageStrings.strings[i41] = r.readLine();
    r.close();
    
    // pattern
    ResourceStrings.strings = new String[4];
    r = openSectionReader("#start pattern");
    for( int i42 = 0; i42 < 4; i42++ )
      ResourceStrings.strings[i42] = r.readLine();
    r.close();

    // project assist
    ProjectAssistTexts.labels = new String[57];
    r = openSectionReader("#start project assist");
    for( int i43 = 0; i43 < 57; i43++ )
      ProjectAssistTexts.labels[i43] = r.readLine();
    r.close();

    // vnc
    Labels.strings = new String[22];
    r = openSectionReader("#start vnc");
    for( int i44 = 0; i44 < 22; i44++ )
      Labels.strings[i44] = r.readLine();
    r.close();

    // chat
    StringResources.labels = new String[11];
    r = openSectionReader("#start chat");
    for( int i45 = 0; i45 < 11; i45++ )
      StringResources.labels[i45] = r.readLine();
    r.close();

    // stylepanel
    StylePanelTexts.strings = new String[2];
    r = openSectionReader("#start stylepanel");
    for( int i34 = 0; i34 < 2; i34++ )
      StylePanelTexts.strings[i34] = r.readLine();
    r.close();

    // dock state
    UiResources.labels = new String[9];
    UiResources.icons = new Icon[9];
    r = openSectionReader("#start dock state");
    for( byte b2 = 0; b2 < 9; b2++ )
    {
      StringTokenizer st4 = new StringTokenizer(r.readLine(), "|");
      String s3 = st4.nextToken();
      ImageIcon ii2 = loadIcon(st4.nextToken());
      UiResources.labels[b2] = s3;
      UiResources.icons[b2] = ii2;
    }
    r.close();

    // menu
    MenuFactory.menuNames = new String[10];
    MenuFactory.menuMnemonics = new char[10];
    r = openSectionReader("#start menu");
    for( byte b3 = 0; b3 < 10; b3++ )
    {
      StringTokenizer st5 = new StringTokenizer(r.readLine(), "|");
      MenuFactory.menuNames[b3] = st5.nextToken();
      // The mnemonic is the first character of the second token.
      MenuFactory.menuMnemonics[b3] = st5.nextToken().charAt(0);
    }
    r.close();
  }


  /**
  Loads a gif or jpeg image and returns a pointer to the image when it has
  been loaded into uncompressed form.
  @param imageFilename name of the image file
  @return pointer to image data, or null if somethings goes wrong
  */
  public final ImageIcon loadIcon(String imageFilename)
  {
    try
    {
      // Any exception, including the one ImageIcon throws for a null image from loadImage, yields
      // null.
      return new ImageIcon(loadImage(imageFilename));
    }
    catch(Exception e)
    {
      return null;
    }
  }

  
  /**
  Loads a gif or jpeg image and returns a pointer to the image when it has
  been loaded into uncompressed form.
  @param imageFilename name of the image file
  @return pointer to image data, or null if somethings goes wrong
  */
  public static final ImageIcon loadStaticIcon(String imageFilename)
  {
    // Bypasses the cache, so every call reads and decodes the entry again. It is static and needs
    // no instance, because gfxPrefix is set in the static initializer.
    try
    {
      // get a stream to the data table, and read the whole file into a byte array
      InputStream s = openDataStream(gfxPrefix + imageFilename);
      byte[] ript = readAllBytes(s);
      s.close();
      // create and return an image object
      Image img = Toolkit.getDefaultToolkit().createImage(ript);
      return new ImageIcon(img);
    }
    catch(Exception e)
    {
      return null;
    }
  }


  /**
  Loads a gif or jpeg image and returns a pointer to the image when it has
  been loaded into uncompressed form.
  @param imageFilename name of the image file
  @return pointer to image data, or null if something goes wrong
  */
  public final Image loadImage(String imageFilename)
  {
    try
    {
      // if the image requested is in our cache, simply return the
      // cached data, otherwise load a fresh copy from the data file
      Image imageData;
      // A cache hit returns without opening the data file.
      if( imageCache.containsKey(imageFilename) )
      {
        imageData = (Image)imageCache.get(imageFilename);
        return imageData;
      }
      // get a stream to the data table, and read the whole file into a byte array
      InputStream s = openDataStream(gfxPrefix + imageFilename);
      byte[] ript = readAllBytes(s);
      s.close();
      // create and return an image object
      Image img = Toolkit.getDefaultToolkit().createImage(ript);
      // keep the possibly loaded image in the image cache
      // (it won't be registered if there was an error)
      imageCache.put(imageFilename, img);
      return img;
    }
    catch(Exception e)
    {
      return null;
    }
  }


  /**
  Reads a raw byte sequence from the data table and returns them as
  in an array.
  @param bytesFilename name under which the byte sequence is stored
  @return pointer to array with data, or null if something goes wrong
  */
  public final byte[] readBytes(String bytesFilename)
  {
    try
    {
      // get a stream to the data table
      InputStream s = openDataStream(gfxPrefix + bytesFilename);
      // read the whole file into a byte array
      byte[] ba = readAllBytes(s);
      s.read(ba);
      s.close();
      return ba;
    }
    catch(Exception e)
    {
      // Unlike the image loaders, this one prints the stack trace before returning null.
      e.printStackTrace();
      return null;
    }
  }


/**
* Loads a cursor image and creates a cursor with it.
* @param imageFilename name of the file, without extension (!)
* @param hotX x-coord of the cursor's hotspot
* @param hotY y-coord of the cursor's hotspot
* @param warnIfMissing if true, a crosshair cursor is returned if the cursor
* image cannot be loaded, if false, the default cursor is returned instead
* @return the requested cursor object
*/
  public final Cursor createCursor(
      String imageFilename, int hotX, int hotY, boolean warnIfMissing)
  {
    // The fallbacks apply only when an exception is thrown; loadImage itself reports failure as
    // null, not by throwing.
    try
    {
      // set an image (different extension under Windows), and use Toolkit.
      Image img = loadImage(imageFilename + (windows ? ".gif" : ".png"));
      return Toolkit.getDefaultToolkit().createCustomCursor(
          img, new Point(hotX, hotY), imageFilename);
    }
    catch(Exception e)
    {
      // if custom cursor creation failed, use a predefined cursor
      if( warnIfMissing )
        return Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR);
      return Cursor.getDefaultCursor();
    }
  }
  
  
  /**
  Returns the color of a pixel on the screen.
  @param p point with the pixel coordinates
  @param c context for conversion into screen coordinates
  @return the color of the pixel at the given position
  */
  public final Color pixelColorAt(Point p, Component c)
  {
    // Converts p in place, so the caller's Point holds screen coordinates afterwards.
    SwingUtilities.convertPointToScreen(p, c);
    return robot.getPixelColor(p.x, p.y);
  }


  /**
  Returns a BufferedReader to the data file for the current language.
  The reader is forwarded right behind the start of the specified string
  for a specific section of the data.
  @param marker string that directly precedes the requested section
  @return a matching BufferedReader
  */
  public final BufferedReader openSectionReader(String marker) throws IOException
  {
    // Scans from the first line on every call. If the marker is absent, readLine eventually
    // returns null and the equals call throws NullPointerException instead of returning.
    BufferedReader r = openReader(AppConfig.getLanguage());
    while( true )
      if( r.readLine().equals(marker) )
        return r;
  }


  /**
   * Returns an input stream to the specified entry in the data file.
   * @param name name of the stream in the data file
   * @return an InputStream for the requested entry
   */
  public static final InputStream openDataStream(String name) throws IOException
  {
    // Opens a new ZipFile on every call; the path is relative to the working directory.
    // Closing the returned stream also closes that ZipFile.
    final ZipFile z = new ZipFile(new File("data", "core.dat"));
    InputStream in = null;
    try
    {
      in = z.getInputStream(new ZipEntry(name));
    }
    finally
    {
      if( in == null )
        z.close();
    }
    if( in == null )
      return null;
    return new FilterInputStream(in)
    {
      public void close() throws IOException
      {
        try
        {
          super.close();
        }
        finally
        {
          z.close();
        }
      }
    };
  }


  /**
  Returns a BufferedReader to the specified entry of the data file.
  @param name name of the requested stream in the data file
  @return a matching BufferedReader
  */
  public final BufferedReader openReader(String name) throws IOException
  {
    // ISO-8859-1 maps every byte to one char, so the language files must be Latin-1 encoded.
    return new BufferedReader(new InputStreamReader(openDataStream(name), "ISO-8859-1"));
  }


  /**
  Searches for a named DataFlavor in a list.
  @param name human-readable name of the flavor to look for
  @param list list of the flavor to be tested
  @return true, if a matching flavor was found, else false
  */
  public final boolean hasFlavor(String name, java.util.List list)
  {
    // Names must match exactly, including case. Every list element must be a DataFlavor, or a
    // ClassCastException follows.
    for( int i = 0; i < list.size(); i++ )
    {
      DataFlavor df = (DataFlavor)list.get(i);
      String s = df.getHumanPresentableName();
      if( s.equals(name) )
        return true;
    }
    return false;
  }


  /**
 * Checks the specified activation code and returns whether it was approved.
 * @param str the activation code
 * @return true, if the activation code is correct, otherwise false
 */
  public final boolean isValidCode(String str)
  {
    // there's a hidden checksum in our activation code.
    // first, we check the length of the code, then we see if it begins with "CXP-"
    if( (str == null) || (str.length() != 14) ||
      (!str.startsWith("CXP-")) )
      return false;
    // Only NumberFormatException is caught. A non-digit after "CXP-" ends here and returns false.
    try
    {
      // the digit right after "CXP-" is a checksum and selects a transformation
      // table; the nine remaining characters are translated into digit values
      // by their position in that table. These digits are used for the
      // checksum and for a few simple conditions between single digits.
      byte[] code = new byte[10];  // the codes will consist of a checksum and 9 digits
      int pos0to9 = 0;  // pos0 (checksum) is outside of our loop, which starts with pos 1
      List transTab = null;
      // the checksum digit selects the row of our transformation table
      code[pos0to9] = Byte.parseByte(str.charAt(4)+"");
      // parseByte on a single character can only give 0..9 here, so one of the cases always sets
      // transTab.
      switch( code[pos0to9] )
      {
        case 0: transTab = Arrays.asList(new String[]{"A","1","3","0","B","C","2","4","5","9"});  // row 0
                break;
        case 1: transTab = Arrays.asList(new String[]{"9","8","A","6","5","E","F","3","2","4"});  // row 1
                break;
        case 2: transTab = Arrays.asList(new String[]{"B","C","D","2","4","3","A","5","8","6"});  // row 2
                break;
        case 3: transTab = Arrays.asList(new String[]{"5","6","8","B","C","1","A","4","9","F"});  // row 3
                break;
        case 4: transTab = Arrays.asList(new String[]{"F","2","A","3","6","C","D","1","9","7"});  // row 4
                break;
        case 5: transTab = Arrays.asList(new String[]{"7","6","A","1","2","3","4","5","B","9"});  // row 5
                break;
        case 6: transTab = Arrays.asList(new String[]{"8","C","3","6","5","A","D","E","B","F"});  // row 6
                break;
        case 7: transTab = Arrays.asList(new String[]{"A","8","C","2","E","1","7","9","0","F"});  // row 7
                break;
        case 8: transTab = Arrays.asList(new String[]{"4","3","C","1","2","7","8","9","A","B"});  // row 8
                break;
        case 9: transTab = Arrays.asList(new String[]{"1","0","4","3","B","8","C","A","2","F"});  // row 9
                break;
      }
      int digitSum = 0;
      // i walks the characters at 5..13 while pos fills code[1]..code[9].
      for( int i = 5, pos = ++pos0to9; i <= 13; i++, pos++ )
      {
        // get index (=digit value) by searching char pos in the active row
        code[pos] = (byte)transTab.indexOf( str.charAt(i)+"" );
        // if a character is not in the active row, we know the
        // activation code is invalid, and we return here
        if( code[pos] < 0 )
          return false;
        // for the checksum, add up the single digits of each value,
        // with the values at even positions doubled
        digitSum += digitSum(code[pos] * (pos % 2 == 0 ? 2 : 1));
      }
      // get our current checksum, make sure that values of 10 -> 0 as well, and compare
      String digitSumStr = digitSum+"";
      // Ten minus the last digit of the sum, e.g. sum 37 -> 10-7 = 3. A sum ending in 0 (including
      // 0 itself) gives 10, which the next line maps to 0.
      int ncheck = 10 - Byte.parseByte(digitSumStr.substring(digitSumStr.length()-1));
      if( ncheck == 10 )
        ncheck = 0;
      if( code[0] != ncheck )
        return false;
      // build a few more checksums with the remaining digits
      // code[2]+code[3]+code[7] should equal 11 or 13
      int nsum1 = code[2] + code[3] + code[7];
      if( nsum1 != 11 && nsum1 != 13 )
        return false;
      // code[1]-code[9] should be equal to code[5]
      int nsum2 = code[1] - code[9];
      if( nsum2 != code[5] )
        return false;
      // code[6]+code[8] should be equal or lower than code[4]
      int nsum3 = code[6] + code[8];
      if( nsum3 > code[4] )
        return false;
      // code[4] should be equal to code[5]*2
      int nsum4 = code[5] * 2;
      if( code[4] != nsum4 )
        return false;
      // all checks passed, the activation code is valid
      return true;
    }
    // if something really bogus was entered, we end up here
    catch(NumberFormatException nfe)
    {
      return false;
    }
  }
  
  
  /**
 * Returns the total of the single digits of the specified int.
 */
  private int digitSum(int str)
  {
    // Returns 0 for zero or negative input. Here the argument is always in 0..18.
    int sum = 0;
    while( str > 0 )
    {
      sum += (str % 10);
      str /= 10;
    }
    return sum;
  }
 
  

        

  /**
   * Reads s until end of stream and returns exactly the bytes read. It does not close s; callers
   * do that.
   */
  public static final byte[] readAllBytes(InputStream s) throws IOException
  {
    var b = new Object()
    {
      private byte[] data = new byte[1024];
      private int len = 0;

      public final void append(byte[] newdata, int nlen)
      {
        // Grows on >= even when the data would fit exactly, to (capacity + nlen) * 2, e.g. a
        // capacity of 1024 with len 1000 and nlen 1024 grows to 4096.
        if( (len + nlen) >= data.length )
        {
          byte[] oldData = data;
          data = new byte[(data.length + nlen) * 2];
          System.arraycopy(oldData, 0, data, 0, len);
        }
        System.arraycopy(newdata, 0, data, len, nlen);
        len += nlen;
      }

      public final byte[] toByteArray()
      {
        byte[] nData = new byte[len];
        System.arraycopy(data, 0, nData, 0, len);
        return nData;
      }
    };
    byte[] bb = new byte[1024];
    // A read of 0 bytes appends nothing and the loop continues; only -1 ends it.
    int     n = s.read(bb);
    while( n >= 0 )
    {
      b.append(bb, n);
      n = s.read(bb);
    }
    return b.toByteArray();
  }

  /**
   * Set in the static initializer so that loadStaticIcon works before any ImageLoader exists.
   */
  static
  {
    gfxPrefix = "gfx/";
  }
}
