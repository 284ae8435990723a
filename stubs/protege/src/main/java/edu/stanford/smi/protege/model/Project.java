/*
 * Replacement for Protégé 3 written for this project: an open project, holding its ontology.
 */
package edu.stanford.smi.protege.model;

import edu.stanford.smi.protegex.owl.model.OWLModel;

public class Project {

    private final String name;
    private final OWLModel owlModel;

    public Project(String name, OWLModel owlModel) {
        this.name = name;
        this.owlModel = owlModel;
    }

    public String getName() {
        return name;
    }

    public OWLModel getKnowledgeBase() {
        return owlModel;
    }
}
