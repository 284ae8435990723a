/*
 * Replacement for Protégé 3 written for this project: the ontology server as seen over RMI.
 */
package edu.stanford.smi.protege.server;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Collection;

public interface RemoteServer extends Remote {

    /** A session for a known user with the right password, else null. */
    RemoteSession openSession(String user, String userIpAddress, String password) throws RemoteException;

    Collection<String> getAvailableProjectNames(RemoteSession session) throws RemoteException;

    RemoteServerProject openProject(String projectName, RemoteSession session) throws RemoteException;

    void closeSession(RemoteSession session) throws RemoteException;
}
