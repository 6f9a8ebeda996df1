/*
 * Starts Chrome and Firefox through TestInitializeHookup, once per browser from the data provider.
 * It checks that the returned driver is the one the hookup keeps, that it can load a local page,
 * and that it stops working after CleanupDriver.
 */
package telvarex.testsetup;

import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertNotNull;
import static org.testng.Assert.assertSame;
import static org.testng.Assert.expectThrows;

import org.openqa.selenium.WebDriver;
import org.openqa.selenium.WebDriverException;
import org.testng.annotations.DataProvider;
import org.testng.annotations.Test;

import telvarex.testsetup.TestInitializeHookup.browserType;

public class TestInitializeHookupTest {

    @DataProvider
    public Object[][] browsers() {
        return new Object[][] { { browserType.Chrome }, { browserType.Firefox } };
    }

    @Test(dataProvider = "browsers")
    public void initializeDriverOpensAPageAndCleanupDriverEndsTheSession(browserType browser) {
        TestInitializeHookup hookup = new TestInitializeHookup();
        WebDriver driver = hookup.initializeDriver(browser);
        assertNotNull(driver);
        assertSame(hookup.driver, driver);

        driver.get(getClass().getResource("/pages/title.html").toString());
        assertEquals(driver.getTitle(), "Hookup page");

        hookup.CleanupDriver();
        // After cleanup the session has ended, so any command on the old driver throws
        // WebDriverException.
        expectThrows(WebDriverException.class, driver::getTitle);
    }
}
