/*
 * Replacement for Protégé 3 written for this project: a datatype property with its domains
 * and its XSD range.
 */
package edu.stanford.smi.protegex.owl.model;

import org.apache.jena.rdf.model.Resource;
import org.apache.jena.vocabulary.RDFS;

public class OWLDatatypeProperty extends RDFProperty {

    OWLDatatypeProperty(OWLModel owlModel, Resource resource) {
        super(owlModel, resource);
    }

    public void setRange(RDFResource range) {
        resource.removeAll(RDFS.range);
        resource.addProperty(RDFS.range, range.resource);
        owlModel.changed();
    }

    /** Adds the class to the domains. */
    public void addUnionDomainClass(RDFResource domainClass) {
        // Each class becomes a separate rdfs:domain statement here, not an owl:unionOf as in
        // Protégé.
        resource.addProperty(RDFS.domain, domainClass.resource);
        owlModel.changed();
    }
}
