/*
 * Base for page objects: the constructor has Selenium's PageFactory fill the subclass's annotated
 * element fields from the given driver, and it prints and logs any failure instead of throwing.
 */
package telvarex.testsetup;

import telvarex.helpers.ErrorLogger;

import org.openqa.selenium.WebDriver;
import org.openqa.selenium.support.PageFactory;

public abstract class DriverContext {
	private ErrorLogger objErrorLogger = new ErrorLogger();
	
		public DriverContext(WebDriver driver){
		try {			
			PageFactory.initElements(driver, this);			
		} catch (Exception ex) {	
			ex.printStackTrace();
			objErrorLogger.errorLog(null,new Object() {}.getClass().getEnclosingConstructor().getName(), ex);
		}
	}
	
}
