/*
 * Wraps a raw XML-RPC result and extracts what callers check: the status string, the table of
 * components and a success flag. The constructor scans the result once, keeping the first String
 * and first Hashtable found in a Vector. It sets the flag from whether both were found and from
 * the code that getResponseCode pulls out of the string. The other methods read those fields;
 * getResponseCodeDescription maps a code to text independently of the stored response.
 */
package net.cp.csapi.csxmlrpcclient;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class Response {

	private Vector responseVector = null;
	/**
	 * First String element of the result, and the source text for getResponseCode.
	 */
	private String responseString = null;
	/**
	 * First Hashtable element of the result; its values are returned as the component strings.
	 */
	private Hashtable responseHashtable = null;
	/**
	 * Defaults to false; only the constructor sets it true, when both parts were found and the
	 * code passes the 2.0 check.
	 */
	private boolean m_GoodCalResponse ;
	/**
	 * Length of the text code=" so adding it to the match index points at the first character of
	 * the code value.
	 */
	private static final int STATUS_CODE_OFFSET = 6;

	/**
	 * Leaves every field null and the flag false, so getResponseCode returns null and the response
	 * reads as not good.
	 */
	Response () {
	}

    /**
     * A null or non-Vector argument skips the scan, leaving all fields null. Within a Vector only
     * the first String and the first Hashtable count; later ones and other types are ignored.
     */
    Response(Object response){
        if (null !=  response && response instanceof Vector) {
            responseVector = (Vector)response;
            for (Iterator iter = responseVector.iterator(); iter.hasNext();) {
                Object responseObject = iter.next();
                if( (null == responseString) &&  responseObject instanceof String) {
                    responseString = (String)responseObject;
                 } else if ((null == responseHashtable) && responseObject instanceof Hashtable) {
                     responseHashtable = (Hashtable)responseObject;
                 }

            }
            // the call has succeeded...if we got back both the component list hashtable
            // and the request status string.
            if(null != responseString && null != responseHashtable){
                m_GoodCalResponse = true;
            }

        }
        // Runs even when the scan was skipped. A null code, or one that does not contain the text
        // 2.0, forces the flag false, so a code such as 2.1 also leaves it false.
        String responseCode = this.getResponseCode();
        if (null == responseCode || responseCode.indexOf("2.0") < 0) {
            m_GoodCalResponse = false;
         }
    }
    

    /**
     * Returns one entry per table value, in the table's enumeration order, which does not follow
     * insertion order; a null or empty table gives an empty list. Each value is cast to String, so
     * a non-String value throws ClassCastException.
     */
    public List<String> getAllComponentsAsStrings(){
    List<String> compList = new ArrayList<String>();
        if (null != responseHashtable && ! responseHashtable.isEmpty()){
            for(Enumeration e = responseHashtable.keys(); e.hasMoreElements();){
                String  component = (String) responseHashtable.get(e.nextElement());
                compList.add(component);
            }
        }
        return compList;
    }

   public boolean isGoodCalResponse(){
        return m_GoodCalResponse;
   }

    /**
     * Finds the first <request-status tag and ends it at the next /> or, failing that, at
     * </request-status>. It then looks for code=" after the tag start and returns the quoted value
     * only if the attribute and its closing quote both lie before that end; the tag must start
     * after index 0. For example, in x<request-status code="2.0"/> the tag is at 1 and code=" at
     * 17, the value spans 23 to 26, and the result is 2.0. Any exception is swallowed and null is
     * returned, as it is for a null string or no match.
     */
    public String getResponseCode(){
      String result = null;
      if (null == responseString) return result;
        try {
            int indexOfRequestStatusOpen = responseString.indexOf("<request-status");
            // indexOf with a negative start searches from the beginning, so a missing open tag
            // does not throw here; the open > 0 test below rejects it.
            int indexOfRequestStatusClose = responseString.indexOf("/>", indexOfRequestStatusOpen);
            if (indexOfRequestStatusClose < 0)
                indexOfRequestStatusClose = responseString.indexOf("</request-status>", indexOfRequestStatusOpen);
            if(indexOfRequestStatusOpen > 0 && indexOfRequestStatusClose > 0){
                    int indexOfResponseCodeBegin = responseString.indexOf("code=\"",indexOfRequestStatusOpen);
                    int indexOfResponseCodeEnd = responseString.indexOf("\"",indexOfResponseCodeBegin+STATUS_CODE_OFFSET);
                    if (indexOfResponseCodeBegin < indexOfRequestStatusClose && indexOfResponseCodeEnd < indexOfRequestStatusClose)
                        result = responseString.substring(indexOfResponseCodeBegin+STATUS_CODE_OFFSET,indexOfResponseCodeEnd);
            }
        }catch (Exception e){
        }
        return result;
  }
  /**
   * Maps an exact code string to a fixed description through a chain of equals checks; a null or
   * unlisted code returns null. Three-part codes such as 2.1.0 are matched as whole strings,
   * distinct from 2.1.
   */
  public String getResponseCodeDescription(String responseCode){
      String result = null;
      if (null != responseCode) {
              if(responseCode.equals("2.0")){
                result = "Success.";
               }
              else if(responseCode.equals("2.1")){
                result = "Success but fallback taken  on one or more property  values.";
              }
              else if(responseCode.equals("2.2")){
                result = "Success, invalid property ignored.";
              }
              else if(responseCode.equals("2.3")){
                 result = "Success, invalid property parameter ignored.";
              }
              else if(responseCode.equals("2.4")){
                result = "Success, unknown non-standard property ignored.";
                
              }
              else if(responseCode.equals("2.5")){
                result = "Success, unknown non standard property value  ignored.";
              }
              else if(responseCode.equals("2.6")){
                result = "Success, invalid calendar component ignored.";
              }
              else if(responseCode.equals("2.7")){
                 result = "Success, request forwarded to Calendar User.";
              }
              else if(responseCode.equals("2.8")){
                result = "Success, repeating event ignored. Scheduled as a  single component.";
              }
              else if(responseCode.equals("2.9")){
                result = "Success, truncated end date time to date boundary";
              }
              else if(responseCode.equals("2.1.0")){
                 result = "Success, repeating VTODO ignored. Scheduled as a  single VTODO.";
              }
              else if(responseCode.equals("2.1.1")){
                 result = "Success, unbounded RRULE clipped at some finite  number of instances.";
              }
               else if(responseCode.equals("3.0")){
                 result = "Invalid property name.";
               }
               else if(responseCode.equals("3.1")){
                 result = "Invalid property value.";
               }
               else if(responseCode.equals("3.2")){
                 result = "Invalid property parameter.";
               }
               else if(responseCode.equals("3.3")){
                 result = "Invalid property parameter value.";
               }
               else if(responseCode.equals("3.4")){
                 result = "Invalid calendar component.";
               }
               else if(responseCode.equals("3.5")){
                 result = "Invalid date or time.";
               }
               else if(responseCode.equals("3.6")){
                 result = "Invalid rule.";
               }
               else if(responseCode.equals("3.7")){
                 result = "Invalid Calendar User.";
               }
               else if(responseCode.equals("3.8")){
                 result = "No authority.";
               }
               else if(responseCode.equals("3.9")){
                 result = "Unsupported version.";
               }
               else if(responseCode.equals("3.1.0")){
                 result = "Request entity too large.";
               }
               else if(responseCode.equals("3.1.1")){
                 result = "Required component or property missing.";
               }
               else if(responseCode.equals("3.1.2")){
                 result = "Unknown component or property found.";
               }
               else if(responseCode.equals("3.1.3")){
                 result = "Unsupported component or property found.";
               }
               else if(responseCode.equals("3.1.4")){
                 result = "Capability not supported.";
               }
               else if(responseCode.equals("3.1.5")){
                 result = "Invalid command.";
               }
               else if(responseCode.equals("4.0")){
                 result = "Event conflict. Date/time  is busy.";
                }
               else if(responseCode.equals("4.1")){
                 result = "Calendar store access denied.";
                }
               else if(responseCode.equals("4.2")){
                 result = "Calendar store Failed.";
                }
               else if(responseCode.equals("4.3")){
                 result = "Calendar store not found.";
                }
                else if(responseCode.equals("4.4")){
                 result = "The operation was not performed because it would exceed the maximum number of events/tasks allowed.";
                }
               else if(responseCode.equals("4.5")){
                 result = "Calendar unauthorized.";
                }
               else if(responseCode.equals("4.6")){
                 result = "Auto-Acceptation declined.";
                }
               else if(responseCode.equals("5.0")){
                 result = "Request MAY supported.";
                }
               else if(responseCode.equals("5.1")){
                 result = "Calendar service is not available.";
                }
               else if(responseCode.equals("5.2")){
                 result = "Invalid calendar service.";
                }
               else if(responseCode.equals("5.3")){
                 result = "No scheduling support for user.";
                }
               else if(responseCode.equals("6.1")){
                 result = "Container not found.";
                }
               else if(responseCode.equals("6.3")){
                 result = "Attempt to create or modify an event such that it would overlap another event.";
                }
               else if(responseCode.equals("7.0")){
                 result = "A timeout has occurred.";
                }
               else if(responseCode.equals("8.0")){
                result = "A failure has occurred in the Calendar Service.";
               }
               else if(responseCode.equals("8.2")){
                 result = "iCalendar object has exceeded the server's size limit.";
                }
               else if(responseCode.equals("8.3")){
                 result = "A DATETIME value was too far in the future to be represented on this Calendar.";
                }
               else if(responseCode.equals("8.4")){
                 result = "A DATETIME value was too far in the past to be represented on this Calendar.";
                }
               else if(responseCode.equals("8.5")){
                 result = "An attempt was made to create a new object but the unique id specified is already in use.";
                }
                else if(responseCode.equals("9.0")){
                 result = "An unrecognized command was received.";
                }
                else if(responseCode.equals("10.4")){
                 result = "The operation has not been performed because it would cause the resources (memory, disk, CPU, etc) to exceed the allocated quota.";
                 
                }
      } // not null check
      return result;
   } // method 
   

    
    /**
     * Raw status string kept by the constructor, or null if the result held none.
     */
    public String getRespString(){
        return responseString;
    }

 

}
