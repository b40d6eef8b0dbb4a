package com.ibm.ambi.jutil;

/** Basic class to hold protected resource information.
 */
public abstract class AMBIProtectedResourceInfo implements IAMBIProtectedResourceInfoConstants
{
   /**
    * Stays 0 until a subclass assigns a type.
    */
   protected int     type      = 0;
   /**
    * Resources count as non-temporary unless a subclass sets this.
    */
   protected boolean temporary = false;

   /** Get the protected resource type; e.g. JPROT
    * @return int
    */
   public int getType()
   {
      return type;
   }

   /** Is this a temporary resource?
    * @return boolean true if it is temporary
    */
   public boolean isTemporaryResource()
   {
      return temporary;
   }
}
