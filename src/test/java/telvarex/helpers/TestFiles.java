package telvarex.helpers;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Date;

/** The files the library writes, with their paths built the way its classes build them. */
final class TestFiles {

    static final String TODAY = new SimpleDateFormat("dd-MM-yyyy").format(new Date());
    static final Path ERROR_LOG = Paths.get(System.getProperty("user.dir") + "\\" + TODAY + "\\ErrorLog\\ErrorLog_" + TODAY + ".txt");
    static final Path REPORT = Paths.get(System.getProperty("user.dir") + "\\" + TODAY + "\\Report\\Test-Automaton-Report_" + TODAY + ".html");

    private TestFiles() {
    }

    /** The file's text, or "" when it does not exist yet. */
    static String read(Path file) throws IOException {
        return Files.exists(file) ? new String(Files.readAllBytes(file), StandardCharsets.UTF_8) : "";
    }

    /** A test page's file URL, as the browser reports it. */
    static String page(String name) throws Exception {
        return Paths.get(TestFiles.class.getResource("/pages/" + name).toURI()).toUri().toString();
    }
}
