/*
 * Empty subclass: its behaviour comes entirely from AMBIProtectedResourceInfo.
 */
package com.ibm.ambi.jutil;

public class ProtectedResourceInfoImpl extends AMBIProtectedResourceInfo 
{
}
