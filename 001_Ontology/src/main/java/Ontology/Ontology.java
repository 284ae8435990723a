/*
 * Prepares a Protege OWL model to hold text annotations, and reads and writes those annotations as
 * individuals. chekOntology scans the user-defined named classes for seven datatype properties,
 * matched by local name, and passes the classes lacking each one to addProperties. addProperties
 * creates any absent property with an XSD range and adds those classes to its union domain.
 * createInstance then builds an individual whose name encodes the document, the position and
 * count, and the class names; it types the individual with those classes and fills in the seven
 * values, while the other methods retype, delete or query such individuals. Nothing is kept
 * between calls except the model passed in, and createInstance and the readers look the properties
 * up by name without creating them, so they expect chekOntology to have run on that model first.
 */
package Ontology;

import edu.stanford.smi.protegex.owl.model.OWLDatatypeProperty;
import edu.stanford.smi.protegex.owl.model.OWLIndividual;
import edu.stanford.smi.protegex.owl.model.OWLModel;
import edu.stanford.smi.protegex.owl.model.OWLNamedClass;
import edu.stanford.smi.protegex.owl.model.RDFProperty;
import edu.stanford.smi.protegex.owl.model.RDFResource;
import edu.stanford.smi.protegex.owl.model.RDFSNamedClass;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.JOptionPane;

/**
 * Implements Protege ontology API and acts as Data layer for elleZo
 * Supports Ontology creation editing and instances modification
 **/
public class Ontology {

    /**
     * Local names of the seven annotation properties. chekOntology matches them ignoring case,
     * while addProperties and every later lookup use the exact string, so changing a value here
     * also changes which existing properties are found.
     */
    public static final String posPropName = "elleZo__position";
    public static final String countPropName = "elleZo__count";
    public static final String URLPropName = "elleZo__fileURL";
    public static final String percPropName = "elleZo__percent";
    public static final String pagePropName = "elleZo__page";
    public static final String textSummaryPropName = "elleZo__text";
    public static final String linePropName = "elleZo__line";

    /**
     * checkes for user defined RDFS name classes in the given Ontology that does not
     * have any of elleZo required properties 
     * (Position - Count - URL - percent - Line - page - textSummary)
     * and adds to each class the properties that it does not has
     */
    public static void chekOntology(OWLModel owlModel) {
        // One list per property gathers the classes that lack it; a class missing several
        // properties lands in several lists.
        ArrayList<RDFSNamedClass> domainsClassesForOffProp = new ArrayList<RDFSNamedClass>();
        ArrayList<RDFSNamedClass> domainsClassesForCountProp = new ArrayList<RDFSNamedClass>();
        ArrayList<RDFSNamedClass> domainsClassesForURLProp = new ArrayList<RDFSNamedClass>();
        ArrayList<RDFSNamedClass> domainsClassesForPercentProp = new ArrayList<RDFSNamedClass>();
        ArrayList<RDFSNamedClass> domainsClassesForLineProp = new ArrayList<RDFSNamedClass>();
        ArrayList<RDFSNamedClass> domainsClassesForTextProp = new ArrayList<RDFSNamedClass>();
        ArrayList<RDFSNamedClass> domainsClassesForPageProp = new ArrayList<RDFSNamedClass>();

        // These flags record which properties the current class already has, and the loop below
        // clears them again for each class.
        boolean offsetFound = false;
        boolean URLFound = false;
        boolean percentFound = false;
        boolean countFound = false;
        boolean pageFound = false;
        boolean textFound = false;
        boolean lineFound = false;

        Collection pr;
        // The cast works only while the model returns an ArrayList; any other collection type
        // makes it throw ClassCastException.
        ArrayList<RDFSNamedClass> cls = (ArrayList) owlModel.getUserDefinedRDFSNamedClasses();
        Iterator iter;
        String prName;

        for (int i = 0; i < cls.size(); i++) {
            offsetFound = false;
            URLFound = false;
            countFound = false;
            percentFound = false;
            pageFound = false;
            textFound = false;
            lineFound = false;

            // Each property the model reports as possible for this class is compared by local name
            // with the constants, and the flags were just reset, so a property seen on one class
            // never marks another class.
            pr = cls.get(i).getPossibleRDFProperties();
            iter = pr.iterator();
            while (iter.hasNext()) {
                prName = ((RDFProperty) iter.next()).getLocalName();
                if (lineFound == true && percentFound == true && countFound == true && offsetFound == true && URLFound == true) {
                    break;
                }

                // The checks are separate ifs using equalsIgnoreCase, so a property named, for
                // instance, ELLEZO__POSITION also sets offsetFound.
                if (prName.equalsIgnoreCase(Ontology.posPropName)) {
                    offsetFound = true;

                }
                if (prName.equalsIgnoreCase(Ontology.percPropName)) {
                    percentFound = true;
                }
                if (prName.equalsIgnoreCase(Ontology.countPropName)) {
                    countFound = true;
                }
                if (prName.equalsIgnoreCase(Ontology.URLPropName)) {
                    URLFound = true;
                }
                if (prName.equalsIgnoreCase(Ontology.linePropName)) {
                    lineFound = true;
                }
                if (prName.equalsIgnoreCase(Ontology.textSummaryPropName)) {
                    textFound = true;
                }
                if (prName.equalsIgnoreCase(Ontology.pagePropName)) {
                    pageFound = true;
                }
            }
            // Every flag still false puts the class in the matching list; a class that has only
            // elleZo__fileURL and elleZo__position, for example, ends up in the percent, count,
            // line, page and text lists.
            if (!URLFound) {
                domainsClassesForURLProp.add(cls.get(i));
            }

            if (!percentFound) {
                domainsClassesForPercentProp.add(cls.get(i));
            }
            if (!countFound) {
                domainsClassesForCountProp.add(cls.get(i));
            }
            if (!offsetFound) {
                domainsClassesForOffProp.add(cls.get(i));
            }
            if (!lineFound) {
                domainsClassesForLineProp.add(cls.get(i));
            }
            if (!pageFound) {
                domainsClassesForPageProp.add(cls.get(i));
            }
            if (!textFound) {
                domainsClassesForTextProp.add(cls.get(i));
            }

        }

        // This runs once after all classes are scanned, even when every list is empty, so the
        // seven properties exist afterwards even in a model with no user-defined classes.
        addProperties(owlModel, domainsClassesForOffProp, domainsClassesForCountProp,
                domainsClassesForURLProp, domainsClassesForPercentProp, domainsClassesForLineProp,
                domainsClassesForTextProp, domainsClassesForPageProp);
    }

    /**
     * Looks up each elleZo property by name and creates it with its XSD range only when absent,
     * then sets the collected domains. An existing property keeps whatever range it already has.
     */
    private static void addProperties(OWLModel owlModel, ArrayList<RDFSNamedClass> domainsClassesForOffProp,
            ArrayList<RDFSNamedClass> domainsClassesForCountProp,
            ArrayList<RDFSNamedClass> domainsClassesForURLProp,
            ArrayList<RDFSNamedClass> domainsClassesForpercentProp,
            ArrayList<RDFSNamedClass> domainsClassesForlineProp,
            ArrayList<RDFSNamedClass> domainsClassesForTextProp,
            ArrayList<RDFSNamedClass> domainsClassesForPageProp) {

        // The ranges set on creation match the values createInstance writes: strings for the URL
        // and text, ints for position, count, line and page, and a float for percent.
        OWLDatatypeProperty urlPr = owlModel.getOWLDatatypeProperty(Ontology.URLPropName);

        if (urlPr == null) {
            urlPr = owlModel.createOWLDatatypeProperty(Ontology.URLPropName);
            urlPr.setRange(owlModel.getXSDstring());
        }
        OWLDatatypeProperty offPr = owlModel.getOWLDatatypeProperty(Ontology.posPropName);
        if (offPr == null) {
            offPr = owlModel.createOWLDatatypeProperty(Ontology.posPropName);
            offPr.setRange(owlModel.getXSDint());
        }
        OWLDatatypeProperty countPr = owlModel.getOWLDatatypeProperty(Ontology.countPropName);
        if (countPr == null) {
            countPr = owlModel.createOWLDatatypeProperty(Ontology.countPropName);
            countPr.setRange(owlModel.getXSDint());
        }
        OWLDatatypeProperty percPr = owlModel.getOWLDatatypeProperty(Ontology.percPropName);
        if (percPr == null) {
            percPr = owlModel.createOWLDatatypeProperty(Ontology.percPropName);
            percPr.setRange(owlModel.getXSDfloat());
        }
        OWLDatatypeProperty linePr = owlModel.getOWLDatatypeProperty(Ontology.linePropName);
        if (linePr == null) {
            linePr = owlModel.createOWLDatatypeProperty(Ontology.linePropName);
            linePr.setRange(owlModel.getXSDint());
        }
        OWLDatatypeProperty pagePr = owlModel.getOWLDatatypeProperty(Ontology.pagePropName);
        if (pagePr == null) {
            pagePr = owlModel.createOWLDatatypeProperty(Ontology.pagePropName);
            pagePr.setRange(owlModel.getXSDint());
        }

        OWLDatatypeProperty textPr = owlModel.getOWLDatatypeProperty(Ontology.textSummaryPropName);
        if (textPr == null) {
            textPr = owlModel.createOWLDatatypeProperty(Ontology.textSummaryPropName);
            textPr.setRange(owlModel.getXSDstring());
        }

        // The listed classes are added to the property's domains, so the classes given the
        // property by an earlier check keep it.
        if (!domainsClassesForOffProp.isEmpty()) {
            for (RDFSNamedClass cls : domainsClassesForOffProp) {
                offPr.addUnionDomainClass(cls);
            }
        }

        if (!domainsClassesForCountProp.isEmpty()) {
            for (RDFSNamedClass cls : domainsClassesForCountProp) {
                countPr.addUnionDomainClass(cls);
            }

        }

        if (!domainsClassesForURLProp.isEmpty()) {
            for (RDFSNamedClass cls : domainsClassesForURLProp) {
                urlPr.addUnionDomainClass(cls);
            }

        }
        if (!domainsClassesForpercentProp.isEmpty()) {
            for (RDFSNamedClass cls : domainsClassesForpercentProp) {
                percPr.addUnionDomainClass(cls);
            }

        }
        if (!domainsClassesForlineProp.isEmpty()) {
            for (RDFSNamedClass cls : domainsClassesForlineProp) {
                linePr.addUnionDomainClass(cls);
            }

        }
        if (!domainsClassesForPageProp.isEmpty()) {
            for (RDFSNamedClass cls : domainsClassesForPageProp) {
                pagePr.addUnionDomainClass(cls);
            }

        }

        if (!domainsClassesForTextProp.isEmpty()) {
            for (RDFSNamedClass cls : domainsClassesForTextProp) {
                textPr.addUnionDomainClass(cls);
            }
        }

    }

    /**
     * Builds an individual named from the document URL, the position and count, and the class
     * names, types it with every named class found, and stores the annotation values. Returns the
     * name, or null on an empty class list, no class for the first two names, or when creation fails.
     */
    public static String createInstance(OWLModel owlModel, String docURL, 
            ArrayList<String> classesNames, long pos, long count, float perc, long line, long page, String text) {

        // An empty class list returns before the model is touched, so nothing is created and no
        // dialog is shown.
        if (classesNames.isEmpty()) {
            return null;
        }
        // Only the individual's name is cleaned: backslashes are dropped and spaces become
        // underscores, so C:\docs\my file.txt gives C:docsmy_file.txt. The URL property set below
        // keeps the raw docURL, which is what getInsancesForDoc compares against.
        String newDocURL = docURL.replace("\\", "");
        newDocURL = newDocURL.replace(" ", "_");
        String instanceName;

        // A position of -1 leaves out the position and count part. With URL a.txt, pos 12, count 5
        // and classes Person and City the name is a.txt__12_5__Person_City, and with pos -1 it is
        // a.txt__Person_City.
        if (pos == -1) {
            instanceName = newDocURL + "__";
        } else {
            instanceName = newDocURL + "__" + pos + "_" + count + "__";
        }

        // Names are joined in list order with one underscore between them and none after the last,
        // so the same classes in another order give a different name.
        for (int i = 0; i < classesNames.size(); i++) {
            instanceName = instanceName + classesNames.get(i);
            if (i != classesNames.size() - 1) {
                instanceName = instanceName + "_";
            }
        }
        // The name is written to standard output before any lookup, so it is printed even when
        // creation then fails.
        System.out.println("instance name " + instanceName);
        // Falls back to the second name when the first is not a named class.
        OWLNamedClass selclass = owlModel.getOWLNamedClass(classesNames.get(0));
        if (selclass == null && classesNames.size() > 1) {
            selclass = owlModel.getOWLNamedClass(classesNames.get(1));
        }
        // The message names the first class even when the second was also tried and not found.
        if (selclass == null) {
            JOptionPane.showMessageDialog(null, "The ontology has no class " + classesNames.get(0) + ".", "Annotation Error", JOptionPane.ERROR_MESSAGE);
            return null;
        }
        OWLIndividual instance;
        try {
            // A name already in use is reported as a duplicate annotation, any other failure as
            // it is.
            instance = selclass.createOWLIndividual(instanceName);
        } catch (Exception e) {
            // The name is looked up only after creation has failed, to tell an existing individual
            // of that name from any other error; both paths show a dialog and return null.
            if (owlModel.getOWLIndividual(instanceName) != null) {
                JOptionPane.showMessageDialog(null, "The selected text is already annotated.", "Duplicate Annotation", JOptionPane.ERROR_MESSAGE);
            } else {
                JOptionPane.showMessageDialog(null, "The annotation could not be created: " + e.getMessage(), "Annotation Error", JOptionPane.ERROR_MESSAGE);
            }
            return null;
        }
        // Later names that are not named classes in the model are skipped without a message,
        // unlike the first, so the individual may end up with fewer types than names given.
        for (int i = 1; i < classesNames.size(); i++) {
            selclass = owlModel.getOWLNamedClass(classesNames.get(i));
            if (selclass != null) {
                instance.addRDFType(selclass);
            }
        }
        // The properties are only looked up here, never created, so they must already be in the
        // model, which chekOntology's call to addProperties provides.
        OWLDatatypeProperty posProp = owlModel.getOWLDatatypeProperty(Ontology.posPropName);
        OWLDatatypeProperty countProp = owlModel.getOWLDatatypeProperty(Ontology.countPropName);
        OWLDatatypeProperty URLProp = owlModel.getOWLDatatypeProperty(Ontology.URLPropName);
        OWLDatatypeProperty percProp = owlModel.getOWLDatatypeProperty(Ontology.percPropName);
        OWLDatatypeProperty lineProp = owlModel.getOWLDatatypeProperty(Ontology.linePropName);
        OWLDatatypeProperty pageProp = owlModel.getOWLDatatypeProperty(Ontology.pagePropName);
        OWLDatatypeProperty textProp = owlModel.getOWLDatatypeProperty(Ontology.textSummaryPropName);

        instance.setPropertyValue(URLProp, docURL);
        // The long values are narrowed to int to fit the int ranges; a value above
        // Integer.MAX_VALUE wraps, for example 2147483648 becomes -2147483648, while pos -1 is
        // stored as -1.
        instance.setPropertyValue(posProp, (int) pos);
        instance.setPropertyValue(countProp, (int) count);
        instance.setPropertyValue(percProp, perc);
        instance.setPropertyValue(lineProp, (int) line);
        instance.setPropertyValue(pageProp, (int) page);
        instance.setPropertyValue(textProp, text);

        // The returned name is the key the other methods take to find this individual again.
        return instanceName;
    }

    /**
     * Adds each named class as an extra type of an existing individual. The individual is looked
     * up by name on every pass, and both it and each class must exist in the model, since neither
     * lookup result is checked before use.
     */
    public static void addClassesToInstance(OWLModel owlModel, String instanceName, ArrayList<String> classesNames) {
        OWLNamedClass selClass;
        for (int i = 0; i < classesNames.size(); i++) {
            selClass = owlModel.getOWLNamedClass(classesNames.get(i));
            owlModel.getOWLIndividual(instanceName).addRDFType(selClass);
        }
    }

    /**
     * Removes a single type from an existing individual; the individual and the class are found by
     * name and, as in addClassesToInstance, must exist.
     */
    public static void deleteClassFromInstance(OWLModel owlModel, String instanceName, String ClassName) {
        OWLNamedClass selClass = owlModel.getOWLNamedClass(ClassName);
        owlModel.getOWLIndividual(instanceName).removeRDFType(selClass);
    }

    /**
     * Deletes the instance found under the given name, which should be a name returned by
     * createInstance.
     */
    public static void deleteInstance(OWLModel owlModel, String instanceName) {
        owlModel.deleteInstance(owlModel.getInstance(instanceName));
    }

    /**
     * Rebuilds one document's annotations from the model by scanning every user-defined
     * individual, so its cost grows with all individuals in the model, not only those of this
     * document.
     */
    public static ArrayList<AnnotationObj> getInsancesForDoc(OWLModel owlModel, String docURL) {
        ArrayList<AnnotationObj> annotations = new ArrayList<AnnotationObj>();
        // The same ArrayList cast as in chekOntology, with the same dependence on the collection
        // type the model returns.
        ArrayList<OWLIndividual> instances = (ArrayList<OWLIndividual>) owlModel.getUserDefinedRDFIndividuals(false);
        OWLIndividual inst;
        Collection types;
        for (int i = 0; i < instances.size(); i++) {
            inst = instances.get(i);

            OWLDatatypeProperty URLProp = owlModel.getOWLDatatypeProperty(Ontology.URLPropName);
            OWLDatatypeProperty countProp = owlModel.getOWLDatatypeProperty(Ontology.countPropName);
            OWLDatatypeProperty posProp = owlModel.getOWLDatatypeProperty(Ontology.posPropName);
            OWLDatatypeProperty percProp = owlModel.getOWLDatatypeProperty(Ontology.percPropName);
            OWLDatatypeProperty lineProp = owlModel.getOWLDatatypeProperty(Ontology.linePropName);
            OWLDatatypeProperty pageProp = owlModel.getOWLDatatypeProperty(Ontology.pagePropName);
            OWLDatatypeProperty textProp = owlModel.getOWLDatatypeProperty(Ontology.textSummaryPropName);

            // Individuals lacking any of these five values are skipped, which keeps individuals
            // without annotation values out and keeps the unboxing of perc below from meeting
            // null; page and text are tested only later.
            if (inst.getPropertyValue(URLProp) == null || inst.getPropertyValue(posProp) == null || inst.getPropertyValue(countProp) == null || inst.getPropertyValue(percProp) == null || inst.getPropertyValue(lineProp) == null) {
                continue;
            }

            String url = (String) inst.getPropertyValue(URLProp);
            Integer pos = (Integer) inst.getPropertyValue(posProp);
            Integer count = (Integer) inst.getPropertyValue(countProp);
            // The casts assume the stored values have the types createInstance writes; a value of
            // another type would throw ClassCastException.
            float perc = (Float) inst.getPropertyValue(percProp);
            Integer line = (Integer) inst.getPropertyValue(lineProp);
            Integer page = (Integer) inst.getPropertyValue(pageProp);
            String text = (String) inst.getPropertyValue(textProp);

            if (url != null && count != null && pos != null && line != null && text != null && page != null) {
                // The stored URL is compared with docURL ignoring case, so two URLs that differ
                // only in letter case count as the same document.
                if (url.equalsIgnoreCase(docURL)) {
                    AnnotationObj annot = new AnnotationObj();
                    annot.count = count;
                    annot.docURL = url;
                    annot.pos = pos;
                    annot.percent = perc;
                    annot.line = line;
                    annot.instanceName = inst.getName();
                    annot.page = page;
                    annot.annotatedText = text;

                    types = inst.getRDFTypes();
                    Iterator iterator = types.iterator();
                    RDFResource resource;
                    while (iterator.hasNext()) {
                        resource = (RDFResource) iterator.next();
                        // Only named classes become class names in the annotation; any other kind
                        // of type is passed over.
                        if (resource instanceof edu.stanford.smi.protegex.owl.model.OWLNamedClass) {
                            annot.classes.add(resource.getLocalName());
                        }
                    }

                    annotations.add(annot);
                }
            }
        }

        return annotations;
    }

    /**
     * Returns the individuals of every named class that types at least one annotation of the given
     * document, so the result can also hold individuals from other documents and individuals with
     * no annotation values. It works in three passes: pick the document's individuals with the
     * same tests as getInsancesForDoc, collect their distinct named classes, then gather each
     * class's instances.
     */
    public static ArrayList<OWLIndividual> getAnnotClassesAllInsancesForDocSearch(OWLModel owlModel, String docURL) {
        ArrayList<OWLIndividual> AllInstances = new ArrayList<OWLIndividual>();
        ArrayList<OWLIndividual> instances = new ArrayList<OWLIndividual>();
        ArrayList<OWLIndividual> docInstances = new ArrayList<OWLIndividual>();

        instances = (ArrayList<OWLIndividual>) owlModel.getUserDefinedRDFIndividuals(false);
        OWLIndividual inst;
        for (int i = 0; i < instances.size(); i++) {
            inst = instances.get(i);

            OWLDatatypeProperty URLProp = owlModel.getOWLDatatypeProperty(Ontology.URLPropName);
            OWLDatatypeProperty countProp = owlModel.getOWLDatatypeProperty(Ontology.countPropName);
            OWLDatatypeProperty posProp = owlModel.getOWLDatatypeProperty(Ontology.posPropName);
            OWLDatatypeProperty percProp = owlModel.getOWLDatatypeProperty(Ontology.percPropName);
            OWLDatatypeProperty lineProp = owlModel.getOWLDatatypeProperty(Ontology.linePropName);            
            OWLDatatypeProperty textProp = owlModel.getOWLDatatypeProperty(Ontology.textSummaryPropName);
            OWLDatatypeProperty pageProp = owlModel.getOWLDatatypeProperty(Ontology.pagePropName);

            if (inst.getPropertyValue(URLProp) == null || inst.getPropertyValue(posProp) == null || inst.getPropertyValue(countProp) == null || inst.getPropertyValue(percProp) == null || inst.getPropertyValue(lineProp) == null) {
                continue;
            }

            String url = (String) inst.getPropertyValue(URLProp);
            Integer pos = (Integer) inst.getPropertyValue(posProp);
            Integer count = (Integer) inst.getPropertyValue(countProp);
            float perc = (Float) inst.getPropertyValue(percProp);
            Integer line = (Integer) inst.getPropertyValue(lineProp);
            Integer page = (Integer) inst.getPropertyValue(pageProp);
            String text = (String) inst.getPropertyValue(textProp);

            if (url != null && count != null && pos != null && line != null && text != null && page != null) {
                if (url.equalsIgnoreCase(docURL)) {                    
                    docInstances.add(inst);
                }
            }

        }

        Collection types;
        ArrayList<OWLNamedClass> AnnotClasses = new ArrayList<OWLNamedClass>();
        for (int i = 0; i < docInstances.size(); i++) {
            inst = docInstances.get(i);
            ArrayList<OWLNamedClass> classes = new ArrayList<OWLNamedClass>();
            types = inst.getRDFTypes();
            Iterator iterator = types.iterator();
            while (iterator.hasNext()) {
                RDFResource cl = (RDFResource) iterator.next();
                if (cl instanceof OWLNamedClass) {
                    classes.add((OWLNamedClass) cl);
                }
            }
            for (int cl = 0; cl < classes.size(); cl++) {
                // contains relies on equals, so each class is kept once, in the order it was first
                // met.
                if (!AnnotClasses.contains(classes.get(cl))) {
                    AnnotClasses.add(classes.get(cl));
                }
            }

        }
        // Each class's direct instances are appended in turn and repeats are not removed: with
        // classes Person and City, an individual typed by both is listed once for each class.
        for (int cl = 0; cl < AnnotClasses.size(); cl++) {
            AllInstances.addAll(AnnotClasses.get(cl).getInstances(false));
        }

        return AllInstances;
    }

    /**
     * Collects the instances of each named direct subclass of cl. The instances of cl itself are
     * not included, and an individual typed by two subclasses appears twice.
     */
    public static ArrayList<OWLIndividual> getSubClassesInstances(OWLNamedClass cl) {
        ArrayList<OWLIndividual> instances = new ArrayList<OWLIndividual>();
        Collection subClasses = cl.getSubclasses(false);
        Iterator iterator = subClasses.iterator();
        RDFResource cls;
        while (iterator.hasNext()) {
            cls = (RDFResource) iterator.next();
            // Subclasses that are not OWL named classes are skipped.
            if (cls instanceof OWLNamedClass) {                
                instances.addAll(((OWLNamedClass) cls).getInstances(false));
            }
        }
        return instances;        
    }

        /**
         * Works like getSubClassesInstances but over cl's direct superclasses. It takes the direct
         * instances of each named one, skips any other kind of superclass, and again leaves out
         * cl's own instances.
         */
        public static ArrayList<OWLIndividual> getSuperClassesInstances(OWLNamedClass cl) {
        ArrayList<OWLIndividual> instances = new ArrayList<OWLIndividual>();
        Collection superClasses = cl.getSuperclasses(false);
        Iterator iterator = superClasses.iterator();
        RDFResource cls;
        while (iterator.hasNext()) {
            cls = (RDFResource) iterator.next();
            if (cls instanceof OWLNamedClass) {                
                instances.addAll(((OWLNamedClass) cls).getInstances(false));
            }
        }
        return instances;        
    }
}
