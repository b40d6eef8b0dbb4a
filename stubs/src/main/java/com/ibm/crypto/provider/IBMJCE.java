// Stand-in for the vendor JDK's crypto provider "IBMJCE": each service is handed on to the JDK's providers, else BouncyCastle.
package com.ibm.crypto.provider;

import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.security.Security;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

public final class IBMJCE extends Provider {

    /** The services the code asks of this provider by name: key stores, RSA passphrase protection, AES message protection. */
    private static final String[][] SERVICES = {
        { "KeyStore", "JKS" },
        { "Cipher", "RSA" },
        { "KeyFactory", "RSA" },
        { "KeyGenerator", "AES" },
        { "Cipher", "AES" },
        { "SecretKeyFactory", "AES" },
        { "AlgorithmParameters", "AES" },
    };

    public IBMJCE() {
        super("IBMJCE", "1.0", "Crypto services handed on to the JDK's providers and BouncyCastle");
        Provider bc = new BouncyCastleProvider();
        for (String[] s : SERVICES) {
            Provider[] p = Security.getProviders(s[0] + "." + s[1]);
            Service from = null;
            for (int i = 0; p != null && i < p.length && from == null; i++)
                if (p[i] != this && !getName().equals(p[i].getName()))
                    from = p[i].getService(s[0], s[1]);
            if (from == null)
                from = bc.getService(s[0], s[1]);
            putService(new HandedOn(this, s[0], s[1], from));
        }
    }

    /** A service of this provider whose engine is the other provider's. */
    private static final class HandedOn extends Service {
        private final Service from;

        HandedOn(Provider provider, String type, String algorithm, Service from) {
            super(provider, type, algorithm, from.getClassName(), null, null);
            this.from = from;
        }

        public Object newInstance(Object constructorParameter) throws NoSuchAlgorithmException {
            return from.newInstance(constructorParameter);
        }
    }
}
