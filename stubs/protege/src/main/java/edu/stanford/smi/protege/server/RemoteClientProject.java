/*
 * Replacement for Protégé 3 written for this project: the client side of a server project.
 * The ontology is read from the server, and each change made through the model is sent back
 * to be saved at once.
 */
package edu.stanford.smi.protege.server;

import edu.stanford.smi.protege.model.Project;
import edu.stanford.smi.protegex.owl.model.OWLModel;

import java.rmi.RemoteException;

public class RemoteClientProject {

    public static Project createProject(RemoteServer server, final RemoteServerProject serverProject,
            final RemoteSession session, boolean pollForEvents) throws RemoteException {
        OWLModel owlModel = new OWLModel(serverProject.getOntology(session), rdfXml -> {
            try {
                serverProject.saveOntology(rdfXml, session);
            } catch (RemoteException e) {
                throw new IllegalStateException("The ontology server did not save the change", e);
            }
        });
        return new Project(serverProject.getName(), owlModel);
    }
}
