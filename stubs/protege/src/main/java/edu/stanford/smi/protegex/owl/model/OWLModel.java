/*
 * Replacement for Protégé 3 written for this project: an OWL ontology held in a Jena model.
 * Names are local to the ontology's namespace. Every change is handed at once to the saver,
 * which keeps the project's file on the server up to date.
 */
package edu.stanford.smi.protegex.owl.model;

import java.io.StringReader;
import java.io.StringWriter;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.function.Consumer;

import org.apache.jena.datatypes.xsd.XSDDatatype;
import org.apache.jena.rdf.model.Model;
import org.apache.jena.rdf.model.ModelFactory;
import org.apache.jena.rdf.model.RDFNode;
import org.apache.jena.rdf.model.Resource;
import org.apache.jena.vocabulary.OWL;
import org.apache.jena.vocabulary.RDF;
import org.apache.jena.vocabulary.RDFS;

public class OWLModel {

    final Model jena;
    private final String namespace;
    private final Consumer<String> saver;

    /** Reads an RDF/XML ontology; saver receives the whole ontology, as RDF/XML, after each change. */
    public OWLModel(String rdfXml, Consumer<String> saver) {
        this.jena = ModelFactory.createDefaultModel();
        jena.read(new StringReader(rdfXml), null, "RDF/XML");
        this.saver = saver;
        String ns = jena.getNsPrefixURI("");
        if (ns == null) {
            List<Resource> ontologies = jena.listSubjectsWithProperty(RDF.type, OWL.Ontology).toList();
            ns = ontologies.isEmpty() ? "http://ellezo/ontology#" : ontologies.get(0).getURI() + "#";
            jena.setNsPrefix("", ns);
        }
        this.namespace = ns;
    }

    /** The ontology as RDF/XML. */
    public String toRDFXML() {
        StringWriter out = new StringWriter();
        jena.write(out, "RDF/XML-ABBREV");
        return out.toString();
    }

    /**
     * This runs after every edit and serialises the whole ontology each time, where Protégé 3
     * changes only memory until the project is saved.
     */
    void changed() {
        if (saver != null)
            saver.accept(toRDFXML());
    }

    /** Names may hold any character (an annotation is named after its file's path), so they are encoded in the URI. */
    Resource resourceOf(String name) {
        return jena.createResource(namespace + URLEncoder.encode(name, StandardCharsets.UTF_8));
    }

    String nameOf(Resource r) {
        String uri = r.getURI();
        if (uri.startsWith(namespace))
            return URLDecoder.decode(uri.substring(namespace.length()), StandardCharsets.UTF_8);
        return uri.substring(Math.max(uri.lastIndexOf('#'), uri.lastIndexOf('/')) + 1);
    }

    private boolean isClass(Resource r) {
        return r.equals(OWL.Thing) || jena.contains(r, RDF.type, OWL.Class) || jena.contains(r, RDF.type, RDFS.Class);
    }

    private static boolean isUserDefined(Resource r) {
        String uri = r.getURI();
        return uri != null && !uri.startsWith(OWL.NS) && !uri.startsWith(RDF.uri) && !uri.startsWith(RDFS.uri)
                && !uri.startsWith(XSDDatatype.XSD);
    }

    RDFResource wrap(Resource r) {
        return isClass(r) ? new OWLNamedClass(this, r) : new RDFResource(this, r);
    }

    public Collection<RDFSNamedClass> getUserDefinedRDFSNamedClasses() {
        ArrayList<RDFSNamedClass> classes = new ArrayList<RDFSNamedClass>();
        for (Resource r : jena.listSubjectsWithProperty(RDF.type).toList()) {
            if (isUserDefined(r) && isClass(r))
                classes.add(new OWLNamedClass(this, r));
        }
        classes.sort(Comparator.comparing(RDFResource::getName));
        return classes;
    }

    /** The individuals, the resources typed by a user-defined class. */
    public Collection<OWLIndividual> getUserDefinedRDFIndividuals(boolean onlyVisibles) {
        // onlyVisibles is ignored, so every individual typed by a user-defined class is returned,
        // where Protégé drops hidden ones when it is true.
        ArrayList<OWLIndividual> individuals = new ArrayList<OWLIndividual>();
        for (Resource r : jena.listSubjectsWithProperty(RDF.type).toList()) {
            if (isUserDefined(r) && isIndividual(r))
                individuals.add(new OWLIndividual(this, r));
        }
        return individuals;
    }

    private boolean isIndividual(Resource r) {
        for (RDFNode type : jena.listObjectsOfProperty(r, RDF.type).toList()) {
            if (type.isURIResource() && isUserDefined(type.asResource()) && isClass(type.asResource()))
                return true;
        }
        return false;
    }

    public OWLNamedClass getOWLNamedClass(String name) {
        Resource r = resourceOf(name);
        return isClass(r) ? new OWLNamedClass(this, r) : null;
    }

    public OWLNamedClass getOWLThingClass() {
        return new OWLNamedClass(this, OWL.Thing);
    }

    public OWLIndividual getOWLIndividual(String name) {
        Resource r = resourceOf(name);
        return isIndividual(r) ? new OWLIndividual(this, r) : null;
    }

    /**
     * Only individuals are found here, so a class or property of that name gives null, where
     * Protégé's getInstance returns any frame with the name.
     */
    public RDFResource getInstance(String name) {
        return getOWLIndividual(name);
    }

    /** Removes the instance and every statement that names it. */
    public void deleteInstance(RDFResource instance) {
        jena.removeAll(instance.resource, null, (RDFNode) null);
        jena.removeAll(null, null, instance.resource);
        changed();
    }

    public OWLDatatypeProperty getOWLDatatypeProperty(String name) {
        Resource r = resourceOf(name);
        return jena.contains(r, RDF.type, OWL.DatatypeProperty) ? new OWLDatatypeProperty(this, r) : null;
    }

    public OWLDatatypeProperty createOWLDatatypeProperty(String name) {
        Resource r = resourceOf(name);
        r.addProperty(RDF.type, OWL.DatatypeProperty);
        changed();
        return new OWLDatatypeProperty(this, r);
    }

    public RDFResource getXSDstring() {
        return new RDFResource(this, jena.createResource(XSDDatatype.XSDstring.getURI()));
    }

    public RDFResource getXSDint() {
        return new RDFResource(this, jena.createResource(XSDDatatype.XSDint.getURI()));
    }

    public RDFResource getXSDfloat() {
        return new RDFResource(this, jena.createResource(XSDDatatype.XSDfloat.getURI()));
    }
}
