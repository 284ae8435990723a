/*
 * Replacement for Protégé 3 written for this project: a named class.
 */
package edu.stanford.smi.protegex.owl.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

import org.apache.jena.rdf.model.Resource;
import org.apache.jena.rdf.model.Statement;
import org.apache.jena.vocabulary.RDF;
import org.apache.jena.vocabulary.RDFS;

public class RDFSNamedClass extends RDFResource {

    RDFSNamedClass(OWLModel owlModel, Resource resource) {
        super(owlModel, resource);
    }

    /** The properties whose domains hold this class or one of its superclasses. */
    public Collection<RDFProperty> getPossibleRDFProperties() {
        Set<Resource> classes = new HashSet<Resource>();
        ArrayList<Resource> todo = new ArrayList<Resource>();
        todo.add(resource);
        while (!todo.isEmpty()) {
            Resource c = todo.remove(todo.size() - 1);
            if (classes.add(c)) {
                for (Statement s : c.listProperties(RDFS.subClassOf).toList()) {
                    if (s.getObject().isURIResource())
                        todo.add(s.getResource());
                }
            }
        }
        // Only properties with an explicit rdfs:domain are found, where Protégé also counts
        // properties with no domain as possible for every class.
        ArrayList<RDFProperty> properties = new ArrayList<RDFProperty>();
        for (Resource p : owlModel.jena.listSubjectsWithProperty(RDFS.domain).toList()) {
            for (Statement s : p.listProperties(RDFS.domain).toList()) {
                if (classes.contains(s.getObject())) {
                    properties.add(p.hasProperty(RDF.type, org.apache.jena.vocabulary.OWL.DatatypeProperty)
                            ? new OWLDatatypeProperty(owlModel, p) : new RDFProperty(owlModel, p));
                    break;
                }
            }
        }
        return properties;
    }
}
