/*
 * Wraps Selenium WebDriver calls for a UI test suite. It covers navigation, window and frame
 * switching, element lookup from "TYPE==value" strings, explicit waits, mouse actions, JavaScript,
 * screenshots and property-file loading, plus helpers that copy an HTML table into a Swing JTable
 * for comparison. Most public methods catch every exception, print it, hand it to the error logger
 * with the method's name, and return null, false or nothing, so callers detect failure from the
 * return value. Each string-locator overload parses through getElementLocator and then makes the
 * same library call as its By overload. Results pass through instance fields that later calls
 * overwrite, so one instance should serve one caller at a time.
 */
package telvarex.helpers;

import java.io.File;
import java.io.FileInputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.UUID;

import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import org.apache.commons.io.FileUtils;
import org.openqa.selenium.By;
import org.openqa.selenium.JavascriptExecutor;
import org.openqa.selenium.OutputType;
import org.openqa.selenium.TakesScreenshot;
import org.openqa.selenium.WebDriver;
import org.openqa.selenium.WebElement;
import org.openqa.selenium.interactions.Actions;
import org.openqa.selenium.support.Color;
import org.openqa.selenium.support.ui.ExpectedConditions;
import org.openqa.selenium.support.ui.WebDriverWait;

/**
 * Has no explicit constructor. Each instance owns its logger, its scratch fields and a screenshot
 * folder path that is fixed when the instance is created.
 */
public class Utility 
{    
    
    /**
     * Receives every caught exception together with the name of the method that failed; the first
     * argument passed is always null in this class.
     */
    private ErrorLogger objErrorLogger = new ErrorLogger();
    
    /**
     * Rebuilt from the driver on each mouse-action call, so it never carries actions queued by an
     * earlier call.
     */
    private Actions objAction;
    private Properties objProp;
    private HashMap<String, String> objHashMap;
    /**
     * Last element handled by the move, double-click and soft-assert helpers; each of those calls
     * overwrites it.
     */
    private WebElement element;
    /**
     * Last locator built by getElementLocator; it is a field rather than a local, so it keeps its
     * value between calls.
     */
    private By elementLocator;
    
    /**
     * Outcome of the latest poll in waitForAjaxToComplete; it is only read inside that loop.
     */
    private boolean isBoolajaxComplete;
    /**
     * Result of the latest spinner check in waitForAjaxToComplete, taken from
     * waitForElementToBeInvisible.
     */
    private boolean isBoolSpinnerHidden;
    
    private File objScreenshotDir;
    private File objScreenshotFile;
    /**
     * Reset at the start of each takeScreenshot call and set only after the copy succeeds.
     */
    private String PathToImageFile;
    
    private String strHexColorCode;
    
    private int intRowNum;
    private int intColNum;
    
    /**
     * Model built by getJTableFromHtmlTable; getJTableByColumn builds dtTempTableModel separately.
     */
    private DefaultTableModel dtTableModel;
    private DefaultTableModel dtTempTableModel;
    private JTable jTable;
    
    /**
     * Reused row buffer with one slot per header; getJTableFromHtmlTable refills it for every row
     * before passing it to addRow.
     */
    private Object[] arrCellData;
    
    /**
     * Row numbers produced by getGridCUDRecPtr; each call allocates a new array here and returns
     * it.
     */
    private int[] arrGridPtr;
    
    private String[] arrLocator;
    private String[] arrSplit;
    
    /**
     * Next free slot in arrGridPtr, which also equals the number of rows recorded so far.
     */
    private int arrIndex;
    
    private ArrayList<String> arrListOfExpectedValues;
    private ArrayList<String> arrListOfActualValues;
    private ArrayList<String> arrListOfSplitValues;
    
    //Initialize Date Format
    private Date objDate = new Date();
    /**
     * Day-month-year pattern used both for the screenshot folder name and inside each screenshot
     * file name.
     */
    private SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");
    
    /**
     * Built once when the instance is created, from the working directory and that moment's date,
     * with backslash separators. An instance kept alive past midnight therefore keeps writing into
     * the earlier date's folder.
     */
    private String strPathToScreenshotFolder =  System.getProperty("user.dir") + "\\" + formatter.format(objDate) + "\\Screenshots\\";  
    
    //Navigate to a page specified by the URL
    public void navigateToURL(WebDriver driver, String strUrl)
    {
        // A failure from the driver is printed and logged, not rethrown, so the caller carries on
        // from whatever page is loaded.
        try
        {
            driver.navigate().to(strUrl);
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
            // The anonymous class declared here reports the method that encloses it, so the log
            // gets this method's name without it being hard-coded. The same line appears in every
            // catch below.
            objErrorLogger.errorLog(null, new Object(){ }.getClass().getEnclosingMethod().getName(), ex);
        }
    }
    
    //Refresh the current page
    public void refreshPage(WebDriver driver)
    {
        try
        {
            // Reloads the current URL; like the other navigation calls, a failure returns normally
            // after logging.
            driver.navigate().refresh();
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
            objErrorLogger.errorLog(null, new Object(){ }.getClass().getEnclosingMethod().getName(), ex);
        }
    }
    
    //Navigate forward to the next page
    public void navigateForward(WebDriver driver)
    {
        try
        {
            driver.navigate().forward();
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
            objErrorLogger.errorLog(null, new Object(){ }.getClass().getEnclosingMethod().getName(), ex);
        }
    }
    
    //Navigate backward to the last page
    public void navigateBackward(WebDriver driver)
    {
        try
        {
            driver.navigate().back();
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
            objErrorLogger.errorLog(null, new Object(){ }.getClass().getEnclosingMethod().getName(), ex);
        }
    }
    
    //Switch to the next window 
    public void switchToNextWindow(WebDriver driver)
    {   
        // Picks the first handle, in the set's iteration order, that differs from the current one.
        // With three or more windows, which one that is depends on the set the driver returns.
        // With a single window the driver stays where it is. Nothing in this method catches
        // exceptions.
        String strCurrentWindowHandle = driver.getWindowHandle();
        Set<String> allWindowHandles = driver.getWindowHandles();
        
        for(String windowHandleItem : allWindowHandles)
        {
            if(!windowHandleItem.equals(strCurrentWindowHandle))
            {
                driver.switchTo().window(windowHandleItem);
                break;
            }
        }
    }
    
    //Close the current window and switch to the other one
    public void switchToMainWindow(WebDriver driver)
    {
        String strCurrentWindowHandle = driver.getWindowHandle();
        Set<String> allWindowHandles = driver.getWindowHandles();
        
        // The handles were read before closing, so the set still holds the closed window, and the
        // loop skips it by comparison. If it was the only window, no switch happens and the driver
        // is left pointing at the closed one.
        driver.close();
        
        for(String windowHandleItem : allWindowHandles)
        {
            if(!windowHandleItem.equals(strCurrentWindowHandle))
            {
                driver.switchTo().window(windowHandleItem);
                break;
            }
        }
    }
    
    //Returns element locator parsed from "TYPE==value"
    private By getElementLocator(String strElementLocator)
    {
        // Expects "TYPE==value". For example, "ID==loginBtn" splits into ["ID", "loginBtn"] and
        // yields By.id("loginBtn").
        if(strElementLocator!= null)
       {
            // Input without "==" gives a one-element array, so the index two lines below throws.
            // This private method does not catch that, but every public caller does and logs it.
            // Only the text between the first and second "==" is used, so the value itself must
            // not contain "==".
            arrLocator = strElementLocator.split("==");
            
            String locatorTag = arrLocator[0].trim();
            String objectLocator = arrLocator[1].trim();
            
            elementLocator = null;
            
            // Matching ignores case and surrounding spaces, so " css == div.x " gives
            // By.cssSelector("div.x"). An unrecognised tag yields null, which is then passed on to
            // the driver or to ExpectedConditions.
            switch(locatorTag.toUpperCase())
            {
                 case "ID": elementLocator = By.id(objectLocator);
                               break;
                               
                 case "CLASS": elementLocator = By.className(objectLocator);
                                  break;
                                  
                 case "NAME": elementLocator = By.name(objectLocator);
                                break;
                                
                 case "LINKTEXT": elementLocator = By.linkText(objectLocator);
                                   break;
                                   
                 case "PARTIALLINKTEXT": elementLocator = By.partialLinkText(objectLocator);
                                            break;
                                            
                 case "CSS": elementLocator = By.cssSelector(objectLocator);
                                break;
                                
                 case "XPATH": elementLocator = By.xpath(objectLocator);
                                  break;
                                  
                 case "TAG": elementLocator = By.tagName(objectLocator);
                                break;
                                
                 default: elementLocator = null;
                             break;
            }
        }
        
        return elementLocator;
    }
    
    /**
     * Returns null instead of throwing when nothing matches, so callers must check for null.
     * Unlike the overload below, it takes a ready-made locator.
     */
    public WebElement getElement(WebDriver driver, By locator)
    {
        try
        {
            return driver.findElement(locator);
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
            objErrorLogger.errorLog(null, new Object(){ }.getClass().getEnclosingMethod().getName(), ex);
            return null;
        }
    }
        
    //Get a single element
    public WebElement getElement(WebDriver driver, String strElementLocator)
    {
        try
        {
            // Parses the string first; a malformed locator string fails inside this try and
            // returns null, just like a missing element.
            return driver.findElement(getElementLocator(strElementLocator));
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
            objErrorLogger.errorLog(null, new Object(){ }.getClass().getEnclosingMethod().getName(), ex);
            return null;
        }
    }
    
    //Wait until the URL is specific
    public boolean waitForURLToBeSpecific(WebDriver driver, String strUrl, int intNoOfSecondsToWait)
    {
        try
        {
            // Polls until the current URL equals strUrl exactly or the seconds run out. A timeout
            // is caught and reported as false, so true is the only success value.
            return new WebDriverWait(driver, intNoOfSecondsToWait).until(ExpectedConditions.urlToBe(strUrl));
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
            objErrorLogger.errorLog(null, new Object(){ }.getClass().getEnclosingMethod().getName(), ex);
            return false;
        }
    }
    
    //Wait for element to be Present
    public WebElement waitForElementToBePresent(WebDriver driver, By locator, int intNoOfSecondsToWait)
    {
        try
        {
            // Presence means the element is in the DOM, not that it is visible; returns null on
            // timeout.
            return new WebDriverWait(driver, intNoOfSecondsToWait).until(ExpectedConditions.presenceOfElementLocated(locator));
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
            objErrorLogger.errorLog(null, new Object(){ }.getClass().getEnclosingMethod().getName(), ex);
            return null;
        }
    }
    
    //Wait for element to be Present
    public WebElement waitForElementToBePresent(WebDriver driver, String strElementLocator, int intNoOfSecondsToWait)
    {
        try
        {
            // Same wait as the By overload, with the locator parsed from "TYPE==value" first.
            return new WebDriverWait(driver, intNoOfSecondsToWait).until(ExpectedConditions.presenceOfElementLocated(getElementLocator(strElementLocator)));
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
            objErrorLogger.errorLog(null, new Object(){ }.getClass().getEnclosingMethod().getName(), ex);
            return null;
        }
    }
    
    //Wait for element collection to be Present
    public List<WebElement> waitForElementCollectionToBePresent(WebDriver driver, By locator, int intNoOfSecondsToWait)
    {
        try
        {
            // Returns the matching list once at least one element is present; returns null on
            // timeout.
            return new WebDriverWait(driver, intNoOfSecondsToWait).until(ExpectedConditions.presenceOfAllElementsLocatedBy(locator));
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
            objErrorLogger.errorLog(null, new Object(){ }.getClass().getEnclosingMethod().getName(), ex);
            return null;
        }
    }
    
    //Wait for element collection to be Present
    public List<WebElement> waitForElementCollectionToBePresent(WebDriver driver, String strElementLocator, int intNoOfSecondsToWait)
    {
        try
        {
            return new WebDriverWait(driver, intNoOfSecondsToWait).until(ExpectedConditions.presenceOfAllElementsLocatedBy(getElementLocator(strElementLocator)));
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
            objErrorLogger.errorLog(null, new Object(){ }.getClass().getEnclosingMethod().getName(), ex);
            return null;
        }
    }
    
    //Wait until an element is visible 
    public WebElement waitForElementToBeVisible(WebDriver driver, By locator, int intNoOfSecondsToWait)
    {
        try
        {
            // Visible means displayed with a non-zero size. The method returns the element that
            // was found, or null after the timeout.
            return new WebDriverWait(driver, intNoOfSecondsToWait).until(ExpectedConditions.visibilityOfElementLocated(locator));
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
            objErrorLogger.errorLog(null, new Object(){ }.getClass().getEnclosingMethod().getName(), ex);
            return null;
        }
    }
    
    //Wait until an element is visible 
    public WebElement waitForElementToBeVisible(WebDriver driver, WebElement element, int intNoOfSecondsToWait)
    {
        try
        {
            // Takes an element the caller has already located and waits only for it to become
            // displayed; returns null on timeout.
            return new WebDriverWait(driver, intNoOfSecondsToWait).until(ExpectedConditions.visibilityOf(element));
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
            objErrorLogger.errorLog(null, new Object(){ }.getClass().getEnclosingMethod().getName(), ex);
            return null;
        }
    }
    
    //Wait until an element is visible 
    public WebElement waitForElementToBeVisible(WebDriver driver, String strElementLocator, int intNoOfSecondsToWait)
    {
        try
        {
            return new WebDriverWait(driver, intNoOfSecondsToWait).until(ExpectedConditions.visibilityOfElementLocated(getElementLocator(strElementLocator)));
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
            objErrorLogger.errorLog(null, new Object(){ }.getClass().getEnclosingMethod().getName(), ex);
            return null;
        }
    }
    
    //Wait until an element collection is visible 
    public List<WebElement> waitForElementCollectionToBeVisible(WebDriver driver, By locator, int intNoOfSecondsToWait)
    {
        try
        {
            // Succeeds only when every element matching the locator is visible; returns null on
            // timeout.
            return new WebDriverWait(driver, intNoOfSecondsToWait).until(ExpectedConditions.visibilityOfAllElementsLocatedBy(locator));
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
            objErrorLogger.errorLog(null, new Object(){ }.getClass().getEnclosingMethod().getName(), ex);
            return null;
        }
    }
    
    //Wait until an element collection is visible 
    public List<WebElement> waitForElementCollectionToBeVisible(WebDriver driver,  List<WebElement> listOfElements, int intNoOfSecondsToWait)
    {
        try
        {
            // Checks the given list as it stands; no new lookup is made.
            return new WebDriverWait(driver, intNoOfSecondsToWait).until(ExpectedConditions.visibilityOfAllElements(listOfElements));
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
            objErrorLogger.errorLog(null, new Object(){ }.getClass().getEnclosingMethod().getName(), ex);
            return null;
        }
    }
    
    //Wait until an element collection is visible 
    public List<WebElement> waitForElementCollectionToBeVisible(WebDriver driver, String strElementLocator, int intNoOfSecondsToWait)
    {
        try
        {
            return new WebDriverWait(driver, intNoOfSecondsToWait).until(ExpectedConditions.visibilityOfAllElementsLocatedBy(getElementLocator(strElementLocator)));
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
            objErrorLogger.errorLog(null, new Object(){ }.getClass().getEnclosingMethod().getName(), ex);
            return null;
        }
    }
    
    //Wait until an element to be clickable 
    public WebElement waitForElementToBeClickable(WebDriver driver, By locator, int intNoOfSecondsToWait)
    {
        try
        {
            // Clickable here means visible and enabled. The element is returned so the caller can
            // click it directly; null means the wait failed.
            return new WebDriverWait(driver, intNoOfSecondsToWait).until(ExpectedConditions.elementToBeClickable(locator));
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
            objErrorLogger.errorLog(null, new Object(){ }.getClass().getEnclosingMethod().getName(), ex);
            return null;
        }
    }
    
    //Wait until an element to be clickable 
    public WebElement waitForElementToBeClickable(WebDriver driver, WebElement element, int intNoOfSecondsToWait)
    {
        try
        {
            return new WebDriverWait(driver, intNoOfSecondsToWait).until(ExpectedConditions.elementToBeClickable(element));
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
            objErrorLogger.errorLog(null, new Object(){ }.getClass().getEnclosingMethod().getName(), ex);
            return null;
        }
    }
    
    //Wait until an element to be clickable 
    public WebElement waitForElementToBeClickable(WebDriver driver, String strElementLocator, int intNoOfSecondsToWait)
    {
        try
        {
            return new WebDriverWait(driver, intNoOfSecondsToWait).until(ExpectedConditions.elementToBeClickable(getElementLocator(strElementLocator)));
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
            objErrorLogger.errorLog(null, new Object(){ }.getClass().getEnclosingMethod().getName(), ex);
            return null;
        }
    }
    
    //Wait for element to be invisible
    public boolean waitForElementToBeInvisible(WebDriver driver, By locator, int intNoOfSecondsToWait)
    { 
        try
        {            
            // Returns true when the element is hidden or absent from the page. False means it was
            // still visible at the timeout, or the wait failed for another reason.
            return new WebDriverWait(driver, intNoOfSecondsToWait).until(ExpectedConditions.invisibilityOfElementLocated(locator));
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
            objErrorLogger.errorLog(null, new Object(){ }.getClass().getEnclosingMethod().getName(), ex);
            return false;
        }
    }
    
    //Wait for element to be invisible
    public boolean waitForElementToBeInvisible(WebDriver driver, WebElement element, int intNoOfSecondsToWait)
    {
        try
        {
            return new WebDriverWait(driver, intNoOfSecondsToWait).until(ExpectedConditions.invisibilityOf(element));
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
            objErrorLogger.errorLog(null, new Object(){ }.getClass().getEnclosingMethod().getName(), ex);
            return false;
        }
    }
    
    //Wait for element to be invisible
    public boolean waitForElementToBeInvisible(WebDriver driver, String strElementLocator, int intNoOfSecondsToWait)
    {
        try
        {
            return new WebDriverWait(driver, intNoOfSecondsToWait).until(ExpectedConditions.invisibilityOfElementLocated(getElementLocator(strElementLocator)));
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
            objErrorLogger.errorLog(null, new Object(){ }.getClass().getEnclosingMethod().getName(), ex);
            return false;
        }
    }
          
    //Wait for an iFrame and then switch to the same
    public void waitAndSwitchToFrame(WebDriver driver, By locator, int intNoOfSecondsToWait)
    {
        try
        {
            // On success the driver's context is inside the frame, so later lookups search that
            // frame until switchToDefault is called.
            new WebDriverWait(driver, intNoOfSecondsToWait).until(ExpectedConditions.frameToBeAvailableAndSwitchToIt(locator));
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
            objErrorLogger.errorLog(null, new Object(){ }.getClass().getEnclosingMethod().getName(), ex);
        }
    }
    
    //Wait for an iFrame and then switch to the same
    public void waitAndSwitchToFrame(WebDriver driver, int intLocator, int intNoOfSecondsToWait)
    {
        try
        {
            // The int is a zero-based frame index on the current page.
            new WebDriverWait(driver, intNoOfSecondsToWait).until(ExpectedConditions.frameToBeAvailableAndSwitchToIt(intLocator));
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
            objErrorLogger.errorLog(null, new Object(){ }.getClass().getEnclosingMethod().getName(), ex);
        }
    }
    
    //Wait for an iFrame and then switch to the same
    public void waitAndSwitchToFrame(WebDriver driver, WebElement element, int intNoOfSecondsToWait)
    {
        try
        {
            new WebDriverWait(driver, intNoOfSecondsToWait).until(ExpectedConditions.frameToBeAvailableAndSwitchToIt(element));
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
            objErrorLogger.errorLog(null, new Object(){ }.getClass().getEnclosingMethod().getName(), ex);
        }
    }
    
    //Wait for an iFrame and then switch to the same
    public void waitAndSwitchToFrame(WebDriver driver, String strLocator, int intNoOfSecondsToWait)
    {
        try
        {
            new WebDriverWait(driver, intNoOfSecondsToWait).until(ExpectedConditions.frameToBeAvailableAndSwitchToIt(getElementLocator(strLocator)));
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
            objErrorLogger.errorLog(null, new Object(){ }.getClass().getEnclosingMethod().getName(), ex);
        }
    }
    
    //Wait until all Ajax calls have completed
    public void waitForAjaxToComplete(WebDriver driver, By spinnerLocator, int intDelay)
    {
        //validation to check the delay input
        if(intDelay<=0)
        {
            // A zero or negative delay falls back to five polls.
            intDelay = 5;
        }
                
        // Each pass sleeps one second and then polls, so intDelay counts polls, not seconds. With
        // a spinner, each poll may also wait up to 50 s for it to vanish, so intDelay 3 can take
        // up to about 3 × 51 s before giving up. The loop ends early on the first poll where every
        // condition holds, and the method returns nothing either way.
        while(intDelay>0)
        {
            try
            {
                Thread.sleep(1000);
                
                //Execute js to find out if all ajax calls are complete (no result counts as not complete)
                isBoolajaxComplete = Boolean.TRUE.equals(((JavascriptExecutor)driver).executeScript("return window.jQuery && window.jQuery.active == 0"));
                
                // A null spinner skips the spinner check and leaves only the jQuery count. Pages
                // without jQuery never count as complete, so in that case the loop runs out all
                // its polls.
                if(spinnerLocator != null && !spinnerLocator.equals(""))
                {
                    // Invisible includes absent from the page, so a spinner that never appeared
                    // passes at once.
                    isBoolSpinnerHidden = waitForElementToBeInvisible(driver, spinnerLocator, 50);
                    
                    if(isBoolajaxComplete && isBoolSpinnerHidden)
                    {
                        break;
                    }
                }
                else
                {
                    if(isBoolajaxComplete)
                    {
                        break;
                    }    
                }
                
                //Start countdown
                intDelay--;
            }
            catch(Exception ex)
            {
                ex.printStackTrace();
                objErrorLogger.errorLog(null, new Object(){ }.getClass().getEnclosingMethod().getName(), ex);
                // A poll that throws counts down too, so a dead session ends the wait.
                intDelay--;
            }
        }
    }
    
    //Wait until all Ajax calls have completed
    public void waitForAjaxToComplete(WebDriver driver, WebElement spinnerElement, int intDelay)
    {
        //validation to check the delay input
        if(intDelay<=0)
        {
            intDelay = 5;
        }
                
        while(intDelay>0)
        {
            try
            {
                Thread.sleep(1000);
                
                //Execute js to find out if all ajax calls are complete (no result counts as not complete)
                isBoolajaxComplete = Boolean.TRUE.equals(((JavascriptExecutor)driver).executeScript("return window.jQuery && window.jQuery.active == 0"));
                
                // A null spinner element skips the spinner check, as in the By overload.
                if(spinnerElement != null && !spinnerElement.equals(""))
                {
                    isBoolSpinnerHidden = waitForElementToBeInvisible(driver, spinnerElement, 50);
                    
                    if(isBoolajaxComplete && isBoolSpinnerHidden)
                    {
                        break;
                    }
                }
                else
                {
                    if(isBoolajaxComplete)
                    {
                        break;
                    }    
                }
                
                //Start countdown
                intDelay--;
            }
            catch(Exception ex)
            {
                ex.printStackTrace();
                objErrorLogger.errorLog(null, new Object(){ }.getClass().getEnclosingMethod().getName(), ex);
                // A poll that throws counts down too, so a dead session ends the wait.
                intDelay--;
            }
        }
    }
    
    //Wait until all Ajax calls have completed
    public void waitForAjaxToComplete(WebDriver driver, String strSpinnerLocator, int intDelay)
    {
        //validation to check the delay input
        if(intDelay<=0)
        {
            intDelay = 5;
        }
                
        while(intDelay>0)
        {
            try
            {
                Thread.sleep(1000);
                
                //Execute js to find out if all ajax calls are complete (no result counts as not complete)
                isBoolajaxComplete = Boolean.TRUE.equals(((JavascriptExecutor)driver).executeScript("return window.jQuery && window.jQuery.active == 0"));
                
                // In this overload an empty string also skips the spinner check.
                if(strSpinnerLocator != null && !strSpinnerLocator.equals(""))
                {
                    // The locator string is parsed again on every poll.
                    isBoolSpinnerHidden = waitForElementToBeInvisible(driver, strSpinnerLocator, 50);
                    
                    if(isBoolajaxComplete && isBoolSpinnerHidden)
                    {
                        break;
                    }
                }
                else
                {
                    if(isBoolajaxComplete)
                    {
                        break;
                    }    
                }
                
                //Start countdown
                intDelay--;
            }
            catch(Exception ex)
            {
                ex.printStackTrace();
                objErrorLogger.errorLog(null, new Object(){ }.getClass().getEnclosingMethod().getName(), ex);
                // A poll that throws counts down too, so a dead session ends the wait.
                intDelay--;
            }
        }
    }
    
    //Move to a specific element
    public void moveToElement(WebDriver driver, By locator)
    {
        try
        {
            // A fresh Actions per call. moveToElement only queues the hover; build().perform()
            // sends it to the browser.
            objAction = new Actions(driver);
            
            // getElement returns null when nothing matches, and also logs that failure under its
            // own name.
            element = getElement(driver, locator);
            
            objAction.moveToElement(element);
            objAction.build().perform();
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
            objErrorLogger.errorLog(null, new Object(){ }.getClass().getEnclosingMethod().getName(), ex);
        }
    }
    
    //Move to a specific element
    public void moveToElement(WebDriver driver, String strElementLocator)
    {
        try
        {
            objAction = new Actions(driver);
            
            element = getElement(driver, strElementLocator);
            
            objAction.moveToElement(element);
            objAction.build().perform();
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
            objErrorLogger.errorLog(null, new Object(){ }.getClass().getEnclosingMethod().getName(), ex);
        }
    }
    
    //Move to a specific element
    public void moveToElement(WebDriver driver, WebElement element)
    {
        try
        {
            objAction = new Actions(driver);
            objAction.moveToElement(element);
            objAction.build().perform();
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
            objErrorLogger.errorLog(null, new Object(){ }.getClass().getEnclosingMethod().getName(), ex);
        }
    }
    
    //Move to a specific element and click
    public void moveToElementAndClick(WebDriver driver, By locator)
    {
        try
        {
            objAction = new Actions(driver);
            
            element = getElement(driver, locator);
            
            objAction.moveToElement(element);
            objAction.build().perform();
            
            // A one-second pause between hover and click. The click that follows is the element's
            // own click, not an Actions click.
            Thread.sleep(1000);
            
            element.click();
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
            objErrorLogger.errorLog(null, new Object(){ }.getClass().getEnclosingMethod().getName(), ex);
        }
    }
    
    //Move to a specific element and click
    public void moveToElementAndClick(WebDriver driver, String strElementLocator)
    {
        try
        {
            objAction = new Actions(driver);
            
            // The string locator is parsed inside getElement, which returns null for a bad string.
            element = getElement(driver, strElementLocator);
            
            objAction.moveToElement(element);
            objAction.build().perform();
            
            Thread.sleep(1000);
            
            element.click();
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
            objErrorLogger.errorLog(null, new Object(){ }.getClass().getEnclosingMethod().getName(), ex);
        }
    }
    
    //Move to a specific element and click
    public void moveToElementAndClick(WebDriver driver, WebElement element)
    {
        try
        {
            objAction = new Actions(driver);
            objAction.moveToElement(element);
            objAction.build().perform();
            
            Thread.sleep(1000);
            
            element.click();
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
            objErrorLogger.errorLog(null, new Object(){ }.getClass().getEnclosingMethod().getName(), ex);
        }
    }
    
    //Double click on an element
    public void doubleClickOnElement(WebDriver driver, By locator)
    {
        try
        {
            objAction = new Actions(driver);
            
            element = getElement(driver, locator);
            
            // The double-click is queued on the located element and sent by perform on the next
            // line.
            objAction.doubleClick(element);
            objAction.build().perform();
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
            objErrorLogger.errorLog(null, new Object(){ }.getClass().getEnclosingMethod().getName(), ex);
        }
    }
    
    //Double click on an element
    public void doubleClickOnElement(WebDriver driver, String strElementLocator)
    {
        try
        {
            objAction = new Actions(driver);
            
            element = getElement(driver, strElementLocator);
            
            objAction.doubleClick(element);
            objAction.build().perform();
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
            objErrorLogger.errorLog(null, new Object(){ }.getClass().getEnclosingMethod().getName(), ex);
        }
    }
    
    //Double click on an element
    public void doubleClickOnElement(WebDriver driver, WebElement element)
    {
        try
        {
            objAction = new Actions(driver);
            objAction.doubleClick(element);
            objAction.build().perform();
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
            objErrorLogger.errorLog(null, new Object(){ }.getClass().getEnclosingMethod().getName(), ex);
        }
    }
    
    //Execute JS
    public Object executeJavaScript(WebDriver driver, String strScript)
    {
        try
        {
            // Returns whatever the script returns, as converted by the driver. Null stands both
            // for no return value and for a failure, so the two cannot be told apart here.
            return ((JavascriptExecutor)driver).executeScript(strScript);
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
            objErrorLogger.errorLog(null, new Object(){ }.getClass().getEnclosingMethod().getName(), ex);
            return null;
        }
    }
    
    //Execute JS
    public Object executeJavaScript(WebDriver driver, String strScript, WebElement element)
    {
        try
        {
            // The element is available inside the script as arguments[0], which is how
            // getJTableFromHtmlTable uses this for scrollIntoView.
            return ((JavascriptExecutor)driver).executeScript(strScript, element);
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
            objErrorLogger.errorLog(null, new Object(){ }.getClass().getEnclosingMethod().getName(), ex);
            return null;
        }
    }
        
    //Switch back from the active iFrame
    public void switchToDefault(WebDriver driver)
    {
        try
        {
            // Leaves every nested frame and returns to the top-level document.
            driver.switchTo().defaultContent();
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
            objErrorLogger.errorLog(null, new Object(){ }.getClass().getEnclosingMethod().getName(), ex);
        }
    }
    
    //Capture and save the screenshot
    public String takeScreenshot(WebDriver driver, String strName) 
    {
        try 
        {
            // Reset first, so a failure anywhere below returns null rather than the previous
            // call's path.
            PathToImageFile = null;
            
            objScreenshotDir = new File(strPathToScreenshotFolder);
            
            if(!objScreenshotDir.exists())
            {
                // Creates the dated folder, and any missing parents, the first time this instance
                // takes a screenshot into a folder that does not yet exist.
                objScreenshotDir.mkdirs();
            }
            
            // The random UUID keeps names unique when the same strName is used twice on one date.
            UUID UniqueID = UUID.randomUUID();
            
            TakesScreenshot ScreenshotHandler = (TakesScreenshot) driver;
            
            // The driver writes the capture to a temporary file, which is copied below under the
            // final name.
            objScreenshotFile = ScreenshotHandler.getScreenshotAs(OutputType.FILE);
            
            //Copy file at destination
            FileUtils.copyFile(objScreenshotFile,  new File(strPathToScreenshotFolder  + "\\" +  strName + "_" + formatter.format(objDate) + "_" + UniqueID.toString() + ".png"));
            
            // Built from the same UUID and date as the copy above, so it names the file just
            // written. For example, strName "login" gives the folder path, a backslash, then
            // login_<dd-MM-yyyy>_<uuid>.png.
            PathToImageFile = strPathToScreenshotFolder + "\\" +  strName + "_" + formatter.format(objDate) + "_" + UniqueID.toString() + ".png";
        } 
        catch (Exception ex) 
        {
            ex.printStackTrace();
            objErrorLogger.errorLog(null, new Object(){ }.getClass().getEnclosingMethod().getName(), ex);
        }
        
        return PathToImageFile;
    }
      
    //Get hex color code from RGBA color code
    public String getHexColorCodeFromRGBA(String strRGBAColorCode)
    {
        try 
        {
            // Reset so that a parse failure returns null.
            strHexColorCode = null;
            
            // Selenium's Color accepts rgb, rgba, hex and named forms, and asHex drops the alpha.
            // For example, "rgba(255, 0, 0, 1)" becomes "#ff0000".
            strHexColorCode = Color.fromString(strRGBAColorCode).asHex();
        } 
        catch (Exception ex) 
        {
            ex.printStackTrace();
            objErrorLogger.errorLog(null, new Object(){ }.getClass().getEnclosingMethod().getName(), ex);
        }
        
        return strHexColorCode;
    }
    
    //Load Property file into a HashMap
    public synchronized HashMap<String, String> loadPropertyFileIntoHashMap(String strFilePath)
    {
        try 
        {
            // Reset first, so a read failure returns null instead of the previous map. Both
            // loaders are synchronized because they share the objProp field.
            objHashMap = null;
            objProp = new Properties();
            
            // try-with-resources closes the stream even when load throws.
            try(FileInputStream objFile = new FileInputStream(strFilePath)){
                objProp.load(objFile);
            }
            
            objHashMap = new HashMap<>();
            
            // Copies every string key with its value; the keys arrive in no fixed order.
            for (String strkey : objProp.stringPropertyNames()) 
            {
                String strvalue = objProp.getProperty(strkey);
                
                objHashMap.put(strkey, strvalue);
            } 
        } 
        catch (Exception ex) 
        {
            ex.printStackTrace();
            objErrorLogger.errorLog(null, new Object(){ }.getClass().getEnclosingMethod().getName(), ex);
        }
        
        return objHashMap;
    }
    
    //Load Property file into object
    public synchronized Properties loadPropertyFileIntoObject(String strFilePath)
    {
        try 
        {
            // Unlike the map loader, a failure here returns this new Properties, which is empty if
            // the file could not be opened, so callers never receive null.
            objProp = new Properties();
            
            try(FileInputStream objFile = new FileInputStream(strFilePath)){
                objProp.load(objFile);
            }
        } 
        catch (Exception ex) 
        {
            ex.printStackTrace();
            objErrorLogger.errorLog(null, new Object(){ }.getClass().getEnclosingMethod().getName(), ex);
        }
        
        return objProp;
    }
    
    //Read a specific property
    public String readProperty(Properties objProp, String strPropName)
    {
        try 
        {
            // The parameter hides the field of the same name. A missing key returns null, and so
            // does a null Properties after logging.
            return objProp.getProperty(strPropName);
        } 
        catch (Exception ex) 
        {
            ex.printStackTrace();
            objErrorLogger.errorLog(null, new Object(){ }.getClass().getEnclosingMethod().getName(), ex);
        }
        
        return null;
    }
    
    //Get actual string for soft assert
    public String getActaulStringForSoftAssert(WebDriver driver, By locator, int intNoOfSecondsToWait)
    {
        // Returns the element's visible text once it is visible, or null when the wait timed out,
        // so null marks a failed check.
        element = waitForElementToBeVisible(driver, locator, intNoOfSecondsToWait);
        
        if(element !=null)
        {
            return element.getText();
        }
        
        return null;
    }
    
    //Get actual string for soft assert
    public String getActaulStringForSoftAssert(WebDriver driver, WebElement element, int intNoOfSecondsToWait)
    {
        // Reassigns the parameter, not the field; the text comes from the element the wait
        // returned.
        element = waitForElementToBeVisible(driver, element, intNoOfSecondsToWait);
        
        if(element !=null)
        {
            return element.getText();
        }
        
        return null;
    }
    
    //Get actual string for soft assert
    public String getActaulStringForSoftAssert(WebDriver driver, String strLocator, int intNoOfSecondsToWait)
    {
        // The string is parsed into a locator inside the visibility wait.
        element = waitForElementToBeVisible(driver, strLocator, intNoOfSecondsToWait);
        
        if(element !=null)
        {
            return element.getText();
        }
        
        return null;
    }
    
    //Check visibility of an element for soft assert
    public boolean checkElementVisibilityForSoftAssert(WebDriver driver, By locator, int intNoOfSecondsToWait)
    {
        element = waitForElementToBeVisible(driver, locator, intNoOfSecondsToWait);
        
        if(element !=null)
        {
            // After a successful visibility wait this is normally true; false comes mainly from a
            // timeout.
            return element.isDisplayed();
        }
        
        return false;
    }
    
    //Check visibility of an element for soft assert
    public boolean checkElementVisibilityForSoftAssert(WebDriver driver, WebElement element, int intNoOfSecondsToWait)
    {
        element = waitForElementToBeVisible(driver, element, intNoOfSecondsToWait);
        
        if(element !=null)
        {
            return element.isDisplayed();
        }
        
        return false;
    }
    
    //Check visibility of an element for soft assert
    public boolean checkElementVisibilityForSoftAssert(WebDriver driver, String strLocator, int intNoOfSecondsToWait)
    {
        element = waitForElementToBeVisible(driver, strLocator, intNoOfSecondsToWait);
        
        if(element !=null)
        {
            return element.isDisplayed();
        }
        
        return false;
    }
    
    //Click the drop down list option whose text matches
    public void setDDLOption(ArrayList<WebElement> arrListOfElements, String strOption)
    {
        try
        {
            // Clicks only the first option whose text equals strOption exactly, case and spaces
            // included. If nothing matches, the list is left untouched and nothing is logged.
            for(int i=0; i<arrListOfElements.size(); i++)
            {
                if(arrListOfElements.get(i).getText().equals(strOption))
                {
                    //Click on the desired option
                    arrListOfElements.get(i).click();
                    
                    // Gives the page 200 ms after the click before the loop is left.
                    Thread.sleep(200);
                    
                    break;
                }
            }
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
            objErrorLogger.errorLog(null, new Object(){ }.getClass().getEnclosingMethod().getName(), ex);
        }
    }
    
    //Build a JTable from header cells and a flat list of body cells read row by row
    public JTable getJTableFromHtmlTable(WebDriver driver, ArrayList<WebElement> arrListOfColCollection, 
                                                   ArrayList<WebElement> arrListOfRowCollection)
    {
        try 
        {
            jTable = null;
            objAction = new Actions(driver);
            
            // Counts the body cells consumed so far, 1-based while in use; it runs across all rows
            // rather than resetting per row.
            int intDelimiterBound = 0;
            
            dtTableModel = new DefaultTableModel();
            
            jTable = new JTable(dtTableModel);
         
            if (arrListOfColCollection.size() > 0) 
            {
                for (int col = 0; col < arrListOfColCollection.size(); col++) 
                {
                    //Scroll the column into view if it is not displayed
                    if(!arrListOfColCollection.get(col).isDisplayed())
                    {
                        // getText returns only rendered text, so a header that is not displayed is
                        // scrolled into view before it is read.
                        executeJavaScript(driver, "arguments[0].scrollIntoView(true);", arrListOfColCollection.get(col));
                    }
                    
                    // Each header's text becomes a model column, in list order.
                    dtTableModel.addColumn(arrListOfColCollection.get(col).getText());
                }
            }
            
            // One slot per column; the same array is refilled for every row.
            arrCellData = new Object[arrListOfColCollection.size()];
            
            if (arrListOfRowCollection.size() > 0) 
            {
                // Integer division sets the row count and drops any partial last row: 7 cells
                // under 3 headers give 2 rows, and the seventh cell is ignored.
                for (int row =1; row <= (arrListOfRowCollection.size() / arrListOfColCollection.size()); row++) 
                {
                    intDelimiterBound = intDelimiterBound +1;
                    
                    int intRowDataCnt = 0;
                    
                    // Walks cells until the bound reaches a multiple of the column count. With 3
                    // columns, row 1 reads cells 0 and 1 here (bound 1, then 2) and stops at bound
                    // 3; row 2 starts at bound 4 and reads cells 3 and 4. With one column this
                    // loop never runs.
                    while(intDelimiterBound % arrListOfColCollection.size() != 0)
                    {
                        arrCellData[intRowDataCnt] = arrListOfRowCollection.get(intDelimiterBound - 1).getText();

                        intDelimiterBound = intDelimiterBound +1;
                        
                        intRowDataCnt = intRowDataCnt+1;
                    }
                    
                    // Always true after the loop; reads the row's last cell at index bound − 1,
                    // which is cell 2 and then cell 5 in the 3-column example.
                    if(intDelimiterBound % arrListOfColCollection.size() == 0)
                    {
                        arrCellData[intRowDataCnt] = arrListOfRowCollection.get(intDelimiterBound - 1).getText();
                    }
                    
                    // Appends the filled buffer as the next model row.
                    dtTableModel.addRow(arrCellData);
                }
            }
        } 
        catch (Exception ex) 
        {
            ex.printStackTrace();
            objErrorLogger.errorLog(null, new Object(){ }.getClass().getEnclosingMethod().getName(), ex);
        }
        
        return jTable;
    }
    
    //Reduce the table to the single column with the given name
    public JTable getJTableByColumn(JTable jTable, String strColumnName)
    {
        try 
        {
            // The counts come from the model, so every model row and column is visited.
            intRowNum = jTable.getModel().getRowCount();
            intColNum = jTable.getModel().getColumnCount();
            
            dtTempTableModel = new DefaultTableModel();
            
            for(int col=0; col<intColNum; col++)
            {
                // Only the first column with exactly this name is copied; its cells, read top to
                // bottom, become the rows of a new single-column model.
                if(jTable.getModel().getColumnName(col).equals(strColumnName))
                {
                    dtTempTableModel.addColumn(jTable.getColumnName(col));
                    
                    for(int row=0; row<intRowNum; row++)
                    {
                        dtTempTableModel.addRow(new Object[]{jTable.getValueAt(row, col)});
                    }
                
                    break;
                }
            }
            
            // Replaces the model of the table passed in, so the caller's own table shrinks as
            // well. If no column matched, the table ends up with no columns and no rows.
            jTable.setModel(dtTempTableModel);
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
            objErrorLogger.errorLog(null, new Object(){ }.getClass().getEnclosingMethod().getName(), ex);
        }
        
        return jTable;
    } 
    
    //Collect 1-based row numbers whose column value matches any of the given values
    public int[] getGridCUDRecPtr(int intTotalRecCUD, ArrayList<String> arrListOfCUDValues, JTable jTableGrid, String strColumnName)
    {
        try 
        {
            // Sized by the caller's expected count. Slots left unfilled stay 0, which cannot be a
            // row number because rows are reported starting from 1.
            arrGridPtr = new int[intTotalRecCUD];
            arrIndex = 0;
            
            for(int row=0; row<jTableGrid.getRowCount(); row++)
            {
                for(String item: arrListOfCUDValues)
                {
                    // Compares the cell's toString with each wanted value. For example, wanted [A,
                    // C] over a column reading A, B, C, A with a count of 2 gives [1, 3]; a count
                    // of 3 gives [1, 3, 4]. Once the array is full, later matches are skipped but
                    // the scan continues.
                    if(item.equals(jTableGrid.getValueAt(row, jTableGrid.getColumn(strColumnName).getModelIndex()).toString()) && arrIndex<intTotalRecCUD)
                    {
                        arrGridPtr[arrIndex] = row+1;

                        arrIndex++;

                        break;
                    }
                }
            }
        } 
        catch (Exception ex) 
        {
            // An unknown column name makes getColumn throw, and the caller then gets the
            // zero-filled array allocated above.
            ex.printStackTrace();
            objErrorLogger.errorLog(null, new Object(){ }.getClass().getEnclosingMethod().getName(), ex);
        }
        
        return arrGridPtr;
    }
    
    //Collect 1-based row numbers whose column value equals the given value
    public int[] getGridCUDRecPtr(int intTotalRecCUD, JTable jTableGrid, String strColumnName, String strColVal)
    {
        try 
        {
            arrGridPtr = new int[intTotalRecCUD];
            arrIndex = 0;
            
            for(int row=0; row<jTableGrid.getRowCount(); row++)
            {
                // Exact match of the cell's toString with strColVal. For example, a column reading
                // A, B, A, A with strColVal A and a count of 2 gives [1, 3].
                if(strColVal.equals(jTableGrid.getValueAt(row, jTableGrid.getColumn(strColumnName).getModelIndex()).toString()))
                {
                    // Stops scanning as soon as the array is full, unlike the list overload.
                    if(arrIndex >= intTotalRecCUD)
                    {
                        break;
                    }
                    
                    arrGridPtr[arrIndex] = row+1;

                    arrIndex++;
                }
            }
        } 
        catch (Exception ex) 
        {
            ex.printStackTrace();
            objErrorLogger.errorLog(null, new Object(){ }.getClass().getEnclosingMethod().getName(), ex);
        }
        
        return arrGridPtr;
    }
    
    /**
     * Flattens the table row by row, so a 2×2 table [[a, b], [c, d]] gives [a, b, c, d]. The flag
     * only decides which field keeps the list; when it is false, the second block runs.
     */
    public ArrayList<String> convertJTableToList(JTable jTable, boolean isBoolExpectedList)
    {
        try 
        {
            if(isBoolExpectedList)
            {
                arrListOfExpectedValues = new ArrayList<>();
                
                for(int row=0; row<jTable.getRowCount(); row++)
                {
                    for(int col=0; col<jTable.getColumnCount(); col++)
                    {
                        // A null cell throws on toString, and the catch then makes the method
                        // return null.
                        arrListOfExpectedValues.add(jTable.getValueAt(row, col).toString());
                    }
                }
                
                return arrListOfExpectedValues;
            }
            else if(isBoolExpectedList);
            {
                arrListOfActualValues = new ArrayList<>();
                
                for(int row=0; row<jTable.getRowCount(); row++)
                {
                    for(int col=0; col<jTable.getColumnCount(); col++)
                    {
                        arrListOfActualValues.add(jTable.getValueAt(row, col).toString());
                    }
                }
                
                return arrListOfActualValues;
            }
        }
        catch (Exception ex) 
        {
            ex.printStackTrace();
            objErrorLogger.errorLog(null, new Object(){ }.getClass().getEnclosingMethod().getName(), ex);
        }
        
        return null;
    }
    
    /**
     * Splits on every comma without trimming, so "a, b" gives ["a", " b"]. String.split drops
     * trailing empty pieces: "a,b," gives [a, b] and "," gives an empty list. Text without a comma
     * comes back as a one-item list. Null throws, since nothing here catches.
     */
    public ArrayList<String> splitValueByComma(String strValue)
    {
        arrListOfSplitValues = new ArrayList<>();
        
        if(strValue.contains(","))
        {
            arrSplit = strValue.split(",");
            
            for(int i=0; i<arrSplit.length; i++)
            {
                arrListOfSplitValues.add(arrSplit[i]);
            }
        }
        else
        {
            arrListOfSplitValues.add(strValue);
        }
        
        return arrListOfSplitValues;
    }
}
