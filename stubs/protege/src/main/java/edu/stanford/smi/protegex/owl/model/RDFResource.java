/*
 * Replacement for Protégé 3 written for this project: a named resource of the ontology,
 * backed by a Jena resource of its OWLModel. Equal however it was fetched.
 */
package edu.stanford.smi.protegex.owl.model;

import org.apache.jena.rdf.model.Resource;

public class RDFResource {

    protected final OWLModel owlModel;
    protected final Resource resource;

    RDFResource(OWLModel owlModel, Resource resource) {
        this.owlModel = owlModel;
        this.resource = resource;
    }

    public String getName() {
        return owlModel.nameOf(resource);
    }

    public String getLocalName() {
        // Same as getName here; in Protégé getName may carry a prefix that this drops.
        return getName();
    }

    public boolean equals(Object o) {
        return o instanceof RDFResource && ((RDFResource) o).resource.equals(resource);
    }

    public int hashCode() {
        return resource.hashCode();
    }

    public String toString() {
        return getName();
    }
}
