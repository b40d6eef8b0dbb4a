/*
 * Wraps a LazyClassRef for com.ibm.ambi.jasn1.q and hands it to the inherited init.
 */
package com.ibm.ambi.jasn1;

public class QClassHolder extends ClassRefBase {
    
    public QClassHolder() throws ClassNotFoundException {
        // classRef is already set here, because field initializers run before this body.
        init(classRef);
    }
    
    public LazyClassRef  getClassRef() {return this.classRef;}
    
    LazyClassRef classRef = new LazyClassRef("com.ibm.ambi.jasn1.q");
}
