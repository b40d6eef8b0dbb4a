/*
 * Holds an optional reference to another PDAsnBase value whose class is fixed when the pointer is
 * built, either by name or by Class. setTarget accepts only null or an instance of that class.
 * decode creates a fresh instance and decodes into it only when the next DER value carries that
 * instance's tag. On a mismatch it rewinds the stream, leaves target null and throws
 * AsnPushBackException. encode writes nothing while target is null.
 */
package com.ibm.ambi.jasn1;

import com.ibm.security.util.DerInputStream;
import com.ibm.security.util.DerOutputStream;
import com.ibm.security.util.DerValue;

import java.io.IOException;

/**
 * This class is a pointer
 */

public class PDPointer extends PDAsnBase {
    public static final String sourceVersion7 = "@(#)16  1.1 src/com/tivoli/pd/jasn1/PDPointer.java, pd.jasn1, am417, 020821a 02/01/29 12:15:28\n";


    private Class targetClass;
    private PDAsnBase target;

    public PDPointer(String className)
        throws NullPointerException, ClassNotFoundException {
        if ((className != null) && (0 != className.length())){
            targetClass = Class.forName(className);
        } else {
            throw new NullPointerException("");
        }
    }

    public PDPointer(Class targetClass) throws NullPointerException {
        if (targetClass == null) {
            throw new NullPointerException("");
        } else {
            this.targetClass = targetClass;
        }
    }

    public void setTarget(PDAsnBase target)
            throws ClassCastException, IllegalAccessException, InstantiationException {

        if ((target != null) && (!targetClass.isInstance(target))) {
            throw new ClassCastException(target.getClass().getName() + " is not an acceptable type");
        }
        this.target = target;
    }

    public PDAsnBase getTarget() {
        return target;
    }

    protected void decode(DerInputStream derin) throws IOException {
        try {
            target = (PDAsnBase)targetClass.newInstance();
            // Marking before reading lets reset return the stream to the start of a value of
            // another type, so the next reader sees it again.
            derin.mark(Integer.MAX_VALUE);
            DerValue value = derin.getDerValue();
            if (value.getTag() == target.getTag()) {
                // The whole value, tag and length included, goes to the target as a new stream,
                // because the target's decode reads its own tag.
                target.decode(new DerInputStream(value.toByteArray()));
                return;
            }
            target = null;
            derin.reset();
            throw new AsnPushBackException();
        } catch (IllegalAccessException iae) {
            iae.printStackTrace();
        } catch(InstantiationException ie) {
            ie.printStackTrace();
        }
    }

    protected void encode(DerOutputStream derout) throws IOException {
        if (target != null) {
            target.encode(derout);
        }
    }

    byte getTag() {
        // Throws NullPointerException while target is null.
        return target.getTag();
    }
}
