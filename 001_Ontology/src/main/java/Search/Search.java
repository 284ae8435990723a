/*
 * Searches documents in two ways, by keywords through a Lucene index and by OWL individuals that
 * annotate documents, and holds all of its state in static fields shared by every method.
 * search(type) is the entry point: type 1 runs only the keyword query, type 2 only the ontology
 * query, and any other value runs both and joins them through the AND/OR choice in
 * MainFrame.andorComboBox. searchClasses and searchInstances drive the ontology query, and
 * nextGeneration, previusGeneration, similarSearch and relatedSearch change them before a new
 * search. proximitySearch chains search and nextGeneration over three levels and merges the
 * weighted results. owlModel must be set before any ontology method runs, and results must stay in
 * the row order shown in MainFrame.resultsTable, because similarSearch and relatedSearch index it
 * by the selected row.
 */
package Search;

import Index.IndexJDialog;

import Ontology.Ontology;

import edu.stanford.smi.protege.Application;
import edu.stanford.smi.protege.util.ModalDialog;
import edu.stanford.smi.protegex.owl.model.OWLDatatypeProperty;
import edu.stanford.smi.protegex.owl.model.OWLIndividual;
import edu.stanford.smi.protegex.owl.model.OWLModel;
import edu.stanford.smi.protegex.owl.model.OWLNamedClass;
import edu.stanford.smi.protegex.owl.model.RDFResource;

import ellezo.MainFrame;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JOptionPane;

import org.apache.lucene.analysis.Analyzer;
import org.apache.lucene.analysis.standard.StandardAnalyzer;
import org.apache.lucene.document.Document;
import org.apache.lucene.index.IndexReader;
import org.apache.lucene.queryParser.ParseException;
import org.apache.lucene.queryParser.QueryParser;
import org.apache.lucene.search.Hits;
import org.apache.lucene.search.IndexSearcher;
import org.apache.lucene.search.Query;
import org.apache.lucene.search.Searcher;

public class Search {

    /**
     * Latest result list; each search assigns a new list here, and the row-based searches read it
     * by table row index.
     */
    public static ArrayList<SearchResultObj> results;
    /**
     * Ontology model that every ontology lookup goes through; it is never assigned in this class.
     */
    public static OWLModel owlModel;
    /**
     * Names of the individuals picked in the selection dialog; only selectInstacnes fills it.
     */
    public static ArrayList<String> searchInstanceNames = new ArrayList<String>();
    /**
     * Individuals that ontologySearch scores; elements that are not OWLIndividual are skipped
     * there.
     */
    public static Collection searchInstances;
    /**
     * Classes the ontology query is about: their count divides each individual's percentage in
     * ontologySearch, and only these classes are listed in a result's class names.
     */
    public static ArrayList<OWLNamedClass> searchClasses = new ArrayList<OWLNamedClass>();
    /**
     * Set only by nextGeneration, to tell proximitySearch whether the step found instances and
     * replaced the search state.
     */
    private static boolean resUpadatedFlag;

    /**
     * Steps the search one level down: for each class in searchClasses it gathers the instances
     * given by Ontology.getSubClassesInstances and the direct named subclasses, with duplicates
     * removed by a linear contains check. State changes only when at least one instance was found;
     * otherwise the flag stays false and searchClasses, searchInstances and results are left as
     * they were.
     */
    public static void nextGeneration() {
        resUpadatedFlag = false;
        ArrayList<OWLIndividual> instances = new ArrayList<OWLIndividual>();
        ArrayList<OWLNamedClass> subClasses = new ArrayList<OWLNamedClass>();
        for (int sCl = 0; sCl < searchClasses.size(); sCl++) {
            ArrayList<OWLIndividual> tmpInst = Ontology.getSubClassesInstances(searchClasses.get(sCl));
            for (int i = 0; i < tmpInst.size(); i++) {
                if (!instances.contains(tmpInst.get(i))) {
                    instances.add(tmpInst.get(i));
                }
            }
            Collection tmpSubCl = searchClasses.get(sCl).getSubclasses(false);
            Iterator iter = tmpSubCl.iterator();
            RDFResource cls;
            while (iter.hasNext()) {
                cls = (RDFResource) iter.next();
                // Anonymous class expressions and other non-named resources are skipped, as is a
                // class already collected from another search class.
                if ((cls instanceof OWLNamedClass) && (!subClasses.contains((OWLNamedClass) cls))) {
                    subClasses.add((OWLNamedClass) cls);
                }
            }
        }
        if (!instances.isEmpty()) {
            resUpadatedFlag = true;
            results = new ArrayList<SearchResultObj>();
            searchInstances = instances;
            // The list is cleared and refilled in place rather than replaced, so any other holder
            // of the same list object, such as SelectInstancesPanel1.tmpClasses after
            // selectInstacnes, sees the new classes too.
            searchClasses.removeAll(searchClasses);
            searchClasses.addAll(subClasses);
        }
    }

    /**
     * Mirror of nextGeneration going one level up through direct named superclasses; it leaves
     * resUpadatedFlag untouched, and it also changes nothing when no instance is found.
     */
    public static void previusGeneration() {
        ArrayList<OWLIndividual> instances = new ArrayList<OWLIndividual>();
        ArrayList<OWLNamedClass> superClasses = new ArrayList<OWLNamedClass>();
        for (int sCl = 0; sCl < searchClasses.size(); sCl++) {
            ArrayList<OWLIndividual> tmpInst = Ontology.getSuperClassesInstances(searchClasses.get(sCl));
            for (int i = 0; i < tmpInst.size(); i++) {
                if (!instances.contains(tmpInst.get(i))) {
                    instances.add(tmpInst.get(i));
                }
            }
            Collection tmpSuperCl = searchClasses.get(sCl).getSuperclasses(false);
            Iterator iter = tmpSuperCl.iterator();
            RDFResource cls;
            while (iter.hasNext()) {
                cls = (RDFResource) iter.next();
                if ((cls instanceof OWLNamedClass) && (!superClasses.contains((OWLNamedClass) cls))) {
                    superClasses.add((OWLNamedClass) cls);
                }
            }
        }
        if (!instances.isEmpty()) {
            results = new ArrayList<SearchResultObj>();
            searchInstances = instances;
            searchClasses.removeAll(searchClasses);
            searchClasses.addAll(superClasses);
        }
    }

    /**
     * Scores documents found at the selected classes and at the next two levels below them,
     * weighting nearer levels more. The two nextGeneration calls leave searchClasses two levels
     * down when they succeed, so a later search starts from there.
     */
    public static void proximitySearch(int type) {
        ArrayList<SearchResultObj> firstLevelResults = new ArrayList<SearchResultObj>();
        ArrayList<SearchResultObj> secondLevelResults = new ArrayList<SearchResultObj>();
        ArrayList<SearchResultObj> thirdLevelResults = new ArrayList<SearchResultObj>();
//        search first level
        search(type);
        // search assigns a new list to results on every call, so this reference keeps the first
        // level intact when the later calls replace results.
        firstLevelResults = results;
//        go to next generation
        nextGeneration();
        search(type);
        // When the step found no instances, the search just repeated on the unchanged state, so
        // its results are dropped and this level stays empty.
        if (resUpadatedFlag) {
            secondLevelResults = results;
        }
        nextGeneration();
        search(type);
        if (resUpadatedFlag) {
            thirdLevelResults = results;
        }
//        update scores
        for (int i = 0; i < firstLevelResults.size(); i++) {
            // The weights 0.57, 0.29 and 0.14 add up to 1.0; a document scoring 80 at the first
            // level and 50 at the second gets 45.6 and 14.5 here, and the merge sums them to 60.1.
            firstLevelResults.get(i).setScore((float) (firstLevelResults.get(i).getScore() * 0.57));
        }
        for (int i = 0; i < secondLevelResults.size(); i++) {
            secondLevelResults.get(i).setScore((float) (secondLevelResults.get(i).getScore() * 0.29));
        }
        for (int i = 0; i < thirdLevelResults.size(); i++) {
            thirdLevelResults.get(i).setScore((float) (thirdLevelResults.get(i).getScore() * 0.14));
        }
        // Merging in two steps keeps each document once and keeps the first-level order ahead of
        // documents found only deeper.
        ArrayList<SearchResultObj> tmpMergedRes = mergeProximitySearchResults(firstLevelResults, secondLevelResults);
        results = mergeProximitySearchResults(tmpMergedRes, thirdLevelResults);
    }

    /**
     * Finds documents sharing a class with the selected row: it takes the direct instances of each
     * class named in that row and scores them with the current searchClasses as filter and
     * divisor.
     */
    public static void similarSearch() {
//        get selected result
        int resNum = MainFrame.resultsTable.getSelectedRow();
        SearchResultObj res = results.get(resNum);
        ArrayList<String> classesNames = res.getClasses();
        results = new ArrayList<SearchResultObj>();
        ArrayList<OWLIndividual> instances = new ArrayList<OWLIndividual>();
        // A keyword search row has no classes, and so no similar documents.
        for (int i = 0; classesNames != null && i < classesNames.size(); i++) {
            // Class names in a result come from getLocalName, so this lookup resolves them by that
            // name in owlModel.
            OWLNamedClass cl = owlModel.getOWLNamedClass(classesNames.get(i));
            instances.addAll(cl.getInstances(false));
        }
        searchInstances = instances;
        results = ontologySearch();
        results = sortResults(results);
    }

    /**
     * Finds documents related to the selected row's document by scoring the individuals that
     * Ontology.getAnnotClassesAllInsancesForDocSearch returns for its path.
     */
    public static void relatedSearch() {
//        get selected result
        int resNum = MainFrame.resultsTable.getSelectedRow();
        SearchResultObj res = results.get(resNum);
        String docURL = res.getPath();
        results = new ArrayList<SearchResultObj>();
        ArrayList<OWLIndividual> instances = Ontology.getAnnotClassesAllInsancesForDocSearch(owlModel, docURL);
        searchInstances = instances;
        results = ontologySearch();
        results = sortResults(results);
    }

    /**
     * Type 2 and the combined search open the instance selection dialog when no instances are held
     * yet; if the user cancels, ontologySearch finds nothing and returns an empty list.
     */
    public static void search(int type) {
        results = new ArrayList<SearchResultObj>();
        if (type == 1) {
            results = searchKeyword();
        } else if (type == 2) {
            updateSearchInstance();
            if (searchInstances == null || searchInstances.isEmpty()) {
                selectInstacnes();
            }
            results = ontologySearch();
            results = sortResults(results);
        } else {
            // The keyword field is tested before anything else, so with empty keywords the
            // combined search shows an error without opening the selection dialog, and results
            // stays empty.
            if (!MainFrame.keywordField.getText().equals("")) {
                ArrayList<SearchResultObj> keyWordsResults = searchKeyword();
                updateSearchInstance();
                if (searchInstances == null || searchInstances.isEmpty()) {
                    selectInstacnes();
                }
                ArrayList<SearchResultObj> ontoResults = ontologySearch();
                results = compineResults(keyWordsResults, ontoResults);
                results = sortResults(results);
            } else {
                JOptionPane.showMessageDialog(null, "Please enter keywords", "No keywords found", JOptionPane.ERROR_MESSAGE);
            }
        }
    }
// Open index and search in it

    public static ArrayList<SearchResultObj> searchKeyword() {
        // Runs the keyword field text against the chosen Lucene index and returns one
        // keyword-flagged result per hit that has a stored path, in the order Lucene returns the
        // hits. Every error path shows a dialog or logs and returns the list built so far, which
        // may be empty.
        String index;
        String field = "contents";
        String queries = null;

        String normsField = null;

        ArrayList<SearchResultObj> res = new ArrayList<SearchResultObj>();

        if (MainFrame.selectedIndex != null && !MainFrame.selectedIndex.isEmpty() && (MainFrame.selectedIndex.compareTo(MainFrame.NO_INDEX) != 0)) {
            index = MainFrame.selectedIndex;
        } else {
            index = IndexJDialog.validateAndUpdateIndexListFile();
        }

        // This test reads MainFrame.selectedIndex again after the fallback call, so the query runs
        // only if the field holds a usable index at this point; otherwise an error dialog is shown
        // and the empty list is returned.
        if (MainFrame.selectedIndex != null && !MainFrame.selectedIndex.isEmpty() && (MainFrame.selectedIndex.compareTo(MainFrame.NO_INDEX) != 0)) {
            IndexReader reader = null;
            try {
                reader = IndexReader.open(index);
            } catch (IOException ex) {
                Logger.getLogger(Search.class.getName()).log(Level.SEVERE, null, ex);
                JOptionPane.showMessageDialog(null, "Cannot open the index " + index, "Error", JOptionPane.ERROR_MESSAGE);
                return res;
            }
            Searcher searcher = new IndexSearcher(reader);
            Analyzer analyzer = new StandardAnalyzer();

            String line = "";
            line = MainFrame.keywordField.getText();
            if (!line.equals("")) {
                QueryParser parser = new QueryParser(field, analyzer);
                // With AND as default operator, keywords such as "ontology search" match only
                // documents that hold both terms in the contents field.
                parser.setDefaultOperator(QueryParser.AND_OPERATOR);
                Query query = null;
                try {
                    query = parser.parse(line);
                } catch (ParseException ex) {
                    Logger.getLogger(Search.class.getName()).log(Level.SEVERE, null, ex);
                    JOptionPane.showMessageDialog(null, "Cannot read the keywords: " + line, "Keywords", JOptionPane.ERROR_MESSAGE);
                }
                Hits hits = null;
                try {
                    if (query != null) {
                        hits = searcher.search(query);
                    }
                } catch (IOException ex) {
                    Logger.getLogger(Search.class.getName()).log(Level.SEVERE, null, ex);
                }
                String path = "";
                String title = "";
                String title1 = "";
                try {
                    for (int i = 0; hits != null && i < hits.length(); i++) {
                        Document doc = hits.doc(i);
                        float score = hits.score(i);
                        path = doc.get("path");

                        // The title is the text after the last backslash, so a path like
                        // C:\docs\a.txt gives a.txt; with no backslash lastIndexOf returns -1 and
                        // the whole path is kept.
                        title1 = path != null ? path.substring(path.lastIndexOf("\\") + 1) : "";

                        if (path != null) {
                            title = title1;
                            // Argument order matches ontologySearch: whole and part false, keyword
                            // true, no class names, then title, Lucene score and path.
                            SearchResultObj result = new SearchResultObj(false, false, true, null, title, score, path);
                            res.add(result);
                        }
                    }
                } catch (java.io.IOException ex) {
                    ex.printStackTrace();
                }
            } else {
                JOptionPane.showMessageDialog(null, "Please enter keywords", "No keywords found", JOptionPane.ERROR_MESSAGE);
            }
            try {
                // The searcher and reader are closed whether or not keywords were entered.
                searcher.close();
                reader.close();
            } catch (IOException ex) {
                Logger.getLogger(Search.class.getName()).log(Level.SEVERE, null, ex);
            }

            return res;
        } else {
            JOptionPane.showMessageDialog(null, "No Index has been created! Create an Index .", "Error", JOptionPane.ERROR_MESSAGE);
            return res;
        }
    }

    private void annotateFileButton() {
    }

    /**
     * Scores documents from the annotating individuals: each individual needs both the URL and the
     * percentage property, and results are grouped by URL. Each individual adds its percentage
     * divided by the number of search classes, capped at 100. With two search classes, individuals
     * at 100 and 60 for one URL give 50 then 80, and that result is flagged both whole and part.
     */
    private static ArrayList<SearchResultObj> ontologySearch() {
        ArrayList<SearchResultObj> res = new ArrayList<SearchResultObj>();
        if (searchInstances != null && !searchInstances.isEmpty()) {
            Collection instances = searchInstances;
            LinkedHashMap<String, SearchResultObj> tmpResults = new LinkedHashMap<String, SearchResultObj>();

            OWLDatatypeProperty URLProp = owlModel.getOWLDatatypeProperty(Ontology.URLPropName);
            OWLDatatypeProperty percProp = owlModel.getOWLDatatypeProperty(Ontology.percPropName);

            Iterator jt = instances.iterator();
            Object obj;
            while (jt.hasNext()) {
                obj = jt.next();
                if (obj instanceof OWLIndividual) {
                    OWLIndividual individual = (OWLIndividual) obj;
                    if (individual.getPropertyValue(URLProp) != null && individual.getPropertyValue(percProp) != null) {
                        String url = (String) individual.getPropertyValue(URLProp);

                        String fileName = url.substring(url.lastIndexOf("\\") + 1);

                        float perc = (Float) individual.getPropertyValue(percProp);

                        Collection types = individual.getRDFTypes();
                        Iterator iterator = types.iterator();
                        RDFResource cl;
                        ArrayList<String> classes = new ArrayList<String>();
                        while (iterator.hasNext()) {
                            cl = (RDFResource) iterator.next();
                            if (cl instanceof OWLNamedClass) {
                                // Only types that are also search classes are recorded, so a
                                // result lists the selected classes it was found under.
                                if (searchClasses.contains(cl)) {
                                    classes.add(cl.getLocalName());
                                }
                            }
                        }
                        boolean whole = false;
                        boolean part = false;
                        boolean keyword = false;

                        if (tmpResults.containsKey(url)) {
                            SearchResultObj oldResObj = tmpResults.get(url);
                            ArrayList<String> oldClasses = oldResObj.getClasses();
                            part = oldResObj.isPartOfDoc();
                            whole = oldResObj.isWholeDoc();
                            float oldSCore = oldResObj.getScore();
                            // A percentage of exactly 100 marks the whole document; any other
                            // value marks a part, and merged results can carry both flags.
                            if (perc == 100) {
                                whole = true;
                            } else {
                                part = true;
                            }
                            // Joins the earlier class names into the new list, skipping names
                            // already present when compared without regard to case.
                            int i = 0, j = 0;
                            for (i = 0; i < oldClasses.size(); i++) {
                                String cl1 = oldClasses.get(i);
                                for (j = 0; j < classes.size(); j++) {
                                    if (classes.get(j).compareToIgnoreCase(cl1) == 0) {
                                        break;
                                    }
                                }
                                if (j == classes.size()) {
                                    classes.add(cl1);
                                }
                            }
                            perc = perc / searchClasses.size();
                            float newPerc = perc + oldSCore;
                            float maxPerc = 100f;
                            if (newPerc > maxPerc) {
                                newPerc = maxPerc;
                            }
                            // Removing before putting moves the URL to the end of the
                            // LinkedHashMap, so the output follows the order of each URL's last
                            // update, not its first.
                            tmpResults.remove(url);
                            SearchResultObj resObj = new SearchResultObj(whole, part, keyword, classes, fileName, newPerc, url);
                            tmpResults.put(url, resObj);
                        } else {
                            if (perc == 100) {
                                whole = true;
                            } else {
                                part = true;
                            }
                            perc = perc / searchClasses.size();
                            SearchResultObj resObj = new SearchResultObj(whole, part, keyword, classes, fileName, perc, url);
                            tmpResults.put(url, resObj);
                        }
                    }
                }

            }

            // Results come out in map order; every caller that shows them sorts them afterwards.
            Set set = tmpResults.entrySet();
            // Get an iterator
            Iterator i = set.iterator();

            Map.Entry me;
            while (i.hasNext()) {
                me = (Map.Entry) i.next();
                res.add((SearchResultObj) me.getValue());
            }

        }

        return res;
    }

    private static void updateSearchInstance() {
    }

    /**
     * Lets the user pick individuals under owl:Thing. Cancel returns an empty collection and
     * leaves all state as it was; OK makes searchClasses the same list object as
     * SelectInstancesPanel1.tmpClasses and records the picked individuals and their names.
     */
    public static void selectInstacnes() {
        searchInstanceNames = new ArrayList<String>();
        Collection tmp = pickRDFResources(Collections.singleton(owlModel.getOWLThingClass()));
        if (tmp.isEmpty()) {
            return;
        }
        searchClasses = SelectInstancesPanel1.tmpClasses;
        searchInstances = tmp;
        Iterator jt = searchInstances.iterator();
        while (jt.hasNext()) {
            // The cast assumes the dialog's selection holds only individuals; any other resource
            // would throw here.
            OWLIndividual individual = (OWLIndividual) jt.next();
            searchInstanceNames.add(individual.getName());
        }

    }

    /**
     * Joins the local names of searchClasses with " , ", for example "A , B"; with no classes it
     * returns an empty string.
     */
    public static String getClassesNames() {
        String classes = "";
        for (int i = 0; i < searchClasses.size(); i++) {
            classes = classes + (searchClasses.get(i)).getLocalName();
            if (i != searchClasses.size() - 1) {
                classes = classes + " , ";
            }
        }
        return classes;
    }

    /**
     * Shows a modal dialog limited to the given classes and returns its selection on OK, or an
     * empty list on any other choice.
     */
    public static Collection pickRDFResources(Collection allowedClasses) {
        OWLSelectInstancesPanel1 panel = new OWLSelectInstancesPanel1(owlModel, allowedClasses);
        int result = ModalDialog.showDialog(Application.getMainWindow(), panel, "Select Instance", ModalDialog.MODE_OK_CANCEL);
        if (result == ModalDialog.OPTION_OK) {
            return panel.getSelection();
        } else {
            return Collections.EMPTY_LIST;
        }
    }

    /**
     * Joins two scored lists by case-insensitive path. A path found in both yields the res2
     * object, updated in place with flags ORed, scores summed and res1's class names appended
     * without de-duplication. Order is res1's order, then paths found only in res2.
     */
    private static ArrayList<SearchResultObj> mergeProximitySearchResults(ArrayList<SearchResultObj> res1,
            ArrayList<SearchResultObj> res2) {
        ArrayList<SearchResultObj> comRes = new ArrayList<SearchResultObj>();
//        check in res2 if exist res1
        String keyPath;
        int i, j;
        for (i = 0; i < res1.size(); i++) {
            keyPath = res1.get(i).getPath();
            SearchResultObj tmp1 = res1.get(i);
            for (j = 0; j < res2.size(); j++) {
                if (res2.get(j).getPath().compareToIgnoreCase(keyPath) == 0) {
                    SearchResultObj tmp2 = res2.get(j);
                    tmp2.setKeywordsFound(tmp2.isKeywordsFound() || tmp1.isKeywordsFound());
                    tmp2.setPartOfDoc(tmp2.isPartOfDoc() || tmp1.isPartOfDoc());
                    tmp2.setWholeDoc(tmp2.isWholeDoc() || tmp1.isWholeDoc());
                    tmp2.setScore((tmp2.getScore() + res1.get(i).getScore()));
                    ArrayList<String> consTmp = tmp2.getClasses();
                    // When either side has no class list, as keyword results have none, the res2
                    // class list is left as it was.
                    if (consTmp != null && res1.get(i).getClasses() != null) {
                        consTmp.addAll(res1.get(i).getClasses());
                        tmp2.setClasses(consTmp);
                    }
                    comRes.add(tmp2);
                    break;
                }
            }
            if (j == res2.size()) {
                comRes.add(tmp1);
            }
        }
//        get those whose not exist
        for (j = 0; j < res2.size(); j++) {
            keyPath = res2.get(j).getPath();
            for (i = 0; i < comRes.size(); i++) {
                if (comRes.get(i).getPath().compareToIgnoreCase(keyPath) == 0) {
                    break;
                }
            }
            if (i == comRes.size()) {
                comRes.add(res2.get(j));
            }
        }
        return comRes;
    }

    /**
     * Joins keyword and ontology results by case-insensitive path, changing the input objects in
     * place. With AND only documents found by both are kept, with the mean of the two scores, so
     * 40 and 20 give 30. With OR those are kept the same way, and a document found by only one
     * side keeps half its score, so 20 becomes 10.
     */
    private static ArrayList<SearchResultObj> compineResults(ArrayList<SearchResultObj> keyRes, ArrayList<SearchResultObj> ontoRes) {
        ArrayList<SearchResultObj> comRes = new ArrayList<SearchResultObj>();
        String keyPath;
        int i, j;
        float half = 0.5f;
        // Any choice other than the exact text "AND" takes the OR branch.
        if (((String) MainFrame.andorComboBox.getSelectedItem()).equals("AND")) {
//            connect to and
            for (i = 0; i < keyRes.size(); i++) {
                keyPath = keyRes.get(i).getPath();
                for (j = 0; j < ontoRes.size(); j++) {
                    if (ontoRes.get(j).getPath().compareToIgnoreCase(keyPath) == 0) {
                        SearchResultObj tmp = ontoRes.get(j);
                        tmp.setKeywordsFound(true);
                        tmp.setScore((tmp.getScore() * half) + (keyRes.get(i).getScore() * half));
                        comRes.add(tmp);
                        break;
                    }
                }
            }
        } else {
//                connect or
//        check in ontoRes if exist keyRes
            for (i = 0; i < keyRes.size(); i++) {
                keyPath = keyRes.get(i).getPath();
                for (j = 0; j < ontoRes.size(); j++) {
                    if (ontoRes.get(j).getPath().compareToIgnoreCase(keyPath) == 0) {
                        SearchResultObj tmp = ontoRes.get(j);
                        tmp.setKeywordsFound(true);
                        tmp.setScore((tmp.getScore() * half) + (keyRes.get(i).getScore() * half));
                        comRes.add(tmp);
                        break;
                    }
                }
                if (j == ontoRes.size()) {
                    SearchResultObj tmp = keyRes.get(i);
                    tmp.setScore(tmp.getScore() * half);
                    comRes.add(tmp);
                }
            }
//        get those whose not exist in comRes
            for (j = 0; j < ontoRes.size(); j++) {
                keyPath = ontoRes.get(j).getPath();
                for (i = 0; i < comRes.size(); i++) {
                    if (comRes.get(i).getPath().compareToIgnoreCase(keyPath) == 0) {
                        break;
                    }
                }
                if (i == comRes.size()) {
                    SearchResultObj tmp = ontoRes.get(j);
                    tmp.setScore(tmp.getScore() * half);
                    comRes.add(tmp);
                }
            }
        }
        return comRes;
    }

    /**
     * Orders results by descending score and empties the caller's list as it goes. It sorts the
     * scores, then for each score from the highest takes the first remaining result with that
     * score, so ties keep their order: scores 30, 50, 30 give 50, the first 30, then the second
     * 30.
     */
    private static ArrayList<SearchResultObj> sortResults(ArrayList<SearchResultObj> res) {
        ArrayList<SearchResultObj> sortRes = new ArrayList<SearchResultObj>();
        int i, j;
//        get all scores from res
        ArrayList<Float> scores = new ArrayList<Float>();
        for (i = 0; i < res.size(); i++) {
            scores.add(res.get(i).getScore());
        }
        Collections.sort(scores);
        for (i = scores.size() - 1; i >= 0; i--) {
            for (j = 0; j < res.size(); j++) {
                if (res.get(j).getScore() == scores.get(i)) {
                    sortRes.add(res.get(j));
                    res.remove(j);
                    break;
                }
            }
        }
        return sortRes;
    }

    /**
     * Scales scores so they add up to 100, changing the same objects in place: scores 30 and 10
     * become 75 and 25.
     */
    private static ArrayList<SearchResultObj> normalizeResultsScores(ArrayList<SearchResultObj> res) {
        ArrayList<SearchResultObj> normRes = new ArrayList<SearchResultObj>();
        float normFactor;
        float scoreSum = 0;
        for (int i = 0; i < res.size(); i++) {
            scoreSum += res.get(i).getScore();
        }
        normFactor = 100f / scoreSum;
        for (int i = 0; i < res.size(); i++) {
            normRes.add(res.get(i));
            normRes.get(i).setScore(normRes.get(i).getScore() * normFactor);
        }

        return normRes;
    }
}
