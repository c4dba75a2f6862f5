/*
 * Unit tests for several small pieces: the arithmetic evaluator, a token list, scoped variables
 * with fixed constants, Converter's refusal of put, and the BeanShell dir command writing into a
 * captured stream. Each test builds its own objects; only the dir test touches disk, inside a
 * JUnit temporary folder.
 */
package app.calc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import app.convert.Converter;
import app.scope.Namespace;
import app.scope.Variable;
import bsh.Interpreter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.io.StringReader;
import java.nio.file.Files;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Arithmetic, scopes, converters and the BeanShell dir command. */
public class SmallPiecesTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void evaluatesNumbersAndGroups() {
        assertEquals(42.0, ExpressionEvaluator.evaluate("42"), 0);
        assertEquals(7.0, ExpressionEvaluator.evaluate("(7)"), 0);
        assertEquals(2.5, ExpressionEvaluator.evaluate("((2.5))"), 0);
        assertEquals(6.0, ExpressionEvaluator.evaluate(" 6 "), 0);
        assertEquals(-5.0, ExpressionEvaluator.evaluate("-5"), 0); // a leading sign
    }

    @Test
    public void tokenListWalksFromTheFirstAndEditsInPlace() {
        TokenList list = new TokenList();
        // An empty list has no last token. last returns the very object that was added, so editing
        // it changes the list's content, as next shows later.
        assertNull(list.last());
        Token a = new Token();
        a.setValue("1");
        Token b = new Token();
        b.setValue("+");
        list.add(a);
        list.add(b);
        assertSame(b, list.last());
        list.last().setValue("-");
        // next still walks from the first token, however often last was read.
        assertTrue(list.hasNext());
        assertEquals("1", list.next().getValue());
        assertEquals("-", list.next().getValue());
        assertTrue(!list.hasNext());
    }

    @Test
    public void scopesFallBackToTheRootAndKeepConstantsFixed() {
        Namespace one = Namespace.createChild();
        Namespace two = Namespace.createChild();
        Variable x = one.define("x");
        x.setValue(3);
        // define on a name that already exists returns the same variable, not a new one.
        assertSame(x, one.define("x"));
        assertSame(x, one.find("x"));
        assertSame(x, one.getOrDefine("x"));
        // Children made by createChild don't see each other's own variables, so two gets a
        // separate x.
        assertNull(two.find("x"));
        assertNotSame(x, two.getOrDefine("x"));

        // Pi and e are shared by every child, so the pi reached through one is the same object two
        // finds. It refuses setValue with IllegalStateException and keeps its value.
        Variable pi = one.getOrDefine(Namespace.getPiName());
        assertSame(pi, two.find(Namespace.getPiName()));
        assertEquals(Math.PI, pi.getValue(), 0);
        assertTrue(pi.isFixed());
        assertEquals(Math.E, two.find(Namespace.getEName()).getValue(), 0);
        try {
            pi.setValue(3);
            fail();
        } catch (IllegalStateException expected) {
        }
        assertEquals(Math.PI, pi.getValue(), 0);
    }

    @Test
    public void converterRefusesPutWithItsLabel() {
        // The anonymous subclass supplies only convert. put comes from the base class, which
        // throws with a message built around the label passed here.
        Converter<String, Integer> length = new Converter<String, Integer>(Integer.class, "length") {
            @Override
            public Integer convert(String value) {
                return value.length();
            }
        };
        assertEquals(Integer.valueOf(3), length.convert("abc"));
        try {
            length.put("abc", 3);
            fail();
        } catch (UnsupportedOperationException expected) {
            assertEquals(Converter.errorMessagePrefix() + "length" + Converter.errorMessageSuffix(),
                    expected.getMessage());
        }
    }

    @Test
    public void beanShellDirListsTheResolvedFolder() throws Exception {
        File folder = tmp.newFolder("listing");
        // A 1234-byte file and an empty subfolder give dir exactly two lines, with the file first.
        Files.write(new File(folder, "a.txt").toPath(), new byte[1234]);
        new File(folder, "sub").mkdir();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        PrintStream out = new PrintStream(bytes, true, "UTF-8");
        Interpreter shell = new Interpreter(new StringReader(""), out, out, false);
        // Setting bsh.cwd makes the relative path "listing" resolve under the temporary root.
        shell.eval("bsh.cwd = \"" + tmp.getRoot().getPath() + "\";");
        shell.eval("dir(\"listing\")");
        String[] lines = bytes.toString("UTF-8").split("\n");
        assertEquals(2, lines.length);
        String pad = bsh.commands.dir.getPadding();
        assertTrue(lines[0], lines[0].startsWith(bsh.commands.dir.getReadableMarker() + bsh.commands.dir.getWritableMarker()));
        assertTrue(lines[0], lines[0].contains("1234") && lines[0].endsWith(pad + "a.txt"));
        assertTrue(lines[1], lines[1].endsWith(pad + "sub" + bsh.commands.dir.getDirectorySuffix()));

        // The buffer is cleared between calls, so each check sees only that call's output.
        bytes.reset();
        // A file path is reported as not a directory, and a missing path prints an error line.
        shell.eval("dir(\"listing/a.txt\")");
        assertEquals(bsh.commands.dir.getNotDirectoryPrefix() + "listing/a.txt" + bsh.commands.dir.getNotDirectorySuffix(),
                bytes.toString("UTF-8").trim());
        bytes.reset();
        shell.eval("dir(\"none\")");
        assertTrue(bytes.toString("UTF-8").startsWith(bsh.commands.dir.getErrorPrefix()));
    }
}
