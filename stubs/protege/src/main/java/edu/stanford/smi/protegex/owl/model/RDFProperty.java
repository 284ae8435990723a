/*
 * Replacement for Protégé 3 written for this project: a property of the ontology.
 */
package edu.stanford.smi.protegex.owl.model;

import org.apache.jena.rdf.model.Resource;

public class RDFProperty extends RDFResource {

    RDFProperty(OWLModel owlModel, Resource resource) {
        super(owlModel, resource);
    }
}
