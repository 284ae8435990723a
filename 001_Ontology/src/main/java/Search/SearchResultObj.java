/*
 * Holds one search result. The three flags give the three colours of its diamond in the results
 * table, and the other fields fill the title, score and classes columns.
 */
package Search;

import java.util.ArrayList;

/**
 * One row of the search results: which kinds of match found the document (whole-document
 * annotation, part-of-document annotation, keywords), its classes, title, score and path.
 */
public class SearchResultObj {

    private boolean wholeDoc;
    private boolean partOfDoc;
    private boolean keywordsFound;
    /**
     * The constructor and setClasses keep the list passed in, not a copy, so later changes by the
     * caller show here. showResults prints an empty cell when this is null.
     */
    private ArrayList<String> classes;
    private String title;
    /**
     * Shown as it is in the Score column, with no rounding or ordering done here.
     */
    private float score;
    private String path;

    public SearchResultObj(boolean wholeDoc, boolean partOfDoc, boolean keywordsFound, ArrayList<String> classes,
            String title, float score, String path) {
        this.wholeDoc = wholeDoc;
        this.partOfDoc = partOfDoc;
        this.keywordsFound = keywordsFound;
        this.classes = classes;
        this.title = title;
        this.score = score;
        this.path = path;
    }

    public boolean isWholeDoc() {
        return wholeDoc;
    }

    public void setWholeDoc(boolean wholeDoc) {
        this.wholeDoc = wholeDoc;
    }

    public boolean isPartOfDoc() {
        return partOfDoc;
    }

    public void setPartOfDoc(boolean partOfDoc) {
        this.partOfDoc = partOfDoc;
    }

    public boolean isKeywordsFound() {
        return keywordsFound;
    }

    public void setKeywordsFound(boolean keywordsFound) {
        this.keywordsFound = keywordsFound;
    }

    public ArrayList<String> getClasses() {
        return classes;
    }

    public void setClasses(ArrayList<String> classes) {
        this.classes = classes;
    }

    public String getTitle() {
        return title;
    }

    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public String getPath() {
        return path;
    }
}
