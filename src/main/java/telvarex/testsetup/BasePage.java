/*
 * Holds the WebDriver field that subclasses assign and share.
 */
package telvarex.testsetup;

import org.openqa.selenium.WebDriver;

abstract class BasePage {
    public WebDriver driver;
}
