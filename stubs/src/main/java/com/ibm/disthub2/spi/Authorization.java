// Stand-in for the message broker's authorization plug-in interface: may a principal publish,
// subscribe or persist on a topic.
package com.ibm.disthub2.spi;

import java.util.Enumeration;

public interface Authorization
{
    Object createConsolidatedPerms();

    void resetConsolidatedPerms(Object consolidatedPerms);

    void consolidatePermissions(Enumeration perms, Object consolidatedPerms);

    boolean checkPersistencePermission(Principal principal, String topic, Object consolidatedPerms);

    boolean checkPublishPermission(Principal principal, String topic, Object consolidatedPerms);

    boolean checkSubscribePermission(Principal principal, String topic, Object consolidatedPerms);
}
