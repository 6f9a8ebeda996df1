/*
 * A bare holder of one int and two String fields, with no behavior.
 */
package telvarex.helpers;

class DataCollection{

    int intRowNumber;
    String strColName, strColValue;
    
}
