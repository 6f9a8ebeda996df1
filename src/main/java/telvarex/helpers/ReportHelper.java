/*
 * A TestNG listener that records each passed or failed test as a row of an HTML table, in a report
 * file under the working directory named by the date this listener was created. onTestSuccess and
 * onTestFailure read the WebDriver stored under the WebDriver attribute of the test context,
 * measure the test's duration and call writeToReport. Failures are also logged through a new
 * ErrorLogger and supply a screenshot path from Utility. writeToReport creates the file with a
 * header and the first row on its first call. Later calls reread the file, derive the next serial
 * number from it and insert the row before the closing tbody line. The other callbacks only print
 * to the console.
 */
package telvarex.helpers;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.openqa.selenium.Capabilities;
import org.openqa.selenium.WebDriver;
import org.openqa.selenium.remote.RemoteWebDriver;
import org.testng.ITestContext;
import org.testng.ITestListener;
import org.testng.ITestResult;

public class ReportHelper implements ITestListener{
    
    //Required Variables
    private ErrorLogger objErrorLogger = new ErrorLogger();
    private Date objDate = new Date();
    private SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");
    /**
     * objDate is fixed at construction, so every row written by this listener goes to the file for
     * that date, even after midnight.
     */
    private String strReportFileName = "Test-Automaton-Report_" + formatter.format(objDate) + ".html";
    /**
     * Backslash-separated path below user.dir: a date folder containing a Report folder.
     */
    private String strPathToReportFolder = System.getProperty("user.dir") + "\\" + formatter.format(objDate) + "\\Report\\";
    private String strPathToReportFile = strPathToReportFolder + strReportFileName;
    private String strTimeStamp;
    private File objReportDir;    
    private File objReportFile;
    /**
     * Recomputed from the file contents on every append, so no count is carried between calls or
     * between runs.
     */
    private int intSN;
    private long longTestExecutionTime;
    private long longTestExecutionTimeInMin;
    private int intTestExecutionTimeInSec;
    private String strBrowserName;
    private String strBrowserVersion;
    private StringBuffer sbReportContent;

    /**
     * The constant names, through toString, are the status strings the listener passes to
     * writeToReport.
     */
    public enum TestStatus{
        PASS, FAIL;
    }
   
    /**
     * Takes the driver for browser details (null leaves them blank), the test name, the status
     * text, the duration in milliseconds, a screenshot file path or an empty string for none, and
     * an exception message or an empty string for none. Every exception, including I/O errors and
     * a report with no tbody line, is caught and sent to ErrorLogger.
     */
    public void writeToReport(WebDriver driver, String strMethodName, String strStatus, Long longExecutionTimeInMillis, String strPathToScreenShot, String strExceptionMsg){
        
        try{
            // Time the row is written, not the time the test started, as day/month/year with
            // 12-hour time.
            strTimeStamp = new SimpleDateFormat("dd/MM/yyyy hh:mm a").format(Calendar.getInstance().getTime());
            strBrowserName = "";
            strBrowserVersion = "";
            // Example: 125000 ms gives 125 s, so 2 minutes here and 125 % 60 = 5 seconds below,
            // shown as 2:5 with no zero padding; leftover milliseconds are dropped by integer
            // division. A null Long would fail on unboxing.
            longTestExecutionTimeInMin = ((longExecutionTimeInMillis/1000L)/60L);
            intTestExecutionTimeInSec = (int)((longExecutionTimeInMillis/1000L) % 60L);
            
            if(driver != null){
                // A driver that is not a RemoteWebDriver throws ClassCastException here, and the
                // row is then not written.
                Capabilities capabilities = ((RemoteWebDriver) driver).getCapabilities();
                strBrowserName = capabilities.getBrowserName();
                strBrowserVersion = capabilities.getVersion();
            }

            //Check if the directory exists
            objReportDir = new File(strPathToReportFolder);
            
            // mkdirs creates the date folder and the Report folder inside it in one call.
            if(!objReportDir.exists()){
                objReportDir.mkdirs();
            }
            
            //Check if the file exists
            objReportFile = new File(strPathToReportFile);
            sbReportContent = new StringBuffer();                        
            
            if(!objReportFile.exists()){//If it doesn't exist, create it with the table header and the first row
                                
                // The new file gets a complete document, so every later row has to be inserted
                // inside the table body rather than appended after the closing html tag.
                objReportFile.createNewFile();
                sbReportContent.append("<html>" + System.lineSeparator());
                sbReportContent.append("<head>" + System.lineSeparator());
                sbReportContent.append("<title>Test Report</title>" + System.lineSeparator());
                sbReportContent.append("</head>" + System.lineSeparator());
                sbReportContent.append("<body>" + System.lineSeparator());
                sbReportContent.append("<table style='align: center; border: 1px solid #cc9900; width: 100%; height: auto;' cellspacing='0' cellpadding='7'>" + System.lineSeparator());
                sbReportContent.append("<thead align=center style='border: 1px solid #cc9900;'>" + System.lineSeparator());
                sbReportContent.append("<tr style='background-color:#800000; font-size:18px;'>" + System.lineSeparator());
                sbReportContent.append("<th style='color: white; border-right: 1px solid #cc9900;'>SN</th>" + System.lineSeparator());
                sbReportContent.append("<th style='color: white; border-right: 1px solid #cc9900;'>Timestamp</th>" + System.lineSeparator());
                sbReportContent.append("<th style='color: white; border-right: 1px solid #cc9900;'>Execution Time (Min:Sec)</th>" + System.lineSeparator());
                sbReportContent.append("<th style='color: white; border-right: 1px solid #cc9900;'>Browser Name</th>" + System.lineSeparator());
                sbReportContent.append("<th style='color: white; border-right: 1px solid #cc9900;'>Browser Version</th>" + System.lineSeparator());
                sbReportContent.append("<th style='color: white; border-right: 1px solid #cc9900;'>Test Method</th>" + System.lineSeparator());
                sbReportContent.append("<th style='color: white; border-right: 1px solid #cc9900;'>Status</th>" + System.lineSeparator());
                sbReportContent.append("<th style='color: white; border-right: 1px solid #cc9900;'>Reason of Failure</th>" + System.lineSeparator());
                sbReportContent.append("<th style='color: white;'>Screenshot</th>" + System.lineSeparator());
                // Each tag goes on its own line because the other branch finds rows by lines
                // exactly equal to </tr> and the insert point by the line exactly equal to
                // </tbody>.
                sbReportContent.append("</tr>" + System.lineSeparator());
                sbReportContent.append("</thead>" + System.lineSeparator());
                sbReportContent.append("<tbody align=center>"  + System.lineSeparator());
                sbReportContent.append("<tr style='align: center; outline:thin solid #cc9900; background-color: #f5f5f0;'>"  + System.lineSeparator());
                // Serial number 1 is written as a fixed value because this row is the first in a
                // newly created file.
                sbReportContent.append("<td style='border-right: 1px solid #cc9900; width:5%;'>1</td>"  + System.lineSeparator());
                sbReportContent.append("<td style='border-right: 1px solid #cc9900; width:15%;'>"+ strTimeStamp + "</td>" + System.lineSeparator());
                sbReportContent.append("<td style='border-right: 1px solid #cc9900; width:10%;'>"+ String.format("%1$s:%2$s", longTestExecutionTimeInMin, intTestExecutionTimeInSec) + "</td>" + System.lineSeparator());
                sbReportContent.append("<td style='border-right: 1px solid #cc9900; width:5%;'>"+ strBrowserName + "</td>" + System.lineSeparator());
                sbReportContent.append("<td style='border-right: 1px solid #cc9900; width:15%;'>"+ strBrowserVersion + "</td>" + System.lineSeparator());
                sbReportContent.append("<td style='border-right: 1px solid #cc9900; width:15%;'>"+ strMethodName + "</td>" + System.lineSeparator());
                
                if(strStatus == "PASS"){
                    sbReportContent.append("<td style='color: green; border-right: 1px solid #cc9900;'>" + strStatus + "</td>" + System.lineSeparator());
                }else{
                    sbReportContent.append("<td style='color: red; border-right: 1px solid #cc9900;'>" + strStatus + "</td>" + System.lineSeparator());
                }
                
                sbReportContent.append("<td style='width: 50 %; border-right: 1px solid #cc9900;'>" + (strExceptionMsg == ""? "NA": strExceptionMsg) + "</td>" + System.lineSeparator());
                
                if(strPathToScreenShot == ""){
                    sbReportContent.append("<td>NA</td>" + System.lineSeparator());
                }else{
                    // The screenshot file is read and Base64-encoded twice, once for the link
                    // target and once for the thumbnail, and embedded as PNG data URIs so the
                    // report needs no separate image file; a failed read throws IOException into
                    // the catch and no row is written.
                    sbReportContent.append("<td><a href=data:image/png;base64," + convertScreenshotToBase64(strPathToScreenShot) + " target='_blank'><img src=data:image/png;base64," + convertScreenshotToBase64(strPathToScreenShot) + " width='100%' height='15%'/></a></td>" + System.lineSeparator());
                }
                
                sbReportContent.append("</tr>" + System.lineSeparator());
                sbReportContent.append("</tbody>" + System.lineSeparator());
                sbReportContent.append("</table>" + System.lineSeparator());
                sbReportContent.append("</body>" + System.lineSeparator());
                sbReportContent.append("</html>" + System.lineSeparator());
                
                // Append mode on a file that was just created and is still empty, so the built
                // content becomes the whole file.
                try(BufferedWriter objBufferedWriter = new BufferedWriter(new FileWriter(strPathToReportFile, true))){                
                    objBufferedWriter.append(sbReportContent);
                    objBufferedWriter.flush();
                }
            }else{
                
                intSN = 0;
                // The whole report is read into memory with the platform default charset, the same
                // charset used to write it back below.
                List<String> listOfTxtLines = Files.readAllLines(Paths.get(strPathToReportFile), Charset.defaultCharset());
                
                //Count closed rows (header included) to get the next serial number
                for(String item : listOfTxtLines){     
                    // Only exact lines match. Example: after the first test the file holds the
                    // header row and row 1, so the count is 2 and the new row gets serial number
                    // 2; one more row makes the next count 3.
                    if(item.equals("</tr>")){
                        intSN = intSN + 1;
                    }                    
                }
                                
                // This branch quotes attributes with double quotes, but its columns follow the
                // same order as the header written in the first branch.
                sbReportContent.append("<tr style=\"align: center; outline:thin solid #cc9900; background-color: #f5f5f0;\">" + System.lineSeparator());
                sbReportContent.append("<td style=\"border-right: 1px solid #cc9900; width:5%;\">" + intSN + "</td>" + System.lineSeparator());
                sbReportContent.append("<td style=\"border-right: 1px solid #cc9900; width:15%;\">"+ strTimeStamp + "</td>" + System.lineSeparator());
                sbReportContent.append("<td style=\"border-right: 1px solid #cc9900; width:10%;\">"+ String.format("%1$s:%2$s", longTestExecutionTimeInMin, intTestExecutionTimeInSec) + "</td>" + System.lineSeparator());
                sbReportContent.append("<td style=\"border-right: 1px solid #cc9900; width:5%;\">"+ strBrowserName + "</td>" + System.lineSeparator());
                sbReportContent.append("<td style=\"border-right: 1px solid #cc9900; width:15%;\">"+ strBrowserVersion + "</td>" + System.lineSeparator());
                sbReportContent.append("<td style=\"border-right: 1px solid #cc9900; width:15%;\">"+ strMethodName + "</td>" + System.lineSeparator());
                
                if(strStatus == "PASS"){
                  sbReportContent.append("<td style=\"color: green; border-right: 1px solid #cc9900;\">" + strStatus + "</td>" + System.lineSeparator());
                }else{
                  sbReportContent.append("<td style=\"color: red; border-right: 1px solid #cc9900;\">" + strStatus + "</td>" + System.lineSeparator());
                }
                
                // For failures this message is the throwable's toString, which includes the
                // exception class name.
                sbReportContent.append("<td style=\"width: 50 %; border-right: 1px solid #cc9900;\">" + (strExceptionMsg.equals("")? "NA": strExceptionMsg) + "</td>" + System.lineSeparator());
                
                if(strPathToScreenShot.equals("")){
                    sbReportContent.append("<td>NA</td>" + System.lineSeparator());
                }else{
                    sbReportContent.append("<td><a href=data:image/png;base64," + convertScreenshotToBase64(strPathToScreenShot) + " target=\"_blank\"><img src=data:image/png;base64," + convertScreenshotToBase64(strPathToScreenShot) + " width=\"100%\" height=\"15%\"/></a></td>" + System.lineSeparator());
                }
                
                // No separator after this tag, because the whole row is one list element:
                // Files.write ends it with a line separator, and on the next call readAllLines
                // splits the separators inside the element, so this </tr> becomes its own line and
                // is counted.
                sbReportContent.append("</tr>");
                
                //Index of the </tbody> tag in the ArrayList and then add the HTML row string
                String strEndTbodyTag = "</tbody>";
                // indexOf matches a whole line exactly. With no </tbody> line it returns -1, and
                // add then throws IndexOutOfBoundsException, which is logged and leaves the file
                // unchanged.
                listOfTxtLines.add(listOfTxtLines.indexOf(strEndTbodyTag), sbReportContent.toString());                
                //Write To Report
                Files.write(Paths.get(strPathToReportFile), listOfTxtLines, Charset.defaultCharset());                
            }
        }catch(Exception ex){
            ex.printStackTrace();
            objErrorLogger.errorLog(null, new Object(){}.getClass().getEnclosingMethod().getName(), ex);
        }
    }
    
    /**
     * Loads the whole file into memory and returns its standard Base64 text; throws IOException
     * when the file cannot be read.
     */
    private String convertScreenshotToBase64(String strPathToScreenShot) throws IOException{
        
        byte[] arrFileContent = FileUtils.readFileToByteArray(new File(strPathToScreenShot));
        
        return Base64.getEncoder().encodeToString(arrFileContent);
    }

    /**
     * The listener callbacks are synchronized on this instance, so tests finishing in parallel
     * write their rows one at a time and do not overwrite the shared fields during another write.
     */
    @Override
    public synchronized void onStart(ITestContext context) {
        System.out.println("Test Suite started!"); 
    }

    @Override
    public synchronized void onFinish(ITestContext context) {
        System.out.println("Test Suite is ending!");
    }

    @Override
    public synchronized void onTestStart(ITestResult result) {
        System.out.println(result.getMethod().getMethodName() + " started!");
    }

    @Override
    public synchronized void onTestSuccess(ITestResult result) {
        
        System.out.println(result.getMethod().getMethodName() + " passed!");         
        // The duration is TestNG's end time minus start time for this test method, in
        // milliseconds.
        longTestExecutionTime = 0L;

        //Get WebDriver from Current Test Method
        Object webDriverAttribute = result.getTestContext().getAttribute("WebDriver");
        //Get Time Taken By Test Method
        longTestExecutionTime = result.getEndMillis() - result.getStartMillis();
        // A missing WebDriver attribute casts to null, which writeToReport treats as no browser
        // details; the two empty strings mean no screenshot and no failure reason.
        writeToReport((WebDriver)webDriverAttribute, result.getMethod().getMethodName(), TestStatus.PASS.toString(), longTestExecutionTime, "", "");
    }

    @Override
    public synchronized void onTestFailure(ITestResult result) {
        
        System.out.println(result.getMethod().getMethodName() + " failed!");
        
        // This local logger hides the field of the same name within this method.
        ErrorLogger objErrorLogger = new ErrorLogger();
        Utility objUtility = new Utility();
        // The error is logged before the row is written. Utility.takeScreenshot runs while the
        // writeToReport arguments are evaluated, so its returned path exists before the row reads
        // that file. As in onTestSuccess, the driver attribute may be null.
        longTestExecutionTime = 0L;
        //Get WebDriver from Current Test Method
        Object webDriverAttribute = result.getTestContext().getAttribute("WebDriver");
        //Get Time Taken By Test Method
        longTestExecutionTime = result.getEndMillis() - result.getStartMillis();        
        //Log Error to ErrorLog
        objErrorLogger.errorLog((WebDriver)webDriverAttribute, result.getMethod().getMethodName(), result.getThrowable());
        //Write To Report
        writeToReport((WebDriver)webDriverAttribute, result.getMethod().getMethodName(), TestStatus.FAIL.toString(), longTestExecutionTime, objUtility.takeScreenshot((WebDriver)webDriverAttribute, result.getMethod().getMethodName()),result.getThrowable().toString());
    }

    @Override
    public synchronized void onTestSkipped(ITestResult result) {
        // Skipped tests get no report row and no log entry, only this console line.
        System.out.println(result.getMethod().getMethodName() + " skipped!");
    }

    /**
     * Not synchronized and writes no report row, so such results appear only on the console.
     */
    @Override
    public void onTestFailedButWithinSuccessPercentage(ITestResult result) {
        System.out.println("onTestFailedButWithinSuccessPercentage for " + result.getMethod().getMethodName());
    }
}
