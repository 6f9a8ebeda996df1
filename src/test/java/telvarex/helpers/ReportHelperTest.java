/*
 * Checks the HTML report that ReportHelper writes to today's report file. The first test runs
 * ReportSample in a separate TestNG run with ReportHelper as its listener, and the second calls
 * writeToReport directly. Both delete the file first, so serial numbers start at 1. Both then
 * parse the body rows with rows().
 */
package telvarex.helpers;

import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.testng.TestNG;
import org.testng.annotations.Test;

public class ReportHelperTest {

    /**
     * Non-greedy, so each cell stops at its own closing tag; the attribute part allows styled
     * cells.
     */
    private static final Pattern CELL = Pattern.compile("<td[^>]*>(.*?)</td>");

    /** The cells of each body row of today's report, in order. */
    private static List<List<String>> rows() throws IOException {
        // Keeps only the text between the body tag and its close. th header cells never match
        // CELL, and the empty chunk after the last row yields no cells.
        String body = TestFiles.read(TestFiles.REPORT).split("<tbody align=center>")[1].split("</tbody>")[0];
        List<List<String>> rows = new ArrayList<>();
        for (String row : body.split("</tr>")) {
            List<String> cells = new ArrayList<>();
            for (Matcher cell = CELL.matcher(row); cell.find();) {
                cells.add(cell.group(1));
            }
            if (!cells.isEmpty()) {
                rows.add(cells);
            }
        }
        return rows;
    }

    @Test
    public void listenerReportsPassesAndFailuresButNotSkips() throws Exception {
        Files.deleteIfExists(TestFiles.REPORT);
        String logBefore = TestFiles.read(TestFiles.ERROR_LOG);
        // false turns off TestNG's default listeners, so only ReportHelper reacts to this run.
        TestNG testng = new TestNG(false);
        testng.setTestClasses(new Class[] { ReportSample.class });
        testng.addListener(new ReportHelper());
        testng.run();

        List<List<String>> rows = rows();
        // ReportSample runs three tests, but the skipped one writes no row.
        assertEquals(rows.size(), 2);
        // Cell 0 is the serial number, 3 the browser, 5 the method and 6 the status; a pass shows
        // NA in cells 7 and 8.
        assertEquals(Arrays.asList(rows.get(0).get(0), rows.get(0).get(3), rows.get(0).get(5), rows.get(0).get(6), rows.get(0).get(7), rows.get(0).get(8)),
                Arrays.asList("1", "chrome", "passes", "PASS", "NA", "NA"));
        assertEquals(Arrays.asList(rows.get(1).get(0), rows.get(1).get(3), rows.get(1).get(5), rows.get(1).get(6), rows.get(1).get(7)),
                Arrays.asList("2", "chrome", "fails", "FAIL", "java.lang.IllegalStateException: sample failure"));
        // The failure row's cell 8 must hold an inline base64 PNG image.
        assertTrue(rows.get(1).get(8).contains("<img src=data:image/png;base64,iVBORw0KGgo"), rows.get(1).get(8));

        String logAdded = TestFiles.read(TestFiles.ERROR_LOG).substring(logBefore.length());
        assertTrue(logAdded.contains("Method: fails" + System.lineSeparator() + "Browser Name: chrome"), logAdded);
        assertTrue(logAdded.contains("Exception: sample failure"), logAdded);
    }

    @Test
    public void writeToReportCreatesTheReportThenInsertsNumberedRows() throws Exception {
        Files.deleteIfExists(TestFiles.REPORT);
        ReportHelper report = new ReportHelper();
        // Duration is in milliseconds: 125000 shows as 2:5, minutes then seconds without padding,
        // and 1000 as 0:1. A null driver leaves the browser cell empty.
        report.writeToReport(null, "first", "PASS", 125000L, "", "");
        assertTrue(TestFiles.read(TestFiles.REPORT).contains("<th style='color: white; border-right: 1px solid #cc9900;'>SN</th>"));
        report.writeToReport(null, "second", "FAIL", 1000L, "", "broken");

        List<List<String>> rows = rows();
        assertEquals(rows.size(), 2);
        assertEquals(Arrays.asList(rows.get(0).get(0), rows.get(0).get(2), rows.get(0).get(3), rows.get(0).get(5), rows.get(0).get(6)),
                Arrays.asList("1", "2:5", "", "first", "PASS"));
        assertEquals(Arrays.asList(rows.get(1).get(0), rows.get(1).get(2), rows.get(1).get(5), rows.get(1).get(6), rows.get(1).get(7)),
                Arrays.asList("2", "0:1", "second", "FAIL", "broken"));
        // New rows go before the closing tags, so the file still ends with the table, body and
        // html closing in order.
        assertTrue(TestFiles.read(TestFiles.REPORT).trim().endsWith("</tbody>" + System.lineSeparator() + "</table>"
                + System.lineSeparator() + "</body>" + System.lineSeparator() + "</html>"));
    }
}
