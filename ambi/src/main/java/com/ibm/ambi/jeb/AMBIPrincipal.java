package com.ibm.ambi.jeb;

import com.ibm.disthub2.spi.Principal;
import com.tivoli.pd.jazn.PDAuthorizationContext;
import com.tivoli.pd.jazn.PDPrincipal;
import com.tivoli.pd.jutil.PDException;

/**
 * A PD principal that can be used as a Msg Broker SPI principal.
 */

public class AMBIPrincipal extends PDPrincipal implements Principal 
{
    /**
     * Creates the principal from an authorization context.
     *
     * @param   authzCtx    The authorization context.
     *
     * @exception PDException  If the principal cannot be created.
     */
    public AMBIPrincipal(PDAuthorizationContext authzCtx) throws PDException
    {
	super(authzCtx);
    }

    /**
     * Creates the principal from a user name and password.
     *
     * @param   authzCtx    The authorization context.
     * @param   username    The user name.
     * @param   password    The password.
     *
     * @exception PDException  If the principal cannot be created.
     */
    public AMBIPrincipal(PDAuthorizationContext authzCtx, String username, char []password) throws PDException
    {
	super(authzCtx, username, password);
    }

    /**
     * Creates the principal from a user name.
     *
     * @param   authzCtx    The authorization context.
     * @param   username    The user name.
     *
     * @exception PDException  If the principal cannot be created.
     */
    public AMBIPrincipal(PDAuthorizationContext authzCtx, String username) throws PDException
    {
	super(authzCtx, username);
    }

    /**
     * Creates the principal from credentials.
     *
     * @param   authzCtx    The authorization context.
     * @param   cred        The credentials.
     *
     * @exception PDException  If the principal cannot be created.
     */
    public AMBIPrincipal(PDAuthorizationContext authzCtx, byte [] cred) throws PDException
    {
	super(authzCtx, cred);
    }

}
