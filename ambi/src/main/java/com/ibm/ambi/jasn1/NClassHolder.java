package com.ibm.ambi.jasn1;

public class NClassHolder extends ClassRefBase {
    
    public NClassHolder() throws ClassNotFoundException {
        // Field initializers run before this body, so classRef is already non-null here.
        init(classRef);
    }
    
    public LazyClassRef  getClassRef() {return this.classRef;}
    
    LazyClassRef classRef = new LazyClassRef("com.ibm.ambi.jasn1.n");
}
