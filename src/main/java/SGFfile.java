import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;

public class SGFfile {
    /* class to save file-content and export data to hard disc */
    
    protected String fileContent, fileName;
    protected static final String Extension = ".sgf";
    
    SGFfile (String name, String c) {
        fileName = name;
        fileContent = c;
    }
    
    public String getContent () {
        return fileContent;
    }
    
    public void save () {
        File file = new File (fileName + Extension);
        // Files already on disk also count, so repeats become game.sgf, game_2.sgf, game_3.sgf.
        int x = 2; // suffix counter
        while (file.exists ()) {
            /* if at first the file exists already, a suffix will be appended
             until a unique name is found */
            file = new File (fileName + "_" + x + Extension);
            x++;
        }
        OutputStreamWriter writer = null;
        try {
            writer = new FileWriter (file);
            writer.write (fileContent, 0, fileContent.length ());
            writer.flush ();
            writer.close ();
        } catch (IOException e) {
            // A failed write only prints a message. The caller's loop still saves the remaining
            // files.
            System.out.println ("Error writing " + file.getName () + ".");
        }
    }
    
    protected String fillUp (String s) {
        StringBuffer g = new StringBuffer (s);
        // Pads to at least 25 characters, so "abc" gets 22 spaces. Longer strings are returned
        // unchanged.
        while (g.length() < 25) 
            g.append (" ");
        return g.toString ();
    }
    
}
