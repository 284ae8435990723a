/*
 * Replacement for Protégé 3 written for this project: a named OWL class with its individuals
 * and its place in the subclass hierarchy.
 */
package edu.stanford.smi.protegex.owl.model;

import java.util.ArrayList;
import java.util.Collection;

import org.apache.jena.rdf.model.Resource;
import org.apache.jena.rdf.model.Statement;
import org.apache.jena.vocabulary.OWL;
import org.apache.jena.vocabulary.RDF;
import org.apache.jena.vocabulary.RDFS;

public class OWLNamedClass extends RDFSNamedClass {

    OWLNamedClass(OWLModel owlModel, Resource resource) {
        super(owlModel, resource);
    }

    /** Makes a new individual of this class; a name already in use is refused. */
    public OWLIndividual createOWLIndividual(String name) {
        Resource individual = owlModel.resourceOf(name);
        if (owlModel.jena.contains(individual, null, (org.apache.jena.rdf.model.RDFNode) null))
            throw new IllegalArgumentException("The name " + name + " is already in use");
        individual.addProperty(RDF.type, resource);
        owlModel.changed();
        return new OWLIndividual(owlModel, individual);
    }

    /** The individuals whose types hold this class (transitive is not followed). */
    public Collection<OWLIndividual> getInstances(boolean transitive) {
        ArrayList<OWLIndividual> instances = new ArrayList<OWLIndividual>();
        for (Resource r : owlModel.jena.listSubjectsWithProperty(RDF.type, resource).toList()) {
            if (r.isURIResource())
                instances.add(new OWLIndividual(owlModel, r));
        }
        return instances;
    }

    /** The direct named subclasses; those of owl:Thing are the classes with no named superclass. */
    public Collection<OWLNamedClass> getSubclasses(boolean transitive) {
        // transitive is ignored here, unlike Protégé, where true also returns subclasses of
        // subclasses.
        ArrayList<OWLNamedClass> subclasses = new ArrayList<OWLNamedClass>();
        for (RDFSNamedClass c : owlModel.getUserDefinedRDFSNamedClasses()) {
            OWLNamedClass cls = (OWLNamedClass) c;
            if (cls.getSuperclasses(false).contains(this))
                subclasses.add(cls);
        }
        return subclasses;
    }

    /** The direct named superclasses, owl:Thing for a class that has none. */
    public Collection<OWLNamedClass> getSuperclasses(boolean transitive) {
        // transitive is ignored here too, unlike Protégé, where true adds every ancestor.
        ArrayList<OWLNamedClass> superclasses = new ArrayList<OWLNamedClass>();
        if (resource.equals(OWL.Thing))
            return superclasses;
        for (Statement s : resource.listProperties(RDFS.subClassOf).toList()) {
            if (s.getObject().isURIResource())
                superclasses.add(new OWLNamedClass(owlModel, s.getResource()));
        }
        if (superclasses.isEmpty())
            superclasses.add(owlModel.getOWLThingClass());
        return superclasses;
    }
}
