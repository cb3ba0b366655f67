/*
 * Tests a program that splits a text file of SGF game records, wrapped in mail headers, into one
 * file per game in a chosen folder. Each test writes the input to a temporary file, feeds its path
 * and the output folder through standard input, and then builds the program, whose constructor
 * does the splitting.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class JText2SgfsTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder ();

    private JText2Sgfs run (String text, File out) throws Exception {
        // answers the program's two questions as a user would, then lets it split the file
        File games = tmp.newFile ("games.txt");
        Files.write (games.toPath (), text.getBytes ("UTF-8"));
        // Standard input is process-wide, so it is replaced before construction, with the input
        // path first and the output folder second.
        System.setIn (new ByteArrayInputStream ((games + "\n" + out + "\n").getBytes ("UTF-8")));
        return new JText2Sgfs ();
    }

    private String read (File f) throws Exception {
        return new String (Files.readAllBytes (f.toPath ()), "UTF-8");
    }

    @Test
    public void splitsEveryGameIntoItsOwnFile () throws Exception {
        File out = tmp.newFolder ("out");
        run ("From alice\nSubject: games\n\n"
            + "(;GM[1]FF[3]\nGN[alpha]\n;B[aa])\n"
            + "(;GM[1]FF[3]\nGN[b/c]\n;B[bb])\n"
            + "(;GM[1]FF[3]\nGN[alpha]\n;B[cc])\n"
            + "(;GM[1]FF[3]\nGN[delta]\n;B[dd])\nFrom bob\nSubject: more\n", out);
        String[] names = out.list ();
        Arrays.sort (names);
        // A slash in the game name becomes an underscore, and a repeated name gets a _2 suffix.
        assertArrayEquals (new String[] {"alpha.sgf", "alpha_2.sgf", "b_c.sgf", "delta.sgf"}, names);
        // The first alpha game goes to alpha_2.sgf and the third to alpha.sgf, so the later
        // duplicate keeps the plain name.
        assertEquals ("(;GM[1]FF[3]\nGN[alpha]\n;B[aa])\n", read (new File (out, "alpha_2.sgf")));
        assertEquals ("(;GM[1]FF[3]\nGN[b/c]\n;B[bb])\n", read (new File (out, "b_c.sgf")));
        assertEquals ("(;GM[1]FF[3]\nGN[alpha]\n;B[cc])\n", read (new File (out, "alpha.sgf")));
        assertEquals ("(;GM[1]FF[3]\nGN[delta]\n;B[dd])\n", read (new File (out, "delta.sgf")));
    }

    @Test
    public void cutOffDirtCutsAtTheFirstMailHeader () throws Exception {
        JText2Sgfs program = run ("", tmp.getRoot ());
        assertEquals (";B[aa])\n", program.cutOffDirt (";B[aa])\nFrom bob\nSubject: x\n"));
        assertEquals (";B[aa])\n", program.cutOffDirt (";B[aa])\nSubject: x\nFrom bob\n"));
        assertEquals (";B[aa])\n", program.cutOffDirt (";B[aa])\n"));
    }

    @Test
    public void getNameEndsAtParenthesisOrDropsTheLastCharacter () throws Exception {
        JText2Sgfs program = run ("", tmp.getRoot ());
        assertEquals ("alpha", program.getName ("alpha(;B[aa]"));
        // Without a parenthesis, the last character is dropped, here the closing bracket.
        assertEquals ("alpha", program.getName ("alpha]"));
        assertEquals ("", program.getName (""));
    }
}
