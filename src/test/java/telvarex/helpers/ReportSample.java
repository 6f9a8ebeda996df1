/*
 * Gives ReportHelperTest one pass, one failure and one skip in a live Chrome session. fails
 * depends on passes and isSkipped depends on fails, so the thrown exception makes TestNG skip the
 * last test.
 */
package telvarex.helpers;

import org.testng.ITestContext;
import org.testng.annotations.AfterClass;
import org.testng.annotations.BeforeClass;
import org.testng.annotations.Test;

import telvarex.testsetup.TestInitializeHookup;
import telvarex.testsetup.TestInitializeHookup.browserType;

/** Run only by ReportHelperTest through its own TestNG run, so it is not listed in testng.xml. */
public class ReportSample {

    private final TestInitializeHookup hookup = new TestInitializeHookup();

    @BeforeClass
    public void startChrome(ITestContext context) {
        // ReportHelper reads the browser name from this attribute.
        context.setAttribute("WebDriver", hookup.initializeDriver(browserType.Chrome));
    }

    @Test
    public void passes() {
    }

    @Test(dependsOnMethods = "passes")
    public void fails() {
        throw new IllegalStateException("sample failure");
    }

    @Test(dependsOnMethods = "fails")
    public void isSkipped() {
    }

    /**
     * alwaysRun closes the browser even though a test in the class fails.
     */
    @AfterClass(alwaysRun = true)
    public void stopChrome() {
        hookup.CleanupDriver();
    }
}
