package com.fenbetia.wps;

import java.io.Serializable;

/**
 * WPSAuthentication holds authentication information: a user name and a realm.
 */

public final class WPSAuthentication
        implements
        Serializable
{
    private static final long serialVersionUID = -6753952426227660682L;

    /**
     * @param username user name
     * @param realm realm
     */
    public WPSAuthentication(String username, String realm)
    {
        this.username = username;
        this.realm = realm;
    }

    public boolean equals(final Object obj)
    {
        if (obj == null) {
            return false;
        }
        try {
            WPSAuthentication other = (WPSAuthentication)obj;
            return ((this.username == other.username || (username != null && username
                    .equals(other.username))) && (this.realm == other.realm || (realm != null && realm
                    .equals(other.realm))));
        } catch (ClassCastException e) {
            return false;
        }
    }

    /**
     * Get the realm associated with this WPSAuthentication object
     * 
     * @return realm
     */
    public String getRealm()
    {
        return realm;
    }

    /**
     * Get the user name associated with this WPSAuthentication object
     * 
     * @return user name
     */
    public String getUsername()
    {
        return username;
    }

    public int hashCode()
    {
        // start with a non-zero constant
        int result = 17;

        result = 37 * result + (username == null ? 0 : username.hashCode());
        result = 37 * result + (realm == null ? 0 : realm.hashCode());

        return result;
    }

    public String toString()
    {
        return realm + ":" + username;
    }

    private final String username;
    private final String realm;
}
