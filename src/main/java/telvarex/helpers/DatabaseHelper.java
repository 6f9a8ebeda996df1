/*
 * Runs a query over JDBC and returns its rows as a Swing JTable. executeSelect opens a connection
 * through dbConnect, executes the prepared statement and passes the ResultSet to buildTableModel.
 * buildTableModel copies the column names and rows into a DefaultTableModel, and then the finally
 * block closes the statement and the connection. Failures are printed and sent to ErrorLogger.
 */
package telvarex.helpers;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;

import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

public class DatabaseHelper{
    
    private ErrorLogger objErrorLogger = new ErrorLogger();
    private Connection dbCon;
    private PreparedStatement prepStatement;
    private ResultSet queryResultSet;    
    private JTable jDBTable;
    private DefaultTableModel dtTableModel;
    private Object[] arrCellData;
    
    //Establish Connection to the Database
    private Connection dbConnect(String strConnectionString) throws SQLException{
	
	try{
            Connection con = DriverManager.getConnection(strConnectionString);
            
            if(con != null || !con.isClosed()){
                return con;
            }
            
	}catch(Exception ex){
            ex.printStackTrace();
            // The anonymous class's enclosing method is this method, so the log records its name;
            // every catch here uses the same idiom to name its own method.
            objErrorLogger.errorLog(null, new Object(){}.getClass().getEnclosingMethod().getName(), ex);
	}
	// Reached after any exception, so a failed connection yields null instead of throwing.
	return null;
    }
    
    //Build TableModel from the Result Set
    private DefaultTableModel buildTableModel(ResultSet resultSet){
        
        try{
            dtTableModel = new DefaultTableModel();
            ResultSetMetaData rsMetaData = resultSet.getMetaData();
            
            //Get Column Count
            arrCellData = new Object[rsMetaData.getColumnCount()];
            
            //Add Column Names to the TableModel
            for(int colCnt = 1; colCnt <= rsMetaData.getColumnCount(); colCnt++){
                dtTableModel.addColumn(rsMetaData.getColumnName(colCnt));
            }
            
            //Add the Query Results
            while(resultSet.next()){
                // JDBC columns count from 1, hence colIndex-1 for the array. Without braces only
                // the next assignment loops, so addRow runs once per row with the array fully
                // filled, and it copies the values so the array can be refilled.
                for(int colIndex=1; colIndex<=rsMetaData.getColumnCount(); colIndex++)
                arrCellData[colIndex-1] = resultSet.getObject(colIndex);
                dtTableModel.addRow(arrCellData);
            }
            
        }catch(Exception ex){
            ex.printStackTrace();
            objErrorLogger.errorLog(null, new Object(){}.getClass().getEnclosingMethod().getName(), ex);
        }
        // After an exception part way through, the model holds the columns and whatever rows were
        // already added.
        return dtTableModel;
    }
    
    //Execute Select SQL Statements
    public JTable executeSelect(String strConnectionString, String strQueryStmt){
	
        try{
           // Cleared first so that any failure before the table is built makes the method return
           // null; a null connection from dbConnect fails at prepareStatement and reaches the
           // catch.
           jDBTable = null;
           dbCon = dbConnect(strConnectionString);
           prepStatement = dbCon.prepareStatement(strQueryStmt);
           queryResultSet = prepStatement.executeQuery();
           jDBTable = new JTable(buildTableModel(queryResultSet));
        }catch(Exception ex){
           ex.printStackTrace();
           objErrorLogger.errorLog(null, new Object(){}.getClass().getEnclosingMethod().getName(), ex);
	}finally{
            // Closing the statement also closes its ResultSet, which the returned table no longer
            // needs because the model holds its own copy of the values.
            if(prepStatement != null){
                try{
                    prepStatement.close();
                }catch(Exception ex){
                    ex.printStackTrace();
                    objErrorLogger.errorLog(null, new Object(){}.getClass().getEnclosingMethod().getName(), ex);
                }
            }
            
            if(dbCon != null){
                try{
                    dbCon.close();
                }catch(Exception ex){
                    ex.printStackTrace();
                    objErrorLogger.errorLog(null, new Object(){}.getClass().getEnclosingMethod().getName(), ex);
                }
            }
        }
	return jDBTable;
    }
}
