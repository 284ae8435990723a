/*
 * Replacement for Protégé 3 written for this project: a client's session on the server.
 */
package edu.stanford.smi.protege.server;

import java.io.Serializable;
import java.util.UUID;

public class RemoteSession implements Serializable {

    private final String id = UUID.randomUUID().toString();
    private final String userName;
    private final String userIpAddress;

    public RemoteSession(String userName, String userIpAddress) {
        this.userName = userName;
        this.userIpAddress = userIpAddress;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserIpAddress() {
        return userIpAddress;
    }

    public boolean equals(Object o) {
        return o instanceof RemoteSession && ((RemoteSession) o).id.equals(id);
    }

    public int hashCode() {
        return id.hashCode();
    }
}
