/*
 * Replacement for Protégé 3 written for this project: one project on the server, as RDF/XML.
 */
package edu.stanford.smi.protege.server;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface RemoteServerProject extends Remote {

    String getName() throws RemoteException;

    String getOntology(RemoteSession session) throws RemoteException;

    /** Keeps the whole ontology in the project's file. */
    void saveOntology(String rdfXml, RemoteSession session) throws RemoteException;
}
