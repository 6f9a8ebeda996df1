/*
 * Checks that ErrorLogger appends readable entries to today's log file and that a failed write
 * does not escape as an exception. The first test logs once with a live Chrome driver and once
 * with none, then splits the new text to check each entry's fields. The second test blocks the log
 * path with a directory.
 */
package telvarex.helpers;

import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.regex.Pattern;

import org.openqa.selenium.WebDriver;
import org.testng.annotations.Test;

import telvarex.testsetup.TestInitializeHookup;
import telvarex.testsetup.TestInitializeHookup.browserType;

public class ErrorLoggerTest {

    private static final String NL = System.lineSeparator();

    @Test
    public void errorLogAppendsEntriesWithTheBrowserWhenThereIsOne() throws Exception {
        TestInitializeHookup hookup = new TestInitializeHookup();
        WebDriver driver = hookup.initializeDriver(browserType.Chrome);
        String before = TestFiles.read(TestFiles.ERROR_LOG);
        try {
            ErrorLogger logger = new ErrorLogger();
            logger.errorLog(driver, "withChrome", new IllegalStateException("first failure"));
            logger.errorLog(null, "withoutDriver", new IllegalArgumentException("second failure"));
        } finally {
            hookup.CleanupDriver();
        }

        String log = TestFiles.read(TestFiles.ERROR_LOG);
        assertTrue(log.startsWith(before));
        // Each entry ends with a line of 100 or more dashes and a blank line. split drops the
        // empty text after the last separator, which leaves exactly two parts.
        String[] entries = log.substring(before.length()).split("-{100,}" + NL + NL);
        assertEquals(entries.length, 2);
        // The time is 12-hour with AM or PM, and the trace's first frame must be this test method,
        // where the exception was created.
        assertTrue(Pattern.compile("^Date, Time: " + TestFiles.TODAY + ", \\d\\d:\\d\\d [AP]M" + NL
                + "Method: withChrome" + NL + "Browser Name: chrome" + NL + "Browser's Version: \\d+\\.[\\d.]+" + NL
                + "Exception: first failure" + NL + NL
                + "Stack Trace: java.lang.IllegalStateException: first failure" + NL
                + "\tat telvarex.helpers.ErrorLoggerTest.errorLogAppends").matcher(entries[0]).find(), entries[0]);
        // With a null driver the browser name and version lines are still present, but empty.
        assertTrue(entries[1].contains("Method: withoutDriver" + NL + "Browser Name: " + NL + "Browser's Version: " + NL
                + "Exception: second failure" + NL + NL + "Stack Trace: java.lang.IllegalArgumentException: second failure"), entries[1]);
    }

    @Test
    public void errorLogReturnsWhenTheLogFileCannotBeWritten() throws Exception {
        Path aside = Paths.get(TestFiles.ERROR_LOG + ".aside");
        if (Files.exists(TestFiles.ERROR_LOG)) {
            Files.move(TestFiles.ERROR_LOG, aside);
        }
        // A directory at the log file's path makes the write fail; the test passes only if
        // errorLog returns without throwing.
        Files.createDirectory(TestFiles.ERROR_LOG);
        try {
            new ErrorLogger().errorLog(null, "blockedLog", new IllegalStateException("not written"));
        } finally {
            // Runs even on failure: it removes the directory and moves any earlier log back.
            Files.delete(TestFiles.ERROR_LOG);
            if (Files.exists(aside)) {
                Files.move(aside, TestFiles.ERROR_LOG);
            }
        }
    }
}
