import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.util.StringTokenizer;
import java.util.Vector;

/*  
 A program to extract the individual SGF-game files out of one big text file that 
 contains very many of them. You can choose which directory for the extracted 
 files and in which file you import from. 
 */

class JText2Sgfs {
    protected String database, targetDir;
    protected final String StartTag = "(;"; // common tag for beginning of entries in database-file
    protected final String NameTag = "GN["; /* tag for the name of the data in sgf-file */
    protected final char NameEnd = '(';
    /**
     * Two buffered readers on System.in could each read ahead, so the second answer might be
     * swallowed by the first reader's buffer.
     */
    protected BufferedReader read = new BufferedReader (new InputStreamReader (System.in)); /* one reader for both answers */

    JText2Sgfs () {
        readAll();
        deb(""); /* to make it more readable */
        startProcessing();
    }
    
    protected void startProcessing () {
    RandomAccessFile dbase = 
        null; /* 
               This class allows you to read data randomly from a file, 
               but readLine returns it as a string. That makes it much easier 
               to handle. 
               */
    
    try {
    dbase = new RandomAccessFile (database, "r");
    } catch (IOException e) {
        deb ("Error opening database.");
        System.exit (1);
    }
    
    String currentLine = null;
    Vector dataToWrite = new Vector (); /* stores the entries until the end of the database is reached */
    
    try {
    // The loop has no exit condition of its own. At end of file readLine returns null, and calling
    // startsWith on null throws, which the catch below treats as normal completion. Lines before
    // the first "(;" line are read and dropped.
    while (true) {
        currentLine = dbase.readLine (); /* this will eventually 
                                            cause a null pointer error */
        if (currentLine.startsWith (StartTag)) {
            /* beginning of one data file is reached 
               the current data will now be stored and the procedure
               for a new file will be started
               */
            StringBuffer currentFileContent = new StringBuffer ();
            currentFileContent.append (currentLine + "\n");
            currentFileContent.append (getFileContent (dbase));
            String filename  = toFileNamePart (getFilename (currentFileContent.toString()));
            dataToWrite.add (
            new SGFfile (targetDir + filename, currentFileContent.toString())
            // add a new entry
            );
        }
    }
    } catch (Exception e) {
        // this will occur eventually
        deb ("");
        deb ("Finished reading database. " + dataToWrite.size() + " files contained.");
        if (e.getMessage() != null) deb ("Errormessage: " + e.getMessage() );
    }
    try {
    // dbase is never null here, since a failed open exits above.
    dbase.close();
    } catch (IOException e) {
        deb ("Error closing database.");
    }
    saveFiles (dataToWrite);
    deb ("Finished processing data.");
    
    }
    
    protected String getFileContent (RandomAccessFile dbase) {
        // returns the content of an entry in a collected database.
      StringBuffer returnBuffer = new StringBuffer ();
      String currentLine = null;
    try {
      long lineStart = dbase.getFilePointer ();
      currentLine = dbase.readLine ();
      // At end of file currentLine becomes null, and the NullPointerException caught below ends
      // the entry without seeking back. The caller's next readLine then also returns null.
      while (!currentLine.startsWith (StartTag)) {
        returnBuffer.append (currentLine + "\n");
        // The start of each line is remembered so the next "(;" line can be re-read by the
        // caller's loop rather than consumed here.
        lineStart = dbase.getFilePointer ();
        currentLine = dbase.readLine ();
        // ends with a NullPointerException at the end of the database
      }
    // move the file pointer back to the start of the line that contained "(;"
      dbase.seek (lineStart);
    } catch (IOException e) {
        deb ("Exception: " + e.getMessage ());
    } catch (NullPointerException e) {
        // eventually caused whenever database is at its end;
    }
      
      return cutOffDirt (returnBuffer.toString ());
    }
    
    protected String cutOffDirt (String s) {
        /*  
            some files (especially the last) may have unwanted text included, like 
            headers of the following e-mail or such stuff.
            
            This filters such dirt out of the data.
        */
        
        int fromStartIndex = s.indexOf ("From"); // starts a mail header
        int subjectStartIndex = s.indexOf ("Subject: ");
        
        if (fromStartIndex < 0 && subjectStartIndex < 0) return s;
        /* default values if not in string at all */
        
        int smallestIndex;
        // The earlier marker wins, so "ab From x Subject: y" becomes "ab ". Either marker is
        // matched anywhere in the entry text.
        if (fromStartIndex >= 0 && (subjectStartIndex < 0 || fromStartIndex < subjectStartIndex)) smallestIndex = fromStartIndex;
        else smallestIndex = subjectStartIndex;
        
        return s.substring (0, smallestIndex);
            
    }
    
    protected String getFilename (String entryContent) {
        /* 
         returns the name of the sgf-file by scanning for the "GN[" tag
         and then parsing the name 
         */ 
        
        StringTokenizer sToken = new StringTokenizer (entryContent); 
        String currentString = new String ();
        String name = new String ();
        boolean nameFound = false;
        // Tokens are split at whitespace, and only the first token starting with "GN[" counts.
        while (sToken.hasMoreTokens() && !nameFound) {
        currentString = sToken.nextToken();
        if (currentString.startsWith (NameTag)) {
        name = getName (currentString.substring (NameTag.length()));
        nameFound = true;
        }
        }
        // An empty name is then returned, so the entry is saved under the bare extension in the
        // target directory, with numeric suffixes for repeats.
        if (!nameFound) deb ("File did not contain " + NameTag + "-tag." );
        return name;
    
    }
    
    private String toFileNamePart (String name) {
        // a game name is used as a single file name inside the target directory
        return name.replace ('/', '_').replace ('\\', '_');
    }
    
    protected String getName (String s) {
    // this cuts of the end of the name, can be problematic in some cases
    
    int currentIndex = 0;
    while (currentIndex < s.length() && s.charAt (currentIndex) != NameEnd) {
    currentIndex++;
    }
    // With no '(' the last character is taken as the closing bracket and dropped: token "GN[abc]"
    // gives "abc]" here and returns "abc". A '(' ends the name instead, so "abc(1)]" returns
    // "abc".
    if (currentIndex == s.length () && currentIndex > 0) /* no '(' found, name not empty */
    currentIndex--; // drop the last character
    return s.substring (0, currentIndex);
    }
    
    protected void saveFiles (Vector v) {
        /*
         Saved in descending order, so that if several entries
         have the same name, the last one gets the name without suffix.
         */
    for (int i = v.size() - 1; i >= 0; i--) {
        ((SGFfile) v.elementAt (i)).save();
    }  
    }
    
    public static void main(String[] args) {
        new JText2Sgfs ();
    }
    
    protected void readAll () {
    setDatabase (readDatabase ()); 
    setTargetDir (readTargetDir ());
    }
    
    protected String readDatabase () {
        // name of one big database-file consisting of exported entries
        System.out.print ("[Directory and] name of the exportet txt-file: ");
        String s = new String ();
        try {
        s= read.readLine ();
        } catch (IOException e) {
        }

        return s;
    }
    
    protected String readTargetDir () {
        // name of the directory where to store extracted files
        System.out.print ("Directory to put extracted sgf-file in (ENTER for current): ");
        String s = new String ();
        try { 
        s= read.readLine ();
        } catch (IOException e) { }
        return s;
    }
    
    protected void setDatabase (String s) {
        database = s;
    }
    
    protected void setTargetDir (String s) {
        String separator = System.getProperty ("file.separator");
        // An empty answer stays empty, so the extracted names are relative to the current
        // directory.
        if (!s.endsWith (separator) && s.length() > 0) s+= separator;
        targetDir = s;
    }

    protected void deb (String s) {
    System.out.println (s);
    }
    
}
