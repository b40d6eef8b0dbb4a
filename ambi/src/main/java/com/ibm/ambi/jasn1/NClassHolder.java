/*
 * Wraps a LazyClassRef for com.ibm.ambi.jasn1.n and hands it to the inherited init.
 */
package com.ibm.ambi.jasn1;

public class NClassHolder extends ClassRefBase {
    
    public NClassHolder() throws ClassNotFoundException {
        // classRef is already set here, because field initializers run before this body.
        init(classRef);
    }
    
    public LazyClassRef  getClassRef() {return this.classRef;}
    
    LazyClassRef classRef = new LazyClassRef("com.ibm.ambi.jasn1.n");
}
