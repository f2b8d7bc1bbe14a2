/*
 * Parses a Unix long-format directory listing from a stream into Asset entries. parseListing reads
 * line by line, skips a leading "total" line and hands each other line to parseEntry. parseEntry
 * walks the characters field by field: type letter, permission flags, link count, owner, group,
 * size or device numbers, date, and name. initEntryIcon then sets the label, a platform icon, a
 * type description and a description from SharedRefs.canvas. A failing line after the first makes
 * the whole result null. The FileSystemView and the folder icon are created once per parser and
 * shared by all entries.
 */
package unnamed;

import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Calendar;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.filechooser.FileSystemView;

public final class ListingParser {

    private FileSystemView fileSystemView = FileSystemView.getFileSystemView();
    private ImageIcon folderIcon;

    public ListingParser() {
        // The system icon of a local path named "data" becomes the icon of every directory entry.
        folderIcon = toImageIcon(fileSystemView.getSystemIcon(new File("data")));
    }

    /**
     * The platform's icon as an ImageIcon; where the look and feel draws it (no shell icons), it
     * is painted into an image.
     */
    private static ImageIcon toImageIcon(Icon icon) {
        // A null icon comes back as null, and an ImageIcon is returned as the same instance.
        if (icon == null || icon instanceof ImageIcon) {
            return (ImageIcon) icon;
        }
        BufferedImage image = new BufferedImage(icon.getIconWidth(), icon.getIconHeight(), BufferedImage.TYPE_INT_ARGB);
        Graphics g = image.getGraphics();
        // paintIcon needs a component argument, so a throwaway JLabel is passed.
        icon.paintIcon(new JLabel(), g, 0, 0);
        g.dispose();
        return new ImageIcon(image);
    }

    /**
     * Returns null for an empty stream or when any line after the first is empty or unparsable. A
     * stream holding only a "total" line gives an empty array.
     */
    public final Asset[] parseListing(InputStream input) throws IOException {
        String currLine;
        
        BufferedReader reader = new BufferedReader(new InputStreamReader(input));
        
        Vector list = null;
        
        try {
            if ((currLine = reader.readLine()) != null) {
                list = new Vector();

                // The "total" header is matched case-insensitively. Otherwise the first line is
                // parsed, and if it fails it is dropped without discarding the listing.
                if (currLine.toLowerCase().startsWith("total")) {
                    currLine = reader.readLine();
                } else {
                    Asset entry;
                    if ((entry = parseEntry(currLine)) != null) {
                        list.addElement(entry);
                    }
                    currLine = reader.readLine();
                }
            
                while (currLine != null) {
                    Asset entry;
                    // An empty line or a failed parse throws away everything collected so far.
                    if (currLine.length() == 0 || (entry = parseEntry(currLine)) == null) {
                        list = null;
                        break;
                    }
                    list.addElement(entry);
                    currLine = reader.readLine();
                }
            }

            // Lese bis zum Ende
            if (currLine != null) {
                while ((currLine = reader.readLine()) != null) {
                }
            }
        } finally {
            reader.close();
        }

        if (list != null) {
        	Asset[] assets = new Asset[list.size()];
        	if (assets.length > 0) {
        		list.copyInto(assets);
        	}
        	return assets;
        }
        
        return null;
    }

    /**
     * Example line: "-rw-r--r-- 1 user staff 1234 mar 5 14:07 notes.txt". A line too short for the
     * expected fields ends in a caught index exception and returns null.
     */
    private Asset parseEntry(String currLine) {
        try {
            char[] currChars = currLine.toCharArray();
        
            Asset entry = new Asset();
            entry.name = currLine;
            // Lines starting with 'b' or 'c' carry major and minor device numbers where a size
            // would be.
            int fileType = currChars[0] == 'b' || currChars[0] == 'c' ? 1 : 0;
            // Type 1 for 'd', 2 for 'l', and 0 for anything else.
            int entryType = currChars[0] == 'd' ? 1 : currChars[0] == 'l' ? 2 : 0;
            
            entry.type = entryType;
            
            int startIdx = 1;
            
            for (int i = 0; i < 3; i++) {
            	// The nine characters after the type letter form three groups of three; a flag is
            	// set when its character is not '-'.
            	entry.setFlag(i, 0, currChars[startIdx++] != '-');
            	entry.setFlag(i, 1, currChars[startIdx++] != '-');
            	entry.setFlag(i, 2, currChars[startIdx++] != '-');
            }
            // A single marker character may follow the permission letters.
            if (!Character.isWhitespace(currChars[startIdx]) && !Character.isDigit(currChars[startIdx])) {
                startIdx++;
            }
            
            // Überspringe Whitespace
            int linkCount, wStartIndex;
            for (wStartIndex = startIdx; wStartIndex < currChars.length && Character.isWhitespace(currChars[wStartIndex]); wStartIndex++);

            // Lies die Anzahl der Links
            for (linkCount = wStartIndex; linkCount < currChars.length && Character.isDigit(currChars[linkCount]); linkCount++);
            
            // Uberspringe Whitespace
            for (wStartIndex = linkCount; wStartIndex < currChars.length && Character.isWhitespace(currChars[wStartIndex]); wStartIndex++);

            // Lies den Namen des Authors
            int authorEnd;
            for (authorEnd = wStartIndex; authorEnd < currChars.length && !Character.isWhitespace(currChars[authorEnd]); authorEnd++);
            // The owner column is stored as author.
            entry.author = new String(currChars, wStartIndex, authorEnd  - wStartIndex);
            
            // Überspringe Whitespace
            for (wStartIndex = authorEnd; wStartIndex < currChars.length && Character.isWhitespace(currChars[wStartIndex]); wStartIndex++);

            int groupEnd;
            for (groupEnd = wStartIndex; groupEnd < currChars.length && !Character.isWhitespace(currChars[groupEnd]); groupEnd++);
            // The group column is stored as version.
            entry.version = new String(currChars, wStartIndex, groupEnd  - wStartIndex);
            
            if (fileType != 0) {
            	// Überspringe Whitespace
                for (wStartIndex = groupEnd; wStartIndex < currChars.length && Character.isWhitespace(currChars[wStartIndex]); wStartIndex++);

                // Lies Major device
                int minorEnd;
                // This first scan covers the major device number; both numbers are skipped, not
                // stored.
                for (minorEnd = wStartIndex; minorEnd < currChars.length && !Character.isWhitespace(currChars[minorEnd]); minorEnd++);
                
                // Überspringe Whitespace
                for (wStartIndex = minorEnd; wStartIndex < currChars.length && Character.isWhitespace(currChars[wStartIndex]); wStartIndex++);
            
                // Lies minor device
                for (minorEnd = wStartIndex; minorEnd < currChars.length && !Character.isWhitespace(currChars[minorEnd]); minorEnd++);

                // Überspringe Whitespace
                for (wStartIndex = minorEnd; wStartIndex < currChars.length && Character.isWhitespace(currChars[wStartIndex]); wStartIndex++);

                groupEnd = minorEnd;
                
            } else {
                // Überspringe Whitespace
                for (wStartIndex = groupEnd; wStartIndex < currChars.length && Character.isWhitespace(currChars[wStartIndex]); wStartIndex++);
            
	            // Lese Dateigröße
	            int sizeEnd;
	            // Only digits are read, so "1234" gives 1234, stored in timestamp.
	            for (sizeEnd = wStartIndex; sizeEnd < currChars.length && Character.isDigit(currChars[sizeEnd]); sizeEnd++);
	
	            entry.timestamp = parseLong(currChars, wStartIndex, sizeEnd);
	
	            // Überspringe Whitespace
	            for (wStartIndex = sizeEnd; wStartIndex < currChars.length && Character.isWhitespace(currChars[wStartIndex]); wStartIndex++);
	
	            groupEnd = sizeEnd;
            }

            int i;
            
            // Lies Name des Monats
            int monthEnd;
            // The month token is lowercased in place, so "Mar" and "MAR" both reach the switch as
            // "mar".
            for (monthEnd = wStartIndex; monthEnd < currChars.length && !Character.isWhitespace(currChars[monthEnd]); monthEnd++) {
                currChars[monthEnd] = Character.toLowerCase(currChars[monthEnd]);
            }

            // Months are 0-based as in Calendar; an unknown first letter leaves 0.
            int entryMonth = 0;
            switch (currChars[wStartIndex]) {
                case 'a': // April oder August
                	// "apr" ends in 'r' and gives 3, while "aug" gives 7.
                	if (currChars[monthEnd - 1] == 'r') {
                	    entryMonth = 3;
                	} else {
                	    entryMonth = 7;
                	}
                break;
                case 'f': // Februar
                	entryMonth = 1;
                break;
                case 'j': // Januar, Juni oder Juli
                	// "jul" ends in 'l' and gives 6; "jan" has 'a' second and gives 0; "jun" gives
                	// 5.
                	if( currChars[monthEnd - 1] == 'l') {
                	    entryMonth = 6;
                	} else if (currChars[wStartIndex + 1] == 'a') {
                	    entryMonth = 0;
                	} else {
                	    entryMonth = 5;
                	}
                break;
                case 'm': // Mai oder Marz
                	// "may" ends in 'y' and gives 4, while "mar" gives 2.
                	if (currChars[monthEnd - 1] == 'y') {
                	    entryMonth = 4;
                	} else {
                	    entryMonth = 2;
                	}
                break;
                case 's': // September
                	entryMonth = 8;
                break;
                case 'o': // Oktober
                	entryMonth = 9;
                break;
                case 'n': // November
                	entryMonth = 10;
                break;
                case 'd': // Dezember
                	entryMonth = 11;
                break;
            }

            // Uberspringe Whitespace
            for (wStartIndex = monthEnd; wStartIndex < currChars.length && Character.isWhitespace(currChars[wStartIndex]); wStartIndex++);

            // Lese Tag
            int entryDay;
            int dayEnd;
            for (dayEnd = wStartIndex; dayEnd < currChars.length && Character.isDigit(currChars[dayEnd]); dayEnd++);
            // An empty digit run gives 0.
            entryDay = parseInt(currChars, wStartIndex, dayEnd);
            
            // Ließe Whitespace
            for (wStartIndex = dayEnd; wStartIndex < currChars.length && Character.isWhitespace(currChars[wStartIndex]); wStartIndex++);

            // Lies entweder Stunde oder Jahr
            int hourEnd;
            for (hourEnd = wStartIndex; hourEnd < currChars.length && Character.isDigit(currChars[hourEnd]); hourEnd++);
            
            Calendar entryDate = Calendar.getInstance();

            try {

                int entryHour, entryMinute, entryYear;
                // A colon after the digits means the "HH:MM" form, which carries no year;
                // otherwise the digits are the year.
                if (currChars[hourEnd] == ':') {

                    entryYear = entryDate.get(Calendar.YEAR);
                    
                    // assume the previous year if the month lies in the future
                    if( entryDate.get(Calendar.MONTH) < entryMonth ) {
                        // Example: with the current month index 2 and an entry month of 10, the
                        // year is one less than the current year.
                        entryYear--;
                    }
                    
                    entryHour = parseInt(currChars, wStartIndex, hourEnd);
                    
                    // hourEnd moves past the minute digits so the name scan below starts after
                    // them.
                    for (wStartIndex = hourEnd + 1, hourEnd = hourEnd + 1; hourEnd < currChars.length && Character.isDigit(currChars[hourEnd]); hourEnd++);
                    
                    entryMinute = parseInt(currChars, wStartIndex, hourEnd);
                                      
                } else {
                    
                    entryHour = -1;
                    entryMinute = -1;
                    
                    entryYear = parseInt(currChars, wStartIndex, hourEnd);
                }
                
                // Clearing first drops the current time, so a year-only entry has all its time
                // fields at zero.
                entryDate.clear();
                entryDate.set(Calendar.YEAR, entryYear);
                entryDate.set(Calendar.MONTH, entryMonth);
                entryDate.set(Calendar.DATE, entryDay);
                
                if (entryHour != -1) {
                    entryDate.set(Calendar.HOUR, entryHour);
                    entryDate.set(Calendar.MINUTE, entryMinute);
                }
                
            } catch (IllegalArgumentException ex) {
            }
            
            entry.setDate(entryDate);
            
            // Lies den Namen
            for (wStartIndex = i = hourEnd + 1; i < currChars.length && !Character.isWhitespace(currChars[i]); i++);

            // With no whitespace left, the name is this single token; otherwise the whole rest of
            // the line is used, so names with spaces stay whole.
            if (i >= currChars.length) {
                initEntryIcon(entry, new String(currChars, wStartIndex, i - wStartIndex));
                return entry;
            }

            String currString = new String(currChars, wStartIndex, currChars.length - wStartIndex);

            // For a link, "name -> target" is split at " -> ", and only the part before it becomes
            // the label.
            if (entryType == 2) {
            
                int separator;
                if ((separator = currString.indexOf(" -> ")) == -1) {
                    initEntryIcon(entry, currString);
                    return entry;
                }
               
                initEntryIcon(entry, currString.substring(0, separator));
                String entryName2 = currString.substring(separator + 4);
            } else {
                initEntryIcon(entry, currString);
            }   
        
            return entry;
        
        } catch (ArrayIndexOutOfBoundsException ex) {
            return null;
        } catch (StringIndexOutOfBoundsException ex) {
            return null;
        }
    }
    
    /**
     * Reads decimal digits from right to left: "207" gives 7 + 0*10 + 2*100 = 207, and an empty
     * range gives 0.
     */
    private int parseInt(char[] chars, int left, int right) {
        
        int pos;
        int multiplier = 1;
        int result = 0;
        
        for (pos = right; pos-- > left; ) {
            result += multiplier * (chars[pos] - '0');
            multiplier *= 10;
        }
        
        return result;
    }

    private long parseLong(char[] chars, int left, int right) {
        
        int i;
        long multiplier = 1L;
        long result = 0L;
        
        for (i = right; i-- > left; ) {
            result += multiplier * (chars[i] - '0');
            multiplier *= 10L;
        }
        
        return result;
    }

    private void initEntryIcon(Asset entry, String entryName) {
        
        entry.setLabel(entryName);

        ImageIcon displayIcon = null;
        String entryComment = "";
        
        // Entries for which isTypeOne is true get the folder icon and an empty comment.
        if (entry.isTypeOne()) {
            // Verzeichnis
            displayIcon = folderIcon;

        } else {
  
            String mimeType = "";
            ImageIcon systemIcon = null;
            
            // erzeuge temporäre Datei für FileSystem
            int dotIndex;
            String fileName = entryName;
            String extension = "";
            
            // "notes.txt" splits into the prefix "notes" and the suffix ".txt"; a name without a
            // dot gets an empty suffix.
            if ((dotIndex = fileName.lastIndexOf(".")) == -1) {
                fileName = entryName;
            } else {
                fileName = entryName.substring(0, dotIndex);
                extension = entryName.substring(dotIndex);
            }
            
            File tmpFile;
            try {
                
                // The platform icon and type description are taken from a real temporary file with
                // the same extension, which is deleted afterwards. createTempFile rejects prefixes
                // shorter than three characters, so "a.c" goes to the fallback below.
                tmpFile = File.createTempFile(fileName, extension);
                
                systemIcon = toImageIcon(fileSystemView.getSystemIcon(tmpFile));
                mimeType = fileSystemView.getSystemTypeDescription(tmpFile);
                tmpFile.delete();
                
            } catch (Exception ex) {

                try {
                    // The fallback gives a generic icon only, so the comment stays empty.
                    tmpFile = File.createTempFile("tmp", "000");
                    systemIcon = toImageIcon(fileSystemView.getSystemIcon(tmpFile));
                    tmpFile.delete();
                } catch (Exception innerEx) {
                    // When both attempts fail, the entry gets no icon.
                    systemIcon = null;
                }
            }

            // benutze Standard-Icon für Dateien
            displayIcon = systemIcon;
            entryComment = mimeType;
        }
        
        entry.icon = displayIcon;
        entry.comment = entryComment;
        // Runs last so getEntrySizeText receives the entry with label, icon and comment already set.
        entry.description = SharedRefs.canvas.getEntrySizeText(entry);
    }
}
