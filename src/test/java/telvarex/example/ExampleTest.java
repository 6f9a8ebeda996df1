/*
 * Shows how a test uses the library from start to finish. One Chrome session is opened per class
 * and shared by a page object and Utility calls, then closed after the class. Before each test the
 * form page is loaded again from the classpath. Each test then types or clicks and compares the
 * greeting text that Utility reads back.
 */
package telvarex.example;

import static org.testng.Assert.assertEquals;

import org.openqa.selenium.WebDriver;
import org.openqa.selenium.WebElement;
import org.openqa.selenium.support.FindBy;
import org.testng.ITestContext;
import org.testng.annotations.AfterClass;
import org.testng.annotations.BeforeClass;
import org.testng.annotations.BeforeMethod;
import org.testng.annotations.Test;

import telvarex.helpers.Utility;
import telvarex.testsetup.DriverContext;
import telvarex.testsetup.TestInitializeHookup;
import telvarex.testsetup.TestInitializeHookup.browserType;

/** The library in use: run it with -Dsurefire.suiteXmlFiles=example.xml (see README). */
public class ExampleTest {

    /** A page object: DriverContext's constructor fills the @FindBy fields. */
    public static class GreetingPage extends DriverContext {
        @FindBy(id = "greet")
        WebElement greetButton;

        @FindBy(id = "greeting")
        WebElement greeting;

        public GreetingPage(WebDriver driver) {
            super(driver);
        }
    }

    /**
     * Holds the driver it starts; stopBrowser must call CleanupDriver on this same instance to end
     * that session.
     */
    private final TestInitializeHookup hookup = new TestInitializeHookup();
    private final Utility utility = new Utility();
    private WebDriver driver;
    private GreetingPage page;

    @BeforeClass
    public void startBrowser(ITestContext context) {
        driver = hookup.initializeDriver(browserType.Chrome);
        // ReportHelper reads the browser for the report from this attribute.
        context.setAttribute("WebDriver", driver);
        page = new GreetingPage(driver);
    }

    @BeforeMethod
    public void openPage() {
        // Reloading before each test keeps a name typed by one test from reaching the next.
        utility.navigateToURL(driver, getClass().getResource("/example/form.html").toString());
    }

    @Test
    public void greetsByName() {
        // Locator strings have the form type==value; NAME selects by the name attribute.
        utility.getElement(driver, "NAME==name").sendKeys("Ada");
        page.greetButton.click();
        // The last argument is a wait in seconds, here 5, for the greeting whose text must then
        // match exactly.
        assertEquals(utility.getActaulStringForSoftAssert(driver, page.greeting, 5), "Hello, Ada!");
    }

    @Test
    public void asksForANameWhenNoneIsGiven() {
        page.greetButton.click();
        assertEquals(utility.getActaulStringForSoftAssert(driver, "ID==greeting", 5), "Please enter your name.");
    }

    @AfterClass
    public void stopBrowser() {
        hookup.CleanupDriver();
    }
}
