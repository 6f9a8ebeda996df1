/*
 * Starts and ends one browser session. initializeDriver has WebDriverManager set up the driver
 * binary, launches Chrome or Firefox, stores the result in the inherited field and returns it.
 * CleanupDriver later quits that stored instance, and both methods log errors instead of throwing.
 */
package telvarex.testsetup;

import telvarex.helpers.ErrorLogger;

import io.github.bonigarcia.wdm.WebDriverManager;

import org.openqa.selenium.WebDriver;
import org.openqa.selenium.chrome.ChromeDriver;
import org.openqa.selenium.firefox.FirefoxDriver;

public class TestInitializeHookup extends BasePage {
	private ErrorLogger objErrorLogger = new ErrorLogger();
		
	public enum browserType { Chrome, Firefox};
	
	public WebDriver initializeDriver(browserType browser) {
		// Resetting first means a failed launch or a null browser returns null, not an earlier
		// session.
		driver = null;
		try {
			 
			if(browser == browserType.Chrome) {	
				WebDriverManager.chromedriver().setup();
				driver = new ChromeDriver();	
			}
			else if(browser == browserType.Firefox) {
				WebDriverManager.firefoxdriver().setup();
				driver = new FirefoxDriver();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			objErrorLogger.errorLog(null,new Object() {}.getClass().getEnclosingMethod().getName(), ex);
		}
			return driver;
	}
	
	public void CleanupDriver() {
		try {
			// If initializeDriver never set a driver, this throws NullPointerException, which the
			// catch logs.
			driver.quit();
		} catch (Exception ex) {
			ex.printStackTrace();
			objErrorLogger.errorLog(null,new Object() {}.getClass().getEnclosingMethod().getName(), ex);
		}
	}
}
