package com.ibm.ambi.jms;

import com.ibm.ambi.jutil.AMBIRasHelper;
import com.ibm.mq.MQCcsidTable;

/**
 * AMBIEncodingMap maps CCSIDs to the names of the matching
 * Java encodings.
 *
 */

public class AMBIEncodingMap
{
  private static final String CLASS_NAME = "com.ibm.ambi.jms.AMBIEncodingMap";
  
  private static final long TRACE_MASK = 8778913153024L;

   // ------------------------------------------------------------------------
   // AMBIEncodingMap.lookup takes a CCSID value and returns
   // the Java encoding string. Values that are not numeric are
   // returned unchanged.
   // ------------------------------------------------------------------------
  public static final String lookup(String ccsidIn)
  {
    final String methodName = "<AMBIEncodingMap.lookup>";
    final boolean isTrcPath = AMBIRasHelper.jmTrcLog.isLogging();
    
    String encoding = null;
    
    try 
    {
      // Only numeric CCSIDs are looked up
      Integer.parseInt(ccsidIn);
      // A numeric CCSID is mapped through the MQ CCSID table.
      encoding = MQCcsidTable.lookup(ccsidIn);
      // A CCSID with no table entry falls back to a "Cp" name, e.g. 37 gives "Cp37".
      if (encoding == null)
         encoding = "Cp" + ccsidIn;
    }
    catch (NumberFormatException e)
    {         
      // A non-numeric name is returned as a copy, e.g. "UTF8" stays "UTF8". A null input also
      // lands here and then fails with a NullPointerException.
      encoding = new String(ccsidIn);
    }
     
    if (isTrcPath)
    { 
      StringBuffer s = new StringBuffer("Lookup input ccsid  = ");
      s.append(ccsidIn);
      s.append(" , Output Java encoding is ");
      s.append(encoding);
      AMBIRasHelper.jmTrcLog.text(TRACE_MASK,CLASS_NAME,methodName,
                              new String(s));
    }
    
    AMBIRasHelper.jmTrcLog.text(TRACE_MASK,CLASS_NAME,methodName,"Exiting " + methodName);
    return(encoding);
  }
  
   // ------------------------------------------------------------------------
   // AMBIEncodingMap.lookup takes an integer CCSID value and returns
   // the Java encoding string.
   // ------------------------------------------------------------------------
  public static final String lookup(int ccsidIn)
  {
     // The decimal string always takes the numeric path above.
     return(lookup(Integer.toString(ccsidIn)));
  }

}
