/*
 * Runs the gm_convert main class in a separate JVM and checks what it prints and the exit code it
 * returns for help, version, release notes and bad command lines. The run helper starts the
 * process, waits for it to end, then fills the out and err fields from temp files, so each
 * assertion reads the output of the latest run call. Each test only calls run and then checks
 * those two fields.
 */
package uk.ac.draviren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/**
 * Runs gm_convert's main in a child process, as a user would from the command line.
 */
public class GmConvertCommandLineTest {

    /**
     * Standard output and standard error of the last run, each decoded as UTF-8.
     */
    private String out;
    private String err;

    /**
     * Reuses the running JVM's java binary and class path so that the child sees the same classes,
     * and sets headless so that no window is needed.
     */
    private int run(String... args) throws IOException, InterruptedException {
        List<String> cmd = new ArrayList<>(Arrays.asList(
                System.getProperty("java.home") + "/bin/java", "-Djava.awt.headless=true",
                "-cp", System.getProperty("java.class.path"), "uk.ac.draviren.gm_convert"));
        cmd.addAll(Arrays.asList(args));
        File out_file = File.createTempFile("gm_out", ".txt");
        File err_file = File.createTempFile("gm_err", ".txt");
        // Both streams go to files rather than pipes, so the child never blocks on a full pipe
        // buffer while waitFor is waiting.
        Process process = new ProcessBuilder(cmd).redirectOutput(out_file).redirectError(err_file).start();
        // Blocks until the child exits, so the files are complete when they are read below.
        int exit = process.waitFor();
        out = new String(Files.readAllBytes(out_file.toPath()), StandardCharsets.UTF_8);
        err = new String(Files.readAllBytes(err_file.toPath()), StandardCharsets.UTF_8);
        out_file.delete();
        err_file.delete();
        return exit;
    }

    @Test
    public void helpPrintsUsageAndLegend() throws Exception {
        // The usage text goes to standard output with exit code 0, and the legend line for value 3
        // is checked verbatim, leading spaces included.
        assertEquals(0, run("-h"));
        assertTrue(out, out.contains("Usage: gm_convert [options]"));
        assertTrue(out, out.contains("--second-file-length"));
        assertTrue(out, out.contains("  3 = this is used with conversion to INTERMAGNET Archive Format (IAF)"));
    }

    @Test
    public void versionPrintsMavenVersion() throws Exception {
        assertEquals(0, run("-v"));
        assertEquals("gm_convert version 1.9", out.trim());
    }

    @Test
    public void releaseNotesPrintTitleAndFile() throws Exception {
        assertEquals(0, run("-r"));
        // Splitting on \R accepts both LF and CRLF line ends.
        String[] lines = out.split("\\R");
        assertEquals("Release Notes", lines[0]);
        assertEquals("=============", lines[1]);
        assertEquals("", lines[2]);
        assertEquals("gm_convert version 1.9", lines[3]);
    }

    @Test
    public void badCommandLinesAreRefused() throws Exception {
        String tmp = System.getProperty("java.io.tmpdir");
        // Each bad command line pairs with the reason at the same index in reasons: batch mode
        // given only a source, a percentage of 150, an unknown orientation, and a source folder
        // that does not exist.
        String[][] bad = {
            {"-b", tmp},
            {"-p", "150"},
            {"--orientation", "ABC"},
            {"-b", new File(tmp, "no_such_folder_gm").getPath(), tmp},
        };
        String[] reasons = {"Source and target folders must be specified in batch mode",
            "should be an integer between 0 and 100", "Invalid parameter for option '--orientation'",
            "Can't find folder"};
        for (int count = 0; count < bad.length; count++) {
            // Every refusal must exit with 1, start with the error prefix and end with the hint to
            // use -h.
            assertEquals(1, run(bad[count]));
            assertTrue(err, err.startsWith("gm_convert: Error in command line - "));
            assertTrue(err, err.contains(reasons[count]));
            assertTrue(err, err.contains("gm_convert: Use '-h' parameter to show command line documentation"));
        }
    }
}
