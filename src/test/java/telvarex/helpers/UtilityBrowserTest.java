/*
 * Exercises Utility's browser helpers against local test pages in one Chrome session. The class
 * opens it before its first test and closes it after its last, even when tests fail. Each test
 * loads its page through open, drives Utility, and checks the result with plain WebDriver calls.
 * Timeouts are given in seconds, and the helpers are expected to return null or false on timeout
 * rather than throw.
 */
package telvarex.helpers;

import static org.testng.Assert.assertEquals;
import static org.testng.Assert.assertFalse;
import static org.testng.Assert.assertNotNull;
import static org.testng.Assert.assertNull;
import static org.testng.Assert.assertTrue;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JTable;

import org.openqa.selenium.By;
import org.openqa.selenium.WebDriver;
import org.openqa.selenium.WebElement;
import org.openqa.selenium.support.FindBy;
import org.openqa.selenium.support.ui.ExpectedConditions;
import org.openqa.selenium.support.ui.WebDriverWait;
import org.testng.annotations.AfterClass;
import org.testng.annotations.BeforeClass;
import org.testng.annotations.Test;

import telvarex.testsetup.DriverContext;
import telvarex.testsetup.TestInitializeHookup;
import telvarex.testsetup.TestInitializeHookup.browserType;

public class UtilityBrowserTest {

    public static class MainPage extends DriverContext {
        @FindBy(id = "user")
        WebElement user;

        /**
         * A List field binds every element the selector matches; the test expects three.
         */
        @FindBy(css = "#ddl li")
        List<WebElement> options;

        public MainPage(WebDriver driver) {
            super(driver);
        }
    }

    private final TestInitializeHookup hookup = new TestInitializeHookup();
    private final Utility utility = new Utility();
    private WebDriver driver;

    @BeforeClass
    public void startChrome() {
        driver = hookup.initializeDriver(browserType.Chrome);
    }

    @AfterClass(alwaysRun = true)
    public void stopChrome() {
        hookup.CleanupDriver();
    }

    /**
     * TestFiles.page gives the URL as the browser reports it, so URL waits can compare against it
     * exactly.
     */
    private void open(String page) throws Exception {
        utility.navigateToURL(driver, TestFiles.page(page));
    }

    private String text(String id) {
        return driver.findElement(By.id(id)).getText();
    }

    @Test
    public void pageObjectGetsItsFindByFieldsBound() throws Exception {
        open("main.html");
        MainPage page = new MainPage(driver);
        page.user.sendKeys("ada");
        assertEquals(page.user.getAttribute("value"), "ada");
        assertEquals(page.options.size(), 3);
    }

    @Test
    public void navigatesBackForwardRefreshesAndWaitsForTheUrl() throws Exception {
        open("main.html");
        // The flag lives only in the loaded page, so after the refresh its typeof reads undefined.
        utility.executeJavaScript(driver, "window.beforeRefresh = true;");
        utility.refreshPage(driver);
        assertEquals(utility.executeJavaScript(driver, "return typeof window.beforeRefresh;"), "undefined");

        open("title.html");
        // History is main.html then title.html, so back shows Main and forward shows the Hookup
        // page title.
        utility.navigateBackward(driver);
        assertEquals(driver.getTitle(), "Main");
        utility.navigateForward(driver);
        assertEquals(driver.getTitle(), "Hookup page");
        assertTrue(utility.waitForURLToBeSpecific(driver, TestFiles.page("title.html"), 1));
        // A URL that never loads makes the wait return false after its one second rather than
        // throw.
        assertFalse(utility.waitForURLToBeSpecific(driver, TestFiles.page("title.html") + "?never", 1));
    }

    @Test
    public void switchesToTheNextWindowAndClosesItBackToTheMainOne() throws Exception {
        open("main.html");
        driver.findElement(By.linkText("Open the hookup page")).click();
        // Waiting for the second handle first keeps switchToNextWindow from running before the new
        // window exists.
        new WebDriverWait(driver, 5).until(ExpectedConditions.numberOfWindowsToBe(2));

        utility.switchToNextWindow(driver);
        new WebDriverWait(driver, 5).until(ExpectedConditions.titleIs("Hookup page"));
        // switchToMainWindow is expected to close the other window as well as return to Main,
        // which leaves one handle.
        utility.switchToMainWindow(driver);
        assertEquals(driver.getTitle(), "Main");
        assertEquals(driver.getWindowHandles().size(), 1);
    }

    @Test
    public void getElementFindsByEveryLocatorType() throws Exception {
        open("main.html");
        assertEquals(utility.getElement(driver, By.id("user")), driver.findElement(By.id("user")));

        // Insertion order keeps the checks in the listed order. The keys show that the type name
        // ignores case, and that spaces around the string, around == and before the value are
        // ignored.
        Map<String, By> locators = new LinkedHashMap<>();
        locators.put("ID==user", By.id("user"));
        locators.put("class == field", By.className("field"));
        locators.put(" Name ==username ", By.name("username"));
        locators.put("LinkText==Open the hookup page", By.linkText("Open the hookup page"));
        locators.put("partialLinkText== hookup", By.partialLinkText("hookup"));
        locators.put("css==#grid th", By.cssSelector("#grid th"));
        locators.put("XPath == //li[2]", By.xpath("//li[2]"));
        locators.put("tag==table", By.tagName("table"));
        for (Map.Entry<String, By> locator : locators.entrySet()) {
            // The key is the failure message, naming the locator that did not match.
            assertEquals(utility.getElement(driver, locator.getKey()), driver.findElement(locator.getValue()), locator.getKey());
        }
    }

    @Test
    public void getElementGivesNullAndLogsForABadLocator() throws Exception {
        open("main.html");
        String before = TestFiles.read(TestFiles.ERROR_LOG);
        assertNull(utility.getElement(driver, "user"));
        assertNull(utility.getElement(driver, "LABEL==user"));
        String added = TestFiles.read(TestFiles.ERROR_LOG).substring(before.length());
        // Each bad locator logs one getElement entry. The -1 limit keeps the trailing part, so two
        // entries give three parts.
        assertEquals(added.split("Method: getElement" + System.lineSeparator(), -1).length, 3);
    }

    @Test
    public void waitsFindWhatAScriptAddsShowsOrHides() throws Exception {
        open("waits.html");
        // Each wait reopens the page, so the page's script starts over for every check.
        assertEquals(utility.waitForElementToBePresent(driver, By.className("added"), 5).getText(), "Added 0");
        open("waits.html");
        assertEquals(utility.waitForElementToBeVisible(driver, "id==late", 5).getText(), "Late button");
        open("waits.html");
        assertEquals(utility.waitForElementToBeClickable(driver, By.id("late"), 5).getText(), "Late button");
        open("waits.html");
        assertEquals(utility.waitForElementCollectionToBePresent(driver, "class==added", 5).size(), 2);
        open("waits.html");
        assertEquals(utility.waitForElementCollectionToBeVisible(driver, By.className("added"), 5).size(), 2);
        open("waits.html");
        assertTrue(utility.waitForElementToBeInvisible(driver, By.id("leaving"), 5));
        // The element stays in the page after it becomes invisible, so findElement still works and
        // reports it hidden.
        assertFalse(driver.findElement(By.id("leaving")).isDisplayed());
    }

    @Test
    public void waitsGiveNullOrFalseOnTimeout() throws Exception {
        open("waits.html");
        assertNull(utility.waitForElementToBePresent(driver, By.id("missing"), 1));
        assertNull(utility.waitForElementToBeVisible(driver, By.id("missing"), 1));
        assertFalse(utility.waitForElementToBeInvisible(driver, By.id("staying"), 1));
    }

    @Test
    public void switchesIntoTheFrameEveryWayAndBack() throws Exception {
        open("frames.html");
        // Tries all four waitAndSwitchToFrame overloads in turn: by locator, by index, by element
        // and by locator string. switchToDefault after each puts the next one back at the top
        // document.
        List<Runnable> switches = Arrays.asList(
                () -> utility.waitAndSwitchToFrame(driver, By.id("frame"), 2),
                () -> utility.waitAndSwitchToFrame(driver, 0, 2),
                () -> utility.waitAndSwitchToFrame(driver, driver.findElement(By.id("frame")), 2),
                () -> utility.waitAndSwitchToFrame(driver, "id==frame", 2));
        for (Runnable switchToFrame : switches) {
            switchToFrame.run();
            assertEquals(text("inner"), "Inside the frame");
            utility.switchToDefault(driver);
            assertEquals(text("top"), "Top");
        }
    }

    @Test
    public void waitForAjaxToCompleteReturnsWhenRequestsEndAndTheSpinnerHides() throws Exception {
        open("ajax.html");
        utility.waitForAjaxToComplete(driver, By.id("spinner"), 5);
        // Selenium returns whole JavaScript numbers as Long, hence 0L.
        assertEquals(utility.executeJavaScript(driver, "return window.jQuery.active"), 0L);
        assertFalse(driver.findElement(By.id("spinner")).isDisplayed());
    }

    /**
     * The time limit fails the test if any overload keeps waiting on the ended session instead of
     * returning.
     */
    @Test(timeOut = 60000)
    public void waitForAjaxToCompleteGivesUpWhenTheSessionHasEnded() {
        TestInitializeHookup ended = new TestInitializeHookup();
        WebDriver gone = ended.initializeDriver(browserType.Chrome);
        ended.CleanupDriver();
        utility.waitForAjaxToComplete(gone, By.id("spinner"), 2);
        // The cast picks the WebElement overload, with a null element.
        utility.waitForAjaxToComplete(gone, (WebElement) null, 2);
        utility.waitForAjaxToComplete(gone, "id==spinner", 2);
    }

    @Test
    public void mouseHoversClicksAndDoubleClicks() throws Exception {
        open("main.html");
        utility.moveToElement(driver, By.id("menu"));
        // Hovering the menu is what makes the item visible for the next click.
        assertTrue(driver.findElement(By.id("item")).isDisplayed());
        utility.moveToElementAndClick(driver, By.id("item"));
        assertEquals(text("result"), "item clicked");

        open("main.html");
        utility.doubleClickOnElement(driver, "id==dbl");
        assertEquals(text("result"), "double clicked");
    }

    @Test
    public void executeJavaScriptReturnsTheValueAndPassesTheElement() throws Exception {
        open("main.html");
        assertEquals(utility.executeJavaScript(driver, "return 6 * 7"), 42L);
        assertEquals(utility.executeJavaScript(driver, "return arguments[0].name", driver.findElement(By.id("user"))), "username");
    }

    @Test
    public void takeScreenshotSavesAPng() throws Exception {
        open("main.html");
        byte[] image = Files.readAllBytes(Paths.get(utility.takeScreenshot(driver, "shot")));
        // Only the file's first eight bytes are compared, against the fixed header that the format
        // starts with.
        assertEquals(Arrays.copyOf(image, 8), new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' });
    }

    @Test
    public void softAssertReadsSeeOnlyVisibleElements() throws Exception {
        open("main.html");
        assertEquals(utility.getActaulStringForSoftAssert(driver, By.id("dbl"), 1), "Double");
        // An element the page lacks gives null after the one second wait.
        assertNull(utility.getActaulStringForSoftAssert(driver, By.id("never"), 1));
        assertTrue(utility.checkElementVisibilityForSoftAssert(driver, "id==dbl", 1));
        assertFalse(utility.checkElementVisibilityForSoftAssert(driver, "id==never", 1));
    }

    @Test
    public void setDDLOptionClicksOnlyTheExactMatch() throws Exception {
        open("main.html");
        utility.setDDLOption(new ArrayList<>(driver.findElements(By.cssSelector("#ddl li"))), "Red");
        assertEquals(text("result"), "Red");
    }

    @Test
    public void getJTableFromHtmlTableReadsRowsAndDropsAPartialOne() throws Exception {
        open("main.html");
        // The cells arrive as one flat list. They are expected to be grouped into rows by the two
        // header cells, with leftover cells that do not fill a row dropped.
        JTable table = utility.getJTableFromHtmlTable(driver, new ArrayList<>(driver.findElements(By.cssSelector("#grid th"))),
                new ArrayList<>(driver.findElements(By.cssSelector("#grid td"))));
        assertEquals(table.getColumnName(0), "Name");
        assertEquals(table.getColumnName(1), "Age");
        assertEquals(table.getRowCount(), 2);
        assertEquals(Arrays.asList(table.getValueAt(0, 0), table.getValueAt(0, 1), table.getValueAt(1, 0), table.getValueAt(1, 1)),
                Arrays.asList("Ann", "30", "Bob", "41"));
    }
}
