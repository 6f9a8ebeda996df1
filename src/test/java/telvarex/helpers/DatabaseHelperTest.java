/*
 * Checks DatabaseHelper against an in-memory H2 database. A two-row people table is created once.
 * One test reads it back through executeSelect, and the other checks that failures return null and
 * append entries to today's error log.
 */
package telvarex.helpers;

import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertNull;
import static org.testng.Assert.assertTrue;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.util.Arrays;

import javax.swing.JTable;

import org.testng.annotations.BeforeClass;
import org.testng.annotations.Test;

public class DatabaseHelperTest {

    /**
     * DB_CLOSE_DELAY=-1 keeps the in-memory database alive after createPeople closes its
     * connection, so the table still exists when DatabaseHelper opens its own.
     */
    private static final String URL = "jdbc:h2:mem:telvarex;DB_CLOSE_DELAY=-1";

    @BeforeClass
    public void createPeople() throws Exception {
        try (Connection con = DriverManager.getConnection(URL)) {
            con.createStatement().execute("CREATE TABLE people (id INT, name VARCHAR(20))");
            try (PreparedStatement insert = con.prepareStatement("INSERT INTO people (id, name) VALUES (?, ?)")) {
                // Rows go in with id 2 first, so only the ORDER BY in the query puts Ann ahead of
                // Bob.
                for (Object[] row : new Object[][] { { 2, "Bob" }, { 1, "Ann" } }) {
                    insert.setInt(1, (Integer) row[0]);
                    insert.setString(2, (String) row[1]);
                    insert.executeUpdate();
                }
            }
        }
    }

    @Test
    public void executeSelectReturnsTheColumnsAndRowsInOrder() {
        JTable table = new DatabaseHelper().executeSelect(URL, "SELECT name, id FROM people ORDER BY id");
        // Columns follow the SELECT list, name before id, and H2 reports unquoted names in upper
        // case.
        assertEquals(Arrays.asList(table.getColumnName(0), table.getColumnName(1)), Arrays.asList("NAME", "ID"));
        assertEquals(table.getRowCount(), 2);
        assertEquals(Arrays.asList(table.getValueAt(0, 0), table.getValueAt(0, 1), table.getValueAt(1, 0), table.getValueAt(1, 1)),
                Arrays.<Object>asList("Ann", 1, "Bob", 2));
    }

    @Test
    public void executeSelectGivesNullAndLogsWhenTheQueryOrConnectionFails() throws Exception {
        DatabaseHelper database = new DatabaseHelper();
        String before = TestFiles.read(TestFiles.ERROR_LOG);
        assertNull(database.executeSelect(URL, "SELECT * FROM missing"));
        // Only the text appended since the call is checked, so older entries in the same day's log
        // do not affect the result.
        String added = TestFiles.read(TestFiles.ERROR_LOG).substring(before.length());
        assertTrue(added.contains("Method: executeSelect") && added.contains("MISSING"), added);

        before = TestFiles.read(TestFiles.ERROR_LOG);
        // No JDBC driver accepts this URL, so connecting fails; both the connect step and
        // executeSelect are expected to log.
        assertNull(database.executeSelect("jdbc:nosuchdriver:test", "SELECT 1"));
        added = TestFiles.read(TestFiles.ERROR_LOG).substring(before.length());
        assertTrue(added.contains("Method: dbConnect") && added.contains("Method: executeSelect"), added);
    }
}
