package com.ibm.ambi.jservices;

import com.ibm.ambi.jeb.AMBIPrincipal;
import com.ibm.ambi.jutil.AMBIException;

/**
 * The IAMBIAuthorization interface is used to generate AMBIPrincipal(s)
 * and AMBICreds.
 */

public abstract interface IAMBIAuthorization
{

  /**
   * getPrincipal -
   * Create an instance of an AMBIPrincipal from the specified authorization ID
   *
   * @param authID
   * @return an AMBIPrincipal
   * @throws AMBIException
   */
  public AMBIPrincipal getPrincipal (String authID) throws AMBIException;

 /**
   * getPrincipal -
   * Create an instance of an AMBIPrincipal from the specified authorization ID
   * and password
   *
   * @param authID
   * @param password
   * @return an AMBIPrincipal
   * @throws AMBIException
   */
  public AMBIPrincipal getPrincipal (String authID, char[] password) throws AMBIException;


  /**
   * Create an instance of AMBIPrincipal from the specified encoded token
   *
   * @param token
   * @return an AMBIPrincipal
   * @throws AMBIException
   */

  public AMBIPrincipal getPrincipal (byte[] token) throws AMBIException;


  /**
   * checkPermission: Check the permission of the given action
   * on the resource for the given principal
   *
   * @param resource
   * @param action
   * @param principal
   * @return true if permission granted, otherwise false.
   * @throws AMBIException
   */

  public boolean checkPermission (String resource,
                                  String action,
                                  AMBIPrincipal principal)
    throws AMBIException;

 /**
    * Create AMBICreds for the specified AMBIPrincipal
    *
    * @param ambipri
    * @return the AMBICreds as a byte array
    * @throws AMBIException
    */

  public byte[] getCreds (AMBIPrincipal ambipri)
    throws AMBIException;

}
