/*
 * Appends one plain-text entry per reported exception to a log file under the working directory,
 * in a folder and file named by the date this logger was created. errorLog creates the folder and
 * file when absent and builds an entry with the method name, browser name and version from a
 * RemoteWebDriver's capabilities, the exception message and the full stack trace from
 * getStackTraceFromException. It then appends the entry to the file. The method is synchronized on
 * the instance, and its working values live in fields that each call overwrites.
 */
package telvarex.helpers;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.openqa.selenium.Capabilities;
import org.openqa.selenium.WebDriver;
import org.openqa.selenium.remote.RemoteWebDriver;

public class ErrorLogger {
    
    //Required Variables
    private Date objDate = new Date();
    /**
     * Two-digit day and month with a four-digit year; used for the folder name, the file name and
     * the date in each entry.
     */
    private SimpleDateFormat dateFormatter = new SimpleDateFormat("dd-MM-yyyy");
    /**
     * 12-hour clock followed by an AM/PM marker.
     */
    private SimpleDateFormat timeFormatter = new SimpleDateFormat("hh:mm a");
    /**
     * objDate is taken once at construction, so a logger kept past midnight keeps using the
     * earlier date's file, and its entries show that date beside the current time.
     */
    private String strErrorLogFileName = "ErrorLog_" + dateFormatter.format(objDate) + ".txt";
    /**
     * Built with backslash separators below user.dir: a folder named by the date, containing an
     * ErrorLog folder.
     */
    private String strPathToErrorLogFolder = System.getProperty("user.dir") + "\\" + dateFormatter.format(objDate) + "\\ErrorLog\\";
    private String strPathToErrorLogFile = strPathToErrorLogFolder + strErrorLogFileName;
    private File objErrorLogDir;
    private File objErrorLogFile;
    private String strBrowserName;
    private String strBrowserVersion;
    private String strStackTrace;
    private StringBuffer sbErrorLog;      
    private StringWriter objStringWriter;

    public synchronized void errorLog(WebDriver driver, String strMethodName, Throwable throwable){
       try{            
            // Reset on every call so an entry logged without a driver does not carry browser
            // details from the previous call.
            strBrowserName = "";
            strBrowserVersion = "";
            
            if(driver != null){
                // A driver that is not a RemoteWebDriver throws ClassCastException here, which the
                // catch below logs as a failure of errorLog itself.
                Capabilities capabilities = ((RemoteWebDriver) driver).getCapabilities();
                strBrowserName = capabilities.getBrowserName();
                strBrowserVersion = capabilities.getVersion();
            }
            
            //Check if the directory exists
            objErrorLogDir = new File(strPathToErrorLogFolder);
        
            if(!objErrorLogDir.exists()){
                objErrorLogDir.mkdirs();
            }            
        
            //Check if the file exists
            objErrorLogFile = new File(strPathToErrorLogFile);  
        
            if(!objErrorLogFile.exists()){
                //If it doesn't exists, then create the file
                objErrorLogFile.createNewFile();
            }
            
            //Add Date, Time and ErrorLog Data at the end of the file
            sbErrorLog = new StringBuffer();
            sbErrorLog.append(String.format("Date, Time: %1$s, %2$s", dateFormatter.format(objDate), timeFormatter.format(Calendar.getInstance().getTime())) + System.lineSeparator());
            sbErrorLog.append("Method: " + strMethodName + System.lineSeparator());
            sbErrorLog.append("Browser Name: " + strBrowserName + System.lineSeparator());
            sbErrorLog.append("Browser's Version: " + strBrowserVersion + System.lineSeparator());
            // A throwable without a message prints as null here; a null throwable throws at this
            // point and goes through the catch.
            sbErrorLog.append("Exception: " + throwable.getMessage() + System.lineSeparator());
            sbErrorLog.append(System.lineSeparator());
            sbErrorLog.append("Stack Trace: " + getStackTraceFromException(throwable) + System.lineSeparator());
            sbErrorLog.append("--------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------" + System.lineSeparator());
            sbErrorLog.append(System.lineSeparator());
            
            // FileWriter is opened with append set to true, so entries accumulate instead of
            // replacing the file, and try-with-resources closes the writer even when appending
            // fails.
            try(BufferedWriter objBufferedWriter = new BufferedWriter(new FileWriter(strPathToErrorLogFile, true))){
                objBufferedWriter.append(sbErrorLog);
                objBufferedWriter.flush();
            }            
        }catch(Exception ex){
            ex.printStackTrace();
            // The handler passes its own failure back into errorLog once, named after this method;
            // when that call fails as well, the failure is only printed.
            String strThisMethodName = new Object(){}.getClass().getEnclosingMethod().getName();
            if(!strThisMethodName.equals(strMethodName)){
                errorLog(null, strThisMethodName, ex);
            }
        }
    }
    
    /**
     * Renders the full printStackTrace output, including the message and any causes, into one
     * String by printing into a StringWriter.
     */
    private String getStackTraceFromException(Throwable objThrowable){
        objStringWriter = new StringWriter();        
        objThrowable.printStackTrace(new PrintWriter(objStringWriter));
        strStackTrace = objStringWriter.toString();
        return strStackTrace;
    }    
}
