/*
 * Replacement for Protégé 3 written for this project: an individual with its types and its
 * values, each value typed by its property's range.
 */
package edu.stanford.smi.protegex.owl.model;

import java.util.ArrayList;
import java.util.Collection;

import org.apache.jena.datatypes.xsd.XSDDatatype;
import org.apache.jena.rdf.model.Literal;
import org.apache.jena.rdf.model.RDFNode;
import org.apache.jena.rdf.model.Resource;
import org.apache.jena.rdf.model.Statement;
import org.apache.jena.vocabulary.RDF;
import org.apache.jena.vocabulary.RDFS;

public class OWLIndividual extends RDFResource {

    OWLIndividual(OWLModel owlModel, Resource resource) {
        super(owlModel, resource);
    }

    public void addRDFType(RDFResource type) {
        resource.addProperty(RDF.type, type.resource);
        owlModel.changed();
    }

    public void removeRDFType(RDFResource type) {
        owlModel.jena.remove(resource, RDF.type, type.resource);
        owlModel.changed();
    }

    public Collection<RDFResource> getRDFTypes() {
        ArrayList<RDFResource> types = new ArrayList<RDFResource>();
        for (Statement s : resource.listProperties(RDF.type).toList()) {
            if (s.getObject().isURIResource())
                types.add(owlModel.wrap(s.getResource()));
        }
        return types;
    }

    /**
     * Each edit goes straight to the Jena model and ends with changed(), which hands the whole
     * ontology to the saver, whereas Protégé 3 keeps edits in memory until the project is saved.
     */
    public void setPropertyValue(RDFProperty property, Object value) {
        resource.removeAll(owlModel.jena.createProperty(property.resource.getURI()));
        if (value != null) {
            XSDDatatype type = value instanceof Integer ? XSDDatatype.XSDint
                    : value instanceof Float ? XSDDatatype.XSDfloat : XSDDatatype.XSDstring;
            resource.addLiteral(owlModel.jena.createProperty(property.resource.getURI()),
                    owlModel.jena.createTypedLiteral(value.toString(), type));
        }
        owlModel.changed();
    }

    /** The value as its property's range says: Integer for xsd:int, Float for xsd:float, else String. */
    public Object getPropertyValue(RDFProperty property) {
        Statement s = resource.getProperty(owlModel.jena.createProperty(property.resource.getURI()));
        if (s == null)
            return null;
        RDFNode node = s.getObject();
        if (!node.isLiteral())
            return owlModel.nameOf(node.asResource());
        Literal literal = node.asLiteral();
        Statement range = property.resource.getProperty(RDFS.range);
        String type = range != null ? range.getResource().getURI() : literal.getDatatypeURI();
        if (XSDDatatype.XSDint.getURI().equals(type))
            return Integer.valueOf(literal.getLexicalForm().trim());
        if (XSDDatatype.XSDfloat.getURI().equals(type))
            return Float.valueOf(literal.getLexicalForm().trim());
        return literal.getLexicalForm();
    }
}
