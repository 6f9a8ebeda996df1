/*
 * Checks Utility's helpers that need no browser: colour conversion, property file loading, and the
 * JTable helpers. The JTable checks each work on a fresh copy of the same four-row grid.
 */
package telvarex.helpers;

import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertNull;
import static org.testng.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Properties;

import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import org.testng.annotations.Test;

public class UtilityDataTest {

    private final Utility utility = new Utility();

    /** Columns Code and Name; codes A, B, C, A. */
    private static JTable grid() {
        DefaultTableModel model = new DefaultTableModel(new Object[] { "Code", "Name" }, 0);
        for (String[] row : new String[][] { { "A", "a1" }, { "B", "b1" }, { "C", "c1" }, { "A", "a2" } }) {
            model.addRow(row);
        }
        return new JTable(model);
    }

    @Test
    public void getHexColorCodeFromRGBAConvertsOrGivesNull() {
        // Each of the first three rgba numbers becomes two lower-case hex digits; text that is not
        // an rgba value gives null.
        assertEquals(utility.getHexColorCodeFromRGBA("rgba(255, 0, 0, 1)"), "#ff0000");
        assertNull(utility.getHexColorCodeFromRGBA("no colour"));
    }

    @Test
    public void propertyFilesLoadIntoAMapAndAnObject() throws Exception {
        Path file = Files.createTempFile("telvarex", ".properties");
        // Written as ISO-8859-1, the encoding Properties reads by default; the spaces around the
        // second = are expected to be dropped.
        Files.write(file, "user=ada\nbrowser = chrome\n".getBytes(StandardCharsets.ISO_8859_1));
        HashMap<String, String> expected = new HashMap<>();
        expected.put("user", "ada");
        expected.put("browser", "chrome");
        assertEquals(utility.loadPropertyFileIntoHashMap(file.toString()), expected);

        Properties properties = utility.loadPropertyFileIntoObject(file.toString());
        assertEquals(utility.readProperty(properties, "browser"), "chrome");
        assertNull(utility.readProperty(properties, "missing"));

        // Once the file is gone, the map loader gives null while the object loader gives an empty
        // Properties.
        Files.delete(file);
        assertNull(utility.loadPropertyFileIntoHashMap(file.toString()));
        assertTrue(utility.loadPropertyFileIntoObject(file.toString()).isEmpty());
    }

    @Test
    public void getJTableByColumnKeepsOnlyTheNamedColumn() {
        JTable names = utility.getJTableByColumn(grid(), "Name");
        assertEquals(names.getColumnCount(), 1);
        assertEquals(names.getColumnName(0), "Name");
        assertEquals(utility.convertJTableToList(names, true), Arrays.asList("a1", "b1", "c1", "a2"));
        // An unknown column gives an empty table, not null.
        assertEquals(utility.getJTableByColumn(grid(), "Unknown").getColumnCount(), 0);
    }

    @Test
    public void getGridCUDRecPtrGivesMatchingRowNumbersUpToTheTotal() {
        ArrayList<String> values = new ArrayList<>(Arrays.asList("A", "C", "A"));
        // Row numbers start at 1 and follow grid order: A matches rows 1 and 4 and C matches row
        // 3, each row once. A total of 5 pads with zeros to {1, 3, 4, 0, 0}, and a total of 2 cuts
        // to {1, 3}.
        assertEquals(utility.getGridCUDRecPtr(5, values, grid(), "Code"), new int[] { 1, 3, 4, 0, 0 });
        assertEquals(utility.getGridCUDRecPtr(2, values, grid(), "Code"), new int[] { 1, 3 });
        // The single-value form works the same way: A gives rows 1 and 4, padded or cut to the
        // total.
        assertEquals(utility.getGridCUDRecPtr(3, grid(), "Code", "A"), new int[] { 1, 4, 0 });
        assertEquals(utility.getGridCUDRecPtr(1, grid(), "Code", "A"), new int[] { 1 });
    }

    @Test
    public void convertJTableToListFlattensRowByRowForEitherFlag() {
        for (boolean expectedList : new boolean[] { true, false }) {
            // The flag does not change the result here: cells are read row by row, left to right.
            assertEquals(utility.convertJTableToList(grid(), expectedList), Arrays.asList("A", "a1", "B", "b1", "C", "c1", "A", "a2"));
        }
    }

    @Test
    public void splitValueByCommaKeepsSpacesAndDropsTrailingEmptyParts() {
        // Parts are not trimmed, and a trailing empty part is dropped, as in String.split.
        assertEquals(utility.splitValueByComma("a, b"), Arrays.asList("a", " b"));
        assertEquals(utility.splitValueByComma("a,b,"), Arrays.asList("a", "b"));
        assertEquals(utility.splitValueByComma("ab"), Arrays.asList("ab"));
    }
}
