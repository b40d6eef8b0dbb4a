// Stand-in for the message broker's principal-directory plug-in interface: who the users are and
// how they prove it.
package com.ibm.disthub2.spi;

public interface PrincipalDirectory
{
    Principal getUser(String userId);

    String getPassword(String userId);

    boolean checkPassword(String userId, String password);

    boolean checkProtocol(String protocol, short acks);

    boolean verifyCertificate(Certificate certificate, String userId);

    boolean inDirectory(String userId);
}
